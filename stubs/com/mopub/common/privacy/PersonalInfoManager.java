package com.mopub.common.privacy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubErrorCode;

/**
 * Stand-in for the MoPub SDK's consent manager (an ad service, not rebuilt here). The dialog asks
 * whether ads may be personalised; it is to be shown until it was answered.
 */
public class PersonalInfoManager {
    private Boolean consent;
    private boolean loaded;

    public boolean shouldShowConsentDialog() {
        return consent == null;
    }

    // Loads on the main thread; it fails while the SDK has no context to show the dialog in.
    public void loadConsentDialog(final ConsentDialogListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = MoPub.getContext() != null;
                if (loaded) {
                    listener.onConsentDialogLoaded();
                } else {
                    listener.onConsentDialogLoadFailed(MoPubErrorCode.NO_CONTEXT);
                }
            }
        });
    }

    public boolean showConsentDialog() {
        if (!loaded) {
            return false;
        }
        new AlertDialog.Builder(MoPub.getContext())
                .setMessage("May ads be personalised for you?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        consent = true;
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        consent = false;
                    }
                })
                .show();
        return true;
    }
}
