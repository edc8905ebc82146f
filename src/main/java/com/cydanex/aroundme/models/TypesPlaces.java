package com.cydanex.aroundme.models;

import io.realm.RealmObject;

/**
 * A place category row: the name shown to the user, the Places type value, and whether it is shown.
 */
public class TypesPlaces extends RealmObject {
    private String typeName;
    /**
     * Sent as the Places "type" parameter. "selectAll" and "atm with cash" are handled by the app
     * instead.
     */
    private String typeValue;
    /**
     * Only active rows appear in PlacesActivity's grid.
     */
    private boolean active;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
