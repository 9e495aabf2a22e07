package de.syrotec;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical thermometer drawn against a tmin..tmax scale in °C, with marks for the highest and
 * lowest value set so far. A touch sets the temperature from the touch height.
 */
public class ThermoView extends View implements View.OnTouchListener {
    /**
     * Always held in °C; Fahrenheit affects only the drawn scale and text.
     */
    public float temperature; // Temperatur, die das Thermometer anzeigt

    private int origin_x, origin_y;
    // Skalenbereich des Thermometers
    private float tmin = -10F, tmax = 45F;
    // Breite und Höhe der View
    private int width, height;
    // Höchst- und Tiefstwert der zurückliegenden Messungen
    private float tempmax = -10F, tempmin = 30F;
    // Tendenz der Bewegung der Quecksilbersäule
    //   -1 -> fallend, 0 -> gleich, 1 -> steigend
    private int tend;
    // Höhe des Textes und Höhe der Quecksilbersäule
    private int textheight, barheightm;
    // Position und Breite des Balkens
    private int barx, bary, barwidth;
    // Hilfsobjekt zum Zeichnen
    private Paint p;

    public ThermoView(Context context) {
        super(context);
        initThermoView();
    }

    public ThermoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThermoView();
    }

    public ThermoView(Context context, AttributeSet attrs,
                      int defStyle) {
        super(context, attrs, defStyle);
        initThermoView();
    }

    /**
     * Records the direction of change in tend and widens the max/min marks. Does not invalidate,
     * so callers trigger the redraw themselves.
     */
    public void setTemperature(float temperatur) {
        if ((temperatur - temperature) > 0)
            tend = 1; // Quecksilbersäule wird länger
        else if ((temperatur - temperature) < 0)
            tend = -1; // Quecksilbersäule wird kürzer
        else
            tend = 0; // gleich lang
        temperature = temperatur;
        // The marks start crossed (max -10, min 30), so a first value between them, e.g. 28, sets
        // both to 28.
        if (temperatur > tempmax) tempmax = temperatur;
        if (temperatur < tempmin) tempmin = temperatur;
    }

    /**
     * tmax must exceed tmin, because temperatureToY and onTouch divide by their difference. The
     * current temperature and the marks are not clamped to the new range.
     */
    public void setMinmax(float valuet1, float valuet2) {
        tmin = valuet1;
        tmax = valuet2;
    }

    /**
     * Puts the marks back to the scale ends, crossed, so the next values set them again.
     */
    public void resetMinmax(float valuet1, float valuet2) {
        tempmax = tmin;
        tempmin = tmax;
    }

    protected void initThermoView() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Registriert den eigenen OnTouchListener
        this.setOnTouchListener(this);
        p = new Paint();
        p.setAntiAlias(false);
        p.setStyle(Paint.Style.FILL_AND_STROKE);
        p.setColor(Color.BLUE);
        p.setTextSize(20);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Die Methode wird aufgerufen, wenn die Ansicht vermessen werden soll.
        // Wichtig ist, dass am Ende die hier gespeicherten Daten durch
        // Aufruf von setMeasuredDimension in das eigentliche Layout- und
        // Anzeigesystem übernommen werden.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.UNSPECIFIED) {
            // Wird aufgerufen, wenn die View auf eine unbekannte Größe gesetzt
            // werden muss. Für das Thermometer wird in diesem Fall eine
            // Standardgröße (von 200 x 280 Pixel) gewählt
            width = 200;
        } else {
            width = widthSize;
        }
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            height = 280;
        } else {
            height = heightSize;
        }
        setMeasuredDimension(width, height);
    }

    private int temperatureToY(double t) {
        // Rückgabe der temperaturabhängigen Position unter Einberechnung des
        // Dimensionierungsbereichs der Quecksilbersäule
        double d = (t - tmin) / (tmax - tmin); // Verhältnis der einzelnen Komponenten
        return bary + barheightm - (int) (barheightm * d);
        // d=0..1
    }

    // In dieser Methode wird das Thermometer "gezeichnet".
    @Override
    public void onDraw(Canvas c) {
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        barwidth = Math.min(width, height / 2);

        // Dimensionen
        float scale = (float) (width / 120.0);
        // Reserves 34 px: 7 above the bar and 13 + 14 toward the bulb. A height of 280 leaves 246.
        barheightm = height - 7 - 13 - 14;
        bary = origin_y + 7;
        barx = origin_x + (width - barwidth) / 2;
        // Der Hintergrund des Thermometers wird schwarz gezeichnet
        c.drawColor(Color.BLACK);

        p.setTextSize(scale * 16); // Der wievielte Teil der Breite
        p.setStyle(Paint.Style.STROKE); // Außenlinie zeichnen
        p.setColor(Color.WHITE);

        // Zeichnet die Fassung des Thermometers
        c.drawCircle(barx + barwidth / 2, bary, 6, p); // abgerundete obere Fassung
        c.drawCircle(barx + barwidth / 2, origin_y + height - 14, 14, p); // Kugel unten

        // Seitenlinien der Kapillare
        c.drawLine(barx + barwidth / 2 - 6, temperatureToY(tmin),
                barx + barwidth / 2 - 6, temperatureToY(tmax), p);
        c.drawLine(barx + barwidth / 2 + 6, temperatureToY(tmin),
                barx + barwidth / 2 + 6, temperatureToY(tmax), p);

        // Gesamte Fassung auffüllen
        p.setStyle(Paint.Style.FILL_AND_STROKE);
        p.setColor(Color.BLACK);
        c.drawRect(barx + barwidth / 2 - 5, bary, barx
                + barwidth / 2 + 6, bary + barheightm, p);
        // Mercury temperaturabhängig zeichnen
        if (temperature < 0)
            p.setColor(Color.BLUE); // Mercury
        else
            p.setColor(Color.RED); // Mercury
        c.drawCircle(barx + barwidth / 2, origin_y + height - 14, 13, p);
        // The column runs from the current value down to the bar bottom. It is blue below 0 °C and
        // red otherwise.
        c.drawRect(barx + barwidth / 2 - 5, temperatureToY(temperature),
                barx + barwidth / 2 + 6, bary + barheightm, p);

        // Maximum, Minimum im Mercury
        p.setColor(Color.WHITE);
        c.drawLine(barx + barwidth / 2 - 6, temperatureToY(tempmin),
                barx + barwidth / 2 + 7, temperatureToY(tempmin), p);
        c.drawLine(barx + barwidth / 2 - 6, temperatureToY(tempmax),
                barx + barwidth / 2 + 7, temperatureToY(tempmax), p);

        //Bei Skalen mit Minus und Plus
        if (Math.signum(tmin) != Math.signum(tmax))
            c.drawLine(barx + barwidth / 2 - 10, temperatureToY(0),
                    barx + barwidth / 2 + 12, temperatureToY(0), p);

        // Senkrechte Linie der Skala
        c.drawLine(barx + barwidth / 2 + 20, bary,
                barx + barwidth / 2 + 20, bary + barheightm, p);

        // Skala des Thermometers
        float firsttemp, lasttemp;
        int index2;
        // Tick labels are scale·10 px, e.g. 20 px at a width of 240.
        p.setTextSize(scale * 10);
        // The unit is read from TaupunktActivity.munit. Upward ticks start at max(0, tmin). The
        // 1.01 factor keeps tmax itself in the loop and may add one tick beyond it. In °F the loop
        // counts °F and converts each value back to °C for its position.
        if (TaupunktActivity.munit == 0) { // C
            firsttemp = Math.max(0, tmin);
            lasttemp = tmax * 1.01F;
        } else { // F
            firsttemp = Math.max(0, (float) c2f(tmin));
            lasttemp = (float) c2f(tmax) * 1.01F;
        }
        for (float j = firsttemp; j <= lasttemp; j += 1) {
            if (TaupunktActivity.munit == 0) {
                index2 = temperatureToY(j);
            } else {
                index2 = temperatureToY(fahrenheitToCelsius(j));
            }
            int label = (int) j;
            // Every 10 a long labelled tick, every 5 a medium one, otherwise a short one. The
            // label at 40 is set 15 px lower.
            if (label % 10 == 0) { // langer Strich mit Beschriftung
                c.drawLine(barx + barwidth / 2 + 20, index2,
                        barx + barwidth / 2 + 20 + 6, index2, p);
                if (label == 40) {
                    // Beschriftung bei 40 etwas tiefer setzen
                    c.drawText(
                            String.format("%d", label),
                            barx + barwidth / 2 + 20 + 8, index2 + 3
                                    * scale + 15, p);
                } else {
                    c.drawText(
                            String.format("%d", label),
                            barx + barwidth / 2 + 20 + 8, index2 + 3
                                    * scale, p);
                }
            } else if (label % 5 == 0) { // halber Strich
                c.drawLine(barx + barwidth / 2 + 20, index2,
                        barx + barwidth / 2 + 20 + 4, index2, p);
            } else { // kleiner Strich
                c.drawLine(barx + barwidth / 2 + 20, index2,
                        barx + barwidth / 2 + 20 + 2, index2, p);
            }
        }

        if (TaupunktActivity.munit == 0) { // C
            firsttemp = Math.min(0, tmax);
            lasttemp = tmin;
        } else { // F
            firsttemp = Math.min(0, (float) c2f(tmax));
            lasttemp = (float) c2f(tmin);
        }

        // Downward ticks run in whole steps from 0 (or tmax if below 0) to tmin, in the shown unit. When the scale
        // spans 0, that tick is also drawn by the upward loop. Java's % keeps the sign, so -10 and
        // -5 still match.
        for (float j = firsttemp; j >= lasttemp; j -= 1) {
            if (TaupunktActivity.munit == 0) {
                index2 = temperatureToY(j);
            } else {
                index2 = temperatureToY(fahrenheitToCelsius(j));
            }
            int label = (int) j;
            if (label % 10 == 0) { // langer Strich mit Beschriftung
                c.drawLine(barx + barwidth / 2 + 20, index2,
                        barx + barwidth / 2 + 20 + 6, index2, p);
                c.drawText(
                        String.format("%d", label),
                        barx + barwidth / 2 + 20 + 8, index2 + scale
                                * 3, p);
            } else if (label % 5 == 0) { // halber Strich
                c.drawLine(barx + barwidth / 2 + 20, index2,
                        barx + barwidth / 2 + 20 + 4, index2, p);
            } else { // kleiner Strich
                c.drawLine(barx + barwidth / 2 + 20, index2,
                        barx + barwidth / 2 + 20 + 2, index2, p);
            }
        }
        // Antialiasing is on only for the value text, then switched off again for the next frame's
        // lines.
        p.setAntiAlias(true);
        p.setTextSize(scale * 18);
        String txt;
        // The value is rounded to one decimal and right-aligned 8 px left of the column centre.
        if (TaupunktActivity.munit == 0) {
            double d = Math.round(temperature * 10.0F);
            d /= 10.0;
            txt = d + "\u00B0C";
        } else {
            double d = Math.round((c2f(temperature)) * 10.0);
            d /= 10.0;
            txt = d + "\u00B0F";
        }
        // aktuelle Temperatur links neben der Säule
        c.drawText(txt, barx + barwidth / 2 - 8 - p.measureText(txt),
                bary + barheightm / 2, p);
        p.setAntiAlias(false);
    }

    // Imp. von OnTouchListener
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Inverse of temperatureToY, clamped to the scale. With the numbers above, y 110 gives
        // about 27.8 °C. Returns true so the view keeps receiving the rest of the gesture.
        float dtemp = tmin + ((float) ((bary + barheightm - event.getY())
                / barheightm) * (tmax - tmin));
        dtemp = dtemp > tmax ? tmax : dtemp; // Temperatur auf Höchstwert
        // beschränken
        dtemp = dtemp < tmin ? tmin : dtemp; // Temperatur auf Tiefstwert
        // beschränken
        setTemperature(dtemp);
        invalidate();
        return true;
    }

    /**
     * 212 °F gives 100 °C.
     */
    private double fahrenheitToCelsius(double valuefahrenheit) {
        return (5.0 * (valuefahrenheit - 32)) / 9.0;
    }

    private double c2f(double c) {
        return (c * 9) / 5 + 32;
    }
}
