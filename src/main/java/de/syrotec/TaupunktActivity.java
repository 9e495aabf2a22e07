/*
 * Computes dew point and related humidity figures from a temperature, a relative humidity and an
 * air pressure, and shows them beside a thermometer and a HygroView gauge. onCreate loads the
 * scale ranges, unit, pressure and mode from the default SharedPreferences. It then wires each
 * gauge's touches and each text field's edits into shared static state, and ends with setmode,
 * whose redraw needs every view to be bound. Views and settings live in static fields so the
 * static setters and redraw can reach them; those setters assume onCreate has already run.
 */
package de.syrotec;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TaupunktActivity extends Activity {
    static String abk;
    static EditText edithumidity;
    static EditText editpressure;
    static EditText edittemp;
    static HygroView hygro;
    private static int mexpert;
    /**
     * 0 makes t2fs print Celsius; any other value prints Fahrenheit.
     */
    public static int munit;
    /**
     * Air pressure in hPa, used for the virtual temperature, volume percent, wet bulb and mixing
     * ratio.
     */
    static float pressure = 1013.25f;
    static TextView taupunkt;
    static LinearLayout textfelder;
    static ThermoView thermo;
    static TextView wasser;
    static TextView zeile1;
    static TextView zeile2;
    static TextView zeile3;

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefs.getBoolean("expert_mode", false)) {
            mexpert = 1;
        } else {
            mexpert = 0;
        }
        // A stored string that fails to parse is ignored, and the default already held is kept.
        try {
            pressure = (float) Double.parseDouble(prefs.getString("select_pressure", "1013.25"));
        } catch (NumberFormatException e) {
        }
        munit = Integer.parseInt(prefs.getString("select_unit", "0"));
        // These values apply only when a stored string fails to parse; a missing key falls back to
        // the preference defaults -15, 50, 0 and 100 instead.
        float tmin = -10.0f;
        float tmax = 45.0f;
        float hmin = 0.0f;
        float hmax = 100.0f;
        try {
            tmin = (float) Double.parseDouble(prefs.getString("select_tmin", "-15"));
        } catch (NumberFormatException e2) {
        }
        try {
            tmax = (float) Double.parseDouble(prefs.getString("select_tmax", "50"));
        } catch (NumberFormatException e3) {
        }
        try {
            hmin = (float) Double.parseDouble(prefs.getString("select_hmin", "0"));
        } catch (NumberFormatException e4) {
        }
        try {
            hmax = (float) Double.parseDouble(prefs.getString("select_hmax", "100"));
        } catch (NumberFormatException e5) {
        }
        setContentView(R.layout.main);
        taupunkt = findViewById(R.id.taupunkt);
        wasser = findViewById(R.id.wasser);
        textfelder = findViewById(R.id.textfelder);
        editpressure = findViewById(R.id.editpressure);
        edittemp = findViewById(R.id.edittemp);
        edithumidity = findViewById(R.id.edithumidity);
        zeile1 = findViewById(R.id.zeile1);
        zeile2 = findViewById(R.id.zeile2);
        zeile3 = findViewById(R.id.zeile3);
        thermo = findViewById(R.id.thermometer);
        thermo.setTemperature(18.0f);
        thermo.setTemperature(22.0f);
        thermo.setTemperature(20.0f);
        thermo.setMinmax(tmin, tmax);
        hygro = findViewById(R.id.hygrometer);
        // The three calls leave the value at 50 and the max mark at 60. The min mark stays at the
        // view's initial 30 because 40 is not below it.
        hygro.setTemperature(40.0f);
        hygro.setTemperature(60.0f);
        hygro.setTemperature(50.0f);
        hygro.setMinmax(hmin, hmax);
        abk = getResources().getString(R.string.abk);
        // The texts are set before the watchers below are attached, so these assignments trigger
        // no redraw.
        edittemp.setText("" + thermo.temperature);
        edithumidity.setText("" + hygro.temperature);
        // This replaces the listener the gauge registered for itself, so it calls the gauge's
        // onTouch directly. The setText that follows fires the humidity watcher, which stores the
        // rounded value and redraws a second time.
        hygro.setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View v, MotionEvent event) {
                boolean res = TaupunktActivity.hygro.onTouch(v, event);
                double rounded = Math.round(TaupunktActivity.hygro.temperature * 10.0f);
                TaupunktActivity.edithumidity.setText("" + (rounded / 10.0d));
                TaupunktActivity.redraw();
                return res;
            }
        });
        thermo.setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View v, MotionEvent event) {
                boolean res = TaupunktActivity.thermo.onTouch(v, event);
                double rounded = Math.round(TaupunktActivity.thermo.temperature * 10.0f);
                TaupunktActivity.edittemp.setText("" + (rounded / 10.0d));
                TaupunktActivity.redraw();
                return res;
            }
        });
        editpressure.setText("" + pressure);
        editpressure.addTextChangedListener(new TextWatcher() {
            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable text) {
                // An empty field keeps the previous pressure but still refreshes the figures.
                if (text.length() > 0) {
                    try {
                        TaupunktActivity.pressure = (float) Double.parseDouble(text.toString());
                    } catch (NumberFormatException e) {
                    }
                }
                TaupunktActivity.redraw();
            }
        });
        edittemp.addTextChangedListener(new TextWatcher() {
            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable text) {
                if (text.length() > 0) {
                    try {
                        TaupunktActivity.thermo.setTemperature((float) Double.parseDouble(text.toString()));
                    } catch (NumberFormatException e) {
                    }
                }
                TaupunktActivity.thermo.invalidate();
                TaupunktActivity.redraw();
            }
        });
        edithumidity.addTextChangedListener(new TextWatcher() {
            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable text) {
                if (text.length() > 0) {
                    try {
                        TaupunktActivity.hygro.setTemperature((float) Double.parseDouble(text.toString()));
                    } catch (NumberFormatException e) {
                    }
                }
                // setTemperature does not repaint the gauge, so it is invalidated here.
                TaupunktActivity.hygro.invalidate();
                TaupunktActivity.redraw();
            }
        });
        // Applies the stored mode and runs the first redraw.
        setmode(mexpert);
    }

    @Override // android.app.Activity
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override // android.app.Activity
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.finish:
                finish();
                return true;
            case R.id.infotext:
                startActivity(new Intent(this, AboutActivity.class));
                return true;
            case R.id.settings:
                startActivity(new Intent(this, PreferencesActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public static void setunit(int newunit) {
        munit = newunit;
        redraw();
    }

    /**
     * Needs textfelder to be bound. redraw also reads mexpert to decide whether the g/kg figure is
     * shown.
     */
    public static void setmode(int newmode) {
        mexpert = newmode;
        if (newmode == 0) {
            // The extra fields appear only in expert mode.
            textfelder.setVisibility(View.GONE);
        } else {
            textfelder.setVisibility(View.VISIBLE);
        }
        redraw();
    }

    public static void setpressure(float newpressure) {
        pressure = newpressure;
        // This setText fires the pressure watcher, which parses the text back into pressure and
        // redraws, so redraw runs twice.
        editpressure.setText("" + pressure);
        redraw();
    }

    public static void setscaleminmax(float tmin, float tmax, float hmin, float hmax) {
        thermo.setMinmax(tmin, tmax);
        hygro.setMinmax(hmin, hmax);
        redraw();
    }

    // Formats a Celsius temperature in the selected unit, rounded to one decimal.
    private static String t2fs(double temperature) {
        // Example: 9.27 gives 92.7, rounded to 93 and shown as 9.3°C. In Fahrenheit, c2f gives
        // 48.686, shown as 48.7°F.
        if (munit == 0) {
            return "" + (Math.round(temperature * 10.0d) / 10.0d) + "°C";
        }
        double fahrenheit = c2f(temperature);
        return "" + (Math.round(fahrenheit * 10.0d) / 10.0d) + "°F";
    }

    private static void redraw() {
        float T = thermo.temperature;
        float HV = hygro.temperature;
        float A;
        float B;
        // Magnus constants over water for T >= 0 and over ice below it.
        if (T >= 0.0f) {
            A = 7.5f;
            B = 237.3f;
        } else {
            A = 7.6f;
            B = 240.7f;
        }
        // Magnus formula: saturation vapour pressure in hPa
        float SDD = (float) (Math.pow(10.0d, (A * T) / (B + T)) * 6.1078d);
        // actual vapour pressure
        float Vd = (HV / 100.0f) * SDD;
        // With T 20 and 50 %: SDD = 6.1078 * 10^(150 / 257.3) ≈ 23.38 hPa, Vd ≈ 11.69 and H2 ≈
        // 0.282.
        float H2 = (float) Math.log10(Vd / 6.1078d);
        // dew point
        float TH = (B * H2) / (A - H2);
        // absolute humidity in g/m³
        float AF = (float) (18.016f * 100000.0d / 8314.3f * Vd / (float) (T + 273.15d));
        // Pressure must exceed the vapour pressure so that the denominators stay positive;
        // otherwise dashes are shown.
        if (pressure > Vd) {
            // virtual temperature
            String TV = t2fs((T + 273.15f) / (1.0f - ((0.379f * Vd) / pressure)) - 273.15f);
            // Volume percent is Vd / pressure: 11.69 / 1013.25 gives 1.15, shown as 1.2.
            zeile1.setText("TV: " + TV + " ; H2O: " + (Math.round(((Vd / pressure) * 100.0f) * 10.0f) / 10.0d) + " Vol%");
        } else {
            zeile1.setText("TV: -- ; H2O: -- Vol%");
        }
        // At 0 % humidity Vd is 0, so the wet bulb shows --.
        if (Vd > 0.0f) {
            // wet-bulb temperature from the psychrometer equation
            double gamma = pressure * 6.6E-4d * 0.1d;
            double dewPlus = TH + 237.3d;
            double delta = Vd * 4098.0d * 0.1d / dewPlus / dewPlus;
            zeile2.setText("WB: " + t2fs((T * gamma + TH * delta) / (gamma + delta)));
        } else {
            zeile2.setText("WB: --");
        }
        zeile3.setText("SDD: " + (Math.round(SDD * 10.0f) / 10.0d) + " hPa");
        taupunkt.setText(abk + ": " + t2fs(TH));
        // The mixing ratio 0.62197 * Vd / (pressure - Vd) in g/kg appears only in expert mode with
        // pressure above Vd; the example gives 7.3 g/kg.
        if (mexpert != 0 && !(pressure <= Vd)) {
            wasser.setText("H2O: " + (Math.round(AF * 10.0f) / 10.0d) + " g/m³" + (" ; " + (Math.round(((0.62197f * Vd) / (pressure - Vd)) * 1000.0f * 10.0f) / 10.0d) + " g/kg"));
        } else {
            wasser.setText("H2O: " + (Math.round(AF * 10.0f) / 10.0d) + " g/m³");
        }
    }

    private static double c2f(double tc) {
        return ((9.0d * tc) / 5.0d) + 32.0d;
    }
}
