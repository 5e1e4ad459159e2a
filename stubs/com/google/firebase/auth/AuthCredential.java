// Stand-in for Firebase Authentication's AuthCredential: a provider's account, as its ID token or its sign-in page gives it.
package com.google.firebase.auth;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Base64;

public class AuthCredential {
    final String provider;
    private final String idToken;
    String accountId;
    String email;
    String displayName;
    String photoUrl;
    boolean emailVerified;

    AuthCredential(String provider, String idToken) {
        this.provider = provider;
        this.idToken = idToken;
    }

    AuthCredential(String provider, String accountId, String email, String displayName) {
        this(provider, null);
        this.accountId = accountId;
        this.email = email;
        this.displayName = displayName;
    }

    /** Reads the account from the ID token's claims, as the server does. */
    void readIdToken() throws JSONException {
        if (idToken != null) {
            JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(idToken.split("\\.")[1])));
            accountId = claims.getString("sub");
            email = claims.optString("email", null);
            displayName = claims.optString("name", null);
            photoUrl = claims.optString("picture", null);
            emailVerified = claims.optBoolean("email_verified");
        }
    }
}
