/*
 * Embeds a VideoView in a VASDisplayMediaView, registers itself as the player's listener, and
 * turns the player's callbacks into OMSDK VideoEvents calls: loaded, start or resume, pause,
 * volume change, quartiles and complete. Each callback that reports to OMSDK or changes views
 * wraps its work in a Runnable handed to runOnMainThread, checks videoEvents for null, and catches
 * any Throwable so a failed event is only logged. Callbacks write isPlaying, isPaused,
 * videoDuration and lastQuartile, which the visibility handler and trackQuartile read. The replay
 * button, shown after completion, stops visibility changes from driving playback and restarts the
 * video when tapped.
 */
package com.pelvatix.ads.nativeverizonnativeadapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.iab.omid.library.oath.adsession.video.Position;
import com.iab.omid.library.oath.adsession.video.VastProperties;
import com.iab.omid.library.oath.adsession.video.VideoEvents;
import com.pelvatix.ads.b.d;
import com.pelvatix.ads.nativeplacement.VASDisplayMediaView;
import com.pelvatix.ads.s;
import com.pelvatix.ads.support.a.c;
import com.pelvatix.ads.videoplayer.VideoView;

/**
 * Native Ad video view container
 */

public class VerizonVideoView extends VASDisplayMediaView implements c.a, VideoView.d  {

    private static final s logger = s.a(VerizonVideoView.class);

    /**
     * Created in the constructor, so it is non-null by the time any listener callback or
     * visibility change arrives.
     */
    VideoView videoView;

    Button overlayButton;
    Button replayButton;

    VideoEvents videoEvents;

    /**
     * Milliseconds are not assumed here; it holds whatever the player's getDuration returns, and
     * stays zero until the load callback's Runnable runs.
     */
    int videoDuration;
    /**
     * Highest quartile index already handled by trackQuartile; starts at 0, so the first index
     * that can pass its check is 1.
     */
    volatile int lastQuartile;

    volatile boolean isPlaying;
    /**
     * Tells the next playing callback whether OMSDK should get resume (after a pause) or start
     * (first play or replay).
     */
    volatile boolean isPaused;
    boolean pendingResume;

    /**
     * Marks the view as paused and reports pause to OMSDK; the flag is set even when videoEvents
     * is null so the start-or-resume choice stays correct.
     */
    @Override
    public void e(VideoView videoView) {

        logger.b("video is paused.");

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                isPaused = true;
                if (videoEvents != null) {
                    try {
                        videoEvents.pause();
                        logger.b("Fired OMSDK pause event.");
                    } catch (Throwable t) {
                        logger.c("Error occurred firing OMSDK pause event.", t);
                    }
                }
            }
        });
    }

    @Override
    public void a(final VideoView view) {
        logger.b("video asset loaded.");

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                videoDuration = view.getDuration();

                if(videoEvents != null ) {
                    try {
                        // Describes the ad to OMSDK as skippable with a zero skip offset, no
                        // autoplay and a standalone position.
                        VastProperties videoProperties = VastProperties.createVastPropertiesForSkippableVideo(0.0f, false, Position.STANDALONE);

                        videoEvents.loaded(videoProperties);
                        logger.b("Fired OMSDK loaded event.");
                    }  catch (Throwable t) {
                        logger.c("Error recording load event with OMSDK.", t);
                    }
                }

            }
        });
    }

    @Override
    public void b(VideoView view) {
        logger.b("video asset unloaded.");
    }

    @Override
    public void c(VideoView view) {
        logger.b("video is ready for playback.");
    }

    /**
     * Fires start or resume, then clears isPaused and hides the replay button, so a later pause
     * followed by play resumes, while a replay after completion starts again.
     */
    @Override
    public void d(final VideoView videoView) {
        logger.b("video is playing.");

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                isPlaying = true;
                if (videoEvents != null) {
                    // Example: play fires start; a pause sets isPaused; the next play fires resume
                    // and clears the flag.
                    if (!isPaused) {
                        try {
                            videoEvents.start(videoView.getDuration(), videoView.getVolume());
                            logger.b("Fired OMSDK start event.");
                        } catch (Throwable t) {
                            logger.c("Error occurred firing OMSDK start event.", t);
                        }
                    } else {
                        try {
                            videoEvents.resume();
                            logger.b("Fired OMSDK resume event.");
                        } catch (Throwable t) {
                            logger.c("Error occurred firing OMSDK resume event.", t);
                        }
                    }
                }

                isPaused = false;
                replayButton.setVisibility(View.GONE);
                // The overlay button is only removed when one has been set on this view.
                if(overlayButton != null) {
                    videoView.removeView(overlayButton);
                }
            }
        });
    }

    /**
     * After reporting completion, shows the replay button, which from then on makes the visibility
     * handler ignore changes until playback begins again.
     */
    @Override
    public void f(VideoView videoView) {
        logger.b("video playback completed.");

        runOnMainThread(new Runnable() {
            @Override
            public void run() {

                if(videoEvents != null) {
                    try {
                        videoEvents.complete();
                        logger.b("Fired OMSDK complete event.");
                    } catch (Throwable t) {
                        logger.c("Error occurred firing OMSDK complete event.", t);
                    }
                }

                replayButton.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void g(VideoView videoView) {

    }

    @Override
    public void h(VideoView videoView) {
        logger.e("video playback error.");
    }

    @Override
    public void a(VideoView videoView, final float volume) {
        if (s.b(Log.DEBUG)) {
            logger.b(String.format("video player volume changed to <%f>", volume));
        }

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(videoEvents != null) {
                    try {
                        videoEvents.volumeChange(volume);
                        logger.b("Fired OMSDK volume change event.");
                    } catch (Throwable t) {
                        logger.c("Error occurred firing OMSDK volume change event.", t);
                    }
                }
            }
        });
    }

    /**
     * Progress callbacks feed quartile tracking with the duration captured when the video loaded.
     */
    @Override
    public void a(VideoView videoView, int currentPosition) {
        trackQuartile(videoDuration, currentPosition);
    }

    public float getVolume() {
        return videoView.getVolume();
    }

    void playVideo() {
        videoView.e();
    }

    void pauseVideo() {
        videoView.f();
    }

    /**
     * While the replay button is hidden, visibility decides playback: visible and either
     * pendingResume or isPlaying plays, and every other case, including becoming hidden, pauses.
     */
    @Override
    public void a(boolean isVisible) {
        if(!isButtonVisible()) {
            if(isVisible && (pendingResume || isPlaying)) {
                playVideo();
            } else {
                pauseVideo();
            }
        }
    }

    boolean isButtonVisible() {
        return replayButton.getVisibility() == View.VISIBLE;
    }

    void runOnMainThread(Runnable runnable) {
        d.a(runnable);
    }

    /**
     * Maps the position onto quarters of the duration and fires each quartile index at most once,
     * in increasing order. Example: duration 8000 and position 2100 give 2100 / 2000 = 1.05, so
     * index 1 fires first quartile; position 4000 gives 2 and fires midpoint.
     */
    void trackQuartile(int duration, int currentPosition) {
        // check for the next quartile
        final int quartile = (int) (currentPosition / (duration / 4f));

        // if we already tracked this quartile move on
        if (quartile <= lastQuartile) {
            return;
        }

        // Recorded before the Runnable is posted, so repeated progress callbacks within the same
        // quarter do not post the event again. A jump from index 1 straight to 3 fires only the
        // third quartile.
        lastQuartile = quartile;

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // call the appropriate quartile method
                switch (quartile) {
                    case 1:
                        fireFirstQuartile();
                        break;
                    case 2:
                        fireMidpoint();
                        break;
                    case 3:
                        fireThirdQuartile();
                        break;
                    // Index 0, and 4 or more at or past the end, fire nothing, because completion
                    // is reported by the complete callback instead.
                    default:
                        break;
                }
            }
        });
    }

    void fireFirstQuartile() {
        if (videoEvents != null) {
            try {
                videoEvents.firstQuartile();
                logger.b("Fired OMSDK firstQuartile event.");
            } catch (Throwable t) {
                logger.c("Error occurred firing OMSDK firstQuartile event.", t);
            }
        }
    }

    void fireMidpoint() {
        if (videoEvents != null) {
            try {
                videoEvents.midpoint();
                logger.b("Fired OMSDK midpoint event.");
            } catch (Throwable t) {
                logger.c("Error occurred firing OMSDK midpoint event.", t);
            }
        }
    }

    void fireThirdQuartile() {
        if (videoEvents != null) {
            try {
                videoEvents.thirdQuartile();
                logger.b("Fired OMSDK thirdQuartile event.");
            } catch (Throwable t) {
                logger.c("Error occurred firing OMSDK thirdQuartile event.", t);
            }
        }
    }


    /**
     * Creates the video player, listens to it, and adds a hidden replay button that plays the video
     * again.
     */
    public VerizonVideoView(Context context, VideoEvents videoEvents) {
        super(context);
        this.videoEvents = videoEvents;
        videoView = new VideoView(context);
        // Registered before any view is added, so the player's callbacks reach this view from the
        // start.
        videoView.addListener(this);
        addView(videoView);
        replayButton = new Button(context);
        replayButton.setText("Replay");
        // Hidden at first so the visibility handler controls playback until the video completes.
        replayButton.setVisibility(View.GONE);
        replayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo();
            }
        });
        addView(replayButton);
    }
}
