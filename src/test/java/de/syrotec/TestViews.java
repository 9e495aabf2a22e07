/*
 * Drives the scale views in tests without a real screen. drawnTexts draws the view onto a bitmap
 * through a Canvas that records every drawText string, in drawing order. touch draws first and
 * then sends a single ACTION_DOWN at the height that matches a share of the bar.
 */
package de.syrotec;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws and touches the scale views as the screen does. All three keep a 7 px top margin and a bar
 * 34 px shorter than the view.
 */
final class TestViews {

    /** The texts the view draws: scale labels and the value. */
    static List<String> drawnTexts(View view) {
        List<String> texts = new ArrayList<>();
        // The bitmap takes the view's current size, so the view must have been laid out first.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    /** Draws the view, then touches it at the given share of its bar, 0 at the bottom, 1 at the top. */
    static void touch(View view, double share) {
        // Drawn first so the touch meets the view in the same state the screen would have after a
        // draw.
        drawnTexts(view);
        int barHeight = view.getHeight() - 34;
        // For example, a 280 px view has a 246 px bar, and share 0.5 gives y = 7 + 123 = 130.
        float y = (float) (7 + barHeight * (1 - share));
        // x is fixed at 10, and only the down event is sent, with no move or up.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
    }
}
