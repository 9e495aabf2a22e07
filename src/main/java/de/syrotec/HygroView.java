/*
 * Draws a vertical bar gauge on black. Its fill, min and max marks and tick scale all use one
 * linear map between scale values and bar pixels. Values enter through setTemperature, either from
 * callers or from onTouch, which turns a touch height back into a value. Each call also records
 * the sign of the change and widens the running marks. onDraw rebuilds the geometry from the
 * measured size on every pass, so the setters only show after invalidate.
 */
package de.syrotec;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HygroView extends View implements View.OnTouchListener {
    private int barHeight;
    private int barWidth;
    private int barX;
    private int barY;
    private Paint paint;

    private int tendenz;
    private int textHeight;
    public float temperature;
    private int viewWidth;
    private int viewHeight;
    /**
     * Never assigned in this class, so both stay 0 and the bar starts 7 px below the top edge.
     */
    private int originX;
    private int originY;
    /**
     * The marks start crossed, with min 30 above max -10, so early values move them: a first value
     * of 50 raises the max to 50 while the min stays at 30.
     */
    private float tempmin = 30.0f;
    private float tempmax = -10.0f;
    /**
     * Scale range of the bar; temperatureToY divides by tmax - tmin, so the two must differ.
     */
    private float tmin = -10.0f;
    private float tmax = 45.0f;

    public HygroView(Context context) {
        super(context);
        initHygroView();
    }

    public HygroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHygroView();
    }

    public HygroView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHygroView();
    }

    public void setTemperature(float temperature) {
        // The sign is taken against the stored value before clamping, so going from 50 to 60 gives
        // 1; inputs below zero are then stored as 0.
        if (temperature - this.temperature > 0.0f) {
            this.tendenz = 1;
        } else if (temperature - this.temperature < 0.0f) {
            this.tendenz = -1;
        } else {
            this.tendenz = 0;
        }
        if (temperature >= 0.0f) {
            this.temperature = temperature;
        } else {
            this.temperature = 0.0f;
        }
        if (this.temperature > this.tempmax) {
            this.tempmax = this.temperature;
        }
        if (this.temperature < this.tempmin) {
            this.tempmin = this.temperature;
        }
    }

    public void setMinmax(float tmin, float tmax) {
        this.tmin = tmin;
        this.tmax = tmax;
    }

    public void resetMinmax(float tmin, float tmax) {
        // Reads the scale fields, not the arguments. The min mark goes to the top and the max mark
        // to the bottom, so the next value inside the scale becomes both marks.
        this.tempmin = this.tmax;
        this.tempmax = this.tmin;
    }

    protected void initHygroView() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(this);
        this.paint = new Paint();
        this.paint.setAntiAlias(false);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.paint.setColor(Color.BLUE);
        this.paint.setTextSize(20.0f);
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // Without a bound from the parent the view asks for 200 x 280 px.
        if (widthMode == View.MeasureSpec.UNSPECIFIED) {
            this.viewWidth = 200;
        } else {
            this.viewWidth = widthSize;
        }
        if (heightMode == View.MeasureSpec.UNSPECIFIED) {
            this.viewHeight = 280;
        } else {
            this.viewHeight = heightSize;
        }
        setMeasuredDimension(this.viewWidth, this.viewHeight);
    }

    // Maps a scale value to its vertical pixel position inside the bar.
    private int temperatureToY(double t) {
        // tmin maps to the bar bottom and tmax to its top: with barY 7, barHeight 100 and scale
        // 0..100, a value of 25 gives 107 - 25 = 82.
        return (this.barY + this.barHeight) - ((int) (((t - this.tmin) / (this.tmax - this.tmin)) * this.barHeight));
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        this.viewWidth = getMeasuredWidth();
        this.viewHeight = getMeasuredHeight();
        this.barWidth = Math.min(this.viewWidth, this.viewHeight / 2);
        // Text scales with the view width: 240 px gives scale 2 and 32 px labels.
        float scale = (float) (this.viewWidth / 120.0d);
        // Leaves 7 px above the bar and 13 + 14 px below it for the bulb, so a 280 px view yields
        // a 246 px bar.
        this.barHeight = ((this.viewHeight - 7) - 13) - 14;
        this.barY = this.originY + 7;
        this.barX = this.originX + ((this.viewWidth - this.barWidth) / 2);
        canvas.drawColor(Color.BLACK);
        this.paint.setTextSize(16.0f * scale);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(Color.WHITE);
        canvas.drawCircle(this.barX + (this.barWidth / 2), this.barY, 6.0f, this.paint);
        canvas.drawCircle(this.barX + (this.barWidth / 2), (this.originY + this.viewHeight) - 14, 14.0f, this.paint);
        canvas.drawLine((this.barX + (this.barWidth / 2)) - 6, temperatureToY(this.tmin), (this.barX + (this.barWidth / 2)) - 6, temperatureToY(this.tmax), this.paint);
        canvas.drawLine(this.barX + (this.barWidth / 2) + 6, temperatureToY(this.tmin), this.barX + (this.barWidth / 2) + 6, temperatureToY(this.tmax), this.paint);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.paint.setColor(Color.BLACK);
        // The black fill clears the tube before the level is painted over it, from the value's y
        // down to the bar bottom.
        canvas.drawRect((this.barWidth / 2) + this.barX - 5, this.barY, this.barX + (this.barWidth / 2) + 6, this.barY + this.barHeight, this.paint);
        if (this.temperature < 0.0f) {
            this.paint.setColor(Color.BLUE);
        } else {
            this.paint.setColor(Color.GREEN);
        }
        canvas.drawCircle(this.barX + (this.barWidth / 2), (this.originY + this.viewHeight) - 14, 13.0f, this.paint);
        canvas.drawRect((this.barX + (this.barWidth / 2)) - 5, temperatureToY(this.temperature), this.barX + (this.barWidth / 2) + 6, this.barY + this.barHeight, this.paint);
        this.paint.setColor(Color.WHITE);
        canvas.drawLine((this.barX + (this.barWidth / 2)) - 6, temperatureToY(this.tempmin), (this.barX + (this.barWidth / 2)) + 7, temperatureToY(this.tempmin), this.paint);
        canvas.drawLine((this.barX + (this.barWidth / 2)) - 6, temperatureToY(this.tempmax), (this.barX + (this.barWidth / 2)) + 7, temperatureToY(this.tempmax), this.paint);
        // signum of 0 is 0, so a 0..100 scale also counts as crossing zero and draws this line at
        // the bar bottom; a -10..45 scale draws it inside the bar.
        if (Math.signum(this.tmin) != Math.signum(this.tmax)) {
            canvas.drawLine((this.barX + (this.barWidth / 2)) - 10, temperatureToY(0.0d), this.barX + (this.barWidth / 2) + 12, temperatureToY(0.0d), this.paint);
        }
        canvas.drawLine((this.barWidth / 2) + this.barX + 20, this.barY, this.barX + (this.barWidth / 2) + 20, this.barY + this.barHeight, this.paint);
        this.paint.setTextSize(10.0f * scale);
        // Positive part of the scale: long ticks with labels every 10, medium every 5, short otherwise
        for (float value = Math.max(0.0f, this.tmin); value <= this.tmax * 1.01d; value += 1.0f) {
            // The 1.01 factor lets the float steps still reach tmax. The cast truncates, so with
            // tmin 2.5 the ticks sit at 2.5 and 3.5 and are classed as 2 and 3.
            int tick = (int) value;
            if (tick % 10 == 0) {
                canvas.drawLine(this.barX + (this.barWidth / 2) + 20, temperatureToY(value), this.barX + (this.barWidth / 2) + 20 + 6, temperatureToY(value), this.paint);
                String label = String.format("%d", tick);
                if (tick == 100) {
                    canvas.drawText(label, this.barX + (this.barWidth / 2) + 20 + 8, temperatureToY(value) + (3.0f * scale) + 15.0f, this.paint);
                } else {
                    canvas.drawText(label, this.barX + (this.barWidth / 2) + 20 + 8, temperatureToY(value) + (3.0f * scale), this.paint);
                }
            } else if (tick % 5 == 0) {
                canvas.drawLine(this.barX + (this.barWidth / 2) + 20, temperatureToY(value), this.barX + (this.barWidth / 2) + 20 + 4, temperatureToY(value), this.paint);
            } else {
                canvas.drawLine(this.barX + (this.barWidth / 2) + 20, temperatureToY(value), this.barX + (this.barWidth / 2) + 20 + 2, temperatureToY(value), this.paint);
            }
        }
        // Negative part of the scale
        float value = Math.min(0.0f, this.tmax);
        // When the scale crosses zero, 0 is ticked and labelled by both loops. Java's % keeps the
        // sign, so -10 gets a long tick and -15 a medium one.
        while (value >= this.tmin) {
            int tick = (int) value;
            if (tick % 10 == 0) {
                canvas.drawLine(this.barX + (this.barWidth / 2) + 20, temperatureToY(value), this.barX + (this.barWidth / 2) + 20 + 6, temperatureToY(value), this.paint);
                canvas.drawText(String.format("%d", tick), this.barX + (this.barWidth / 2) + 20 + 8, temperatureToY(value) + (3.0f * scale), this.paint);
            } else if (tick % 5 == 0) {
                canvas.drawLine(this.barX + (this.barWidth / 2) + 20, temperatureToY(value), this.barX + (this.barWidth / 2) + 20 + 4, temperatureToY(value), this.paint);
            } else {
                canvas.drawLine(this.barX + (this.barWidth / 2) + 20, temperatureToY(value), this.barX + (this.barWidth / 2) + 20 + 2, temperatureToY(value), this.paint);
            }
            value -= 1.0f;
        }
        this.paint.setAntiAlias(true);
        this.paint.setTextSize(18.0f * scale);
        // Rounded to one decimal, so 47.36 becomes 47.4, and right-aligned 8 px left of the bar
        // centre at mid height.
        double rounded = Math.round(this.temperature * 10.0f);
        String text = (rounded / 10.0d) + "%";
        canvas.drawText(text, ((this.barX + (this.barWidth / 2)) - 8) - this.paint.measureText(text), this.barY + (this.barHeight / 2), this.paint);
        this.paint.setAntiAlias(false);
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        // Inverse of temperatureToY: with barY 7, barHeight 100 and scale 0..100, a touch at y 57
        // gives 50. Results above tmax are capped here, and results below zero are capped by
        // setTemperature.
        float value = this.tmin + ((this.barY + this.barHeight) - event.getY()) / this.barHeight * (this.tmax - this.tmin);
        setTemperature(value > this.tmax ? this.tmax : value);
        invalidate();
        // Consuming every event keeps move events coming while the user drags.
        return true;
    }
}
