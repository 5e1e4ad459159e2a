// Stand-in for Firebase Authentication's FirebaseUser: an account of the in-process FirebaseAuth.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseUser {
    /**
     * Here the uid is a random id made in this process, while in Firebase the Authentication
     * server assigns it.
     */
    private final String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    /** The provider ("google.com") and its account id; null when anonymous. */
    final String provider;
    final String accountId;
    private final String displayName;
    private final String email;
    private final Uri photoUrl;
    private final boolean emailVerified;
    private final long creationTimestamp = System.currentTimeMillis();
    long lastSignInTimestamp = creationTimestamp;

    FirebaseUser(AuthCredential credential) {
        provider = credential != null ? credential.provider : null;
        accountId = credential != null ? credential.accountId : null;
        displayName = credential != null ? credential.displayName : null;
        email = credential != null ? credential.email : null;
        photoUrl = credential != null && credential.photoUrl != null ? Uri.parse(credential.photoUrl) : null;
        emailVerified = credential != null && credential.emailVerified;
    }

    public String getUid() {
        return uid;
    }

    public boolean isAnonymous() {
        return provider == null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    /** No provider here gives a phone number or tenant. */
    public String getPhoneNumber() {
        return null;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public String getTenantId() {
        return null;
    }

    public String getProviderId() {
        return "firebase";
    }

    public FirebaseUserMetadata getMetadata() {
        return new FirebaseUserMetadata(creationTimestamp, lastSignInTimestamp);
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    /** No mail service can be reached here, so nothing is sent. */
    public Task<Void> sendEmailVerification() {
        // The task here always fails, while Firebase asks its server to send the mail.
        return Tasks.forException(new Exception("Sending the verification e-mail is not available here."));
    }
}
