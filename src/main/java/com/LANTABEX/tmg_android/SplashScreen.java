/*
 * Serves as the app's first screen, asking once for English or Arabic. It stores the choice in
 * default shared preferences and applies it through CustomLanguage. Once a choice is stored, later
 * launches skip straight ahead. In both paths, openNextScreen picks the next activity from the
 * saved login and finishes this one, so Back does not return here.
 */
package com.LANTABEX.tmg_android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a stored choice the layout is never inflated, so the early return keeps onCreate
        // from looking up buttons that are not there.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isChooseLang", false)) {
            openNextScreen();
            return;
        }
        setContentView(R.layout.activity_splash_screen);
        ((Button) findViewById(R.id.btnEnglish)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                chooseLanguage("en");
            }
        });
        ((Button) findViewById(R.id.btnArabic)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                chooseLanguage("ar");
            }
        });
    }

    void chooseLanguage(String lang) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("Lang", lang);
        editor.putBoolean("isChooseLang", true);
        // commit writes synchronously, so the language and the flag are stored before the next
        // screen reads preferences.
        editor.commit();
        CustomLanguage.setLanguage(this, lang);
        openNextScreen();
    }

    /** A remembered login goes straight to the sync that Login opens; otherwise Login. */
    void openNextScreen() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean remembered = preferences.getBoolean("isRemember", false) && !preferences.getString("UserID", "").isEmpty();
        startActivity(new Intent(this, remembered ? Activity_Settings.class : Login.class));
        finish();
    }
}
