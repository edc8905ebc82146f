/*
 * Realm row holding a place's name, addresses, phone number, icon, position, references and a
 * favourite flag. Every field is filled through a setter, and id is the only field this class
 * reads back. Changes reach storage only when the object is written inside a Realm transaction.
 */
package com.cydanex.aroundme.models;

import io.realm.RealmObject;

/**
 * A place the user marked as favourite. The flag's field is named isFavourite because queries name it.
 */
public class FavouritePlace extends RealmObject {
    private String name;
    private boolean isFavourite;
    private String formatted_address;
    private String icon;
    private String formatted_phone_number;
    private String id;
    /**
     * The position is stored as two plain doubles rather than as a nested object.
     */
    private double latitude;
    private double longitude;
    private String vicinity;
    private String reference;
    /**
     * Holds a single photo reference, not a list as Place does.
     */
    private String photoreference;

    public void setName(String name) {
        this.name = name;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public void setFormatted_address(String formatted_address) {
        this.formatted_address = formatted_address;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setFormatted_phone_number(String formatted_phone_number) {
        this.formatted_phone_number = formatted_phone_number;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setVicinity(String vicinity) {
        this.vicinity = vicinity;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setPhotoreference(String photoreference) {
        this.photoreference = photoreference;
    }
}
