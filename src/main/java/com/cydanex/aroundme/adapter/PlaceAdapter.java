/*
 * Lists nearby places as cards with name, address, distance in km, open or closed status and a
 * round image, and reports taps on the distance area through a CallbackInterface. Two lists back
 * the rows: places, the list given to the constructor, and filterList, a copy that setFilter
 * replaces. FILTER_FL picks which one onBindViewHolder, getItemCount and getItem read, so all
 * three agree on positions. sortByDistance reorders places itself, so the caller's list changes
 * too.
 */
package com.cydanex.aroundme.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.cydanex.aroundme.R;
import com.cydanex.aroundme.models.Place;
import com.cydanex.aroundme.utility.CallbackInterface;
import com.cydanex.aroundme.utility.CircularNetworkImageView;
import com.cydanex.aroundme.utility.VolleyController;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.PlaceViewHolder> {
    private static final String TAG = "PlaceAdapter";


    private List<Place> places;

    private Context context;
    final int sdk = Build.VERSION.SDK_INT;
    /**
     * Taken once from the VolleyController singleton; a null result is retried during binding.
     */
    private ImageLoader imageLoader = VolleyController.getInstance().getImageLoader();
    // 1 when the filtered list is shown, 0 for the full list
    private int FILTER_FL = 0;
    /**
     * Rebuilt on every bind that has photos and read only inside that bind.
     */
    StringBuilder url = null;
    /**
     * Only the constructor sets FILTER_FL to 0 and only setFilter sets it to 1, so after the first
     * setFilter this list stays the source of rows.
     */
    private List<Place> filterList;
    /**
     * Must be set through setCallbackInterface before a distance area is tapped, since the click
     * handler calls it directly.
     */
    private CallbackInterface callbackInterface;

    public void setCallbackInterface(CallbackInterface callbackInterface) {
        this.callbackInterface = callbackInterface;
    }

    public static class PlaceViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        CardView cv;
        TextView placeName, openingStatus, vicinity, distanceText;
        CircularNetworkImageView icon;
        LinearLayout lldistance;


        public PlaceViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.types);
            placeName = (TextView) itemView.findViewById(R.id.place_name);
            vicinity = (TextView) itemView.findViewById(R.id.place_address);
            openingStatus = (TextView) itemView.findViewById(R.id.status_txtvw);
            icon = (CircularNetworkImageView) itemView.findViewById(R.id.imageView);
            icon.setDefaultImageResId(R.drawable.map_icon);
            icon.setErrorImageResId(R.drawable.map_icon);
            distanceText = (TextView) itemView.findViewById(R.id.distance_txtvw);
            lldistance = (LinearLayout) itemView.findViewById(R.id.lldistance);
            itemView.setOnClickListener(this);
            // The hotspot call exists only from Lollipop on, so older versions get no touch
            // listener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                itemView.setOnTouchListener(new View.OnTouchListener() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Moves the ripple origin of the rlPlaceView background to the touch
                        // point; returning false lets the click listener still run.
                        v.findViewById(R.id.rlPlaceView).getBackground().setHotspot(event.getX(), event.getY());
                        return false;
                    }
                });
            }
        }

        @Override
        public void onClick(View v) {
        }
    }

    public PlaceAdapter(Context context, List<Place> places) {
        this.places = places;
        this.context = context;
        FILTER_FL = 0;
        filterList = new ArrayList<>();
        filterList.addAll(this.places);
        Log.e(TAG, "PlaceAdapter: " + filterList.size());

    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_of_places, parent, false);
        PlaceViewHolder pvh = new PlaceViewHolder(v);
        return pvh;
    }

    /**
     * Keeps at most two decimals, so 3.14159 becomes 3.14 and 2.0 becomes 2.0. The format writes
     * a '.' separator whatever the device's locale, as Double.valueOf expects.
     */
    double roundTwoDecimals(double d) {
        DecimalFormat twoDForm = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(twoDForm.format(d));
    }

    @Override
    public void onBindViewHolder(final PlaceViewHolder holder, int position) {
        // Any exception while binding is printed and the rest of that bind is skipped, so fields
        // not yet set keep what the recycled holder last showed.
        try {
            final Place place;
            // Uses the same list choice as getItemCount, so position is bounded by the size of the
            // list read here.
            if (FILTER_FL == 1) {
                place = filterList.get(position);
            } else {
                place = places.get(position);
            }
            Log.e(TAG, "c: " + place.toString());
            holder.placeName.setText(place.name);
            holder.vicinity.setText(place.vicinity);
            // Example: a distance of 1.23456 is shown as 1.23 km.
            holder.distanceText.setText(roundTwoDecimals(place.distance) + " km");
            // With no opening_hours the status line is hidden; when present it is made visible
            // again, since a recycled holder may have had it hidden.
            if (place.opening_hours != null) {
                holder.openingStatus.setVisibility(View.VISIBLE);
                boolean openStatus = place.opening_hours.open_now;
                if (openStatus) {
                    holder.openingStatus.setText("Open");
                    holder.openingStatus.setTextColor(ContextCompat.getColor(context, R.color.green));

                } else {
                    holder.openingStatus.setText("Closed");
                    holder.openingStatus.setTextColor(ContextCompat.getColor(context, R.color.red));

                }
            } else {
                holder.openingStatus.setVisibility(View.GONE);
            }

            // A bind that finds no loader only retrieves it and leaves the icon as the holder last
            // had it.
            if (imageLoader == null) {
                imageLoader = VolleyController.getInstance().getImageLoader();
            } else {
                List<Place.Photos> photoList = place.photos;
                if (photoList != null) {
                    // Only the first photo is used, requested at up to 400 px wide; places without
                    // photos use their icon URL instead.
                    Place.Photos photos = photoList.get(0);
                    url = new StringBuilder();
                    String photoRef = photos.photo_reference;
                    url.append("https://maps.googleapis.com/maps/api/place/photo?key=YOUR_API_KEY&");
                    url.append("maxwidth=400&");
                    url.append("photoreference=" + photoRef);
                    // setImageUrl alone drives holder.icon, so the map_icon placeholder shows first
                    // and a recycled row drops its earlier request.
                    holder.icon.setImageUrl(url.toString(), imageLoader);

                } else {
                    holder.icon.setImageUrl(place.icon, imageLoader);
                }
            }

            // A new listener on each bind captures this bind's place, so a recycled row reports
            // the geometry of the place it now shows.
            holder.lldistance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackInterface.callLayout(place.geometry);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        int i = 0;
        if (FILTER_FL == 1) {
            i = filterList != null ? filterList.size() : 0;
        } else
            i = places != null ? places.size() : 0;
        return i;
    }

    /**
     * Switches to filtered mode for good and copies the given places into filterList; an empty
     * list shows zero rows, and every visible row rebinds.
     */
    public void setFilter(List<Place> placeList) {
        FILTER_FL = 1;
        filterList.clear();
        filterList.addAll(placeList);
        notifyDataSetChanged();
    }

    /**
     * Reads the same list as the bind, so a position from the shown rows gives the place drawn
     * there.
     */
    public Place getItem(int positon) {
        if (FILTER_FL == 1) {
            return filterList.get(positon);
        } else
            return places.get(positon);
    }

    /**
     * Sorts places by ascending distance, so 2.5, 0.4, 1.1 become 0.4, 1.1, 2.5, then rebinds
     * every row. filterList is not reordered, so in filtered mode the shown order stays as it was.
     * Returns true in every case.
     */
    public boolean sortByDistance() {
        Collections.sort(places, new Comparator<Place>() {
            @Override
            public int compare(Place bo1, Place bo2) {
                return Double.compare(bo1.distance, bo2.distance);
            }
        });
        notifyDataSetChanged();
        return true;
    }


}
