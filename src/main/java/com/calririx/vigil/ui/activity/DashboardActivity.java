package com.calririx.vigil.ui.activity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.calririx.vigil.R;
import com.calririx.vigil.adapter.DashboardTabAdapter;
import com.calririx.vigil.app.AppState;
import com.calririx.vigil.app.ELContext;
import com.calririx.vigil.constant.SettingConfig;
import com.calririx.vigil.constant.audio.AudioConfig;
import com.calririx.vigil.constant.video.CameraConfig;
import com.calririx.vigil.helper.AppHelper;
import com.calririx.vigil.helper.CameraDetails;
import com.calririx.vigil.helper.PermissionHelper;
import com.calririx.vigil.model.DeviceDetails;
import com.calririx.vigil.ph.PhUtils;
import com.calririx.vigil.ui.fragment.AccountFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.zipoapps.permissions.MultiplePermissionsRequester;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class DashboardActivity
        extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no dashboard exists.
     */
    public static DashboardActivity instance;
    private FirebaseUser user;
    private AppCompatImageView profilePicture,
            premium;
    private ViewPager2 view_pager;
    private View exit_adView;
    private static final int UPDATE_REQUEST_CODE = 557;
    public MultiplePermissionsRequester permissionsRequesterStorage;

    /**
     * Finds the profile picture, premium button and ViewPager2
     * views in the layout and assigns them to their fields.
     */
    private void findIDS() {
        this.profilePicture = findViewById(R.id.profilePicture);
        this.premium = findViewById(R.id.cta_premium);
        this.view_pager = findViewById(R.id.view_pager);
    }

    /**
     * Sets the icon and title of a tab based on its position.
     *
     * @param tab      the TabLayout.Tab object to set properties on
     * @param position the position of the tab to configure
     */
    private void configureTab(TabLayout.Tab tab, int position) {
        // Only positions 0 and 1 get an icon and text; any other position stays blank.
        if (position == 0) {
            tab.setIcon(ContextCompat.getDrawable(this, R.drawable.baseline_videocam_24));
            tab.setText(ELContext.getContext().getString(R.string.ph_video));
        } else if (position == 1) {
            tab.setIcon(ContextCompat.getDrawable(this, R.drawable.baseline_audiotrack_24));
            tab.setText(ELContext.getContext().getString(R.string.ph_audio_01));
        }
    }

    /**
     * Loads the current user's Firestore document and merges the
     * stored setting, camera and audio configuration with this device.
     * A blocked account is handled by AppHelper.accountBlocked.
     * If the document is missing or cannot be read, the local
     * configuration is merged instead; if the request fails, the
     * user is logged out.
     */
    private void getUserDetails() {
        FirebaseFirestore
                .getInstance()
                .collection("USERS")
                .document(user.getUid())
                .get()
                .addOnCompleteListener(task -> {
                    // A missing document takes the else branch and merges local config; it does
                    // not log out. A failed request is left to the failure listener, which logs
                    // out.
                    if (task.isComplete() && task.isSuccessful() && task.getResult() != null && task.getResult().exists()) {
                        try {
                            Gson gsonLocal = new Gson();
                            // The Firestore map is turned into JSON text so org.json can read the
                            // nested device object.
                            String response = gsonLocal.toJson(task.getResult().getData());
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing device object or malformed nested JSON throws here or
                            // below. The catch then falls back to the local configuration.
                            String deviceDetails = Objects.requireNonNull(jsonObject.optJSONObject("device")).optString("deviceDetails");
                            String settingConfig = Objects.requireNonNull(jsonObject.optJSONObject("device")).optString("settingConfig");
                            String cameraConfig = Objects.requireNonNull(jsonObject.optJSONObject("device")).optString("cameraConfig");
                            String audioConfig = Objects.requireNonNull(jsonObject.optJSONObject("device")).optString("audioConfig");
                            SettingConfig newSettingConfig = new SettingConfig().fromJSON(new JSONObject(settingConfig));
                            CameraConfig newCameraConfig = new CameraConfig().fromJSON(new JSONObject(cameraConfig));
                            AudioConfig newAudioConfig = new AudioConfig().fromJSON(new JSONObject(audioConfig));
                            DeviceDetails deviceDetailsClass = new Gson().fromJson(deviceDetails, DeviceDetails.class);
                            // Checked before any merge, so a blocked account never rewrites its
                            // document.
                            if (newSettingConfig.userBlocked) {
                                AppHelper.accountBlocked(this);
                                return;
                            }
                            mergeFirebaseData(newSettingConfig, newCameraConfig, newAudioConfig, deviceDetailsClass);
                        } catch (Exception e) {
                            // Converting the device details to JSON and back with Gson yields a
                            // DeviceDetails instance from whatever AppHelper.getDeviceDetails
                            // returns.
                            mergeFirebaseData(SettingConfig.getInstance(this),
                                    CameraConfig.getInstance(this),
                                    AudioConfig.getInstance(this),
                                    new Gson().fromJson(new Gson().toJson(AppHelper.getDeviceDetails()), DeviceDetails.class));
                        }
                    } else if (task.getException() == null) {
                        mergeFirebaseData(SettingConfig.getInstance(this),
                                CameraConfig.getInstance(this),
                                AudioConfig.getInstance(this),
                                new Gson().fromJson(new Gson().toJson(AppHelper.getDeviceDetails()), DeviceDetails.class));
                    }
                })
                .addOnFailureListener(e -> {
                    handleUserDetailsFailure(e);
                });
    }

    /**
     * Sets the user details for the currently authenticated user.
     * If the FirebaseUser has a photo URL, the profile picture is
     * loaded with Glide, using image_place as placeholder images.
     */
    private void setUserDetails() {
        // Without a photo URL, profilePicture keeps the image from the layout.
        if (user.getPhotoUrl() != null) {
            Glide.with(this)
                    .load(user.getPhotoUrl())
                    .apply(RequestOptions.circleCropTransform())
                    .error(R.drawable.image_place)
                    .placeholder(R.drawable.image_place)
                    .into(profilePicture);
        }
    }

    /**
     * Sets up the camera details by invoking `setupCamera`
     * from the `CameraDetails` utility class with this activity.
     */
    private void setupCameraDetails() {
        CameraDetails.setupCamera(this);
    }

    /**
     * Logs out the user after the user document could not be loaded.
     *
     * @param exception the exception encountered during the user details retrieval process.
     */
    private void handleUserDetailsFailure(Exception exception) {
        // The exception is not inspected; any failure to load the document logs out.
        AppHelper.logout(this);
    }

    /**
     * Merges the setting, camera and audio configuration and the device
     * details with the user's details and writes them to the user's
     * document in the USERS collection of Firestore.
     * The stored camera and audio configuration are kept only if the given
     * device details match this app build and device; otherwise the defaults
     * are used. On success the configurations are saved locally; on failure
     * a message is shown and the user is logged out.
     *
     * @param settingConfig The setting configuration to update in Firestore and local storage.
     * @param cameraConfig The camera configuration to store or use default values if validation fails.
     * @param audioConfig The audio configuration to store or use default values if validation fails.
     * @param deviceDetails The device details to validate before pushing to Firestore.
     */
    private void mergeFirebaseData(SettingConfig settingConfig, CameraConfig cameraConfig, AudioConfig audioConfig, DeviceDetails deviceDetails) {
        Map<String, Object> userClass = new HashMap<>();
        Map<String, Object> userData = new HashMap<>();
        userData.put("uid", user.getUid());
        // Anonymous users have no name or email, so the guest label and the uid fill those fields.
        // The profile dialog shows the same values.
        if (user.isAnonymous()) {
            userData.put("name", getString(R.string.guest_user));
            userData.put("email", user.getUid());
        } else {
            userData.put("name", user.getDisplayName());
            userData.put("email", user.getEmail());
        }
        userData.put("number", user.getPhoneNumber());
        userData.put("photo", user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : null);
        userData.put("providerId", user.getProviderId());
        userData.put("tenantId", user.getTenantId());
        // Without metadata the integer 0 is stored instead of a Date, so readers of this field
        // must accept both types.
        userData.put("creationTimestamp", user.getMetadata() != null ? new java.util.Date(user.getMetadata().getCreationTimestamp()) : 0);
        userData.put("lastSignInTimestamp", user.getMetadata() != null ? new java.util.Date(user.getMetadata().getLastSignInTimestamp()) : 0);
        Map<String, Object> deviceClass = new HashMap<>();
        deviceClass.put("deviceDetails", AppHelper.getDeviceDetails());
        deviceClass.put("memoryDetails", AppHelper.getDeviceMemory());
        // Keep the stored camera and audio config only if it was saved by this app build on this device; otherwise reset to defaults.
        if (deviceDetails.getApplicationId().equals("com.calririx.vigil.pro") && deviceDetails.getVersionCode() == 144L && deviceDetails.getFingerprint().equals(Build.FINGERPRINT)) {
            // The deviceDetails compared here come from the stored document, or from this device
            // on fallback. Any mismatch resets the config: another application id, a version code
            // other than 144, or another Build.FINGERPRINT.
            deviceClass.put("cameraConfig", AppHelper.jsonToMap(cameraConfig.toJSON().toString()));
            deviceClass.put("audioConfig", AppHelper.jsonToMap(audioConfig.toJSON().toString()));
        } else {
            cameraConfig = CameraConfig.getDefaultValue();
            audioConfig = AudioConfig.getDefaultValue();
            deviceClass.put("cameraConfig", cameraConfig);
            deviceClass.put("audioConfig", audioConfig);
        }
        deviceClass.put("settingConfig", AppHelper.jsonToMap(settingConfig.toJSON().toString()));
        userClass.put("userDetails", userData);
        userClass.put("device", deviceClass);
        // Filled in by the Firestore server at write time, not by the device clock.
        userClass.put("lastUpdateTime", FieldValue.serverTimestamp());
        // Save above value to Firestore under USERS collection.
        final CameraConfig finalCameraConfig = cameraConfig;
        final AudioConfig finalAudioConfig = audioConfig;
        // set() without merge options replaces the whole document, so every field must be present
        // in userClass.
        FirebaseFirestore.getInstance()
                .collection("USERS")
                .document(user.getUid())
                .set(userClass).addOnCompleteListener(task -> {
                    // Local config is saved only after the write succeeds, so the stored and local
                    // values match. A failed write is left to the failure listener, so the toast
                    // and logout run once.
                    if (task.isSuccessful() && task.isComplete()) {
                        SettingConfig.setInstance(this, settingConfig);
                        AudioConfig.setInstance(this, finalAudioConfig);
                        CameraConfig.setInstance(this, finalCameraConfig);
                    } else if (task.isCanceled()) {
                        AppHelper.showToast(this, getString(R.string.session_destroy));
                        AppHelper.logout(this);
                    }
                })
                .addOnFailureListener(e -> {
                    AppHelper.showToast(this, getString(R.string.session_destroy));
                    AppHelper.logout(this);
                });
    }

    /**
     * Initializes and sets up the tab layout and ViewPager2 adapter.
     * The method creates an instance of `DashboardTabAdapter` with the
     * provided FragmentManager and Lifecycle, assigns it to the ViewPager2,
     * and links the TabLayout to the ViewPager2, applying the tab
     * configuration logic through the `configureTab` method.
     */
    private void setupTab() {
        DashboardTabAdapter myViewPagerAdapter = new DashboardTabAdapter(getSupportFragmentManager(), getLifecycle());
        view_pager.setAdapter(myViewPagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        (new TabLayoutMediator(tabLayout, view_pager, false, false,
                (tab, position) -> configureTab(tab, position))).attach();
    }

    /**
     * Opens the AccountFragment when triggered,
     * dismissing the currently active dialog.
     *
     * @param dialog The AlertDialog that initiated the action and will be dismissed.
     * @param v The view triggering the fragment opening.
     */
    private void openAccountFragment(final AlertDialog dialog, View v) {
        // Dismissing first fires onDismiss, which clears dialogVisible before the next screen
        // opens.
        dialog.dismiss();
        AccountFragment
                .newInstance()
                .show(getSupportFragmentManager(), "AccountFragment");
    }

    /**
     * Dismisses the provided dialog and opens the settings screen.
     *
     * @param dialog The AlertDialog to be dismissed.
     * @param v The View triggering the action.
     */
    private void openSettings(final AlertDialog dialog, View v) {
        dialog.dismiss();
        PhUtils.goToSettings(this);
    }

    /**
     * Logs out the current user from their profile.
     * This method dismisses the currently displayed dialog,
     * and triggers the logout functionality to terminate the
     * user's session.
     *
     * @param dialog The AlertDialog that is being displayed
     *               and will be dismissed.
     * @param v The view triggering the logout action.
     */
    private void logoutFromProfile(final AlertDialog dialog, View v) {
        dialog.dismiss();
        AppHelper.logout(this);
    }

    /**
     * Handles the action to send an email from the profile screen.
     * Dismisses the provided dialog and starts sending a support email.
     *
     * @param dialog The AlertDialog that contains user profile details and will be dismissed.
     * @param v The View triggering the profile email action.
     */
    private void sendEmailFromProfile(final AlertDialog dialog, View v) {
        dialog.dismiss();
        PhUtils.sendEmail(this);
    }

    /**
     * Displays the Privacy Policy from the profile dialog.
     * Dismisses the current dialog and shows the Privacy Policy.
     *
     * @param dialog The AlertDialog currently being displayed.
     *               It will be dismissed before proceeding
     *               with the Privacy Policy display.
     * @param v The view on which the operation is being triggered.
     */
    private void showPrivacyFromProfile(final AlertDialog dialog, View v) {
        dialog.dismiss();
        PhUtils.showPrivacyPolicy(this);
    }

    /**
     * Handles the action to show the terms and conditions from the profile dialog.
     *
     * @param dialog The AlertDialog instance used for displaying the dialog.
     * @param v The View triggering the action.
     */
    private void showTermsFromProfile(final AlertDialog dialog, View v) {
        dialog.dismiss();
        PhUtils.showTermsAndConditions(this);
    }

    /**
     * Handles the logic for showing premium options
     * Dismisses the provided dialog and initiates
     * showing the premium offering.
     *
     * @param dialog The AlertDialog object to be dismissed. Cannot be null.
     * @param v The View that triggered the action. Not directly used in the implementation.
     */
    private void showPremiumFromProfile(final AlertDialog dialog, View v) {
        dialog.dismiss();
        PhUtils.showPremiumOffering(this, "profile_dialog");
    }

    /**
     * Shows the premium offering from the premium button of the main screen.
     *
     * @param v The View that triggered the method. Not directly used in the implementation.
     */
    private void showPremiumFromMain(View v) {
        PhUtils.showPremiumOffering(this, "main");
    }

    private void sessionDestroy() {
        AppHelper.logout(this);
    }

    @Override
    public void backPressed() {
        // Does not call super.backPressed(), so the base callback stays enabled and every back
        // press lands here. The activity finishes only when PhUtils returns true.
        if (PhUtils.onMainActivityBackPressed(this)) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        instance = this;
        this.permissionsRequesterStorage = PermissionHelper.getStoragePermissionRequester(this);
        // Must run before setUserDetails and setupTab, which use profilePicture and view_pager.
        findIDS();
        setupCameraDetails();
        FirebaseUser firebaseUser = AppState.getInstance().getFirebaseUser();
        if (firebaseUser != null) {
            this.user = firebaseUser;
            setUserDetails();
            getUserDetails();
            setupTab();
        } else {
            // Without a signed-in user the tabs are not set up and user stays null.
            sessionDestroy();
        }
        premium.setOnClickListener(v -> showPremiumFromMain(v));
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the premium button disappears as soon as a purchase becomes
        // active. It is never shown again by this activity.
        if (PhUtils.hasActivePurchase()) {
            if (premium != null) {
                premium.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Displays the profile dialog at the top of the screen.
     * The dialog shows the user's picture, name and email (or the
     * guest name and uid for anonymous users) and offers upgrade,
     * account, settings, support email, logout, Privacy Policy and
     * terms actions. The upgrade card is hidden for users with an
     * active purchase.
     *
     * @param v The view that triggers the profile function.
     */
    public void profile(View v) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_MaterialAlertDialog_Rounded);
        builder.setView(R.layout.account_dialog);
        final AlertDialog dialog = builder.create();
        // This activity is registered as listener so dialogVisible follows this dialog.
        dialog.setOnShowListener(this);
        dialog.setOnDismissListener(this);
        dialog.setOnCancelListener(this);
        dialog.show();
        // requireNonNull fails fast if the dialog has no window. The dialog is pinned to the top
        // and stretched to full width.
        Objects.requireNonNull(dialog.getWindow()).setGravity(Gravity.TOP);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Views are looked up after show(), once the dialog content exists. Each one is
        // null-checked because the layout may lack it.
        AppCompatImageView iv_profile = dialog.findViewById(R.id.iv_profile);
        TextView tv_name = dialog.findViewById(R.id.tv_name);
        TextView tv_email = dialog.findViewById(R.id.tv_email);
        TextView tv_customer_support = dialog.findViewById(R.id.tv_customer_support);
        AppCompatImageView iv_close = dialog.findViewById(R.id.iv_close);
        MaterialCardView card_upgrade = dialog.findViewById(R.id.card_upgrade);
        MaterialCardView card_account = dialog.findViewById(R.id.card_account);
        MaterialCardView card_setting = dialog.findViewById(R.id.card_setting);
        MaterialCardView card_email_help = dialog.findViewById(R.id.card_email_help);
        MaterialCardView card_logout = dialog.findViewById(R.id.card_logout);
        TextView tv_privacy = dialog.findViewById(R.id.tv_privacy);
        TextView tv_terms_of_services = dialog.findViewById(R.id.tv_terms_of_services);
        // Paying users lose the upgrade card and see the contact label; the card's click listener
        // is still attached below.
        if (PhUtils.hasActivePurchase()) {
            if (card_upgrade != null) {
                card_upgrade.setVisibility(View.GONE);
            }
            if (tv_customer_support != null) {
                tv_customer_support.setText(R.string.contact_us);
            }
        }
        if (card_upgrade != null) {
            card_upgrade.setOnClickListener(v1 -> showPremiumFromProfile(dialog, v1));
        }
        if (iv_close != null) {
            iv_close.setOnClickListener(v1 -> dismissDialog(dialog, v1));
        }
        if (card_account != null) {
            card_account.setOnClickListener(v1 -> openAccountFragment(dialog, v1));
        }
        if (card_setting != null) {
            card_setting.setOnClickListener(v1 -> openSettings(dialog, v1));
        }
        if (card_logout != null) {
            card_logout.setOnClickListener(v1 -> logoutFromProfile(dialog, v1));
        }
        if (card_email_help != null) {
            card_email_help.setOnClickListener(v1 -> sendEmailFromProfile(dialog, v1));
        }
        if (tv_privacy != null) {
            tv_privacy.setOnClickListener(v1 -> showPrivacyFromProfile(dialog, v1));
        }
        if (tv_terms_of_services != null) {
            tv_terms_of_services.setOnClickListener(v1 -> showTermsFromProfile(dialog, v1));
        }
        // Anonymous users get the guest name and their uid, the same values mergeFirebaseData
        // stores for them.
        if (!user.isAnonymous()) {
            if (user.getPhotoUrl() != null && iv_profile != null) {
                Glide.with(this)
                        .load(user.getPhotoUrl())
                        .apply(RequestOptions.circleCropTransform())
                        .error(R.mipmap.ic_launcher)
                        .into(iv_profile);
            }
            if (tv_name != null) {
                tv_name.setText(user.getDisplayName());
            }
            if (tv_email != null) {
                tv_email.setText(user.getEmail());
            }
        } else {
            if (tv_name != null) {
                tv_name.setText(R.string.guest_user);
            }
            if (tv_email != null) {
                tv_email.setText(user.getUid());
            }
        }
    }

    /**
     * Dismisses a given dialog when triggered.
     *
     * @param dialog The AlertDialog object to be dismissed.
     * @param v The View that triggered the method. Not directly used in the implementation.
     */
    private static void dismissDialog(final AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Routes a click on a profile dialog view to its handler, for a listener that holds only the
     * activity and the dialog.
     */
    public static void handleDialogViewClick(DashboardActivity activity, final AlertDialog dialog, View v) {
        int id = v.getId();
        if (id == R.id.iv_close) dismissDialog(dialog, v);
        else if (id == R.id.card_upgrade) activity.showPremiumFromProfile(dialog, v);
        else if (id == R.id.card_account) activity.openAccountFragment(dialog, v);
        else if (id == R.id.card_setting) activity.openSettings(dialog, v);
        else if (id == R.id.card_logout) activity.logoutFromProfile(dialog, v);
        else if (id == R.id.card_email_help) activity.sendEmailFromProfile(dialog, v);
        else if (id == R.id.tv_privacy) activity.showPrivacyFromProfile(dialog, v);
        else if (id == R.id.tv_terms_of_services) activity.showTermsFromProfile(dialog, v);
    }

    /**
     * Opens the settings screen.
     *
     * @param v The View that triggered the method.
     */
    public void setting(View v) {
        PhUtils.goToSettings(this);
    }
}
