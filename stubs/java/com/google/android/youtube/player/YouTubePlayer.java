/*
 * Stand-in for the YouTube Android Player API (a jar from Google, never in a Maven repository).
 * YouTubePlayer: the player a YouTubePlayerView hands to onInitializationSuccess.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    enum PlayerStyle {
        DEFAULT, MINIMAL, CHROMELESS
    }

    /** Who provided the player (the YouTubePlayerView). */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    void loadVideo(String videoId);

    void play();

    void setPlayerStyle(PlayerStyle style);

    void release();
}
