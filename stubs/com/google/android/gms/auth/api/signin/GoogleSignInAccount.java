// Stand-in for Google Sign-In's GoogleSignInAccount: the chosen Google account with its ID token.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import org.json.JSONObject;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class GoogleSignInAccount implements Serializable {
    /** The sign-in page's result extra holding the account. */
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";

    private final String id;
    private final String idToken;

    /** Its ID token is an unsigned JWT whose claims Firebase Auth reads; photoUrl may be null. */
    public GoogleSignInAccount(String id, String email, String displayName, Uri photoUrl) {
        this.id = id;
        Map<String, Object> claims = new HashMap<>();
        claims.put("sub", id);
        claims.put("email", email);
        claims.put("name", displayName);
        claims.put("email_verified", email != null);
        claims.put("picture", photoUrl != null ? photoUrl.toString() : null);
        claims.values().removeIf(Objects::isNull);
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        this.idToken = encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(new JSONObject(claims).toString().getBytes(StandardCharsets.UTF_8)) + ".";
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }
}
