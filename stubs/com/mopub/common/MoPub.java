package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.privacy.PersonalInfoManager;

/**
 * Stand-in for the MoPub SDK's entry point (an ad service, not rebuilt here). Initialising keeps
 * the context and reports, on the main thread, that the SDK is ready; no server is asked.
 */
public class MoPub {
    private static final PersonalInfoManager personalInfoManager = new PersonalInfoManager();
    private static Context context;
    private static boolean initialized;

    public static PersonalInfoManager getPersonalInformationManager() {
        return personalInfoManager;
    }

    public static void initializeSdk(Context context, SdkConfiguration configuration, final SdkInitializationListener listener) {
        MoPub.context = context;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                if (listener != null) {
                    listener.onInitializationFinished();
                }
            }
        });
    }

    public static boolean isSdkInitialized() {
        return initialized;
    }

    // The context given to initializeSdk, or null before it.
    public static Context getContext() {
        return context;
    }
}
