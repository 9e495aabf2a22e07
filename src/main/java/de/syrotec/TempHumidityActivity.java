/*
 * Links three gauge views (a dry thermometer, a wet-bulb thermometer and a hygrometer) so that
 * dragging one recomputes the others, and fills text fields with absolute humidity, dew point,
 * humidity deficit and an evaporation rating. onCreate reads preferences, binds the views into
 * static fields and installs touch listeners. A hygrometer touch runs redraw, which goes from dry
 * temperature and humidity to the wet bulb; a thermometer touch runs redrawwet, which goes from
 * dry and wet temperature to humidity. The static setters let other code change unit, mode,
 * pressure or scales, and they need onCreate to have bound the views first. The unit is mirrored
 * into TaupunktActivity.munit, which ThermoView reads when labelling its scale.
 */
package de.syrotec;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import gun0912.ted.tedadmobdialog.OnBackPressListener;
import gun0912.ted.tedadmobdialog.TedAdmobDialog;

public class TempHumidityActivity extends AppCompatActivity {

    private static final String TAG = "ted";
    /**
     * Built once in setNativeBtn. onBackPressed shows it, so it must exist before the first back
     * press.
     */
    TedAdmobDialog nativeTedAdmobDialog;
    /**
     * Views are kept in static fields so the static setters and redraw methods can reach them
     * without an instance. Each onCreate replaces them with the views of the activity just
     * created.
     */
    static EditText edittemp, edithumidity;
    static EditText editpressure;
    static TextView zeile1, zeile2, zeile3, wasser, absolute_humidity, dewpoint, humidity_deficit, description, taupunkt;
    static LinearLayout textfelder;
    static String abk;
    static ThermoView thermo;
    static ThermoWetView thermowet;
    static HygroView hygro;

    @Override
    public void onBackPressed() {
        // Back does not finish directly. The dialog's onFinish callback calls finish, so the
        // activity closes only through the dialog.
        nativeTedAdmobDialog.show();
    }

    private void setNativeBtn() {
        nativeTedAdmobDialog = new TedAdmobDialog.Builder(this, 1, AD_TEST_KEY_NATIVE).setOnBackPressListener(new OnBackPressListener() {

            @Override
            public void onFinish() {
                finish();
            }

            @Override
            public void onReviewClick() {
            }

            @Override
            public void onAdShow() {
                nativeTedAdmobDialog.loadNative();
            }
        }).create();

        // Preloads the first native ad so one is already requested before back is pressed.
        nativeTedAdmobDialog.loadNative();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        //setting defaults:
        boolean expert = pref.getBoolean("expert_mode", false);
        if (expert) {
            mexpert = 1;
        } else {
            mexpert = 0;
        }
        // A non-numeric pressure preference leaves the 1013.25 value from the field declaration in
        // place.
        try {
            String sppressure = pref.getString("select_pressure", "1013.25");
            pressure = (float) Double.parseDouble(sppressure);
        } catch (NumberFormatException e) {
        }
        String sunit = pref.getString("select_unit", "0");
        // Unlike the other preferences this has no try, so the stored unit must parse as an
        // integer. Writing both fields keeps ThermoView's scale labels, which read
        // TaupunktActivity.munit, in step with this screen's dew point text.
        munit = TaupunktActivity.munit = Integer.parseInt(sunit);

        double tmin = -15;
        try {
            String stmin = pref.getString("select_tmin", "-15");
            tmin = Double.parseDouble(stmin);
        } catch (NumberFormatException e) {
        }
        double tmax = 50;
        try {
            String stmax = pref.getString("select_tmax", "50");
            tmax = Double.parseDouble(stmax);
        } catch (NumberFormatException e) {
        }
        double hmin = 0;
        try {
            String shmin = pref.getString("select_hmin", "0");
            hmin = Double.parseDouble(shmin);
        } catch (NumberFormatException e) {
        }
        double hmax = 100;
        try {
            String shmax = pref.getString("select_hmax", "100");
            hmax = Double.parseDouble(shmax);
        } catch (NumberFormatException e) {
        }

        setContentView(R.layout.temphumidity);

        absolute_humidity = findViewById(R.id.textView);
        humidity_deficit = findViewById(R.id.textView5);
        dewpoint = findViewById(R.id.textView4);
        description = findViewById(R.id.textView6);
        thermo = findViewById(R.id.thermometer2);

        // These are starting readings only. onCreate never calls redraw, so the text fields stay
        // unfilled until the first touch or setter call.
        thermo.setTemperature(28);
        thermo.setMinmax(-10, 55);
        thermowet = findViewById(R.id.thermometer3);

        thermowet.setTemperature(25);
        thermowet.setMinmax(-10, 55);
        hygro = findViewById(R.id.hygrometer2);
        hygro.setTemperature(80);
        hygro.setMinmax(30, 100);
        abk = getResources().getString(R.string.abk);

        hygro.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The event goes to both the hygrometer and the wet thermometer, and only the
                // second call's result is returned. redraw then recomputes the wet-bulb value from
                // dry temperature and humidity and overwrites the wet thermometer.
                boolean result = hygro.onTouch(v, event);
                result = thermowet.onTouch(v, event);
                redraw();
                return result;
            }
        });
        //Listener des Thermometers
        thermo.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The dry reading follows the finger, and the hygrometer also receives the event.
                // redrawwet then derives humidity from the dry and wet readings and sets the
                // hygrometer from that result.
                boolean result = thermo.onTouch(v, event);
                result = hygro.onTouch(v, event);
                redrawwet();
                return result;
            }
        });
        // Listener des Feuchtthermometers
        thermowet.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same order as the dry thermometer: the wet reading is kept and humidity is
                // recomputed from it.
                boolean result = thermowet.onTouch(v, event);
                result = hygro.onTouch(v, event);
                redrawwet();
                return result;
            }
        });
        // Sends one screen-view hit each time onCreate runs.
        Tracker t = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
        t.setScreenName("Mollier Diagram2");
        t.send(new HitBuilders.AppViewBuilder().build());

        //Werbung
        adView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        setNativeBtn();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Hat der Benutzer einen Menüpunkt des Optionsmenüs ausgewählt, wird
        // das mit diesem Menüpunkt assoziierte Intent erzeugt und gestartet.
        switch (item.getItemId()) {
            case R.id.settings:
                Intent intent = new Intent(this, PreferencesActivity.class);
                startActivity(intent);
                break;
            case R.id.finish:
                finish();
                break;
            case R.id.infotext: // Hilfe anzeigen
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutIntent);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Handled items return true so the selection is not passed on to the superclass.
        return true;
    }

    public static void setunit(int nunit) {
        // Both fields are written so the thermometer scale labels and the dew point text use the
        // same unit.
        munit = TaupunktActivity.munit = nunit;
        redraw();
    }

    public static void setmode(int mode) {
        mexpert = mode;
        redraw();
    }

    public static void setpressure(float value) {
        // pressure feeds only the psychrometer formula in redrawwet, so the new value shows up in
        // results from the next thermometer touch on.
        pressure = value;
        redraw();
    }

    public static void setscaleminmax(float valuet1, float valuet2, float valueh1, float valueh2) {
        // Only the dry thermometer and hygrometer scales change; the wet thermometer keeps the -10
        // to 55 range set in onCreate.
        thermo.setMinmax(valuet1, valuet2);
        hygro.setMinmax(valueh1, valueh2);
        redraw();
    }

    // Sorgt dafür, dass Temperaturen in Temperaturtexte verwandelt werden.
// Berücksichtigt die Einheiten: 1 -> Fahrenheit, 0 -> Celsius
    private static String t2fs(double t) {
        String s;
        if (munit == 0) {
            double d = Math.round(t * 10.0);
            d /= 10.0;
            s = d + "\u00B0C";
        } else {
            double d = Math.round((c2f(t)) * 10.0);
            d /= 10.0;
            s = d + "\u00B0F";
        }
        return s;
    }


    /**
     * Air pressure in hPa. Its starting value is replaced from preferences in onCreate and by
     * setpressure.
     */
    static float pressure = 1013.25f;
    public static int munit = 0; // 0=Celsius, 1=Fahrenheit
    private static int mexpert = 0;

    /**
     * Works forward from the dry thermometer and the hygrometer reading, taken as relative
     * humidity in percent, to vapour pressure, dew point, absolute humidity, deficit and wet-bulb
     * temperature, then fills the text fields and picks a rating band.
     */
    private static void redraw() {
        float temp;
        temp = thermo.temperature;
        double humidity = hygro.temperature;
        double temperature = (temp);

        // Magnus formula in hPa. At 20 °C: 17.67·20/263.5 ≈ 1.341, exp ≈ 3.823, times 6.112 ≈
        // 23.37 hPa.
        double saettigungsdampfdruckoverwater = 6.112 * (Math.exp(17.67 * temperature / (temperature + 243.5)));
        // maximale absolute Feuchte bei dieser Temperatur
        double maxabs_humidity = 0.00036 * (temp * temp * temp) + 0.00543 * (temp * temp) + 0.37067 * temperature + 4.81865;

        // At 20 °C the polynomial above gives about 17.28, so 50 % humidity yields about 8.64.
        double myabs_humidity = humidity * maxabs_humidity / 100.0;

        double vapourratio = saettigungsdampfdruckoverwater * humidity / 100.0 / 6.112;
        // Inverts the Magnus formula using actual vapour pressure over 6.112. At 20 °C and 50 %:
        // ratio 1.912, ln 0.648, giving 243.5·0.648/17.02 ≈ 9.3 °C. At 0 % the log is negative
        // infinity and the result is NaN.
        double td = (243.5 * Math.log(vapourratio) / (17.67 - Math.log(vapourratio)));

        // Room left before saturation. At 20 °C and 50 %: 17.28 − 8.64 ≈ 8.64, which falls in the
        // 6 to 11 band.
        double deficit = maxabs_humidity * 100.0 / 100.0 - myabs_humidity;

        // Fixed-coefficient arctangent fit of wet-bulb temperature from dry temperature and
        // humidity, with no pressure term. At 20 °C and 50 % it gives about 13.7 °C.
        double wetbulbtemperature = (temperature * Math.atan(0.151977 * Math.pow((humidity + 8.313659), 0.5)) + Math.atan(temperature + humidity) - Math.atan(humidity - 1.676331) + Math.pow(humidity, 1.5) * (0.00391838) * Math.atan(0.023101 * humidity)) - 4.686035;
        thermowet.setTemperature((float) wetbulbtemperature);

        // Math.floor keeps one decimal by rounding toward negative infinity, so 8.64 shows as 8.6
        // and −3.25 as −3.3.
        absolute_humidity.setText("" + (Math.floor(myabs_humidity * 10) / 10));
        // Dew point is computed in Celsius and converted only for display.
        dewpoint.setText("" + (Math.floor((munit == 0 ? td : c2f(td)) * 10) / 10));
        humidity_deficit.setText("" + (Math.floor(deficit * 10) / 10));

        // Bands run from high deficit, meaning strong evaporation, down to low. A NaN deficit
        // fails every comparison and lands in the last branch.
        if (deficit > 15) {
            humidity_deficit.setBackgroundColor(Color.parseColor("#d46a5a"));
            description.setText(R.string.extreme_evaporation);
        } else if (deficit >= 11 && deficit < 15) {
            humidity_deficit.setBackgroundColor(Color.parseColor("#de9560"));
            description.setText(R.string.very_much_evaporation);
        } else if (deficit >= 6 && deficit < 11) {
            humidity_deficit.setBackgroundColor(Color.parseColor("#dcdb7f"));
            description.setText(R.string.much_evaporation);
        } else if (deficit >= 2.8 && deficit < 6) {
            humidity_deficit.setBackgroundColor(Color.parseColor("#6fae75"));
            description.setText(R.string.normal);
        } else if (deficit > 1 && deficit < 2.8) {
            humidity_deficit.setBackgroundColor(Color.parseColor("#b7cad8"));
            description.setText(R.string.small_evaporation);
        } else
        {
            humidity_deficit.setBackgroundColor(Color.parseColor("#67a6c7"));
            description.setText(R.string.very_small_evaporation);
        }
    }

    /**
     * Works in the reverse direction from redraw: dry and wet temperatures plus the set pressure
     * give vapour pressure, then relative humidity, which is written back to the hygrometer. The
     * output steps match redraw.
     */
    private static void redrawwet() { //thermowet
        float temp;
        temp = thermo.temperature;
        float wet = thermowet.temperature;
        double wettemp = wet;
        // Psychrometerformel mit dem eingestellten Luftdruck
        double saettigungsdampfdruckwet = 6.112 * (Math.exp(17.67 * wettemp / (wettemp + 243.5)));
        // Psychrometer equation. With 20 °C dry, 13.7 °C wet and 1013.25 hPa: 15.67 −
        // 6.3·1013.25·0.00066·1.0158 ≈ 11.39 hPa.
        double dampfdruck = saettigungsdampfdruckwet - ((temp - wet) * pressure * 0.00066 * (1 + 0.00115 * wettemp));
        double temperature = (temp);
        double saettigungsdampfdruck = 6.112 * (Math.exp(17.67 * temperature / (temperature + 243.5))); //nur für Temperatur ohne Feuchte
        // maximale absolute Feuchte bei dieser Temperatur
        double maxabs_humidity = 0.00036 * (temp * temp * temp) + 0.00543 * (temp * temp) + temperature * 0.37067 + 4.81865;

        // 11.39 / 23.37 gives about 48.7 %. Wet above dry yields more than 100 %. A spread large
        // enough to make dampfdruck ≤ 0 gives 0 % or less and a NaN dew point.
        double humidity = (dampfdruck * 100 / saettigungsdampfdruck);

        // From here the steps match redraw, but they are fed the humidity computed from the
        // psychrometer.
        double myabs_humidity = humidity * maxabs_humidity / 100.0;
        // Takes dampfdruck directly, with the same Magnus inversion as in redraw.
        double vapourratio = dampfdruck / 6.112;
        // With 11.39 hPa the ratio is 1.864 and the dew point about 8.9 °C.
        double td = (243.5 * Math.log(vapourratio) / (17.67 - Math.log(vapourratio)));
        double deficit = maxabs_humidity * 100.0 / 100.0 - myabs_humidity;
        // Writes the derived humidity back to the hygrometer, the mirror of redraw, which writes
        // the wet thermometer.
        hygro.setTemperature((float) humidity);
        absolute_humidity.setText("" + (Math.floor(myabs_humidity * 10) / 10));
        dewpoint.setText("" + (Math.floor((munit == 0 ? td : c2f(td)) * 10) / 10));
        humidity_deficit.setText("" + (Math.floor(deficit * 10) / 10));
        // Same thresholds and colours as in redraw.
        if (deficit > 15) {
            humidity_deficit.setBackgroundColor(Color.parseColor("#d46a5a"));
            description.setText(R.string.extreme_evaporation);
        } else if (deficit >= 11 && deficit < 15) {
            humidity_deficit.setBackgroundColor(Color.parseColor("#de9560"));
            description.setText(R.string.very_much_evaporation);
        } else if (deficit >= 6 && deficit < 11) {
            humidity_deficit.setBackgroundColor(Color.parseColor("#dcdb7f"));
            description.setText(R.string.much_evaporation);
        } else if (deficit >= 2.8 && deficit < 6) {
            humidity_deficit.setBackgroundColor(Color.parseColor("#6fae75"));
            description.setText(R.string.normal);
        } else if (deficit > 1 && deficit < 2.8) {
            humidity_deficit.setBackgroundColor(Color.parseColor("#b7cad8"));
            description.setText(R.string.small_evaporation);
        } else {
            humidity_deficit.setBackgroundColor(Color.parseColor("#67a6c7"));
            description.setText(R.string.very_small_evaporation);
        }
    }

    /**
     * 9.27 °C becomes 9.27·9/5 + 32 ≈ 48.7 °F.
     */
    private static double c2f(double c) {
        return (c * 9) / 5 + 32;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    private AdView adView;
    public static final String AD_TEST_KEY_BANNER = "ca-app-pub-3940256099942544/6300978111";
    public static final String AD_TEST_KEY_NATIVE = "ca-app-pub-0000000000000000/0000000000";
}
