package com.cydanex.aroundme.utility;

import com.cydanex.aroundme.models.Place;

/**
 * Lets a row of PlaceAdapter hand the tapped place's position to the screen that hosts the list.
 */
public interface CallbackInterface {
    /**
     * Receives the tapped place's geometry. PlacesActivity opens it in a maps app.
     */
    void callLayout(Place.Geometry geometry);
}
