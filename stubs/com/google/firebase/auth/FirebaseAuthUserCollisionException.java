// Stand-in for Firebase Authentication's FirebaseAuthUserCollisionException: the account is already taken by another sign-in.
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends Exception {
    private final String errorCode;

    FirebaseAuthUserCollisionException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
