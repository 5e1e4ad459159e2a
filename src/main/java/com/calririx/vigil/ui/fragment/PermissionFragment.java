/*
 * Shows one page of a permission walkthrough for the single PermissionModel passed in the
 * arguments, and lets the user grant it or, on optional pages, skip it. When the view is created,
 * setData reads the model, picks the description, the animation and the runtime permission array,
 * then paints the Allow card to match the current state. A tap on Allow routes by PermissionEnum:
 * overlay and battery go through a system settings screen via startActivityForResult, while
 * camera, storage, audio and notification go through EasyPermissions. onResume, onActivityResult
 * and the EasyPermissions callbacks each recheck state through checkPermissionStatus, which moves
 * the host PermissionActivity's pager onward once the permission holds.
 */
package com.calririx.vigil.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.calririx.vigil.AppResources;
import com.calririx.vigil.R;
import com.calririx.vigil.app.AppException;
import com.calririx.vigil.app.ELContext;
import com.calririx.vigil.constant.PermissionEnum;
import com.calririx.vigil.helper.AppHelper;
import com.calririx.vigil.helper.PermissionHelper;
import com.calririx.vigil.model.PermissionModel;
import com.calririx.vigil.ph.PhUtils;
import com.calririx.vigil.ui.activity.PermissionActivity;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PermissionFragment extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

	/**
	 * Bundle key under which newInstance stores the model and setData reads it back.
	 */
	private static final String ARG_PARAM1 = "param1";
	/**
	 * EasyPermissions request code. The callbacks here ignore the code, so it only has to match
	 * between the request and the result handler.
	 */
	private final int PERMISSION_REQUEST_CODE = 234;
	/**
	 * Codes for the settings screens started with startActivityForResult. onActivityResult
	 * rechecks state for any code, not only these.
	 */
	private final int OVERLAY_REQUEST_CODE = 236;
	private final int BATTERY_REQUEST_CODE = 238;
	private MaterialCardView card_permission_allow;
	private MaterialCardView card_permission_skip;
	private TextView description;
	private LottieAnimationView lottieAnimationView;
	/**
	 * Set only in setData from the arguments. When no model was passed it stays null and setData
	 * stops early.
	 */
	private PermissionModel permissionModel;
	private TextView textView;
	private TextView tv_text;
	/**
	 * Runtime permissions for this page. setData fills it only for camera, audio, storage, and
	 * notification on API 33 or later, so it stays empty for overlay, battery and older
	 * notification pages.
	 */
	String[] permissions = new String[]{};

	@Override
	public void onClick(View view) {
		// Any exception from a request path goes to AppException instead of escaping the click
		// handler.
		try {
			if (view.getId() == AppResources.id.card_permission_skip) {
				scrollToNextTab();
			} else if (view.getId() == AppResources.id.card_permission_allow) {
				PermissionEnum permissionEnum = permissionModel.getPermissionEnum();
				// A model without an enum makes Allow do nothing.
				if (permissionEnum == null) return;
				switch (permissionEnum) {
					case OVERLAY_TOP:
						requestOverlayPermission();
						break;
					case CAMERA:
					case STORAGE:
					case AUDIO:
					case NOTIFICATION:
						requestAppPermission();
						break;
					case BATTERY_OPTIMIZATION:
						requestBatteryPermission();
						break;
					default:
						break;
				}
			}
		} catch (Exception e) {
			AppException.getInstance().catchException(e);
		}
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views must be bound first, because setData writes to them and calls
		// checkPermissionStatus.
		findIDS(view);
		setData();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(AppResources.layout.fragment_permission, container, false);
	}

	private void findIDS(View view) {
		tv_text = view.findViewById(AppResources.id.tv_text);
		textView = view.findViewById(AppResources.id.title);
		description = view.findViewById(AppResources.id.description);
		lottieAnimationView = view.findViewById(AppResources.id.lottieAnimationView);
		card_permission_skip = view.findViewById(AppResources.id.card_permission_skip);
		card_permission_allow = view.findViewById(AppResources.id.card_permission_allow);
		card_permission_skip.setOnClickListener(this);
		card_permission_allow.setOnClickListener(this);
	}

	/**
	 * The model travels in the arguments Bundle, so it is restored when the fragment is recreated
	 * and setData can read it back under ARG_PARAM1.
	 */
	public static PermissionFragment newInstance(PermissionModel permissionModel) {
		PermissionFragment fragment = new PermissionFragment();
		Bundle args = new Bundle();
		args.putParcelable(ARG_PARAM1, permissionModel);
		fragment.setArguments(args);
		return fragment;
	}

	private void requestAppPermission() {
		// Joins the ph_allow string, the lower-cased title and the ph_permission_dot string with
		// spaces. The model's title must be non-null here.
		String rationale = ELContext.getContext().getString(AppResources.string.ph_allow) + " " + permissionModel.getTitle().toLowerCase() + " "
		                    + ELContext.getContext().getString(AppResources.string.ph_permission_dot);
		String[] permissions = this.permissions;

		// Wraps this fragment as the EasyPermissions host, so rationale dialogs and requests are
		// tied to it and results return to onRequestPermissionsResult.
		pub.devrel.easypermissions.helper.PermissionHelper<Fragment> holder = pub.devrel.easypermissions.helper.PermissionHelper.newInstance(this);

		if (rationale == null) {
			rationale = getActivity().getString(R.string.rationale_ask);
		}
		String positiveButton = holder.getHost().getActivity().getString(android.R.string.ok);
		String negativeButton = holder.getHost().getActivity().getString(android.R.string.cancel);
		permissions = permissions.clone();
		// If any listed permission is missing, the rationale dialog comes first when one is due,
		// and otherwise the permissions are requested directly.
		if (!EasyPermissions.hasPermissions(holder.getHost().getActivity(), permissions.clone())) {
			permissions = permissions.clone();
			int length = permissions.length;
			for (int i = 0; i < length; i++) {
				String perm = permissions[i];
				// One permission that needs a rationale is enough to show the dialog, which then
				// requests the whole array.
				boolean hasRational = holder.getHost().shouldShowRequestPermissionRationale(perm);
				if (hasRational) {
					holder.showRequestPermissionRationale(rationale, positiveButton, negativeButton, -1, PERMISSION_REQUEST_CODE, permissions);
					return;
				}
			}
			// The system prompt's answer arrives in onRequestPermissionsResult.
			holder.directRequestPermissions(PERMISSION_REQUEST_CODE, permissions);
			return;
		}
		// Everything is already granted: report each permission as granted
		permissions = permissions.clone();
		int[] grantResults = new int[permissions.length];
		for (int i = 0; i < permissions.length; i++) {
			grantResults[i] = PackageManager.PERMISSION_GRANTED;
		}
		// Routing through EasyPermissions' result handler makes onPermissionsGranted run, so the
		// pager advances just as after a real grant.
		EasyPermissions.onRequestPermissionsResult(PERMISSION_REQUEST_CODE, permissions, grantResults, this);
	}

	/**
	 * Opens the battery optimization screen only while optimization is still active. Otherwise the
	 * page counts as done and the pager advances.
	 */
	private void requestBatteryPermission() {
		if (!PermissionHelper.hasBatteryOptimizationDisabled(requireContext())) {
			PhUtils.ignoreNextAppStart();
			Toast.makeText(requireContext(), AppResources.string.battery_optimization_hint, Toast.LENGTH_LONG).show();
			// The user's choice is read back in onActivityResult, which rechecks state and
			// advances if optimization was turned off.
			startActivityForResult(PermissionHelper.getBatteryOptimizationIntent(), BATTERY_REQUEST_CODE);
		} else {
			checkPermissionStatus(true);
		}
	}

	/**
	 * Same flow as the battery page, but it checks for and requests the display-over-other-apps
	 * permission.
	 */
	private void requestOverlayPermission() {
		if (!PermissionHelper.hasOverlayPermission(requireContext())) {
			PhUtils.ignoreNextAppStart();
			AppHelper.showToast(((AppCompatActivity) requireActivity()), ELContext.getContext().getString(AppResources.string.ph_allow_display_over_per));
			startActivityForResult(PermissionHelper.getOverlayPermissionIntent(requireContext()), OVERLAY_REQUEST_CODE);
		} else {
			checkPermissionStatus(true);
		}
	}

	/**
	 * Decides whether the page's permission holds and paints the Allow card to match: green with
	 * white granted text when it holds, white with primary-colored allow text when it does not.
	 * Overlay and battery pages use their own checks, and every other page checks the permissions
	 * array. Only a true scrollNext lets a granted state advance the pager; setData and onResume
	 * pass false, so building or returning to a page never skips it.
	 */
	private void checkPermissionStatus(boolean scrollNext) {
		boolean isGranted;
		if (permissionModel.getPermissionEnum() == PermissionEnum.OVERLAY_TOP || permissionModel.getPermissionEnum() == PermissionEnum.BATTERY_OPTIMIZATION) {
			if (permissionModel.getPermissionEnum() == PermissionEnum.OVERLAY_TOP) {
				isGranted = PermissionHelper.hasOverlayPermission(requireActivity());
			} else {
				isGranted = PermissionHelper.hasBatteryOptimizationDisabled(requireContext());
			}
		} else {
			isGranted = EasyPermissions.hasPermissions(requireActivity(), permissions);
		}
		if (isGranted) {
			card_permission_allow.setCardBackgroundColor(getResources().getColor(AppResources.color.md_green_500));
			tv_text.setTextColor(getResources().getColor(AppResources.color.white));
			tv_text.setText(AppResources.string.granted);

			if (scrollNext) scrollToNextTab();
		} else {
			card_permission_allow.setCardBackgroundColor(getResources().getColor(AppResources.color.white));
			tv_text.setTextColor(getResources().getColor(AppResources.color.colorPrimary));
			tv_text.setText(AppResources.string.allow);
		}
	}

	/**
	 * Posts the page change to the pager's queue, so it runs after the current click or lifecycle
	 * callback returns. The host must be a PermissionActivity, or the cast throws.
	 */
	private void scrollToNextTab() {
		final PermissionActivity activity = (PermissionActivity) requireActivity();
		activity.viewPager.post(() -> activity.scrollToNextPermissionPage());
	}

	private void setData() {
		try {
			if (getArguments() != null) {
				permissionModel = getArguments().getParcelable(ARG_PARAM1);
			}
			if (permissionModel == null) return;
			// Required pages hide Skip, so the user can leave them only by granting.
			if (permissionModel.isRequired()) {
				textView.setText(permissionModel.getTitle() + " " + getString(AppResources.string.required));
				card_permission_skip.setVisibility(View.GONE);
			} else {
				textView.setText(permissionModel.getTitle() + " " + getString(AppResources.string.optional));
				card_permission_skip.setVisibility(View.VISIBLE);
			}
			PermissionEnum permissionEnum = permissionModel.getPermissionEnum();
			if (permissionEnum != null) {
				switch (permissionEnum) {
					case OVERLAY_TOP:
						description.setText(AppResources.string.overlay_permission_description);
						lottieAnimationView.setAnimation("overlay_permission.json");
						break;
					case CAMERA:
						description.setText(AppResources.string.camera_permission_description);
						lottieAnimationView.setAnimation("camera_permission.json");
						// These cases fill the array that requestAppPermission and
						// checkPermissionStatus use.
						permissions = new String[]{PermissionHelper.getCameraPermission()};
						break;
					case AUDIO:
						description.setText(AppResources.string.audio_permission_description);
						lottieAnimationView.setAnimation("audio_permission.json");
						permissions = new String[]{PermissionHelper.getAudioPermission()};
						break;
					case STORAGE:
						description.setText(AppResources.string.storage_permission_description);
						lottieAnimationView.setAnimation("storage_permission.json");
						permissions = PermissionHelper.getStoragePermissions();
						break;
					case BATTERY_OPTIMIZATION:
						description.setText(AppResources.string.battery_optimization_permission_description);
						lottieAnimationView.setAnimation("battery_permission.json");
						break;
					case NOTIFICATION:
						description.setText(AppResources.string.notification_permission_description);
						lottieAnimationView.setAnimation("notification_permission.json");
						// Below API 33 notifications need no runtime permission, so the array
						// stays empty.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
							permissions = new String[]{Manifest.permission.POST_NOTIFICATIONS};
						break;
					default:
						break;
				}
				// Paints the current state without advancing, so a page that is already granted
				// stays on screen until the user moves on.
				checkPermissionStatus(false);
			}
		} catch (Exception e) {
			AppException.getInstance().catchException(e);
		}
	}

	/**
	 * Also reached from requestAppPermission's all-granted report. Because the recheck covers the
	 * whole array, a partial grant leaves the page where it is.
	 */
	@Override
	public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
		checkPermissionStatus(true);
	}

	@Override
	public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
		// A denied permission with no rationale due counts as permanently denied, and the first
		// one found opens the app settings dialog. The return keeps it to one dialog per call.
		for (String perm : perms) {
			if (!shouldShowRequestPermissionRationale(perm)) {
				PhUtils.ignoreNextAppStart();
				Context context = getContext();
				// The title is the activity title plus a fixed suffix. The fallbacks below apply
				// only when these strings are empty.
				String title = this.requireActivity().getTitle() + " Permission Required";
				String positiveButton = ELContext.getContext().getString(AppResources.string.ph_allow);
				String rationale = context.getString(R.string.rationale_ask_again);
				if (TextUtils.isEmpty(title)) {
					title = context.getString(R.string.title_settings_dialog);
				}
				if (TextUtils.isEmpty(positiveButton)) {
					positiveButton = context.getString(android.R.string.ok);
				}
				// The dialog leads to the system app settings. Its result returns through
				// onActivityResult with DEFAULT_SETTINGS_REQ_CODE, which rechecks state and
				// advances if the permission was granted there.
				new AppSettingsDialog.Builder(this).setThemeResId(AppResources.style.PermissionDialogTheme).setRationale(rationale).setTitle(title).setPositiveButton(positiveButton).setNegativeButton(context.getString(android.R.string.cancel)).setRequestCode(AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE).build().show();
				return;
			}
		}
		// Every denial can still be asked again, on the next Allow. The page stays on Allow until
		// the user grants or skips.
	}

	@Override
	public void onResume() {
		// Rechecking on every resume picks up changes made outside the page, such as in system
		// settings, without advancing the pager.
		checkPermissionStatus(false);
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every request code triggers the recheck, which covers the overlay, battery and app
		// settings screens alike.
		checkPermissionStatus(true);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
		super.onRequestPermissionsResult(requestCode, permissions, results);
		// EasyPermissions sorts the results into granted and denied lists and calls
		// onPermissionsGranted or onPermissionsDenied accordingly.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, results, this);
	}
}
