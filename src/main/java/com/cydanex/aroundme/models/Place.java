/*
 * Holds one Google Places result as Gson reads it; a key missing from the JSON leaves its field
 * null, or 0 and false for primitives.
 */
package com.cydanex.aroundme.models;

import java.io.Serializable;
import java.util.List;

/**
 * A Google Places result, parsed by Gson. distance (km from the device) is set by the app.
 */
public class Place implements Serializable {
    public String name;
    public String id;
    public String icon;
    public String formatted_address;
    public String formatted_phone_number;
    public String vicinity;
    public String reference;
    public double rating;
    public double distance;
    public Geometry geometry;
    /**
     * Null when the result carries no photos.
     */
    public List<Photos> photos;
    public OpeningHours opening_hours;
    public List<ReviewsBean> reviews;

    /**
     * Each nested type is Serializable as well, because a Place is passed whole in an Intent
     * extra.
     */
    public static class Geometry implements Serializable {
        public Location location;
    }

    public static class Location implements Serializable {
        public double lat;
        public double lng;
    }

    public static class Photos implements Serializable {
        public String photo_reference;
    }

    public static class OpeningHours implements Serializable {
        public boolean open_now;
        public List<String> weekday_text;
    }

    public static class ReviewsBean implements Serializable {
        public String author_name;
        public double rating;
        public String text;
        // Seconds since the epoch.
        public int time;
        public String profile_photo_url;
    }
}
