package com.ads.module;

public class ProgressDialogHelper {
    private static ProgressDialog dialog;

    /**
     * The reference is cleared only after dismiss() succeeds. If isShowing() throws or the dialog
     * is hidden, the reference is kept.
     */
    public static void dismissProgress() {
        if (null == dialog) {
            return;
        }
        try {
            if (!dialog.isShowing()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            dialog.dismiss();
            dialog = null;
        } catch (Exception ignored) {

        }
    }
}
