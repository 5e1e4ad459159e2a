/*
 * On a preference click it calls c_2.a() and, only when the context is an AppCompatActivity,
 * passes that activity's fragment manager with -1, "preferences" and null to o.f; the click is
 * always reported as handled.
 */
package app.premium.callbacks

import android.content.Context

import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference

class SupportDialogClickListener(@JvmField val context: Context) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        com.zipoapps.premiumhelper.c_2.a()
        (context as? AppCompatActivity)?.supportFragmentManager?.let { fragmentManager -> com.zipoapps.premiumhelper.d.a_2.a().o.f(fragmentManager, -1, "preferences", null) }
        return true
    }
}
