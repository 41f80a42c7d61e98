package com.mobile.didar.webtoapp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Spinner;
import android.widget.Switch;

import com.sigmaticsoft.mobile.webtoapp.R;

/**
 * Edits the SETTINGS prefs that MainActivity applies, under its keys and with its defaults.
 * Leaving it starts MainActivity again, so the new instance applies the theme too.
 */
public class SettingsActivity extends AppCompatActivity {

    static final String[] KEYS = {"CACHE", "LOCATION", "COOCKIE", "JAVASCRIPT", "ZOOM", "DESKTOPMODE"};
    static final boolean[] DEFAULTS = {false, false, true, true, true, true};
    static final int[] SWITCHES = {R.id.cache, R.id.location, R.id.cookies, R.id.javascript, R.id.zoom,
            R.id.desktop_mode};

    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_settings);
        for (int i = 0; i < KEYS.length; i++)
            ((Switch) findViewById(SWITCHES[i])).setChecked(prefs.getBoolean(KEYS[i], DEFAULTS[i]));
        // THEME: 0 default, 1 AppTheme, 2 Blue, 3 Red, 4 Orange, 5 Purple, 6 Indigo, as the spinner lists them.
        ((Spinner) findViewById(R.id.theme)).setSelection(prefs.getInt("THEME", 0));
    }

    @Override
    protected void onPause() {
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < KEYS.length; i++)
            editor.putBoolean(KEYS[i], ((Switch) findViewById(SWITCHES[i])).isChecked());
        editor.putInt("THEME", ((Spinner) findViewById(R.id.theme)).getSelectedItemPosition()).apply();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
