// Stand-in for Firebase Authentication's FirebaseAuth: accounts kept in this process; no sign-in server is reached.
package com.google.firebase.auth;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    private final List<FirebaseUser> users = new ArrayList<>();
    private final Map<String, AuthCredential> providerAccounts = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /** Keeps a signed-in anonymous user, else makes a new one. */
    public Task<AuthResult> signInAnonymously() {
        return Tasks.call(TaskExecutors.MAIN_THREAD, () -> {
            if (currentUser == null || !currentUser.isAnonymous()) {
                currentUser = new FirebaseUser(null);
                users.add(currentUser);
            }
            return new AuthResult(null);
        });
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.call(TaskExecutors.MAIN_THREAD, () -> signIn(credential));
    }

    /** No provider sign-in page here: signs in the account setProviderAccount gave, else fails. */
    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        return Tasks.call(TaskExecutors.MAIN_THREAD, () -> {
            AuthCredential account = providerAccounts.get(provider.providerId);
            if (account == null) {
                throw new Exception("Sign-in with " + provider.providerId + " (scopes " + provider.scopes + ") is not available here: its sign-in page can't be reached.");
            }
            return signIn(account);
        });
    }

    /** For tests only: the account the provider's sign-in page gives from now on. */
    public void setProviderAccount(String providerId, String accountId, String email, String displayName) {
        providerAccounts.put(providerId, new AuthCredential(providerId, accountId, email, displayName));
    }

    /** The provider account's user, or a new one; another user with the same e-mail is a collision. */
    private AuthResult signIn(AuthCredential credential) throws Exception {
        credential.readIdToken();
        FirebaseUser user = null;
        for (FirebaseUser known : users) {
            if (credential.provider.equals(known.provider) && credential.accountId.equals(known.accountId)) {
                user = known;
            }
        }
        if (user == null) {
            for (FirebaseUser known : users) {
                if (credential.email != null && credential.email.equalsIgnoreCase(known.getEmail())) {
                    throw new FirebaseAuthUserCollisionException("ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL",
                            "An account already exists with the same email address but different sign-in credentials. Sign in using a provider associated with this email address.");
                }
            }
            user = new FirebaseUser(credential);
            users.add(user);
        } else {
            user.lastSignInTimestamp = System.currentTimeMillis();
        }
        currentUser = user;
        return new AuthResult(credential);
    }
}
