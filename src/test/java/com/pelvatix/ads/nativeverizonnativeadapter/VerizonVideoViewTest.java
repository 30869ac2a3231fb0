/*
 * Drives VerizonVideoView's inner videoView directly and records each VideoEvents call as a
 * string, so the tests check which events are reported, in what order and how often. Setup loads a
 * video of 20 000 ms, and every start is expected to report that duration with volume 1.0.
 */
package com.pelvatix.ads.nativeverizonnativeadapter;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.iab.omid.library.oath.adsession.video.VastProperties;
import com.iab.omid.library.oath.adsession.video.VideoEvents;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VerizonVideoViewTest {
    private final List<String> events = new ArrayList<>();
    private VerizonVideoView view;

    /** The view on a loaded 20 s video, as the ad SDK creates and drives it. */
    @Before
    public void loadedVideo() {
        view = new VerizonVideoView(RuntimeEnvironment.getApplication(), new VideoEvents() {
            @Override public void loaded(VastProperties properties) { events.add("loaded " + properties); }
            @Override public void start(float duration, float volume) { events.add("start " + duration + " " + volume); }
            @Override public void firstQuartile() { events.add("firstQuartile"); }
            @Override public void midpoint() { events.add("midpoint"); }
            @Override public void thirdQuartile() { events.add("thirdQuartile"); }
            @Override public void complete() { events.add("complete"); }
            @Override public void pause() { events.add("pause"); }
            @Override public void resume() { events.add("resume"); }
        });
        // This load is expected to report loaded with the VastProperties listed in the first test.
        view.videoView.load(20_000);
    }

    @Test
    public void playPauseAndPlayReportStartPauseAndResume() {
        // The sequence e, f, e is expected to report start, then pause, then resume.
        view.videoView.e();
        view.videoView.f();
        view.videoView.e();
        assertEquals(List.of("loaded skippable=true skipOffset=0.0 autoPlay=false position=STANDALONE",
                "start 20000.0 1.0", "pause", "resume"), events);
    }

    @Test
    public void eachQuartileFiresOnce() {
        view.videoView.e();
        events.clear();
        // Against 20 000 ms the quartile marks are at 5 000, 10 000 and 15 000. Position 2 000
        // fires nothing, 5 500 fires firstQuartile, and 6 000, just past the same mark, must not
        // fire it again.
        for (int position : new int[] {2_000, 5_500, 6_000, 11_000, 11_500, 16_000, 16_500}) {
            view.videoView.progress(position);
        }
        assertEquals(List.of("firstQuartile", "midpoint", "thirdQuartile"), events);
    }

    @Test
    public void visibilityDrivesPlaybackExceptWhileReplayShows() {
        view.videoView.e();
        events.clear();
        // Of the three calls only the second and third are expected to report, as pause and then
        // resume; the first, made while the video runs, reports nothing.
        view.a(true);
        view.a(false);
        view.a(true);
        assertEquals(List.of("pause", "resume"), events);

        events.clear();
        // Progress at the full 20 000 ms is expected to report complete and show replayButton.
        // After that, the two visibility calls must report nothing.
        view.videoView.progress(20_000);
        assertEquals(View.VISIBLE, view.replayButton.getVisibility());
        view.a(false);
        view.a(true);
        assertEquals(List.of("complete"), events);

        // A replay click hides the button and reports start again with the same duration and
        // volume, not resume.
        view.replayButton.performClick();
        assertEquals(View.GONE, view.replayButton.getVisibility());
        assertEquals(List.of("complete", "start 20000.0 1.0"), events);
    }
}
