/*
 * Shows the settings from R.xml.preferences and listens to the default shared preferences while
 * the screen exists. Each change is pushed straight into the static state of TaupunktActivity and
 * TempHumidityActivity. A screen is only updated when its static thermo field is non-null. Expert
 * mode, unit and pressure each have their own setter. Any other key, including the four scale
 * limits, makes both scale ranges be recomputed from all four limits together.
 */
package de.syrotec;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * Settings for both screens. A change reaches each screen whose onCreate has run at once, through
 * its static setters; numbers that do not parse fall back as in the screens' onCreate.
 */
public class PreferencesActivity extends PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // Paired with the unregister in onDestroy, so the listener lives exactly as long as this
        // screen.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        boolean dewpoint = TaupunktActivity.thermo != null;
        boolean main = TempHumidityActivity.thermo != null;
        switch (key) {
            case "expert_mode":
                // The checkbox maps to mode 1 when ticked and 0 otherwise.
                int mode = prefs.getBoolean(key, false) ? 1 : 0;
                if (dewpoint) TaupunktActivity.setmode(mode);
                if (main) TempHumidityActivity.setmode(mode);
                break;
            case "select_unit":
                int unit = Integer.valueOf(prefs.getString(key, "0"));
                if (dewpoint) TaupunktActivity.setunit(unit);
                if (main) TempHumidityActivity.setunit(unit);
                break;
            case "select_pressure":
                // The fallback is the screen's current pressure, so unparseable text leaves it
                // unchanged. For example, "900" followed by "no number" keeps 900.
                if (dewpoint) TaupunktActivity.setpressure(number(prefs, key, "1013.25", TaupunktActivity.pressure));
                if (main) TempHumidityActivity.setpressure(number(prefs, key, "1013.25", TempHumidityActivity.pressure));
                break;
            default:
                // Both screens share the humidity limits. When either limit is unparseable, it
                // becomes 0 or 100.
                float hmin = number(prefs, "select_hmin", "0", 0);
                float hmax = number(prefs, "select_hmax", "100", 100);
                // The fallbacks differ per screen. An unparseable minimum gives -10 here and -15
                // on the main screen; an unparseable maximum gives 45 here and 50 there. The
                // string defaults "-15" and "50" apply only when the key is unset.
                if (dewpoint) TaupunktActivity.setscaleminmax(number(prefs, "select_tmin", "-15", -10),
                        number(prefs, "select_tmax", "50", 45), hmin, hmax);
                if (main) TempHumidityActivity.setscaleminmax(number(prefs, "select_tmin", "-15", -15),
                        number(prefs, "select_tmax", "50", 50), hmin, hmax);
        }
    }

    /**
     * Reads the stored text, or defaultValue when the key is unset, and parses it as a double
     * narrowed to float. Text such as "cold" fails to parse and returns fallback instead.
     */
    private static float number(SharedPreferences prefs, String key, String defaultValue, float fallback) {
        try {
            return (float) Double.parseDouble(prefs.getString(key, defaultValue));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
