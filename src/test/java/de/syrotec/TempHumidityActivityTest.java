/*
 * Exercises the main screen's dry thermometer, wet thermometer and hygrometer, all reached through
 * TempHumidityActivity's static fields. A fresh activity is started before each test. A touch sets
 * one instrument, and the test checks how the others and the text views follow, including the
 * colour band and description chosen from the deficit. Further tests cover the banner, the
 * analytics hit, the exit dialog on back, the menu and the static setters.
 */
package de.syrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import gun0912.ted.tedadmobdialog.TedAdmobDialog;

@RunWith(RobolectricTestRunner.class)
public class TempHumidityActivityTest {
    private TempHumidityActivity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(TempHumidityActivity.class);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Checks the three result texts in order (absolute humidity, dew point, deficit), then the
     * band.
     */
    private void assertTexts(String absolute, String dewpoint, String deficit, String colour, int description) {
        assertEquals(absolute, text(R.id.textView));
        assertEquals(dewpoint, text(R.id.textView4));
        assertEquals(deficit, text(R.id.textView5));
        assertBand(colour, description);
    }

    private void assertBand(String colour, int description) {
        // The band colour is read from the deficit view's background, which must be a
        // ColorDrawable for the cast to work.
        assertEquals(Color.parseColor(colour), ((ColorDrawable) activity.findViewById(R.id.textView5).getBackground()).getColor());
        assertEquals(activity.getString(description), text(R.id.textView6));
    }

    @Test
    public void startShowsThermometersBannerAndBuildsExitDialog() {
        assertEquals(28, TempHumidityActivity.thermo.temperature, 0);
        assertEquals(25, TempHumidityActivity.thermowet.temperature, 0);
        assertEquals(80, TempHumidityActivity.hygro.temperature, 0);
        // The drawn texts include the scale end labels and the value label, for example "25.0°C".
        assertTrue(TestViews.drawnTexts(TempHumidityActivity.thermowet).containsAll(List.of("-10", "50", "25.0°C")));
        assertTrue(TestViews.drawnTexts(TempHumidityActivity.hygro).containsAll(List.of("30", "100", "80.0%")));
        // AdView.loadAd sets the text "Ad", so this shows that the banner was loaded during
        // onCreate.
        assertEquals("Ad", text(R.id.ad_view));
        // Exactly one log entry under the Analytics tag means exactly one hit was sent during
        // start-up.
        assertEquals(1, ShadowLog.getLogsForTag("Analytics").size());
        // The exit dialog is already built at start, before back is pressed.
        assertTrue(activity.nativeTedAdmobDialog instanceof TedAdmobDialog);
    }

    @Test
    public void draggingHygrometerSetsHumidityAndWetBulb() {
        // The hygrometer labels run from 30 to 100, and half way along the bar is 65 %. The dry
        // reading stays put and the wet thermometer follows to about 23.0 °C.
        TestViews.touch(TempHumidityActivity.hygro, 0.5);
        assertEquals(65, TempHumidityActivity.hygro.temperature, 0.01);
        assertEquals(23.0, TempHumidityActivity.thermowet.temperature, 0.05);
        assertTexts("17.7", "20.8", "9.5", "#dcdb7f", R.string.much_evaporation);
    }

    @Test
    public void draggingDryThermometerDerivesHumidity() {
        // Share 40/65 lands on 30 °C. The wet reading stays at 25 °C, so the humidity is derived
        // from the two, about 66.5 %.
        TestViews.touch(TempHumidityActivity.thermo, 40 / 65.0);
        assertEquals(30, TempHumidityActivity.thermo.temperature, 0.01);
        assertEquals(25, TempHumidityActivity.thermowet.temperature, 0);
        assertEquals(66.5, TempHumidityActivity.hygro.temperature, 0.05);
        assertTexts("20.3", "23.0", "10.2", "#dcdb7f", R.string.much_evaporation);
    }

    @Test
    public void draggingWetThermometerDerivesHumidity() {
        // Lowering the wet reading to 20 °C beside 28 °C dry gives 47.3 %. The larger deficit of
        // 14.4 moves the band to very much evaporation.
        TestViews.touch(TempHumidityActivity.thermowet, 30 / 65.0);
        assertEquals(20, TempHumidityActivity.thermowet.temperature, 0.01);
        assertEquals(47.3, TempHumidityActivity.hygro.temperature, 0.05);
        assertTexts("12.9", "15.7", "14.4", "#de9560", R.string.very_much_evaporation);
    }

    @Test
    public void deficitBandsColourAndDescribe() {
        // Each row holds a humidity, its expected band colour and its description, running from
        // the driest band to the wettest.
        Object[][] bands = {
                {30f, "#d46a5a", R.string.extreme_evaporation},
                {50f, "#de9560", R.string.very_much_evaporation},
                {70f, "#dcdb7f", R.string.much_evaporation},
                {85f, "#6fae75", R.string.normal},
                {95f, "#b7cad8", R.string.small_evaporation},
                {99f, "#67a6c7", R.string.very_small_evaporation},
        };
        for (Object[] band : bands) {
            TempHumidityActivity.hygro.setTemperature((float) band[0]);
            // setmode(0) is called after each value so the screen refreshes its texts before the
            // band is read.
            TempHumidityActivity.setmode(0);
            assertBand((String) band[1], (int) band[2]);
        }
    }

    @Test
    public void backShowsExitDialogWhoseFinishButtonClosesScreen() {
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TedAdmobDialog && dialog.isShowing());
        // The finish button is found by the platform id android.R.id.button1.
        dialog.findViewById(android.R.id.button1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuOpensSettingsAndInfoAndExits() {
        PopupMenu popup = new PopupMenu(activity, activity.findViewById(R.id.textView));
        activity.onCreateOptionsMenu(popup.getMenu());
        activity.onOptionsItemSelected(popup.getMenu().findItem(R.id.settings));
        assertEquals(PreferencesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(popup.getMenu().findItem(R.id.infotext));
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(popup.getMenu().findItem(R.id.finish));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settersReachThermometers() {
        // Unit 1 is Fahrenheit. 28 °C dry shows as 82.4 °F, both thermometers draw °F labels, and
        // the dew point text reads 75.6.
        TempHumidityActivity.setunit(1);
        assertTrue(TestViews.drawnTexts(TempHumidityActivity.thermo).contains("82.4°F"));
        assertTrue(String.valueOf(TestViews.drawnTexts(TempHumidityActivity.thermowet)).contains("°F"));
        assertEquals("75.6", text(R.id.textView4));
        // Switched back so the pressure check below works in Celsius.
        TempHumidityActivity.setunit(0);
        // 28 °C dry and 20 °C wet give 47.3 % at the default 1013.25 hPa.
        TempHumidityActivity.setpressure(800);
        TestViews.touch(TempHumidityActivity.thermowet, 30 / 65.0);
        // At 800 hPa the same 28 and 20 °C give 50.4 % instead of 47.3 %.
        assertEquals(50.4, TempHumidityActivity.hygro.temperature, 0.05);
        // A 0 to 100 % hygrometer range moves the middle of the bar from 65 % to 50 %.
        TempHumidityActivity.setscaleminmax(0, 40, 0, 100);
        TestViews.touch(TempHumidityActivity.hygro, 0.5);
        assertEquals(50, TempHumidityActivity.hygro.temperature, 0.01);
    }
}
