/*
 * Tests LoginActivity's guest, Google and GitHub sign-in, its provider-collision messages,
 * stored-settings loading and policy links. Each test starts from freshInstall(), builds the
 * screen with start(), and drives it by click() or by answering the Google request with
 * receiveResult. Outcomes are checked with assertSignedIn() (same user in AppState and
 * FirebaseAuth, PermissionActivity started, sign-in finishing) or assertStayedWithToast() (a
 * toast, nothing started, activity alive). Provider accounts come from FirebaseAuth's
 * setProviderAccount and GoogleSignInAccount results, and stored settings from a Firestore
 * document under USERS/uid.
 */
package com.calririx.vigil.login;

import static com.calririx.vigil.AppResources.id.*;
import static com.calririx.vigil.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.calririx.vigil.*;
import com.calririx.vigil.app.AppState;
import com.calririx.vigil.constant.*;
import com.calririx.vigil.constant.video.*;
import com.calririx.vigil.helper.AppHelper;
import com.calririx.vigil.ui.activity.*;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.*;
import com.google.firebase.firestore.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.Map;

/** Sign-in screen: guest, Google and GitHub sign-in, and the policy links. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Toast expected whenever sign-in fails or is cancelled.
     */
    private static final String RETRY = "Please try again later";
    /**
     * Replaced by each start(); the helpers act on the latest activity.
     */
    private LoginActivity activity;

    @Before
    public void fresh() {
        freshInstall();
    }

    private LoginActivity start() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        return activity;
    }

    private void click(int id) {
        View view = activity.findViewById(id);
        // Clicks only a view that is shown and has a visible area, so a card hidden by its flag
        // fails here instead of being clicked.
        assertTrue("on screen", view.isShown() && view.getGlobalVisibleRect(new Rect()));
        view.performClick();
        idle();
    }

    private Intent googleSignIn() {
        click(card_googleLogin);
        // Drops the oldest entry of the plain started-activity queue, so later
        // getNextStartedActivity checks see only starts after the sign-in request.
        shadowOf(activity).getNextStartedActivity();
        // The Google request is the one waiting for a result; receiveResult must answer this
        // intent.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", request.getAction());
        return request;
    }

    /** Signed in: the user is in AppState and the intro opened with sign-in cleared from the back stack. */
    private FirebaseUser assertSignedIn() {
        FirebaseUser user = AppState.getInstance().getFirebaseUser();
        // AppState must hold the same user the auth service reports.
        assertEquals(FirebaseAuth.getInstance().getCurrentUser(), user);
        assertStarted(PermissionActivity.class, shadowOf(activity).getNextStartedActivity());
        // Finishing takes sign-in off the back stack.
        assertTrue(activity.isFinishing());
        return user;
    }

    private void assertStayedWithToast(String toast) {
        assertEquals(toast, toastText());
        // Null means nothing was started after the failure.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void guestSignIn() {
        start();
        click(card_guest);
        assertTrue(assertSignedIn().isAnonymous());

        // Offline, the user's stored settings can't be read: sign-in is to be retried.
        FirestoreTestAccess.offline(true);
        // A new activity, so the first one's finished state and started intents do not affect the
        // checks.
        start();
        click(card_guest);
        assertStayedWithToast(RETRY);
        // The failed attempt leaves no user in AppState.
        assertNull(AppState.getInstance().getFirebaseUser());
    }

    @Test
    public void googleSignInWithTheChosenAccount() {
        start();
        // RESULT_OK with an account extra is a chosen account; its e-mail and name must reach the
        // Firebase user.
        shadowOf(activity).receiveResult(googleSignIn(), Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignInAccount.EXTRA_ACCOUNT, new GoogleSignInAccount("id1", "ann@example.com", "Ann", null)));
        idle();
        FirebaseUser user = assertSignedIn();
        assertEquals("ann@example.com", user.getEmail());
        assertEquals("Ann", user.getDisplayName());
    }

    @Test
    public void cancelledOrFailedGoogleSignInAsksToRetryAndClearsTheSession() {
        start();
        // Both rounds use one activity, which works because a failure leaves it unfinished.
        for (Intent answer : new Intent[]{null, new Intent()}) {
            signInGuest();   // an earlier session
            Intent picker = googleSignIn();
            // null: the user backed out of the account picker; an empty result: sign-in failed (ApiException)
            shadowOf(activity).receiveResult(picker, answer == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
            idle();
            assertStayedWithToast(RETRY);
            // The earlier guest session is cleared, unlike the collision case below where it is
            // kept.
            assertNull(AppState.getInstance().getFirebaseUser());
        }
    }

    @Test
    public void cardsFollowTheirFlagsAndGithubSignsInThroughTheProvider() {
        start();
        assertEquals(View.VISIBLE, activity.findViewById(card_googleLogin).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(card_guest).getVisibility());
        assertEquals(View.GONE, activity.findViewById(card_githubLogin).getVisibility());

        // AppConfig is a shared instance: flags change before start() builds the layout and are
        // restored in finally even when an assertion fails.
        AppConfig config = AppConfig.getInstance();
        config.ENABLE_GITHUB_LOGIN = true;
        config.ENABLE_GUEST_LOGIN = false;
        try {
            start();
            assertEquals(View.VISIBLE, activity.findViewById(card_githubLogin).getVisibility());
            assertEquals(View.GONE, activity.findViewById(card_guest).getVisibility());
            // The account the github.com provider hands back, so clicking the card signs in as
            // that user.
            FirebaseAuth.getInstance().setProviderAccount("github.com", "42", "bob@example.com", "Bob");
            click(card_githubLogin);
            assertEquals("bob@example.com", assertSignedIn().getEmail());
        } finally {
            config.ENABLE_GITHUB_LOGIN = false;
            config.ENABLE_GUEST_LOGIN = true;
        }
    }

    @Test
    public void githubAccountWhoseEmailHasAnotherSignInShowsTheProvidersMessage() {
        // carol signed in with Google before
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(
                new GoogleSignInAccount("g7", "carol@example.com", "Carol", null).getIdToken(), null));
        // Idle completes the Google sign-in so carol's account exists before signing out.
        idle();
        FirebaseAuth.getInstance().signOut();
        // Same e-mail as carol's Google account, so this GitHub sign-in collides with it.
        FirebaseAuth.getInstance().setProviderAccount("github.com", "77", "carol@example.com", "Carol");
        start();
        // Called directly because the GitHub card is hidden by default.
        activity.githubLogin();
        idle();
        String exists = "An account already exists with the same email address but different sign-in credentials. "
                + "Sign in using a provider associated with this email address.";
        assertStayedWithToast(exists);
        // The collision leaves no one signed in.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // The other way round: Google with the e-mail of a GitHub sign-in; the earlier guest session is kept.
        FirebaseAuth.getInstance().setProviderAccount("github.com", "78", "erin@example.com", "Erin");
        // Signing in through the provider creates erin's GitHub account before the guest session
        // starts.
        FirebaseAuth.getInstance().startActivityForSignInWithProvider(activity, OAuthProvider.newBuilder("github.com").build());
        idle();
        FirebaseUser guest = signInGuest();
        shadowOf(activity).receiveResult(googleSignIn(), Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignInAccount.EXTRA_ACCOUNT, new GoogleSignInAccount("g8", "erin@example.com", "Erin", null)));
        idle();
        assertStayedWithToast(exists);
        // The guest is still in AppState: this collision does not clear the earlier session.
        assertEquals(guest, AppState.getInstance().getFirebaseUser());
    }

    @Test
    public void privacyPolicyAndTermsOpenTheirPages() {
        start();
        click(tv_privacy);
        // Each click is followed by its own getNextStartedActivity, so each intent belongs to its
        // link.
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        click(tv_terms_of_services);
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://developer.example/privacy", privacy.getDataString());
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("https://developer.example/terms", terms.getDataString());
    }

    @Test
    public void signInAppliesTheSettingsStoredForTheUserWhenReadable() {
        FirebaseAuth.getInstance().signInAnonymously();   // the guest of an earlier install, kept by the sign-in service
        idle();
        // The kept anonymous user's uid names the document the guest sign-in reads.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        SettingConfig stored = SettingConfig.getDefaultValue();
        stored.theme = AppTheme.Red.name();
        stored.language = "fr";
        CameraConfig camera = CameraConfig.getDefaultValue();
        camera.camera = LensFacing.FRONT;
        // Settings are stored as maps converted from each config's JSON, under
        // device.settingConfig and device.cameraConfig.
        DocumentReference doc = FirebaseFirestore.getInstance().collection("USERS").document(uid);
        doc.set(Map.of("device", Map.of("settingConfig", AppHelper.jsonToMap(stored.toJSON().toString()),
                "cameraConfig", AppHelper.jsonToMap(camera.toJSON().toString()))));
        idle();

        start();
        click(card_guest);
        // The guest click reuses the kept anonymous user, so the document above applies.
        assertEquals(uid, assertSignedIn().getUid());
        assertEquals("fr", SettingConfig.instance.language);
        assertEquals(LensFacing.FRONT, CameraConfig.instance.camera);
        // The stored Red theme must be the theme the activity applied.
        assertEquals(AppResources.style.Red, (int) shadowOf(activity).callGetThemeResId());

        // A document without the device settings leaves the loaded ones and still signs in.
        doc.set(Map.of("userDetails", Map.of("uid", uid)));
        idle();
        // Compared by equals after the next sign-in, which must leave the loaded settings as they
        // are.
        SettingConfig before = SettingConfig.instance;
        start();
        click(card_guest);
        assertSignedIn();
        assertEquals(before, SettingConfig.instance);
    }
}
