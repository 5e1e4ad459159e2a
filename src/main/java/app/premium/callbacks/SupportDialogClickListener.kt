package app.premium.callbacks

import android.content.Context

import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference

class SupportDialogClickListener(@JvmField val context: Context) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(p: Preference): Boolean {
        com.zipoapps.premiumhelper.c_2.a()
        (context as? AppCompatActivity)?.supportFragmentManager?.let { it1 -> com.zipoapps.premiumhelper.d.a_2.a().o.f(it1, -1, "preferences", null) }
        return true
    }
}
