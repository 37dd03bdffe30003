/*
 * Stand-in for the YouTube Android Player API (a jar from Google, never in a Maven repository).
 * YouTubeBaseActivity: the Activity a YouTubePlayerView must live in; it releases the players of
 * its views when destroyed.
 */
package com.google.android.youtube.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class YouTubeBaseActivity extends Activity {

    private final List<YouTubePlayerView> playerViews = new ArrayList<>();

    void registerPlayerView(YouTubePlayerView view) {
        if (!playerViews.contains(view)) {
            playerViews.add(view);
        }
    }

    @Override
    protected void onDestroy() {
        for (YouTubePlayerView view : playerViews) {
            view.releasePlayer();
        }
        playerViews.clear();
        super.onDestroy();
    }
}
