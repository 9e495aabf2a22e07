/*
 * Creates the AppOpenManager when the process starts and keeps it in a field for the whole
 * process, before any activity is created.
 */
package de.syrotec;

import android.app.Application;

/**
 * Starts the app-open ad as the process starts.
 */
public class App extends Application {
    AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
