/*
 * Fills a RecyclerView with one card per place photo, each loaded through Volley's shared
 * ImageLoader from a photo request URL built from the item's photo_reference. The holder sets a
 * launcher placeholder and an alert icon for failed loads. The row count follows photosList and is
 * zero when it is null.
 */
package com.cydanex.aroundme.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cydanex.aroundme.R;
import com.cydanex.aroundme.models.Place;
import com.cydanex.aroundme.utility.VolleyController;

import java.util.List;

public class PhotoViewerAdapter extends RecyclerView.Adapter<PhotoViewerAdapter.PhotoViewHolder> {
    private List<Place.Photos> photosList;
    private Context context;
    /**
     * Taken from the VolleyController singleton when the adapter is created; onBindViewHolder
     * retries when it is null.
     */
    private ImageLoader imageLoader = VolleyController.getInstance().getImageLoader();
    /**
     * Rebuilt on every bind and read only within that bind.
     */
    StringBuilder url = null;
    private Place place;

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private NetworkImageView networkImageView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            networkImageView = (NetworkImageView) itemView.findViewById(R.id.imageView);
            networkImageView.setDefaultImageResId(R.mipmap.ic_launcher);
            networkImageView.setErrorImageResId(android.R.drawable.ic_dialog_alert);
        }
    }

    public PhotoViewerAdapter(Place place, List<Place.Photos> photosList, Context context) {
        this.context = context;
        this.photosList = photosList;
        this.place=place;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_image_card, parent, false);
        PhotoViewHolder pvh = new PhotoViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // A bind that finds no loader only retrieves it and sets no image, so that row keeps its
        // placeholder until it is bound again.
        if (imageLoader == null) {
            imageLoader = VolleyController.getInstance().getImageLoader();
        } else {
            if (photosList != null) {
                Place.Photos photos = photosList.get(position);
                // Asks for the photo at up to 600 px wide; for a reference r the URL ends in
                // maxwidth=600&photoreference=r.
                url = new StringBuilder();
                String photoRef = photos.photo_reference;
                url.append("https://maps.googleapis.com/maps/api/place/photo?key=YOUR_API_KEY&");
                url.append("maxwidth=600&");
                url.append("photoreference=" + photoRef);
                // The holder's placeholder shows until the photo comes; setImageUrl drops a
                // recycled row's earlier request.
                holder.networkImageView.setImageUrl(url.toString(), imageLoader);
            } else {
                holder.networkImageView.setImageUrl(place.icon, imageLoader);
            }
        }
    }


    @Override
    public int getItemCount() {
        return photosList != null ? photosList.size() : 0;
    }
}
