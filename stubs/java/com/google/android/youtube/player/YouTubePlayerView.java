/*
 * Stand-in for the YouTube Android Player API (a jar from Google, never in a Maven repository).
 * YouTubePlayerView: initialize() answers on the main thread, with failure when the view is not
 * inside a YouTubeBaseActivity or the key is empty, else with success and a player that shows the
 * video's embed page (https://www.youtube.com/embed/<id>) in a WebView inside this view.
 */
package com.google.android.youtube.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private static final String EMBED_URL = "https://www.youtube.com/embed/";

    private WebPlayer player;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initialize(final String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!(getContext() instanceof YouTubeBaseActivity)) {
                    listener.onInitializationFailure(YouTubePlayerView.this, YouTubeInitializationResult.INTERNAL_ERROR);
                } else if (developerKey == null || developerKey.trim().isEmpty()) {
                    // Only an empty key fails here, whereas the YouTube service checks the key
                    // itself.
                    listener.onInitializationFailure(YouTubePlayerView.this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
                } else {
                    ((YouTubeBaseActivity) getContext()).registerPlayerView(YouTubePlayerView.this);
                    releasePlayer();
                    player = new WebPlayer();
                    listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
                }
            }
        });
    }

    void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private final class WebPlayer implements YouTubePlayer {
        private WebView webView;
        private String videoId;
        private boolean released;

        @SuppressLint("SetJavaScriptEnabled")
        private WebView webView() {
            if (webView == null) {
                webView = new WebView(getContext());
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                webView.setWebChromeClient(new WebChromeClient());
                addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            return webView;
        }

        @Override
        public void loadVideo(String videoId) {
            if (released || videoId == null) {
                return;
            }
            this.videoId = videoId;
            webView().loadUrl(EMBED_URL + videoId + "?autoplay=1&playsinline=1");
        }

        @Override
        public void play() {
            // Loads the video only while nothing is shown yet, so it does not resume a paused
            // video as the YouTube player's play() does.
            if (!released && videoId != null && webView == null) {
                loadVideo(videoId);
            }
        }

        /**
         * The style is ignored; in the YouTube API, MINIMAL and CHROMELESS reduce or remove the
         * player controls.
         */
        @Override
        public void setPlayerStyle(PlayerStyle style) {
            // the embed page draws its own controls
        }

        @Override
        public void release() {
            released = true;
            if (webView != null) {
                webView.loadUrl("about:blank");
                removeView(webView);
                webView.destroy();
                webView = null;
            }
        }
    }
}
