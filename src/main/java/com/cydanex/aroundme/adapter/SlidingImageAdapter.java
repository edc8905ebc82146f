/*
 * Pages through a place's photos in a ViewPager, one NetworkImageView per page loaded through
 * Volley. When photosList is null a single page shows the place's icon at 100 dp square instead.
 * instantiateItem adds each inflated page to the container and returns that same view as the key,
 * which isViewFromObject matches by equality and destroyItem removes.
 */
package com.cydanex.aroundme.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cydanex.aroundme.R;
import com.cydanex.aroundme.models.Place;
import com.cydanex.aroundme.utility.VolleyController;

import java.util.List;

public class SlidingImageAdapter extends PagerAdapter {


    private List<Place.Photos> photosList;
    private LayoutInflater inflater;
    private Context context;
    Place place;
    ImageLoader imageLoader;
    StringBuilder url;


    public SlidingImageAdapter(Context context, List<Place.Photos> photosList, Place place) {
        this.context = context;
        this.photosList = photosList;
        this.place=place;
        // Loaded once here; instantiateItem retries when it is null.
        this.imageLoader=VolleyController.getInstance().getImageLoader();
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list still gives one page, used for the icon; an empty list gives zero pages.
        return photosList != null ? photosList.size() : 1;
    }

    @Override
    public Object instantiateItem(final ViewGroup view, final int position) {
        // Inflated with no parent since the page is added to the container by hand below.
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, null);
        final NetworkImageView networkImageView = (NetworkImageView) imageLayout
                .findViewById(R.id.image_network);
        networkImageView.setDefaultImageResId(R.drawable.map_icon);
        networkImageView.setErrorImageResId(R.drawable.map_icon);
        // On failure, imageLayout is still added to the container with the layout's own image.
        try {
            if (imageLoader == null) {
                imageLoader = VolleyController.getInstance().getImageLoader();
            }
            // Each page's URL asks for the photo at that position, at up to 600 px wide.
            if (photosList!=null && photosList.size()>0) {
                Log.e("image", "photolist not " + place.icon);
                  Place.Photos photos = photosList.get(position);
                  url = new StringBuilder();
                String photoRef = photos.photo_reference;
                url.append("https://maps.googleapis.com/maps/api/place/photo?key=YOUR_API_KEY&");
                url.append("maxwidth=600&");
                url.append("photoreference=" + photoRef);
                networkImageView.setImageUrl(url.toString(), imageLoader);
                Log.e("image", "finished not");

            } else {
                final int sizeInDp = 100;

                // Converts 100 dp to pixels for this screen; at a density of 2.0 that is 200 px,
                // used for both height and width.
                int dimensionInDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        sizeInDp, context.getResources().getDisplayMetrics());
                networkImageView.getLayoutParams().height = dimensionInDp;
                networkImageView.getLayoutParams().width = dimensionInDp;
                // Asks the container to lay out again so the new size takes effect.
                view.requestLayout();
                Log.e("image", "image icon" + place.icon);
                networkImageView.setImageUrl(place.icon, imageLoader);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.addView(imageLayout);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as its key.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * No state is saved and restoreState ignores its input, so pages are rebuilt from the
     * constructor's data.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
