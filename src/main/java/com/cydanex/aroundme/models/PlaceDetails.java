package com.cydanex.aroundme.models;

/**
 * A Google Places details response, parsed by Gson.
 */
public class PlaceDetails {
    public String status;
    /**
     * Null when the response carries no result.
     */
    public Place result;
}
