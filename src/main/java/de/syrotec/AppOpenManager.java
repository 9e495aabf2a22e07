/*
 * Keeps one app-open ad loaded in advance. Each time the process lifecycle reports the app coming
 * to the foreground, it shows that ad over the activity that last started or resumed. The activity
 * callbacks keep currentActivity pointing at the front activity and clear it when that activity is
 * destroyed. onStart hands the held ad over, drops it, and starts loading the next one, so a
 * loaded ad is shown at most once. Nothing is shown until both an ad has arrived and an activity
 * is known.
 */
package de.syrotec;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad over the activity in front whenever the app comes to the foreground. The
 * process lifecycle reaches onStart through AppOpenManager_LifecycleAdapter.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private final Application application;
    private AppOpenAd appOpenAd;
    private Activity currentActivity;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        // Both registrations happen before the first fetch, so an ad that arrives before any
        // activity waits in appOpenAd until a later onStart finds a current activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        fetchAd();
    }

    private void fetchAd() {
        AppOpenAd.load(application, AD_UNIT_ID, new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // Replaces any ad still held; only the latest loaded ad is kept.
                        appOpenAd = ad;
                    }
                });
    }

    public void onStart() {
        if (appOpenAd != null && currentActivity != null) {
            // The field is cleared before show, so an onStart that arrives while this ad is up
            // finds no ad and cannot show the same one twice.
            AppOpenAd shown = appOpenAd;
            appOpenAd = null;
            shown.show(currentActivity);
            fetchAd();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity clears the field, so destroying some other activity leaves the
        // front one in place.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
