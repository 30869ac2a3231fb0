/*
 * Tests AdManager under Robolectric against the MoPub SDK. Every callback interface is replaced by
 * a proxy that appends one string per call to events, so each test asserts the exact order and
 * count of callbacks. idle() runs the main looper, which is where asynchronous callbacks arrive,
 * so assertions follow it. Private and static state is reached by reflection, both to reset it
 * between tests and to inspect the interstitial queues.
 */
package com.ads.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubInterstitial;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private AdManager ads;

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // The null receiver is how Field.set writes a static field; setAccessible lifts the
        // private access check.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** A fresh AdManager on an SDK that was never started: their state is static. */
    @Before
    public void freshSdk() throws Exception {
        // Resets the singleton and MoPub's initialized flag so that state from an earlier test in
        // the same run does not carry over.
        setStatic(AdManager.class, "instance", null);
        setStatic(MoPub.class, "initialized", false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ads = AdManager.getInstance();
        // Set before any init or load, so the earliest interstitial events are recorded too.
        ads.setInterstitialCallback(recorder(AdManager.InterstitialCallback.class));
    }

    /** A callback that notes each call as "method" or "method firstArgument". */
    private <T> T recorder(Class<T> type) {
        // Records every method of the interface, whatever it is. The handler returns null, so a
        // method with a primitive return type would throw.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> {
                    // Example: a call with "r1" becomes "onVideoLoaded r1"; a collection argument
                    // prints through its toString, which is why the rewarded test expects [r1].
                    events.add(method.getName() + (args == null ? "" : " " + args[0]));
                    return null;
                }));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void init(boolean testMode) {
        ads.init2(activity, testMode, "test-unit", recorder(AdManager.InitCallback.class));
        idle();
    }

    @Test
    public void initReportsOnceAndShowsTheConsentDialogInTestMode() {
        // A load before init is expected to end in onInterstitialFailed2 ahead of onInitialized,
        // and the show to return false without adding any event.
        ads.loadInterstitial("u1", false);
        assertFalse(ads.showInterstitial2("u1", false));
        init(true);
        assertEquals(List.of("onInterstitialFailed2", "onInitialized"), events);
        assertTrue(ads.isSdkInitialized());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void interstitialsLoadShowAndClose() {
        init(false);
        events.clear();
        ads.loadInterstitial("u1", false);
        idle();
        // The show is expected to return true, with the dismiss callback arriving only after the
        // looper runs.
        assertTrue(ads.showInterstitial2("u1", false));
        idle();
        assertEquals(List.of("onInterstitialRequested", "onInterstitialLoaded2", "onInterstitialShown2", "onInterstitialDismissed2"), events);

        events.clear();
        ads.loadInterstitial("u2", true);
        ads.loadInterstitial("u3", false);
        idle();
        // Two requests but only one onInterstitialLoaded2 are expected: u2, loaded with true,
        // shows without a loaded event of its own.
        assertEquals(List.of("onInterstitialRequested", "onInterstitialRequested", "onInterstitialShown2", "onInterstitialLoaded2",
                "onInterstitialDismissed2"), events);
        // An empty ad unit id with true must show nothing.
        assertFalse(ads.showInterstitial2("", true));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void interstitialsThatAreNotReadyAreEachTriedOnceAndKept() throws Exception {
        init(false);
        ads.loadInterstitial("u1", false);
        idle();
        ads.loadInterstitial("u1", false);
        idle();
        Field mapping = AdManager.class.getDeclaredField("interstitialMapping");
        Field noUnit = AdManager.class.getDeclaredField("noAdUnitInterstitials");
        mapping.setAccessible(true);
        noUnit.setAccessible(true);
        Queue<MoPubInterstitial> queued = ((Map<String, Queue<MoPubInterstitial>>) mapping.get(ads)).get("u1");
        // Destroyed interstitials stand for ones that are not ready. The show must return false,
        // keep both of them queued, and end within the timeout instead of looping.
        queued.forEach(MoPubInterstitial::destroy);
        assertFalse(showOffTheTestThread("u1"));
        assertEquals(2, queued.size());
        ((Queue<MoPubInterstitial>) noUnit.get(ads)).addAll(queued);
        assertFalse(showOffTheTestThread("u2"));
    }

    /** A show that does not end within 5 s fails the test instead of hanging the run. */
    private boolean showOffTheTestThread(String adUnitId) throws Exception {
        FutureTask<Boolean> show = new FutureTask<>(() -> ads.showInterstitial2(adUnitId, false));
        Thread thread = new Thread(show);
        // A daemon thread cannot keep the JVM alive if the show never returns; get throws
        // TimeoutException after 5 s.
        thread.setDaemon(true);
        thread.start();
        return show.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void aLoadDroppedWhileTheSdkIsDownLetsTheNextLoadRun() throws Exception {
        init(false);
        ads.loadInterstitial("u1", false);
        // The SDK is marked as down between the load call and the looper run, so the posted load
        // work is dropped. The second load for the same unit must still request and load.
        setStatic(MoPub.class, "initialized", false);
        idle();
        setStatic(MoPub.class, "initialized", true);
        events.clear();
        ads.loadInterstitial("u1", false);
        idle();
        assertEquals(List.of("onInterstitialRequested", "onInterstitialLoaded2"), events);
    }

    @Test
    public void nativeAdViewReportsImpressionAndClick() {
        init(false);
        events.clear();
        ads.loadNativeAd("n1", R.layout.gold_item, 0, 0, 0, 0, 0, 0, 0);
        idle();
        FrameLayout parent = new FrameLayout(activity);
        // Nothing was loaded for n2, so no view comes back. For n1 the impression is expected once
        // the view is on screen, before the click.
        assertNull(ads.getNativeAdView("n2", parent, recorder(AdManager.NativeAdCallback.class)));
        View ad = ads.getNativeAdView("n1", parent, recorder(AdManager.NativeAdCallback.class));
        assertNotNull(ad);
        parent.addView(ad);
        activity.setContentView(parent);
        ad.performClick();
        assertEquals(List.of("onImpression2", "onClick2"), events);
    }

    @Test
    public void rewardedVideoPlaysOnlyWhenLoaded() {
        // Runs without init, so the rewarded path is expected to work on an SDK that was never
        // started.
        ads.setRewardedCallback(recorder(AdManager.RewardedCallback.class));
        assertFalse(ads.showRewardedVideo("r1"));
        ads.loadRewardedVideo("r1", "data");
        idle();
        assertTrue(ads.showRewardedVideo("r1"));
        idle();
        assertEquals(List.of("onVideoLoaded r1", "onVideoStarted r1", "onVideoRewarded [r1]", "onVideoClosed r1"), events);
        // A played video is used up, and a second show returns false until another load.
        assertFalse(ads.showRewardedVideo("r1"));
    }
}
