/*
 * Holds the name, email, photo and Firebase creation Timestamp of one user; with no setters or
 * constructor arguments, the values come only from Gson filling the private fields.
 */
package com.calririx.vigil.model;

import com.google.firebase.Timestamp;

/**
 * Gson target of a user's stored userDetails map.
 */
public class UsersModel {
    private String name;
    private String email;
    private String photo;
    private Timestamp creationTimestamp;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoto() {
        return photo;
    }

    public Timestamp getCreationTimestamp() {
        return creationTimestamp;
    }
}
