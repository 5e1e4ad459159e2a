// Stand-in for Firebase Authentication's AuthResult: what a sign-in gives back.
package com.google.firebase.auth;

public class AuthResult {
    private final AuthCredential credential;

    AuthResult(AuthCredential credential) {
        this.credential = credential;
    }

    /** The credential signed in with; null for an anonymous sign-in. */
    public AuthCredential getCredential() {
        return credential;
    }
}
