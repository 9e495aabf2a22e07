// Stand-in for TedAdmobDialog (not served here): an exit dialog with a plain placeholder ad and
// buttons for finishing and reviewing; nothing is fetched.
package gun0912.ted.tedadmobdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TedAdmobDialog extends Dialog {
    private final OnBackPressListener listener;
    private final TextView ad;
    private boolean adLoaded;

    private TedAdmobDialog(Context context, OnBackPressListener listener) {
        super(context);
        this.listener = listener;
        ad = new TextView(context);
        ad.setGravity(Gravity.CENTER);
        ad.setMinHeight(300);
        Button finish = new Button(context);
        finish.setId(android.R.id.button1);
        finish.setText("Exit");
        finish.setOnClickListener(v -> {
            dismiss();
            listener.onFinish();
        });
        Button review = new Button(context);
        review.setText("Review");
        review.setOnClickListener(v -> listener.onReviewClick());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(ad);
        layout.addView(finish);
        layout.addView(review);
        setContentView(layout);
    }

    public void loadNative() {
        adLoaded = true;
        ad.setBackgroundColor(Color.LTGRAY);
        ad.setTextColor(Color.BLACK);
        ad.setText("Ad");
    }

    @Override
    public void show() {
        super.show();
        if (adLoaded) {
            adLoaded = false;
            listener.onAdShow();
        }
    }

    public static class Builder {
        private final Context context;
        private OnBackPressListener listener;

        /**
         * adType and unitId are ignored in this stub, unlike the library, which uses the unit ID
         * to request its AdMob ad.
         */
        public Builder(Context context, int adType, String unitId) {
            this.context = context;
        }

        public Builder setOnBackPressListener(OnBackPressListener listener) {
            this.listener = listener;
            return this;
        }

        public TedAdmobDialog create() {
            return new TedAdmobDialog(context, listener);
        }
    }
}
