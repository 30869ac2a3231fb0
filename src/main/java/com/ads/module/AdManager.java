/*
 * Wraps the MoPub SDK in one shared manager that requests interstitial, native and rewarded ads
 * and hands them back to the app through single-slot callbacks. init2 stores the activity and
 * starts SDK init, after running the consent dialog step once. The interstitial and native loaders
 * are refused through cannotShowAds until init has finished and while no live activity is stored.
 * Their listeners put loaded ads into per-ad-unit queues, which showInterstitial2 and
 * getNativeAdView later take from. The flags interstitialLoading and nativeLoading allow one
 * pending request of each kind; rewarded ads are left to the SDK and only relayed, through a
 * listener that setRewardedCallback registers.
 */
package com.ads.module;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.privacy.ConsentDialogListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;
import com.tapjoy.main.OguryDefault;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;

public class AdManager {
    /**
     * Lazily created by getInstance and kept for the life of the process.
     */
    private static AdManager instance;
    /**
     * Null until the first init2; being non-null is also what stops the consent step from running
     * again on later init2 calls.
     */
    private PersonalInfoManager personalInfoManager;
    /**
     * Replaced on every init2; it marks each new interstitial as testing and sets the SDK log
     * level to DEBUG instead of NONE.
     */
    private boolean testMode;

    /**
     * Either set by setStateListener or filled by getStateListener with an implementation whose
     * methods do nothing.
     */
    private StateListener stateListener;

    /**
     * Key under which buildLocalExtras stores the ad unit id in an interstitial's local extras;
     * extractAdUnitId reads it back to route a loaded or dismissed interstitial to its queue.
     */
    @NonNull
    private final String adUnitIdKey = "EXTRA_AD_UNIT_ID";


    /**
     * Private so that instances come only from getInstance.
     */
    private AdManager() {
    }

    public static AdManager getInstance() {
        if (null == instance) {
            synchronized (AdManager.class) {
                instance = new AdManager();
            }
        }
        return instance;
    }

    /**
     * Returns true when ads must not be shown (SDK not initialized or no usable activity).
     */
    private boolean cannotShowAds() {
        // The null check runs first so that isFinishing and isDestroyed are never called on a
        // missing activity.
        return !isSdkInitialized() || null == activity || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Held only until SDK init finishes; the listener fires it and then clears it, so it runs once
     * per init2 and the reference is not kept.
     */
    private InitCallback initCallback;

    /**
     * The consent dialog is set up only on the first call, while personalInfoManager is still
     * null. The activity and callback are stored before SDK init starts, so cannotShowAds refuses
     * loads made before this runs.
     */
    public void init2(Activity activity, boolean testMode, @NonNull String testAdUnitId, InitCallback initCallback) {
        // Set before the consent branch, so a repeat init2 still updates test mode even though the
        // consent step is skipped.
        this.testMode = testMode;
        if (null == personalInfoManager) {
            personalInfoManager = MoPub.getPersonalInformationManager();
            // In test mode the dialog is loaded even when the SDK reports it is not needed; a null
            // manager skips the dialog entirely.
            if (null != personalInfoManager && (personalInfoManager.shouldShowConsentDialog() || testMode)) {
                personalInfoManager.loadConsentDialog(new ConsentDialogListener() {
                    @Override
                    public void onConsentDialogLoaded() {
                        if (null != personalInfoManager) {
                            // The dialog is shown as soon as it loads; a load failure is ignored
                            // and init carries on without it.
                            personalInfoManager.showConsentDialog();
                        }
                    }

                    @Override
                    public void onConsentDialogLoadFailed(@NonNull MoPubErrorCode moPubErrorCode) {

                    }
                });
            }
        }

        // OguryDefault gets the same activity and test flag; showInterstitial2 asks it to show
        // before using any cached interstitial.
        OguryDefault.getInstance().init(activity, testMode);
        this.activity = activity;
        this.initCallback = initCallback;

        // testAdUnitId is used only for SDK configuration here; ad requests pass their own unit
        // ids.
        MoPub.initializeSdk(activity, new SdkConfiguration
                .Builder(testAdUnitId)
                .withLogLevel(testMode ? MoPubLog.LogLevel.DEBUG : MoPubLog.LogLevel.NONE)
                .build(), new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                // AdManager.this reaches the outer fields from inside the anonymous listener; a
                // callback replaced by a later init2 is the one that fires.
                if (null != AdManager.this.initCallback) {
                    AdManager.this.initCallback.onInitialized();
                }
                AdManager.this.initCallback = null;
            }
        });
    }

    /**
     * Delegates to the SDK; this is one of the conditions cannotShowAds checks.
     */
    public boolean isSdkInitialized() {
        return MoPub.isSdkInitialized();
    }


    /**
     * Maps an ad unit id to its loaded interstitials that have not yet been shown;
     * cacheInterstitial appends to the tail and showInterstitial2 polls from the head.
     */
    private ConcurrentHashMap<String, ConcurrentLinkedQueue<MoPubInterstitial>> interstitialMapping = new ConcurrentHashMap<>();
    /**
     * Loaded interstitials whose local extras hold no string unit id; showInterstitial2 falls back
     * to them for any unit whose own queue is missing or empty.
     */
    private ConcurrentLinkedQueue<MoPubInterstitial> noAdUnitInterstitials = new ConcurrentLinkedQueue<>();

    private InterstitialCallback interstitialCallback;
    /**
     * Set by init2; interstitials are created with it and native ads use its application context.
     */
    private Activity activity;
    /**
     * True from the moment an interstitial load starts until its listener reports loaded or
     * failed; while it is set, loadInterstitial only reports onInterstitialRequested and starts
     * nothing.
     */
    private boolean interstitialLoading = false;

    /**
     * Each load gets its own listener capturing autoShow: true shows the ad as soon as it is
     * ready, false keeps it in a queue for showInterstitial2.
     */
    private MoPubInterstitial.InterstitialAdListener createInterstitialListener(final boolean autoShow) {

        return new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                // If the activity went away while loading, the ad is destroyed instead of cached
                // and the app gets no loaded callback; the flag is still cleared so the next load
                // can start.
                if (cannotShowAds()) {
                    try {
                        interstitial.destroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    interstitialLoading = false;
                    return;
                }
                // An auto-shown ad that is not ready is neither shown nor put in any queue here.
                if (autoShow) {
                    if (interstitial.isReady()) {
                        interstitial.show();
                    }
                } else {
                    final Map<String, Object> localExtra = interstitial.getLocalExtras();
                    final String extraAdUnitId = extractAdUnitId(localExtra);
                    // An empty or missing unit id sends the ad to the shared no-unit queue instead
                    // of a per-unit one.
                    if (!TextUtils.isEmpty(extraAdUnitId)) {
                        cacheInterstitial(interstitial, extraAdUnitId);
                    } else {
                        ensureCollections();
                        noAdUnitInterstitials.add(interstitial);
                    }
                }
                // Cleared before the app is told, so a loadInterstitial made inside
                // onInterstitialLoaded2 is not refused as still in progress.
                interstitialLoading = false;
                if (null != interstitialCallback) {
                    interstitialCallback.onInterstitialLoaded2();
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                try {
                    // A failed interstitial is destroyed and never cached.
                    interstitial.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                interstitialLoading = false;
                if (null != interstitialCallback) {
                    interstitialCallback.onInterstitialFailed2();
                }
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                if (null != interstitialCallback) {
                    interstitialCallback.onInterstitialShown2();
                }
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                if (null != interstitialCallback) {
                    interstitialCallback.onInterstitialClicked2();
                }
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                // After dismissal the interstitial goes back into its queue only when that queue
                // is empty, so each unit keeps at most this one re-cached entry; otherwise it is
                // destroyed.
                try {
                    final String extraAdUnitId = extractAdUnitId(interstitial.getLocalExtras());
                    boolean shouldDestroy = true;
                    if (!TextUtils.isEmpty(extraAdUnitId)) {
                        ensureCollections();
                        final ConcurrentLinkedQueue<MoPubInterstitial> interstitials = interstitialMapping.get(extraAdUnitId);
                        if (interstitials == null || interstitials.isEmpty()) {
                            // tryShowInterstitial checks isReady, so a re-cached ad is shown again
                            // only if it reports ready.
                            cacheInterstitial(interstitial, extraAdUnitId);
                            shouldDestroy = false;
                        }
                    } else if (noAdUnitInterstitials.isEmpty()) {
                        noAdUnitInterstitials.add(interstitial);
                        shouldDestroy = false;
                    }

                    if (shouldDestroy) {
                        interstitial.destroy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null != interstitialCallback) {
                    interstitialCallback.onInterstitialDismissed2();
                }
            }
        };
    }

    @Nullable
    private String extractAdUnitId(Map<String, Object> localExtra) {
        final Object o = localExtra.get(adUnitIdKey);
        return (o instanceof String) ? (String) o : null;
    }

    /**
     * Appends to the tail of the unit's queue, creating the queue on first use; the put also
     * covers the case where the queue was just created.
     */
    private void cacheInterstitial(MoPubInterstitial interstitial, @NonNull String extraAdUnitId) {
        ensureCollections();
        ConcurrentLinkedQueue<MoPubInterstitial> interstitialsOfAdUnitId = interstitialMapping.get(extraAdUnitId);
        if (null == interstitialsOfAdUnitId) {
            interstitialsOfAdUnitId = new ConcurrentLinkedQueue<>();
        }
        interstitialsOfAdUnitId.add(interstitial);
        interstitialMapping.put(extraAdUnitId, interstitialsOfAdUnitId);
    }

    /**
     * @return whether the interstitial was shown
     */
    private boolean tryShowInterstitial(String adUnitId, boolean preLoadNew, MoPubInterstitial interstitial) {
        if (interstitial.isReady() && interstitial.show()) {
            if (preLoadNew) {
                loadInterstitial(adUnitId, false);
            }
            return true;
        }
        return false;
    }

    /**
     * A new map for each load, holding only the unit id under adUnitIdKey.
     */
    private Map<String, Object> buildLocalExtras(String adUnitId) {
        TreeMap<String, Object> localExtras = new TreeMap<>();
        localExtras.put(adUnitIdKey, adUnitId);
        return localExtras;
    }

    /**
     * Maps an ad unit id to its loaded native ads; the shared native listener files each ad under
     * the ad's own unit id.
     */
    private ConcurrentMap<String, ConcurrentLinkedQueue<NativeAd>> nativeMapping = new ConcurrentHashMap<>();

    @Nullable
    public View getNativeAdView(String adUnitId, ViewGroup parent, NativeAdCallback callback) {
        try {
            if (cannotShowAds()) {
                return null;
            }
            ensureCollections();
            final ConcurrentLinkedQueue<NativeAd> nativeAds = nativeMapping.get(adUnitId);
            if (nativeAds == null || nativeAds.isEmpty()) {
                return null;
            }
            final NativeAd nativeAd = nativeAds.poll();
            if (nativeAds.isEmpty()) {
                nativeAds.add(nativeAd);
                nativeMapping.put(adUnitId, nativeAds);
            }
            // The event listener is replaced on every call, so for a reused ad only the most
            // recent caller's callback gets impressions and clicks.
            nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                @Override
                public void onImpression(View view) {
                    if (null != callback) {
                        callback.onImpression2();
                    }
                }

                @Override
                public void onClick(View view) {
                    if (null != callback) {
                        callback.onClick2();
                    }
                }
            });


            final AdapterHelper adapterHelper = new AdapterHelper(activity.getApplicationContext(), 0, 3);
            // A null convertView means a new view is built on every call rather than recycled.
            return adapterHelper.getAdView(null, parent, nativeAd, new ViewBinder.Builder(0).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Re-creates any of the three ad collections that is null; it runs before collection access so
     * those paths never work on a null field.
     */
    private void ensureCollections() {
        if (null == nativeMapping) {
            nativeMapping = new ConcurrentHashMap<>(2);
        }
        if (null == interstitialMapping) {
            interstitialMapping = new ConcurrentHashMap<>(2);
        }
        if (null == noAdUnitInterstitials) {
            noAdUnitInterstitials = new ConcurrentLinkedQueue<>();
        }
    }

    /**
     * One listener, created by getNativeListener, shared by every MoPubNative request.
     */
    private MoPubNative.MoPubNativeNetworkListener nativeListener;
    private NativeLoadCallback nativeCallback;
    /**
     * True between makeRequest and the shared listener's load or fail callback; only one native
     * request is pending at a time.
     */
    private boolean nativeLoading = false;
    private RewardedCallback rewardedCallback;
    /**
     * Created once and registered with the SDK again on every setRewardedCallback.
     */
    private MoPubRewardedVideoListener rewardedListener;

    /**
     * Passed per call to getNativeAdView and bound to the ad that call renders.
     */
    public interface NativeAdCallback {
        void onImpression2();

        void onClick2();
    }


    /**
     * onLoadInProgress reports a loadNativeAd call refused because a request is already pending.
     */
    public interface NativeLoadCallback {
        void onNativeLoaded();

        void onNativeFailed();

        void onLoadInProgress();
    }

    /**
     * onInterstitialRequested fires both when a load starts and when one is refused as pending;
     * onInterstitialFailed2 also fires when loadInterstitial is refused because ads cannot be
     * shown.
     */
    public interface InterstitialCallback {
        void onInterstitialRequested();

        void onInterstitialLoaded2();

        void onInterstitialFailed2();

        void onInterstitialShown2();

        void onInterstitialClicked2();

        void onInterstitialDismissed2();
    }

    public interface InitCallback {
        void onInitialized();
    }

    /**
     * Each event carries only unit ids; SDK error codes and the reward object are not passed on.
     */
    public interface RewardedCallback {
        void onVideoLoaded(@NonNull final String adUnitId);

        void onVideoRewarded(@NonNull final Set<String> rewardedAdUnitIds);

        void onVideoLoadFailed(@NonNull final String adUnitId);

        void onVideoStarted(@NonNull final String adUnitId);

        void onPlaybackError(@NonNull final String adUnitId);

        void onVideoClicked(@NonNull final String adUnitId);

        void onVideoClosed(@NonNull final String adUnitId);
    }

    public interface StateListener {
        void onStage1(int times);

        void onStage2(int times);

        void onStage3(int times);

        void onStage4(int times);

        void onStage5(int times);

        void onStage6(int times);
    }

    /**
     * Builds the shared native listener on first use and returns the same instance afterwards.
     */
    private MoPubNative.MoPubNativeNetworkListener getNativeListener() {
        if (null != nativeListener) {
            return nativeListener;
        }
        nativeListener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                // Keying by the ad's own unit id keeps ads from different units apart even though
                // one listener serves all requests.
                ensureCollections();
                final String key = nativeAd.getAdUnitId();
                ConcurrentLinkedQueue<NativeAd> adCollection = nativeMapping.get(key);
                if (null == adCollection) {
                    adCollection = new ConcurrentLinkedQueue<>();
                }
                adCollection.add(nativeAd);
                nativeMapping.put(key, adCollection);
                // nativeLoading is still true while onNativeLoaded runs, so a loadNativeAd made
                // inside that callback gets onLoadInProgress.
                if (null != nativeCallback) {
                    nativeCallback.onNativeLoaded();
                }
                nativeLoading = false;
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                if (null != nativeCallback) {
                    nativeCallback.onNativeFailed();
                }
                nativeLoading = false;
            }
        };
        return nativeListener;
    }


    /**
     * Each setter replaces the single slot; passing null stops that kind of event from reaching
     * the app.
     */
    public void setInterstitialCallback(InterstitialCallback interstitialCallback) {
        this.interstitialCallback = interstitialCallback;
    }

    public void setNativeLoadCallback(NativeLoadCallback nativeCallback) {
        this.nativeCallback = nativeCallback;
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Also registers the rewarded listener with the SDK, so rewarded events are relayed only after
     * this has been called.
     */
    public void setRewardedCallback(RewardedCallback rewardedCallback) {
        this.rewardedCallback = rewardedCallback;
        registerRewardedListener();
    }

    /**
     * Returns without any callback when ads cannot be shown. Two renderers are registered on one
     * request, a static one and a Google Play Services media one, sharing the body layout, icon,
     * title, text and privacy ids; only the static one gets mainImageId and only the media one
     * gets mediaLayoutRef.
     */
    public void loadNativeAd(String adUnitId, int bodyLayoutRef, int mainImageId, int mediaLayoutRef, int iconImageId, int titleId, int textId, int privacyInfoIconImageId, int callToActionId) {
        if (cannotShowAds()) {
            return;
        }
        if (nativeLoading) {
            if (null != nativeCallback) {
                nativeCallback.onLoadInProgress();
            }
            return;
        }
        final MoPubNative moPubNative = new MoPubNative(activity.getApplicationContext(), adUnitId, getNativeListener());
        final ViewBinder viewBinder = new ViewBinder.Builder(bodyLayoutRef)
                .mainImageId(mainImageId)
                .iconImageId(iconImageId)
                .titleId(titleId)
                .textId(textId)
                .privacyInformationIconImageId(privacyInfoIconImageId)
                .build();
        final MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
        moPubNative.registerAdRenderer(moPubStaticNativeAdRenderer);

        final MediaViewBinder mediaViewBinder = new MediaViewBinder.Builder(bodyLayoutRef)
                .mediaLayoutId(mediaLayoutRef)
                .iconImageId(iconImageId)
                .titleId(titleId)
                .textId(textId)
                .privacyInformationIconImageId(privacyInfoIconImageId)
                .build();

        final GooglePlayServicesAdRenderer googlePlayServicesAdRenderer = new GooglePlayServicesAdRenderer(mediaViewBinder);
        moPubNative.registerAdRenderer(googlePlayServicesAdRenderer);

        moPubNative.makeRequest();
        // Cleared again by the shared listener when the request succeeds or fails.
        nativeLoading = true;
    }

    public void loadRewardedVideo(String adUnitId, String customData) {
        // Only customData is sent; the other request parameters are null. Unlike the other
        // loaders, this one does not check cannotShowAds.
        MoPubRewardedVideos.loadRewardedVideo(adUnitId, new MoPubRewardedVideoManager.RequestParameters(null, null, null, customData));
    }

    /**
     * With autoShow false the loaded ad is cached for showInterstitial2; with true it is shown on
     * arrival.
     */
    public void loadInterstitial(String adUnitId, boolean autoShow) {
        if (cannotShowAds()) {
            if (null != interstitialCallback) {
                interstitialCallback.onInterstitialFailed2();
            }
            return;
        }
        if (interstitialLoading) {
            if (null != interstitialCallback) {
                interstitialCallback.onInterstitialRequested();
            }
            return;
        }
        // Each request gets a new interstitial bound to the stored activity.
        MoPubInterstitial moPubInterstitial = new MoPubInterstitial(activity, adUnitId);
        if (testMode) {
            moPubInterstitial.setTesting(true);
        }
        moPubInterstitial.setInterstitialAdListener(createInterstitialListener(autoShow));
        // Set before load so that a result delivered during load clears it; set afterwards, the
        // flag would stay true and block every later load.
        interstitialLoading = true;
        // The unit id rides in the local extras so that the listener can route the ad to the right
        // queue.
        moPubInterstitial.setLocalExtras(buildLocalExtras(adUnitId));
        moPubInterstitial.load();
        // Reported after load returns, so it can arrive after the loaded or failed callback if the
        // result came back during load.
        if (null != interstitialCallback) {
            interstitialCallback.onInterstitialRequested();
        }
    }

    /**
     * Returns false when the SDK has no rewarded video ready for the unit; it does not start a
     * load.
     */
    public boolean showRewardedVideo(String adUnitId) {
        if (MoPubRewardedVideos.hasRewardedVideo(adUnitId)) {
            MoPubRewardedVideos.showRewardedVideo(adUnitId);
            return true;
        }
        return false;
    }

    /**
     * Fills an empty slot with a do-nothing listener and stores it, so callers never get null and
     * a later setStateListener still replaces it.
     */
    public StateListener getStateListener() {
        if (null != stateListener) {
            return stateListener;
        }
        stateListener = new StateListener() {

            @Override
            public void onStage1(int times) {

            }

            @Override
            public void onStage2(int times) {

            }

            @Override
            public void onStage3(int times) {

            }

            @Override
            public void onStage4(int times) {

            }

            @Override
            public void onStage5(int times) {

            }

            @Override
            public void onStage6(int times) {

            }
        };
        return stateListener;
    }

    /**
     * OguryDefault is tried first and wins even for an empty adUnitId. Next come the queued
     * interstitials for adUnitId, and only when that queue is missing or empty, the no-unit queue.
     * A shown interstitial leaves its queue. Each candidate is tried once; those that fail to show
     * go back to the tail of the queue they came from. With preLoadNew, every path after the
     * OguryDefault check except an empty or missing id starts a replacement load.
     */
    public boolean showInterstitial2(String adUnitId, boolean preLoadNew) {
        if (cannotShowAds()) {
            return false;
        }
        // A show by OguryDefault returns true without touching the queues or starting a preload.
        if (OguryDefault.getInstance().showInterstitial()) {
            return true;
        }

        if (TextUtils.isEmpty(adUnitId)) {
            return false;
        }
        // A null mapping returns false before any replacement load can start.
        if (null == interstitialMapping) {
            return false;
        }
        final ConcurrentLinkedQueue<MoPubInterstitial> interstitials = interstitialMapping.get(adUnitId);
        MoPubInterstitial interstitial;
        if (interstitials == null || interstitials.isEmpty()) {
            if (null == noAdUnitInterstitials) {
                if (preLoadNew) {
                    loadInterstitial(adUnitId, false);
                }
                return false;
            } else {
                // Fallback: the head of the no-unit queue stands in for this unit's missing ads.
                interstitial = noAdUnitInterstitials.poll();
                if (null == interstitial) {
                    if (preLoadNew) {
                        loadInterstitial(adUnitId, false);
                    }
                    return false;
                }
            }


            // untried counts the entries still behind the polled one, so each is tried once and a
            // failed one rejoins the tail: with [A, B, C], A is polled and untried is 2; A fails,
            // B is polled and A is added, giving [C, A]; B fails, C is polled, giving [A, B]; C
            // fails, untried is 0, so C is added and the loop stops with [A, B, C].
            int untried = noAdUnitInterstitials.size();
            while (interstitial != null) {
                if (tryShowInterstitial(adUnitId, preLoadNew, interstitial)) {
                    return true;
                }
                final MoPubInterstitial pollNext = untried-- > 0 ? noAdUnitInterstitials.poll() : null;
                noAdUnitInterstitials.add(interstitial);
                interstitial = pollNext;
            }
        } else {
            // Same single-pass rotation as the no-unit branch, over this unit's own queue.
            interstitial = interstitials.poll();
            if (null == interstitial) {
                if (preLoadNew) {
                    loadInterstitial(adUnitId, false);
                }
                return false;
            }
            int untried = interstitials.size();
            while (interstitial != null) {
                if (tryShowInterstitial(adUnitId, preLoadNew, interstitial)) {
                    return true;
                }
                final MoPubInterstitial pollNext = untried-- > 0 ? interstitials.poll() : null;
                interstitials.add(interstitial);
                interstitial = pollNext;
            }
            // The queue object is already in the map, so this puts back the same entry.
            interstitialMapping.put(adUnitId, interstitials);
        }
        // Reached only when nothing was shown; a successful show has already returned after
        // starting its own preload.
        if (preLoadNew) {
            loadInterstitial(adUnitId, false);
        }
        return false;
    }

    /**
     * Listener methods read rewardedCallback when each event arrives, so swapping the callback
     * needs no new listener; setRewardedVideoListener runs on every call.
     */
    private void registerRewardedListener() {
        if (null == rewardedListener) {
            rewardedListener = new MoPubRewardedVideoListener() {
                @Override
                public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
                    if (null != rewardedCallback) {
                        rewardedCallback.onVideoLoaded(adUnitId);
                    }
                }

                @Override
                public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                    if (null != rewardedCallback) {
                        rewardedCallback.onVideoLoadFailed(adUnitId);
                    }
                }

                @Override
                public void onRewardedVideoStarted(@NonNull String adUnitId) {
                    if (null != rewardedCallback) {
                        rewardedCallback.onVideoStarted(adUnitId);
                    }
                }

                @Override
                public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                    if (null != rewardedCallback) {
                        rewardedCallback.onPlaybackError(adUnitId);
                    }
                }

                @Override
                public void onRewardedVideoClicked(@NonNull String adUnitId) {
                    if (null != rewardedCallback) {
                        rewardedCallback.onVideoClicked(adUnitId);
                    }
                }

                @Override
                public void onRewardedVideoClosed(@NonNull String adUnitId) {
                    if (null != rewardedCallback) {
                        rewardedCallback.onVideoClosed(adUnitId);
                    }
                }

                @Override
                public void onRewardedVideoCompleted(@NonNull Set<String> rewardedAdUnitIds, @NonNull MoPubReward reward) {
                    // The MoPubReward is dropped; the app gets only the set of rewarded unit ids.
                    if (null != rewardedCallback) {
                        rewardedCallback.onVideoRewarded(rewardedAdUnitIds);
                    }
                }
            };
        }
        MoPubRewardedVideos.setRewardedVideoListener(rewardedListener);
    }
}
