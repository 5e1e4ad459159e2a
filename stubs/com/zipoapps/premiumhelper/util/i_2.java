// Stand-in for the premium helper's contact-support utility: an e-mail to support (VIP support when paid).
package com.zipoapps.premiumhelper.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zipoapps.premiumhelper.d;

public class i_2 {
    public static void e(Activity activity, String email, String vipEmail) {
        String to = d.a_2.a().h.h() ? vipEmail : email;
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to)));
    }
}
