/*
 * Configures and starts the monetization library once at application startup, then exposes static
 * wrappers that the rest of the app calls for ads, purchases, consent, rating, settings, night
 * mode and legal links. initialize() must run first: it fills a mutable configuration from string,
 * layout and color resources, validates it, freezes it into an immutable
 * PremiumHelperConfiguration, and creates the shared instance under a lock. Every other member
 * reaches that shared state through d.a_2.a(). Its preferences store (h) holds the night-mode and
 * intro flags, and its n object holds the skip flags that several methods set.
 */
package com.calririx.vigil.ph

import A3.b
import L3.f
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.calririx.vigil.AppResources
import com.calririx.vigil.ui.activity.DashboardActivity
import com.calririx.vigil.ui.activity.PermissionActivity
import com.calririx.vigil.ui.activity.SettingsActivity
import com.zipoapps.ads.config.AdManagerConfiguration
import com.zipoapps.premiumhelper.c_2
import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import com.zipoapps.premiumhelper.d
import com.zipoapps.premiumhelper.performance.StartupPerformanceTracker
import com.zipoapps.premiumhelper.ui.rate.g
import com.zipoapps.premiumhelper.ui.rate.h_2
import com.zipoapps.premiumhelper.ui.settings.a_2
import com.zipoapps.premiumhelper.util.i_2
import com.zipoapps.premiumhelper.util.y
import d2.X_2
import j3.D_2
import j3.F_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import y3.o_2
import y3.p_2
import y3.r_2
import y3.u_2

object PhUtils {
    const val DELETE_ACCOUNT_URL = "https://developer.example/vigil/delete"

    @JvmStatic
    fun initialize(application: Application) {
        // 1. Premium Helper Configuration
        val phConfig = PremiumHelperConfiguration.a_2(0)
        phConfig.i = DashboardActivity::class.java
        phConfig.j = PermissionActivity::class.java

        // Setup sku & layouts
        phConfig.b.put(b.k_3.a, application.getString(AppResources.string.ph_main_sku))
        phConfig.d = intArrayOf(AppResources.layout.activity_ph_start)
        phConfig.g = intArrayOf(AppResources.layout.activity_ph_discount)
        phConfig.h = intArrayOf(AppResources.layout.activity_ph_one_time)

        // RateDialog
        val rateConfig = getRateConfig(application)
        val properties = phConfig.b
        properties.put(b.o0.a, rateConfig.a.name)
        phConfig.m = rateConfig.c
        // Mode and support emails are optional on the rate config, so each is copied only when it
        // is non-null.
        val rateMode = rateConfig.b_4
        if (rateMode != null) {
            properties.put(b.w.a, rateMode.name)
        }
        val supportEmails = rateConfig.d
        if (supportEmails != null) {
            phConfig.a(b.p0, supportEmails.a)
            phConfig.a(b.q0, supportEmails.b_4)
        }
        val rateDialogLimit = rateConfig.f
        if (rateDialogLimit != null) {
            phConfig.c = rateDialogLimit.toInt()
        }
        val rateDialogSessions = rateConfig.e
        if (rateDialogSessions != null) {
            properties.put(b.v.a, rateDialogSessions.toInt().toString())
        }

        // Admob
        val adMobConfig = getAdMobConfig(application)
        properties.put(b.n.a, adMobConfig.banner ?: "")
        properties.put(b.o.a, adMobConfig.interstitial)
        properties.put(b.p.a, adMobConfig.native ?: "")
        properties.put(b.q.a, adMobConfig.rewarded ?: "")
        properties.put(b.r.a, adMobConfig.exit_banner ?: "")
        properties.put(b.s.a, adMobConfig.exit_native ?: "")
        val testAdvertisingIds = adMobConfig.testAdvertisingIds
        if (testAdvertisingIds != null) {
            // Test device ids are passed as a string array in the phConfig.n bundle rather than in
            // the string map.
            phConfig.n.putStringArray("test_advertising_ids", testAdvertisingIds.toTypedArray())
        }

        properties.put(b.C.a, false.toString())
        phConfig.a(b.X, true)
        // The same SESSION interval type is paired with both numeric values below: 60 for b.G and
        // 120 for b.D.
        val intervalType = b.b_2.SESSION
        phConfig.a(b.G, 60L)
        phConfig.a(b.J, intervalType)
        phConfig.k_3 = false
        phConfig.a(b.N, false)
        phConfig.a(b.D, 120L)
        phConfig.a(b.E, intervalType)

        properties.put(b.y_2.a, application.getString(AppResources.string.ph_terms_link))
        properties.put(b.z_2.a, application.getString(AppResources.string.ph_privacy_policy_link))

        // 2. Validate the configuration
        if (phConfig.i == null) {
            throw IllegalArgumentException("PremiumHelper: Please configure mainActivityClass.")
        }
        // When phConfig.l is true, all four layout checks below are skipped, while the SKU, ads,
        // link and rate checks still apply.
        val skipLayoutChecks = phConfig.l
        if (!skipLayoutChecks && phConfig.d.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: Please configure layout for StartLikePro activity.")
        }
        if (!skipLayoutChecks && phConfig.g.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: Please configure layout for RelaunchPremium activity.")
        }
        if (!skipLayoutChecks && phConfig.h.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: Please configure layout for RelaunchOneTime activity.")
        }
        if (properties[b.k_3.a].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: Please configure default name for main offer SKU.")
        }
        // A one-time SKU key that is present but empty fails here. A key that is absent passes,
        // and the next check then applies only when the one-time SKU is non-empty.
        if (properties[b.l.a]?.isEmpty() == true || properties[b.m.a]?.isEmpty() == true) {
            throw IllegalArgumentException("PremiumHelper: ONE_TIME and ONETIME_OFFER_STRIKETHROUGH cannot be empty")
        }
        val oneTimeSku = properties[b.l.a]
        if (oneTimeSku != null && oneTimeSku.length > 0) {
            if (properties[b.m.a].isNullOrEmpty()) {
                throw IllegalArgumentException("PremiumHelper: You must configure both ONE_TIME and ONETIME_OFFER_STRIKETHROUGH sku to show one-time relaunch view.")
            }
        }
        if (!skipLayoutChecks && properties[b.l.a] != null && phConfig.h.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: You must configure relaunchOneTimeActivityLayout to show one-time relaunch view.")
        }
        // This throws only when both ids are empty. For example, banner "" with a non-empty
        // interstitial passes.
        if (properties[b.n.a].isNullOrEmpty()) {
            if (properties[b.o.a].isNullOrEmpty()) {
                throw IllegalArgumentException("Please provide ads configuration.")
            }
        }
        if (properties[b.y_2.a].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: You must configure Terms and Conditions url")
        }
        if (properties[b.z_2.a].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: You must configure Privacy url")
        }
        if (properties[b.o0.a].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: RateDialog is not configured")
        }
        // The MREC unit id is required only when the provider entry equals exactly "APPLOVIN".
        if (properties[b.b0.a] == "APPLOVIN") {
            if (properties[b.d0.a].isNullOrEmpty()) {
                throw IllegalArgumentException("PremiumHelper: AppLovin MREC unit ID is not defined")
            }
        }
        val configuration = PremiumHelperConfiguration(
            phConfig.i!!, phConfig.j, null, phConfig.c, phConfig.d, null,
            null, phConfig.g, phConfig.h, false, phConfig.k_3, phConfig.l, phConfig.m, phConfig.n, phConfig.b
        )

        // 3. Initialize Premium Helper once
        if (d.E == null) {
            synchronized(d.C) {
                if (d.E == null) {
                    // The start timestamp is recorded before construction, so the tracker includes
                    // the time the constructor takes.
                    val startupData = StartupPerformanceTracker.a_2.a().a
                    startupData?.setPhStartTimestamp(System.currentTimeMillis())
                    val premiumHelper = d(application, configuration)
                    d.E = premiumHelper
                    d.e(premiumHelper)
                }
            }
        }

        // 4. Apply Dark/Day Mode
        if (isNightMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }

    @JvmStatic
    val isConsentAvailable: Boolean get() = d.a_2.a().h()

    @JvmStatic
    fun hasActivePurchase(): Boolean = d.a_2.a().h.h()

    @JvmStatic
    fun observePurchaseResultRx(): e4.d<z3.n_2> {
        // Wrap the purchase result flow into an Rx stream
        val purchaseResults = d.a_2.a().r.i
        val source = n4.b<z3.n_2>(f(1, w4.h_2.c, purchaseResults))
        // Both guards throw immediately instead of returning a stream. That happens if the
        // scheduler is missing or if the shared buffer size is zero or negative.
        val scheduler = f4.a_2.a ?: throw NullPointerException("scheduler == null")
        val bufferSize = e4.b.a
        if (bufferSize <= 0) {
            throw IllegalArgumentException(G2.b.g(bufferSize, "bufferSize > 0 required but it was "))
        }
        return n4.c_2(source, scheduler, bufferSize)
    }

    @JvmStatic
    val isNightMode: Boolean
        get() {
            val preferences = d.a_2.a().h
            // Returns false when the nightMode key was never written.
            return A3.a_2.a_3.b(preferences, "nightMode", false)
        }

    @JvmStatic
    fun setNightMode(yes: Boolean) {
        // The choice is saved before it is applied, so initialize() restores the same mode on the
        // next start.
        d.a_2.a().h.m("nightMode", yes)

        if (yes)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        else
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    @JvmStatic
    fun setDayMode() {
        // Only the current mode changes here and the stored flag is left as it is, so the next
        // start applies the saved nightMode value again.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    @JvmStatic
    fun setIntroComplete(yes: Boolean) {
        d.a_2.a().h.m("intro_complete", yes)
    }

    @JvmStatic
    fun ignoreNextAppStart() {
        d.a_2.a().g()
    }

    /** Shows a consent dialog to the user */
    @JvmStatic
    fun showConsentDialog(activity: AppCompatActivity) {
        val premiumHelper = d.a_2.a()
        // Launched in a scope built from Dispatchers.Main rather than activity.lifecycleScope, unlike
        // onHappyMoment.
        R4.g.d(CoroutineScope(Dispatchers.Main), null, null, y3.q_2(premiumHelper, activity, null, null), 3)
    }

    @JvmStatic
    fun skipNextTransitionInterstitial() {
        // Both flags are set together, which has the same effect as calling
        // skipNextActivityInterstitial() and skipNextFragmentInterstitial() in turn.
        val transitionState = d.a_2.a().n
        transitionState.g = true
        transitionState.h = true
    }

    @JvmStatic
    fun showRewardedAd(activity: Activity, onUserEarnedRewardListener: F_2, fullScreenContentCallback: D_2?) {
        u5.a_2.a("InterstitialAd: showRewardedAd(): Activity=%s", activity.javaClass.simpleName)
        // Purchasers return before any logging or loading, so no reward callback ever fires for
        // them.
        if (hasActivePurchase()) return
        val premiumHelper = d.a_2.a()
        if (!premiumHelper.h.h()) {
            val rewardCallback = X_2(premiumHelper, onUserEarnedRewardListener)
            val contentCallback = u_2(premiumHelper, fullScreenContentCallback)
            val adManager = premiumHelper.z_2
            val adUnitIdProvider = adManager.i
            val rewardedAdLoader = adManager.j
            // If either dependency on the ad manager is still null, an error is logged and nothing
            // is shown. The listener is never invoked in that case.
            if (adUnitIdProvider == null) {
                adManager.d().c("showRewardedAd()-> AdUnitIdProvider is not initialized !")
            } else if (rewardedAdLoader == null) {
                adManager.d().c("showRewardedAd()-> AdManager is not initialized !")
            } else {
                rewardedAdLoader.a(adManager.b_4, adUnitIdProvider, activity, rewardCallback, contentCallback)
            }
        }
    }

    @JvmStatic
    fun showTermsAndConditions(activity: AppCompatActivity) {
        val tcLink = d.a_2.a().i.g(b.y_2)
        // The link comes from the value stored under b.y_2 at startup, which is the ph_terms_link
        // resource.
        y.o(activity, tcLink)
    }

    @JvmStatic
    fun showPrivacyPolicy(activity: Activity) {
        val ppLink = d.a_2.a().i.g(b.z_2)
        y.o(activity, ppLink)
    }

    @JvmStatic
    fun showInterstitialAd(activity: Activity) {
        u5.a_2.a("InterstitialAd: showInterstitialAd(): Activity=%s", activity.javaClass.simpleName)
        if (hasActivePurchase()) return
        val premiumHelper = d.a_2.a()
        // The arguments null, false and 16 are fixed. The overload below differs only in passing
        // the caller's callback in place of the null.
        d.m(premiumHelper, activity, null, false, 16)
    }

    @JvmStatic
    fun showInterstitialAd(activity: Activity, callback: D_2?) {
        u5.a_2.a("InterstitialAd: showInterstitialAd() withCallback: Activity=%s", activity.javaClass.simpleName)
        if (hasActivePurchase()) return
        val premiumHelper = d.a_2.a()
        d.m(premiumHelper, activity, callback, false, 16)
    }

    @JvmStatic
    fun showInterstitialAdOnNextActivity(activity: Activity) {
        u5.a_2.a("InterstitialAd: showInterstitialAdOnNextActivity(): Activity=%s", activity.javaClass.simpleName)
        if (hasActivePurchase()) return

        val premiumHelper = d.a_2.a()
        // The lambda is handed to util.c_2.a, which supplies an Activity as it. That activity gets
        // the same interstitial call as showInterstitialAd(activity).
        com.zipoapps.premiumhelper.util.c_2.a(activity) { d.m(premiumHelper, it, null, false, 16) }
    }

    @JvmStatic
    fun skipNextActivityInterstitial() {
        val premiumHelper = d.a_2.a()
        premiumHelper.n.g = true
    }

    @JvmStatic
    fun skipNextFragmentInterstitial() {
        val premiumHelper = d.a_2.a()
        premiumHelper.n.h = true
    }

    @JvmStatic
    fun goToSettings(activity: Activity) {
        val supportEmail = activity.getString(AppResources.string.ph_support_email)
        val supportEmailVip = activity.getString(AppResources.string.ph_support_email_vip)
        // The builder receives only the two support addresses and a true flag, with every other
        // argument left null. getSettingsFragment builds its arguments the same way.
        val builder = a_2(supportEmail, supportEmailVip, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, true, null)
        val intent = Intent(activity, SettingsActivity::class.java)
        // The settings screen reads its options from the intent extras produced by builder.a().
        intent.putExtras(builder.a())
        activity.startActivity(intent)
    }

    @JvmStatic
    fun getSettingsFragment(context: Context): com.zipoapps.premiumhelper.ui.settings.b {
        val supportEmail = context.getString(AppResources.string.ph_support_email)
        val supportEmailVip = context.getString(AppResources.string.ph_support_email_vip)
        val builder = a_2(supportEmail, supportEmailVip, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, true, null)
        // The fragment receives the same bundle as the settings activity, but as its arguments
        // rather than as intent extras.
        c_2.a()
        val fragment = com.zipoapps.premiumhelper.ui.settings.b()
        fragment.arguments = builder.a()
        return fragment
    }

    @JvmStatic
    fun shareMyApp(activity: Activity) { c_2.a_2.a(activity) }

    @JvmStatic
    fun openGooglePlay(context: Context) { y.n(context) }

    @JvmStatic
    fun sendEmail(activity: Activity) {
        i_2.e(activity,
            activity.getString(AppResources.string.ph_support_email),
            activity.getString(AppResources.string.ph_support_email_vip))
    }

    @JvmStatic
    fun showRateDialog(fm: FragmentManager) {
        val premiumHelper = d.a_2.a()
        // The rate dialog is requested with -1 and no callbacks.
        premiumHelper.o.f(fm, -1, null, null)
    }

    @JvmStatic
    fun showPremiumOffering(activity: Activity, source: String) {
        d.a_2.a()
        N3.c_2.a_2.a(activity, source, -1)
    }

    @JvmStatic
    fun onMainActivityBackPressed(activity: Activity): Boolean {
        val premiumHelper = d.a_2.a()
        val rateHelper = premiumHelper.o
        val configuration = rateHelper.a
        // Decide whether the rate dialog is shown on back press
        val showRateDialog = if (configuration.g(b.C)) {
            val rateMode: h_2.b = configuration.f(b.w)
            when (rateMode) {
                h_2.b.VALIDATE_INTENT -> A3.a_2.a_3.a(rateHelper.b_4, "rate_intent", "") == "positive"
                h_2.b.ALL -> true
                h_2.b.NONE -> false
            }
        } else {
            false
        }
        var handled = false
        // When the rate dialog is shown, handled stays false. Otherwise the result comes from
        // z_2.i(activity).
        if (showRateDialog) {
            h_2.d(activity, p_2(activity, premiumHelper))
        } else {
            handled = premiumHelper.z_2.i(activity)
        }
        return handled
    }

    @JvmStatic
    fun onHappyMoment(activity: AppCompatActivity, eventsToPass: Int) {
        u5.a_2.a("onHappyMoment: Activity=%s", activity.javaClass.simpleName)
        val premiumHelper = d.a_2.a()
        // The n.i flag is set before the coroutine is launched. The launch uses the activity's
        // lifecycleScope, so the coroutine is cancelled when that lifecycle is destroyed.
        premiumHelper.n.i = true
        R4.g.d(activity.lifecycleScope, null, null, o_2(eventsToPass, premiumHelper, activity, -1, null, null), 3)
    }

    @JvmStatic
    fun showHappyMomentOnNextActivity(activity: AppCompatActivity, eventsToPass: Int) {
        val premiumHelper = d.a_2.a()
        // This sets the same n.g flag as skipNextActivityInterstitial() and then registers r_2
        // with the event count.
        premiumHelper.n.g = true
        com.zipoapps.premiumhelper.util.c_2.a(activity, r_2(premiumHelper, eventsToPass))
    }

    private fun getRateConfig(context: Context): g {
        val builder = g.a_2()
        builder.a = b.e_2.STARS
        builder.b = h_2.b.VALIDATE_INTENT
        val styleBuilder = g.b.a_2()
        val mainColor = AppResources.color.ph_main_color
        styleBuilder.a = mainColor
        builder.c = g.b(mainColor, styleBuilder.b, styleBuilder.c, styleBuilder.d, styleBuilder.e, styleBuilder.f)
        builder.f = 3
        builder.d = context.getString(AppResources.string.ph_support_email)
        builder.e = context.getString(AppResources.string.ph_support_email_vip)

        val requestedType = builder.a
        val dialogType = requestedType ?: b.e_2.THUMBSUP
        val dialogMode = builder.b ?: h_2.b.VALIDATE_INTENT
        val dialogStyle = builder.c ?: throw IllegalStateException("Rate dialog style is mandatory")
        // Support emails are only required for non-thumbs-up dialogs
        val supportEmails = if (requestedType != b.e_2.THUMBSUP) {
            if (builder.d.isNullOrBlank() || builder.e.isNullOrBlank()) {
                throw IllegalStateException("Support emails are mandatory when rate type is : " + dialogType.name)
            }
            g.c_2(builder.d!!, builder.e!!)
        } else {
            null
        }
        return g(dialogType, dialogMode, dialogStyle, supportEmails, builder.f, builder.g)
    }

    private fun getAdMobConfig(context: Context): AdManagerConfiguration {
        // Each ad unit id is read from its own string resource, and the builder's build() returns
        // the configuration object.
        val builder = AdManagerConfiguration.Builder()
            .bannerAd(context.getString(AppResources.string.ph_banner_ad_id))
            .interstitialAd(context.getString(AppResources.string.ph_interstitial_ad_id))
            .rewardedAd(context.getString(AppResources.string.ph_rewarded_ad_id))
            .nativeAd(context.getString(AppResources.string.ph_native_ad_id))
            .exitBannerAd(context.getString(AppResources.string.ph_exit_banner_ad_id))
            .exitNativeAd(context.getString(AppResources.string.ph_exit_native_ad_id))
        return builder.build()
    }
}
