/*
 * Starts AboutActivity under Robolectric and reads the TextView that onCreate set as the first
 * child of the content frame. It checks that the text holds both the info wording and the version
 * name.
 */
package de.syrotec;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsInfoTextAndVersion() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        // The content view has no id, so it is reached as child 0 of android.R.id.content.
        String text = ((TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        assertTrue(text, text.contains("dew point") && text.contains("Version 1.1.00"));
    }
}
