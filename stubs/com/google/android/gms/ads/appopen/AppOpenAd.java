// Stand-in for Google Mobile Ads' app-open ad (not served here): load hands over an ad at once,
// show puts a plain placeholder over the activity; nothing is fetched or sent.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

public class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    public abstract static class AppOpenAdLoadCallback {
        public abstract void onAdLoaded(AppOpenAd ad);
    }

    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            AppOpenAdLoadCallback callback) {
        // Calls back before load returns and never fails; the real load reports later and may
        // fail.
        callback.onAdLoaded(new AppOpenAd());
    }

    public void show(Activity activity) {
        TextView placeholder = new TextView(activity);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.DKGRAY);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setText("App-open ad");
        placeholder.setMinHeight(400);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(placeholder);
        dialog.show();
    }
}
