// Stand-in for TedAdmobDialog's listener (not served here).
package gun0912.ted.tedadmobdialog;

public interface OnBackPressListener {
    void onFinish();

    void onReviewClick();

    void onAdShow();
}
