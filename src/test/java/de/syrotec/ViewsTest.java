/*
 * Checks the bounds of the three scale views on their own. Each view is measured and laid out at
 * 200 by 280 px so that touch shares map to real positions. Touches above the top or below the
 * bottom clamp to the ends of the scale. The hygrometer also turns a negative value set directly
 * into 0.
 */
package de.syrotec;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * Without this, the view's size stays 0 and drawnTexts cannot create its bitmap.
     */
    private static <T extends View> T laidOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 280);
        return view;
    }

    @Test
    public void thermometerTouchesClampToScale() {
        ThermoView thermo = laidOut(new ThermoView(RuntimeEnvironment.getApplication()));
        // Share 1.5 puts y above the bar, at 7 + 246 × (−0.5) = −116, and the value clamps to the
        // top.
        TestViews.touch(thermo, 1.5);
        assertEquals(45, thermo.temperature, 0);
        TestViews.touch(thermo, -0.5);
        assertEquals(-10, thermo.temperature, 0);
        ThermoWetView wet = laidOut(new ThermoWetView(RuntimeEnvironment.getApplication()));
        TestViews.touch(wet, 1.5);
        assertEquals(45, wet.temperature, 0);
        TestViews.touch(wet, -0.5);
        assertEquals(-10, wet.temperature, 0);
    }

    @Test
    public void hygrometerCapsAtMaximumAndKeepsNoNegativeValue() {
        HygroView hygro = laidOut(new HygroView(RuntimeEnvironment.getApplication()));
        // The 0 to 100 range makes the expected caps 0 and 100.
        hygro.setMinmax(0, 100);
        TestViews.touch(hygro, 1.5);
        assertEquals(100, hygro.temperature, 0);
        TestViews.touch(hygro, -0.5);
        assertEquals(0, hygro.temperature, 0);
        // A value set without a touch is clamped as well.
        hygro.setTemperature(-3);
        assertEquals(0, hygro.temperature, 0);
    }
}
