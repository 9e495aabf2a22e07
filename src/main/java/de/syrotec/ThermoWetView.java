/*
 * Draws a vertical thermometer: a bulb and a tube filled up to the current temperature, white
 * marks at the lowest and highest readings, and a tick scale in Celsius or Fahrenheit beside it.
 * The displayed range tmin..tmax is held in Celsius; temperatureToY maps a Celsius value to a
 * pixel row, and onTouch runs that mapping backwards, so the temperature follows the finger.
 * setTemperature updates the value and the running extremes, but only onTouch calls invalidate, so
 * other callers must trigger a redraw themselves.
 */
package de.syrotec;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ThermoWetView extends View implements View.OnTouchListener {

	private int viewWidth;
	private int viewHeight;
	private int barWidth;
	private int barHeight;
	/**
	 * Direction of the last change: 1 rising, -1 falling, 0 unchanged.
	 */
	private int tendenz;

	private Paint paint;

	private int barX;
	private int barY;
	public float temperature;

	/**
	 * Running extremes start inverted (min above max), so the first reading between -10 and 30
	 * replaces both.
	 */
	private float tempmin = 30.0f;
	private float tempmax = -10.0f;
	private int textHeight;

	private float tmin = -10.0f;
	private float tmax = 45.0f;
	private int offsetX = 0;
	private int offsetY = 0;


	public ThermoWetView(Context context) {
		super(context);
		initThermoView();
	}
	public ThermoWetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initThermoView();
	}

	public ThermoWetView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initThermoView();
	}
	/**
	 * Compares against the previous value before overwriting it, so tendenz reflects this step
	 * only.
	 */
	public void setTemperature(float t) {
		if (t - temperature > 0) {
			tendenz = 1;
		} else if (t-temperature < 0) {
			tendenz = -1;
		} else {
			tendenz = 0;
		}
		temperature = t;
		if (t > tempmax) {
			tempmax = t;
		}
		if (t < tempmin) {
			tempmin = t;
		}
	}
	public void setMinmax(float min, float max) {
		tmin = min;
		tmax = max;
		return;
	}
	/**
	 * Sets the extremes to the opposite ends of the displayed range, so the next setTemperature
	 * call moves both onto that reading.
	 */
	public void resetMinmax(float min, float max) {
		tempmin = tmax;
		tempmax = tmin;
		return;
	}

	protected void initThermoView() {
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnTouchListener(this);

		paint = new Paint();
		paint.setAntiAlias(false);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(Color.BLUE);
		paint.setTextSize(20);
	}
	/**
	 * AT_MOST and EXACTLY both take the offered size; only UNSPECIFIED falls back to 200x280
	 * pixels.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		if (widthMode == MeasureSpec.UNSPECIFIED) {
			viewWidth = 200;
		} else {
			viewWidth = widthSize;
		}

		if (heightMode == MeasureSpec.UNSPECIFIED) {
			viewHeight = 280;
		} else {
			viewHeight = heightSize;
		}

		setMeasuredDimension(viewWidth, viewHeight);
	}
	/**
	 * Linear map from tmin at the bar bottom to tmax at barY, so it needs tmax != tmin. Example:
	 * barY 7, barHeight 246, range -10..45, 17.5 °C gives 7 + 246 - 123 = 130.
	 */
	private int temperatureToY(double temperature)
	{
		return barY + barHeight - (int)(((temperature-tmin)/(tmax -tmin))*barHeight);
	}

	public void onDraw(Canvas canvas) {
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();

		// Layout is recomputed each frame from the measured size; r scales text to a width of 120
		// pixels.
		barWidth = Math.min(viewWidth, viewHeight/2);
		float r = (float)(viewWidth / 120.0);
		// Leaves 7 pixels above the tube and room for the bulb of radius 14 below it.
		barHeight = viewHeight - 7 - 13 - 14;
		barY = offsetY + 7;
		barX = offsetX + ((viewWidth - barWidth)/2);

		canvas.drawColor(Color.BLACK);

		paint.setTextSize(16*r);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(barX + barWidth/2, barY, 6, paint);
		canvas.drawCircle(barX + barWidth/2, offsetY + viewHeight - 14, 14, paint);
		canvas.drawLine(barX + barWidth/2 - 6, temperatureToY(tmin), barX + barWidth/2 - 6, temperatureToY(tmax), paint);
		canvas.drawLine(barX + barWidth/2 + 6, temperatureToY(tmin), barX + barWidth/2 + 6, temperatureToY(tmax), paint);


		// The black fill covers the tube interior between the outlines before the blue column is
		// drawn from the current value down.
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(Color.BLACK);
		canvas.drawRect(barX + barWidth/2 - 5, barY, barX + barWidth/2 + 6, barY + barHeight, paint);

		paint.setColor(Color.BLUE);
		canvas.drawCircle(barX + barWidth/2, offsetY + viewHeight - 14, 13, paint);
		canvas.drawRect(barX + barWidth/2 -5, temperatureToY(temperature), barX + barWidth/2 + 6,  barY+barHeight, paint);

		paint.setColor(Color.WHITE);
		canvas.drawLine(barX + barWidth/2 - 6, temperatureToY(tempmin), barX + barWidth/2 + 7, temperatureToY(tempmin), paint);
		canvas.drawLine(barX + barWidth/2 - 6, temperatureToY(tempmax), barX + barWidth/2 + 7, temperatureToY(tempmax), paint);
		// The zero line is drawn only when the range crosses zero.
		if (Math.signum(tmin) != Math.signum(tmax)) {
			canvas.drawLine(barX + barWidth/2 -10, temperatureToY(0), barX + barWidth/2 + 12, temperatureToY(0), paint);
		}

		canvas.drawLine(barX + barWidth/2 + 20, barY, barX + barWidth/2 + 20, barY + barHeight, paint);

		paint.setTextSize(10*r);

		float t, t0, t1;

		// A munit of 0 steps the ticks in Celsius; otherwise t counts Fahrenheit degrees and is
		// converted back before mapping to y.
		if (TaupunktActivity.munit == 0) {
			t0 = Math.max(0, tmin);
			// The 1.01 factor lets the loop reach tmax despite float steps.
			t1 = tmax * 1.01f;
		} else {
			t0 = Math.max(0, (float)celsiusToFahrenheit(tmin));
			t1 = (float)celsiusToFahrenheit(tmax) * 1.01f;
		}
		for (t = t0; t <= t1; t += 1) {
			int y;
			if (TaupunktActivity.munit == 0) {
				y = temperatureToY(t);
			} else {
				y = temperatureToY(fahrenheitToCelsius(t));
			}
			int xint=(int)t;
			// Java's remainder keeps its sign, so -10 % 10 == 0 and negative multiples of 10 and 5
			// also get long ticks.
			if (xint%10 == 0) {
				canvas.drawLine(barX + barWidth/2 + 20, y, barX + barWidth/2 + 20 + 6, y, paint);
				String tt = String.format("%d", xint);
				// The 40 label is drawn 15 pixels lower than the other labels.
				if (xint == 40) {
					canvas.drawText(tt, barX + barWidth/2 + 20 + 8, y + 3*r + 15, paint);
				} else {
					canvas.drawText(tt, barX + barWidth/2 + 20 + 8, y + 3*r, paint);
				}
			} else if (xint%5 == 0) {
				canvas.drawLine(barX + barWidth/2 + 20, y, barX + barWidth/2 + 20 + 4, y, paint);
			} else {
				canvas.drawLine(barX + barWidth/2 + 20, y, barX + barWidth/2 + 20 + 2, y, paint);
			}
		}
		// The second pass walks down from zero (or from tmax if lower) to tmin.
		if (TaupunktActivity.munit == 0) {
			t0 = Math.min(0, tmax);
			t1 = tmin;
		} else {
			t0 = Math.min(0, (float)celsiusToFahrenheit(tmax));
			t1 = (float)celsiusToFahrenheit(tmin);
		}
		for (t = t0; t >= t1; t -= 1) {
			int y;
			if (TaupunktActivity.munit == 0) {
				y = temperatureToY(t);
			} else {
				y = temperatureToY(fahrenheitToCelsius(t));
			}
			int xint=(int)t;
			if (xint%10 == 0) {
				canvas.drawLine(barX + barWidth/2 + 20, y, barX + barWidth/2 + 20 + 6, y, paint);
				canvas.drawText(String.format("%d", xint), barX + barWidth/2 + 20 + 8, y + 3*r, paint);
			} else if (xint%5 == 0) {
				canvas.drawLine(barX + barWidth/2 + 20, y, barX + barWidth/2 + 20 + 4, y, paint);
			} else {
				canvas.drawLine(barX + barWidth/2 + 20, y, barX + barWidth/2 + 20 + 2, y, paint);
			}
		}
		paint.setAntiAlias(true);
		String tt;
		paint.setTextSize(18*r);
		if (TaupunktActivity.munit == 0) {
			// Rounds to one decimal, e.g. 21.46 gives 215 / 10.0 = 21.5.
			tt = Math.round(temperature*10)/10.0 + "°C";
		} else {
			tt = Math.round(celsiusToFahrenheit(temperature)*10)/10.0 + "°F";
		}
		// Right-aligned 8 pixels left of the tube centre, halfway up the bar.
		canvas.drawText(tt, (barX + barWidth/2 - 8 - paint.measureText(tt)), (barY + barHeight/2), paint);
		paint.setAntiAlias(false);
		return;
	}

	public boolean onTouch(View view, MotionEvent event) {
		// Inverse of temperatureToY: touching barY gives tmax, the bar bottom gives tmin, then
		// clamps.
		float temp1 = (tmin + (barY + barHeight - event.getY())/barHeight*(tmax-tmin));
		if (temp1 > tmax) {
			temp1 = tmax;
		}
		if (temp1 < tmin) {
			temp1 = tmin;
		}
		setTemperature(temp1);
		invalidate();
		// Returning true consumes the event, so the move events that follow also arrive here.
		return true;
	}
	private double celsiusToFahrenheit(double temp) {
		return(((temp*9)/5) + 32);
	}

	private double fahrenheitToCelsius(double temp) {
		return(((temp - 32) * 5)/9);
	}
}
