// Stand-in for Firebase Authentication's GoogleAuthProvider: a credential from a Google ID token.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    /** The token is read at sign-in; no access token is needed. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", idToken);
    }
}
