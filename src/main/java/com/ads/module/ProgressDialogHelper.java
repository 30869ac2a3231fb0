package com.ads.module;

import android.content.Context;

public class ProgressDialogHelper {
    private static ProgressDialog dialog;

    /**
     * Shows a progress dialog with the message over the context, in place of any earlier one.
     */
    public static void showProgress(Context context, String message) {
        dismissProgress();
        dialog = new ProgressDialog(context, R.layout.mopub_progress_dialog, message);
        dialog.show();
    }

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
