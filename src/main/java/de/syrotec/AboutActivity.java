/*
 * Builds the screen in code as one padded TextView, with no layout file. Its text is the info
 * string resource with the build's version name formatted into it.
 */
package de.syrotec;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Info screen: what the app does and its version.
 */
public class AboutActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView info = new TextView(this);
        info.setPadding(24, 24, 24, 24);
        info.setText(getString(R.string.info, BuildConfig.VERSION_NAME));
        setContentView(info);
    }
}
