/*
 * Checks the dew point screen's computed lines for default, typed, dragged, expert-mode and
 * Fahrenheit input, and checks its menu. Each test starts a fresh TaupunktActivity through start,
 * which first writes at most one preference so that onCreate reads it. lines joins the five result
 * views with " | ", so one assertion covers them all. The expected numbers are the screen's
 * rounded outputs. For example, 20 °C and 50 % give a dew point of 9.3 °C and 8.6 g/m³.
 */
package de.syrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TaupunktActivityTest {

    /**
     * A Boolean value is stored with putBoolean and any other non-null key as a string; a null key
     * writes nothing. commit() writes synchronously, so the setupActivity that follows already
     * sees the value.
     */
    private static TaupunktActivity start(String key, Object value) {
        if (value instanceof Boolean) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(key, (Boolean) value).commit();
        } else if (key != null) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, (String) value).commit();
        }
        return Robolectric.setupActivity(TaupunktActivity.class);
    }

    private static String text(TaupunktActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String lines(TaupunktActivity activity) {
        return text(activity, R.id.taupunkt) + " | " + text(activity, R.id.wasser) + " | " + text(activity, R.id.zeile1)
                + " | " + text(activity, R.id.zeile2) + " | " + text(activity, R.id.zeile3);
    }

    @Test
    public void startShowsDewPointAndWater() {
        TaupunktActivity activity = start(null, null);
        assertEquals("20.0", text(activity, R.id.edittemp));
        assertEquals("50.0", text(activity, R.id.edithumidity));
        assertEquals("1013.25", text(activity, R.id.editpressure));
        assertEquals("DP: 9.3°C | H2O: 8.6 g/m³ | TV: 21.3°C ; H2O: 1.2 Vol% | WB: 14.2°C | SDD: 23.4 hPa", lines(activity));
        // Without expert mode, the input fields stay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.textfelder).getVisibility());
    }

    @Test
    public void typedValuesRecomputeAndBadTextKeepsLastValue() {
        TaupunktActivity activity = start(null, null);
        // The invalidation flags are cleared first, so the check below proves that the typed text
        // redrew both views, not that onCreate did.
        shadowOf(TaupunktActivity.thermo).clearWasInvalidated();
        shadowOf(TaupunktActivity.hygro).clearWasInvalidated();
        ((TextView) activity.findViewById(R.id.edittemp)).setText("30");
        ((TextView) activity.findViewById(R.id.edithumidity)).setText("80");
        assertTrue(shadowOf(TaupunktActivity.thermo).wasInvalidated() && shadowOf(TaupunktActivity.hygro).wasInvalidated());
        ((TextView) activity.findViewById(R.id.editpressure)).setText("900");
        // Kept so the next step can show that bad input changes nothing.
        String typed = lines(activity);
        assertEquals("DP: 26.2°C | H2O: 24.3 g/m³ | TV: 34.4°C ; H2O: 3.8 Vol% | WB: 27.0°C | SDD: 42.4 hPa", typed);
        ((TextView) activity.findViewById(R.id.edittemp)).setText("");
        ((TextView) activity.findViewById(R.id.edithumidity)).setText("-");
        ((TextView) activity.findViewById(R.id.editpressure)).setText("abc");
        // An empty string, a lone minus sign and letters all fail to parse, so each line still
        // shows the 30 °C, 80 %, 900 hPa result.
        assertEquals(typed, lines(activity));
        // Below 0 °C the Magnus formula takes the coefficients over ice.
        ((TextView) activity.findViewById(R.id.edittemp)).setText("-20");
        assertEquals("DP: -22.6°C | H2O: 0.9 g/m³ | TV: -19.9°C ; H2O: 0.1 Vol% | WB: -20.3°C | SDD: 1.3 hPa", lines(activity));
    }

    @Test
    public void draggingFillsFieldsRounded() {
        TaupunktActivity activity = start(null, null);
        // On the -15 to 50 °C scale, half of the bar is 17.5. The field shows it to one decimal.
        TestViews.touch(TaupunktActivity.thermo, 0.5);
        assertEquals("17.5", text(activity, R.id.edittemp));
        // 0.333 of the 0 to 100 % scale gives 33.3 after rounding to one decimal.
        TestViews.touch(TaupunktActivity.hygro, 0.333);
        assertEquals("33.3", text(activity, R.id.edithumidity));
        assertEquals("DP: 1.2°C | H2O: 5.0 g/m³ | TV: 18.2°C ; H2O: 0.7 Vol% | WB: 10.7°C | SDD: 20.0 hPa", lines(activity));
    }

    @Test
    public void expertModeShowsFieldsAndMixingRatio() {
        TaupunktActivity activity = start("expert_mode", true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textfelder).getVisibility());
        // Expert mode adds the g/kg figure after the g/m³ one.
        assertEquals("H2O: 8.6 g/m³ ; 7.3 g/kg", text(activity, R.id.wasser));
        // Pressure not above the vapour pressure leaves TV, Vol% and g/kg out.
        ((TextView) activity.findViewById(R.id.editpressure)).setText("10");
        // At 10 hPa, DP, g/m³ and SDD match the 1013.25 hPa result, while WB drops from 14.2 to
        // 9.4 °C.
        assertEquals("DP: 9.3°C | H2O: 8.6 g/m³ | TV: -- ; H2O: -- Vol% | WB: 9.4°C | SDD: 23.4 hPa", lines(activity));
        // Zero humidity leaves no vapour pressure and no wet bulb.
        ((TextView) activity.findViewById(R.id.edithumidity)).setText("0");
        assertEquals("WB: --", text(activity, R.id.zeile2));
    }

    @Test
    public void fahrenheitUnitTurnsTextsAndScales() {
        // Stored as the string "1", the form a ListPreference value takes, so onCreate starts in
        // Fahrenheit.
        TaupunktActivity activity = start("select_unit", "1");
        assertEquals("DP: 48.7°F | H2O: 8.6 g/m³ | TV: 70.3°F ; H2O: 1.2 Vol% | WB: 57.6°F | SDD: 23.4 hPa", lines(activity));
        // -15..50 °C is 5..122 °F: labelled ticks from 10 to 120 °F and none below the scale.
        assertEquals(Arrays.asList("10", "20", "30", "40", "50", "60", "70", "80", "90", "100", "110", "120", "68.0°F"),
                TestViews.drawnTexts(TaupunktActivity.thermo));
    }

    @Test
    public void menuExitsAndOpensInfoAndSettings() {
        TaupunktActivity activity = start(null, null);
        // The PopupMenu only supplies a Menu to inflate into and is never shown.
        PopupMenu popup = new PopupMenu(activity, activity.findViewById(R.id.taupunkt));
        activity.onCreateOptionsMenu(popup.getMenu());
        activity.onOptionsItemSelected(popup.getMenu().findItem(R.id.infotext));
        // getNextStartedActivity consumes the intent, so each assertion sees only the activity
        // started by the call just before it.
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(popup.getMenu().findItem(R.id.settings));
        assertEquals(PreferencesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(popup.getMenu().findItem(R.id.finish));
        assertTrue(activity.isFinishing());
    }
}
