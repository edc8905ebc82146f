/*
 * Realm row for the signed-in user's name, email, photo URL, login mode and person id; this class
 * only sets them, and they are stored when the object is written in a Realm transaction.
 */
package com.cydanex.aroundme.models;

import io.realm.RealmObject;

/**
 * The signed-in user (Google account or guest).
 */
public class UserData extends RealmObject {
    private String name;
    private String email;
    private String photoUrl;
    private String modeLogin;
    private String personId;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setModeLogin(String modeLogin) {
        this.modeLogin = modeLogin;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }
}
