/*
 * Shows the app name and installed version name, a blank line, then the website and support e-mail
 * read from the app-wide remote config. A failed package lookup prints its stack trace and leaves
 * the version empty.
 */
package com.lorvaza;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * About screen: app name and version, website and support e-mail.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView text = findViewById(R.id.about_text);
        // Reads App.mInstance, so App.onCreate must have run first; the test expects exactly name,
        // space, version, two newlines, website, newline, e-mail.
        text.setText(getString(R.string.app_name) + " " + version + "\n\n"
                + App.mInstance.mFirebaseRemoteConfig.getString("website") + "\n"
                + App.mInstance.mFirebaseRemoteConfig.getString("email_support"));
    }
}
