/*
 * Process-wide holder of the signed-in Firebase user, created lazily under synchronization.
 * Construction captures FirebaseAuth and its current user. setFirebaseUser replaces the user and
 * copies its profile into Crashlytics custom keys and the user id, and clear signs out and drops
 * both references.
 */
package com.calririx.vigil.app;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.CustomKeysAndValues;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AppState {

    private static AppState instance;

    private FirebaseUser firebaseUser;
    private FirebaseAuth firebaseAuth;

    private AppState() {
        setFirebaseAuth(FirebaseAuth.getInstance());
        // The user is read only once here; a later sign-in is seen only when setFirebaseUser is
        // called.
        this.firebaseUser = firebaseAuth.getCurrentUser();
    }

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    private void setFirebaseAuth(FirebaseAuth firebaseAuth) {
        this.firebaseAuth = firebaseAuth;
    }

    /**
     * Nullable profile fields become empty strings and missing metadata becomes 0, so each key is
     * written on every call and overwrites the previous user's value. Passing a null user leaves
     * the Crashlytics keys unchanged.
     */
    private void setFirebaseCrashUser() {
        if (this.firebaseUser != null) {
            CustomKeysAndValues keysAndValues = new CustomKeysAndValues.Builder()
                    .putString("name", this.firebaseUser.getDisplayName() != null ? this.firebaseUser.getDisplayName() : "")
                    .putString("email", this.firebaseUser.getEmail() != null ? this.firebaseUser.getEmail() : "")
                    .putString("number", this.firebaseUser.getPhoneNumber() != null ? this.firebaseUser.getPhoneNumber() : "")
                    .putString("photo", this.firebaseUser.getPhotoUrl() != null ? this.firebaseUser.getPhotoUrl().toString() : "")
                    .putString("providerId", this.firebaseUser.getProviderId())
                    .putString("uid", this.firebaseUser.getUid())
                    .putString("tenantId", this.firebaseUser.getTenantId() != null ? this.firebaseUser.getTenantId() : "")
                    .putLong("creationTimestamp", this.firebaseUser.getMetadata() != null ? this.firebaseUser.getMetadata().getCreationTimestamp() : 0L)
                    .putLong("lastSignInTimestamp", this.firebaseUser.getMetadata() != null ? this.firebaseUser.getMetadata().getLastSignInTimestamp() : 0L)
                    .build();
            FirebaseCrashlytics.getInstance().setCustomKeys(keysAndValues);
            FirebaseCrashlytics.getInstance().setUserId(this.firebaseUser.getUid());
        }
    }

    /**
     * Afterwards firebaseAuth is null while the singleton stays alive. A second clear therefore
     * skips sign-out, and getFirebaseUser returns null until setFirebaseUser is called.
     */
    public void clear() {
        if (this.firebaseAuth != null)
            this.firebaseAuth.signOut();
        this.firebaseUser = null;
        this.firebaseAuth = null;
    }

    public FirebaseUser getFirebaseUser() {
        return firebaseUser;
    }

    public void setFirebaseUser(FirebaseUser firebaseUser) {
        this.firebaseUser = firebaseUser;
        setFirebaseCrashUser();
    }
}
