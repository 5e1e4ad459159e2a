package com.calririx.vigil.ph;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zipoapps.premiumhelper.d;

/**
 * Launcher: the intro activity until PhUtils.setIntroComplete(true) is stored, then the main
 * activity, both as PhUtils.initialize configured them.
 */
public class MyPhSplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d premiumHelper = d.a_2.a();
        boolean introComplete = A3.a_2.a_3.b(premiumHelper.h, "intro_complete", false);
        startActivity(new Intent(this, introComplete ? premiumHelper.i.a.i : premiumHelper.i.a.j));
        finish();
    }
}
