package com.calririx.vigil.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.calririx.vigil.AppResources;
import com.calririx.vigil.TestSupport;
import com.calririx.vigil.app.AppState;
import com.calririx.vigil.constant.AppConfig;
import com.calririx.vigil.constant.AppTheme;
import com.calririx.vigil.constant.SettingConfig;
import com.calririx.vigil.constant.video.CameraConfig;
import com.calririx.vigil.constant.video.LensFacing;
import com.calririx.vigil.helper.AppHelper;
import com.calririx.vigil.ui.activity.LoginActivity;
import com.calririx.vigil.ui.activity.PermissionActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Sign-in screen: guest, Google and GitHub sign-in, and the policy links. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String RETRY = "Please try again later";
    private LoginActivity activity;

    private LoginActivity start() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        return activity;
    }

    private void click(int id) {
        View view = activity.findViewById(id);
        assertTrue("on screen", view.isShown() && view.getGlobalVisibleRect(new Rect()));
        view.performClick();
        TestSupport.idle();
    }

    /** Google's account picker, opened from the Google card. */
    private Intent googleSignIn() {
        click(AppResources.id.card_googleLogin);
        shadowOf(activity).getNextStartedActivity();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", request.intent.getAction());
        return request.intent;
    }

    /** Signed in: the user is in AppState and the intro opened with sign-in cleared from the back stack. */
    private FirebaseUser assertSignedIn() {
        FirebaseUser user = AppState.getInstance().getFirebaseUser();
        assertEquals(FirebaseAuth.getInstance().getCurrentUser(), user);
        assertEquals(PermissionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return user;
    }

    private void assertStayedWithToast(String toast) {
        assertEquals(toast, TestSupport.toastText());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void guestSignIn() {
        TestSupport.freshInstall();
        start();
        click(AppResources.id.card_guest);
        assertTrue(assertSignedIn().isAnonymous());
    }

    @Test
    public void googleSignInWithTheChosenAccount() {
        TestSupport.freshInstall();
        start();
        shadowOf(activity).receiveResult(googleSignIn(), Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignInAccount.EXTRA_ACCOUNT, new GoogleSignInAccount("id1", "ann@example.com", "Ann")));
        TestSupport.idle();
        FirebaseUser user = assertSignedIn();
        assertEquals("ann@example.com", user.getEmail());
        assertEquals("Ann", user.getDisplayName());
    }

    @Test
    public void cancelledOrFailedGoogleSignInAsksToRetryAndClearsTheSession() {
        TestSupport.freshInstall();
        start();
        for (Intent answer : new Intent[]{null, new Intent()}) {
            TestSupport.signInGuest();   // an earlier session
            Intent picker = googleSignIn();
            // null: the user backed out of the account picker; an empty result: sign-in failed (ApiException)
            shadowOf(activity).receiveResult(picker, answer == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
            TestSupport.idle();
            assertStayedWithToast(RETRY);
            assertNull(AppState.getInstance().getFirebaseUser());
        }
    }

    @Test
    public void cardsFollowTheirFlagsAndGithubSignsInThroughTheProvider() {
        TestSupport.freshInstall();
        start();
        assertEquals(View.VISIBLE, activity.findViewById(AppResources.id.card_googleLogin).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(AppResources.id.card_guest).getVisibility());
        assertEquals(View.GONE, activity.findViewById(AppResources.id.card_githubLogin).getVisibility());

        AppConfig config = AppConfig.getInstance();
        config.ENABLE_GITHUB_LOGIN = true;
        config.ENABLE_GUEST_LOGIN = false;
        try {
            start();
            assertEquals(View.VISIBLE, activity.findViewById(AppResources.id.card_githubLogin).getVisibility());
            assertEquals(View.GONE, activity.findViewById(AppResources.id.card_guest).getVisibility());
            FirebaseAuth.getInstance().setProviderAccount("github.com", "42", "bob@example.com", "Bob");
            click(AppResources.id.card_githubLogin);
            assertEquals("bob@example.com", assertSignedIn().getEmail());
        } finally {
            config.ENABLE_GITHUB_LOGIN = false;
            config.ENABLE_GUEST_LOGIN = true;
        }
    }

    @Test
    public void githubAccountWhoseEmailHasAnotherSignInShowsTheProvidersMessage() {
        TestSupport.freshInstall();
        // carol signed in with Google before
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(
                new GoogleSignInAccount("g7", "carol@example.com", "Carol").getIdToken(), null));
        TestSupport.idle();
        FirebaseAuth.getInstance().signOut();
        FirebaseAuth.getInstance().setProviderAccount("github.com", "77", "carol@example.com", "Carol");
        start();
        activity.githubLogin();
        TestSupport.idle();
        assertStayedWithToast("An account already exists with the same email address but different sign-in credentials. "
                + "Sign in using a provider associated with this email address.");
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void privacyPolicyAndTermsOpenTheirPages() {
        TestSupport.freshInstall();
        start();
        click(AppResources.id.tv_privacy);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        click(AppResources.id.tv_terms_of_services);
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://developer.example/privacy", privacy.getDataString());
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("https://developer.example/terms", terms.getDataString());
    }
    @Test
    public void signInAppliesTheSettingsStoredForTheUserWhenReadable() {
        TestSupport.freshInstall();
        FirebaseAuth.getInstance().signInAnonymously();   // the guest of an earlier install, kept by the sign-in service
        TestSupport.idle();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        SettingConfig stored = SettingConfig.getDefaultValue();
        stored.theme = AppTheme.Red.name();
        stored.language = "fr";
        CameraConfig camera = CameraConfig.getDefaultValue();
        camera.camera = LensFacing.FRONT;
        Map<String, Object> device = new HashMap<>();
        device.put("settingConfig", AppHelper.jsonToMap(stored.toJSON().toString()));
        device.put("cameraConfig", AppHelper.jsonToMap(camera.toJSON().toString()));
        DocumentReference doc = FirebaseFirestore.getInstance().collection("USERS").document(uid);
        doc.set(Collections.singletonMap("device", device));
        TestSupport.idle();

        start();
        click(AppResources.id.card_guest);
        assertEquals(uid, assertSignedIn().getUid());
        assertEquals("fr", SettingConfig.instance.language);
        assertEquals(LensFacing.FRONT, CameraConfig.instance.camera);
        assertEquals(AppResources.style.Red, (int) shadowOf(activity).callGetThemeResId());

        // A document without the device settings leaves the loaded ones and still signs in.
        doc.set(Collections.singletonMap("userDetails", Collections.singletonMap("uid", uid)));
        TestSupport.idle();
        SettingConfig before = SettingConfig.instance;
        start();
        click(AppResources.id.card_guest);
        assertSignedIn();
        assertEquals(before, SettingConfig.instance);
    }
}
