/*
 * Opens both screens and the settings screen together, then changes each kind of setting through
 * the preference objects. It checks that the already open screens react without being restarted.
 * It covers expert mode, the Fahrenheit unit, a pressure that turns unparseable, and scale limits
 * with a bad minimum.
 */
package de.syrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    @Test
    public void changesReachBothOpenScreensAtOnce() {
        // Both screens start before the settings screen, so their static thermo fields are set
        // when the change listener runs.
        Robolectric.setupActivity(TempHumidityActivity.class);
        TaupunktActivity dewpoint = Robolectric.setupActivity(TaupunktActivity.class);
        PreferencesActivity settings = Robolectric.setupActivity(PreferencesActivity.class);

        ((CheckBoxPreference) settings.findPreference("expert_mode")).setChecked(true);
        assertEquals(View.VISIBLE, dewpoint.findViewById(R.id.textfelder).getVisibility());
        assertEquals("H2O: 8.6 g/m³ ; 7.3 g/kg", ((TextView) dewpoint.findViewById(R.id.wasser)).getText().toString());

        ((ListPreference) settings.findPreference("select_unit")).setValue("1");
        assertEquals("DP: 48.7°F", ((TextView) dewpoint.findViewById(R.id.taupunkt)).getText().toString());
        assertTrue(TestViews.drawnTexts(TempHumidityActivity.thermo).contains("82.4°F"));

        EditTextPreference pressure = (EditTextPreference) settings.findPreference("select_pressure");
        pressure.setText("900");
        // This text fails to parse, so the pressure keeps the 900 set just before.
        pressure.setText("no number");
        assertEquals(900, TaupunktActivity.pressure, 0);
        assertEquals("TV: 70.6°F ; H2O: 1.3 Vol%", ((TextView) dewpoint.findViewById(R.id.zeile1)).getText().toString());

        // An unparseable minimum falls back to each screen's own default: -10 here, -15 on the main screen.
        ((EditTextPreference) settings.findPreference("select_tmin")).setText("cold");
        ((EditTextPreference) settings.findPreference("select_hmax")).setText("50");
        // Share 0 touches the bottom of the bar, so the value read back is the new scale minimum.
        TestViews.touch(TaupunktActivity.thermo, 0);
        assertEquals(-10, TaupunktActivity.thermo.temperature, 0.01);
        TestViews.touch(TempHumidityActivity.thermo, 0);
        assertEquals(-15, TempHumidityActivity.thermo.temperature, 0.01);
        // Share 1 touches the top, giving the humidity maximum, which is now 50.
        TestViews.touch(TaupunktActivity.hygro, 1);
        assertEquals(50, TaupunktActivity.hygro.temperature, 0.01);
    }
}
