/*
 * Signs a user in through one of three Firebase Authentication routes (anonymous guest, Google or
 * GitHub), then loads that user's stored settings before moving on to PermissionActivity. onCreate
 * finds the views, wires the clicks and hides each login card whose AppConfig flag is off. The
 * Google route leaves through startActivityForResult and comes back in onActivityResult, the
 * GitHub route returns a credential, and both end in handleFirebaseAuth. Each success handler
 * calls loginFirebaseUser, which reads the user's Firestore document and then calls
 * navigateToHome. Failures funnel into clearAllSession, which resets AppState, hides the shared
 * AppProgress overlay and shows a retry toast.
 */
package com.calririx.vigil.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import callback.TaskFailureListener;

import com.calririx.vigil.R;
import com.calririx.vigil.app.AppException;
import com.calririx.vigil.app.AppState;
import com.calririx.vigil.app.ELContext;
import com.calririx.vigil.constant.AppConfig;
import com.calririx.vigil.constant.SettingConfig;
import com.calririx.vigil.constant.video.CameraConfig;
import com.calririx.vigil.helper.AppHelper;
import com.calririx.vigil.helper.AppProgress;
import com.calririx.vigil.ph.PhUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.OAuthProvider;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;

import logging.EventLogger;
import marker.ScreenMarker;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements ScreenMarker {
    // ATTRIBUTES
    private final String TAG = LoginActivity.class.getName();
    /**
     * Request code that ties the Google sign-in intent started in googleLogin to its result in
     * onActivityResult. Only a result carrying this code and RESULT_OK is read as a Google
     * account.
     */
    private final int RC_SIGN_IN = 123;
    // FIREBASE
    private FirebaseAuth mAuth;
    // CONTROLS
    MaterialCardView card_googleLogin, card_githubLogin, card_guest;
    TextView tv_privacy, tv_terms_of_services;
    boolean userConsent = false;

    // ACTIVITY
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // FIREBASE
        this.mAuth = FirebaseAuth.getInstance();
        // FIND IDS
        this.findIDS();
        // CLICK LISTENER
        this.clickListener();
        // SETUP REMOTE CONFIG DATA
        this.setupRemoteConfigData();
    }

    @Override
    public void backPressed() {
        // The progress overlay is a shared singleton, so it is hidden here before the base back
        // handling runs, even if a sign-in is still pending.
        AppProgress.getInstance().hideProgress();
        super.backPressed();
    }

    // DEFINED METHODS
    private void findIDS() {
        this.card_googleLogin = findViewById(R.id.card_googleLogin);
        this.card_githubLogin = findViewById(R.id.card_githubLogin);
        this.card_guest = findViewById(R.id.card_guest);
        this.tv_privacy = findViewById(R.id.tv_privacy);
        this.tv_terms_of_services = findViewById(R.id.tv_terms_of_services);
    }

    private void clickListener() {
        this.card_googleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                googleLogin();
            }
        });

        this.card_githubLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                githubLogin();
            }
        });

        this.card_guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guestLogin();
            }
        });

        this.tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhUtils.showPrivacyPolicy(LoginActivity.this);
            }
        });

        this.tv_terms_of_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhUtils.showTermsAndConditions(LoginActivity.this);
            }
        });
    }

    /**
     * Each login card is shown only when its AppConfig flag is true. GONE rather than INVISIBLE
     * means a disabled card also takes no space in the layout.
     */
    private void setupRemoteConfigData() {
        if (AppConfig.getInstance().ENABLE_GOOGLE_LOGIN) {
            this.card_googleLogin.setVisibility(View.VISIBLE);
        } else {
            this.card_googleLogin.setVisibility(View.GONE);
        }
        if (AppConfig.getInstance().ENABLE_GITHUB_LOGIN) {
            this.card_githubLogin.setVisibility(View.VISIBLE);
        } else {
            this.card_githubLogin.setVisibility(View.GONE);
        }
        if (AppConfig.getInstance().ENABLE_GUEST_LOGIN) {
            this.card_guest.setVisibility(View.VISIBLE);
        } else {
            this.card_guest.setVisibility(View.GONE);
        }

    }

    /**
     * Anonymous sign-in. Completion, failure and cancellation each go to a separate listener
     * object, and the activity-scoped ones are registered with this activity so they are removed
     * when it stops.
     */
    public void guestLogin() {
        AppProgress.getInstance().showProgress(this);
        this.mAuth
                .signInAnonymously()
                .addOnCompleteListener(this, new DataLoadListener(this, 0))
                .addOnFailureListener(this, new TaskFailureListener(1))
                .addOnCanceledListener(this, new GuestCanceledListener());
    }

    /**
     * Static entry point that forwards a finished guest sign-in task to this activity's instance
     * handler.
     */
    public static void onGuestLoginComplete(LoginActivity activity, Task task) {
        activity.handleGuestLoginResult(task);
    }

    /**
     * Success continues into loginFirebaseUser, which reads the newly signed-in user from mAuth.
     * On failure, an account collision shows the provider's message only for the
     * ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL code and then returns, so clearAllSession is
     * skipped and AppState is left as it was. Every other error, including a null exception, goes
     * to clearAllSession.
     */
    private void handleGuestLoginResult(Task task) {
        if (task.isSuccessful() && task.isComplete()) {
            Log.d(this.TAG, "signInWithCredential:success");
            loginFirebaseUser(this.mAuth);
        } else {
            Log.w(this.TAG, "signInWithCredential:failure", task.getException());
            Exception ex = task.getException();
            if (ex instanceof FirebaseAuthUserCollisionException) {
                FirebaseAuthUserCollisionException collisionException = (FirebaseAuthUserCollisionException) ex;
                if (collisionException.getErrorCode().equalsIgnoreCase("ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL")) {
                    AppHelper.showToast(this, collisionException.getMessage());
                }
				return;
            }
            clearAllSession(ex);
        }
    }

    /**
     * Static hook for a canceled guest sign-in; it only records the event through EventLogger.
     */
    public static void onGuestLoginCanceled() {
        logGuestLoginCanceled();
    }

    private static void logGuestLoginCanceled() {
        EventLogger.log("canceled");
    }

    /**
     * Opens the Google account picker; its result returns in onActivityResult under RC_SIGN_IN.
     */
    public void googleLogin() {
        AppProgress.getInstance().showProgress(this);
        // The ID token requested with the web client ID is what firebaseAuthWithGoogle later turns
        // into a Firebase credential. Without requestIdToken, the returned account would carry no
        // ID token.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(this.getString(R.string.web_client_id))
                .requestEmail()
                .build();
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this, gso);
        // Signing the client out first clears the cached Google account, so the picker is shown
        // again instead of reusing the last choice.
        signInClient.signOut();
        Intent signInIntent = signInClient.getSignInIntent();
        PhUtils.skipNextTransitionInterstitial();
        this.startActivityForResult(signInIntent, this.RC_SIGN_IN);
    }

    /**
     * GitHub sign-in through Firebase's own provider flow, asking GitHub for the user's email.
     */
    public void githubLogin() {
        AppProgress.getInstance().showProgress(this);
        OAuthProvider.Builder provider = OAuthProvider.newBuilder("github.com");

        // Double-brace initialisation creates an anonymous ArrayList subclass that holds the
        // single scope "user:email".
        ArrayList<String> scopeList = new ArrayList<String>() {{
            add("user:email");
        }};

        provider.setScopes(scopeList);
        // getInstance returns the default app's FirebaseAuth, the same object held in mAuth.
        FirebaseAuth auth = FirebaseAuth.getInstance();

        OnSuccessListener<AuthResult> success = new OnSuccessListener<AuthResult>() {
            @Override
            public void onSuccess(AuthResult authResult) {
                // The credential from the GitHub result goes through the same credential sign-in
                // used for Google, so both routes end in loginFirebaseUser.
                AuthCredential credential = authResult.getCredential();
                handleFirebaseAuth(credential);
            }
        };

        OnFailureListener failure = new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.w(TAG, "signInWithCredential:failure", e);
                // As in the other routes, a collision shows a toast only for the
                // different-credential code and skips clearAllSession. Here the overlay is hidden
                // explicitly, because clearAllSession, which would otherwise hide it, is not
                // reached.
                if (e instanceof FirebaseAuthUserCollisionException) {
                    FirebaseAuthUserCollisionException authUserCollisionException = (FirebaseAuthUserCollisionException) e;
                    if (authUserCollisionException.getErrorCode().equalsIgnoreCase("ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL")) {
                        AppHelper.showToast(LoginActivity.this, authUserCollisionException.getMessage());
                    }
                    AppProgress.getInstance().hideProgress();
                    return;
                }
                clearAllSession(e);
            }
        };

        auth.startActivityForSignInWithProvider(this, provider.build())
                .addOnSuccessListener(success)
                .addOnFailureListener(failure);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN && resultCode == RESULT_OK) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // getResult throws ApiException when the Google sign-in itself failed. The catch
            // reports it and turns it into a cleared session.
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                Log.d(TAG, "firebaseAuthWithGoogle:" + account.getId());
                this.firebaseAuthWithGoogle(account.getIdToken());
            } catch (ApiException e) {
                // Google Sign In failed, update UI appropriately
                Log.w(TAG, ELContext.getContext().getString(R.string.ph_google_sign_in_failed), e);
                AppException.getInstance().catchException(e);
                this.clearAllSession(e);
            }
        } else {
            // Reached when the user backs out of the picker, and also for any request code other
            // than RC_SIGN_IN. With null, nothing is passed to AppException, but AppState is still
            // cleared and the retry toast is shown.
            this.clearAllSession(null);
        }
    }

    /**
     * Builds a Google credential from the ID token alone, passing null for the access token.
     */
    private void firebaseAuthWithGoogle(String idToken) {
        AppProgress.getInstance().showProgress(this);
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        this.handleFirebaseAuth(credential);
    }

    /**
     * Signs in to Firebase with a credential from either provider, using a complete listener bound
     * to this activity. Success reads the user through loginFirebaseUser. Failure follows the same
     * collision-then-clearAllSession rule as the guest route.
     */
    private void handleFirebaseAuth(AuthCredential credential) {
        AppProgress.getInstance().showProgress(this);
        this.mAuth
                .signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful() && task.isComplete()) {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d(TAG, "signInWithCredential:success");
                            loginFirebaseUser(mAuth);
                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            Exception ex = task.getException();
                            if (ex instanceof FirebaseAuthUserCollisionException) {
                                FirebaseAuthUserCollisionException collisionException = (FirebaseAuthUserCollisionException) ex;
                                if (collisionException.getErrorCode().equalsIgnoreCase("ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL")) {
                                    AppHelper.showToast(LoginActivity.this, collisionException.getMessage());
                                }
                                return;
                            }
                            clearAllSession(ex);
                        }
                    }

                });
    }

    /**
     * With no current user, nothing further happens. The user is stored in AppState before the
     * Firestore read starts, so it is already set when PermissionActivity is opened.
     */
    private void loginFirebaseUser(FirebaseAuth mAuth) {
        AppProgress.getInstance().showProgress(this);
        FirebaseUser user = mAuth.getCurrentUser();
        if (user != null) {
            // The verification email is sent without waiting for its result, and sign-in continues
            // either way.
            if (!user.isEmailVerified()) {
                user.sendEmailVerification();
            }
            AppState.getInstance().setFirebaseUser(user);
            // Loads the per-user document USERS/{uid}; only its device map is used below.
            FirebaseFirestore.getInstance().collection("USERS")
                    .document(user.getUid())
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                            // A read that fails without being canceled does nothing in this
                            // listener; the failure listener below handles it. A canceled read
                            // still moves on to the next screen.
                            if (task.isSuccessful() && task.isComplete()) {
                                // When the document is missing, config loading is skipped and the
                                // flow goes straight to navigateToHome.
                                if (task.getResult() != null && task.getResult().exists()) {
                                    try {
                                        Gson gson = new Gson();
                                        Map oMap = task.getResult().getData();
                                        // Firestore's Map is written to JSON text with Gson and
                                        // parsed again, so org.json's opt accessors can read the
                                        // nested values.
                                        JSONObject oJsonObject = new JSONObject(gson.toJson(oMap));
                                        // settingConfig and cameraConfig are JSON strings inside
                                        // the device map. If device is absent, optJSONObject
                                        // returns null and the next call throws. If a key is
                                        // absent, optString gives an empty string, which new
                                        // JSONObject rejects. Either exception lands in the catch
                                        // below, and navigation continues with the existing
                                        // configs.
                                        String settingConfigJson = oJsonObject.optJSONObject("device").optString("settingConfig");
                                        String cameraConfigJson = oJsonObject.optJSONObject("device").optString("cameraConfig");
                                        SettingConfig settingConfig = new SettingConfig().fromJSON(new JSONObject(settingConfigJson));
                                        CameraConfig cameraConfig = new CameraConfig().fromJSON(new JSONObject(cameraConfigJson));
                                        // Both configs are parsed before either static instance is
                                        // replaced. A failure in either parse therefore leaves
                                        // both earlier instances unchanged.
                                        CameraConfig.instance = cameraConfig;
                                        SettingConfig.instance = settingConfig;
                                        // LOAD THEME
                                        AppHelper.applyTheme(LoginActivity.this, settingConfig.theme);
                                        // The return keeps the fallback navigateToHome below from
                                        // starting PermissionActivity a second time.
                                        navigateToHome();
                                        return;
                                    } catch (Exception ex) {
                                        // Stored config unreadable, continue without it
                                    }
                                }
                                navigateToHome();
                            } else if (task.isCanceled()) {
                                navigateToHome();
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                            // Reached when the document read fails: the error is reported and the
                            // session is cleared.
                            clearAllSession(e);
                        }
                    });
        }
    }

    /**
     * Skipped when the activity is already finishing. Otherwise it hides the overlay, opens
     * PermissionActivity, and finishes this activity together with those below it in the task that
     * share its affinity, so back does not lead to the login screen.
     */
    private void navigateToHome() {
        try {
            if (!this.isFinishing()) {
                AppProgress.getInstance().hideProgress();
                this.startActivity(new Intent(this, PermissionActivity.class));
                ActivityCompat.finishAffinity(this);
            }
        } catch (Exception e) {
            AppException.getInstance().catchException(e);
        }
    }

    /**
     * e may be null, as for a dismissed Google picker. Then nothing is reported, but the AppState
     * reset, overlay hiding and toast still happen.
     */
    private void clearAllSession(Exception e) {
        if (e != null) {
            AppException.getInstance().catchException(e);
        }
        AppState.getInstance().clear();
        AppProgress.getInstance().hideProgress();
        AppHelper.showToast(this, ELContext.getContext().getString(R.string.ph_please_try_again_later));
    }

}
