package com.pelvatix.ads.videoplayer;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native ad SDK's video player, which can't be had here. It decodes nothing: the
 * SDK side tells it that a video of some length loaded, where playback is and when it ended, and
 * it keeps the state and tells its listeners. e() plays and f() pauses a loaded video.
 */
public class VideoView extends FrameLayout {

    public interface d {
        void a(VideoView videoView);

        void b(VideoView videoView);

        void c(VideoView videoView);

        void d(VideoView videoView);

        void e(VideoView videoView);

        void f(VideoView videoView);

        void g(VideoView videoView);

        void h(VideoView videoView);

        void a(VideoView videoView, float volume);

        void a(VideoView videoView, int currentPosition);
    }

    private final List<d> listeners = new ArrayList<>();
    private int duration = -1;
    private final float volume = 1f;
    private boolean playing;

    public VideoView(Context context) {
        super(context);
    }

    public void addListener(d listener) {
        listeners.add(listener);
    }

    // A video of durationMs loaded: it is then ready to play.
    public void load(int durationMs) {
        duration = durationMs;
        for (d listener : listeners) {
            listener.a(this);
            listener.c(this);
        }
    }

    public int getDuration() {
        return duration;
    }

    public float getVolume() {
        return volume;
    }

    // Plays a loaded video that is not already playing.
    public void e() {
        if (duration < 0 || playing) {
            return;
        }
        playing = true;
        for (d listener : listeners) {
            listener.d(this);
        }
    }

    // Pauses a playing video.
    public void f() {
        if (!playing) {
            return;
        }
        playing = false;
        for (d listener : listeners) {
            listener.e(this);
        }
    }

    // Playback reached positionMs; at the end of the video it stops and reports completion.
    public void progress(int positionMs) {
        if (!playing) {
            return;
        }
        for (d listener : listeners) {
            listener.a(this, positionMs);
        }
        if (positionMs >= duration) {
            playing = false;
            for (d listener : listeners) {
                listener.f(this);
            }
        }
    }
}
