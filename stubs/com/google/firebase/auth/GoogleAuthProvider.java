// Stand-in for Firebase Authentication's GoogleAuthProvider: a credential from a Google ID token.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    /** The token is read when it is used to sign in; this stand-in needs no access token. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", idToken);
    }
}
