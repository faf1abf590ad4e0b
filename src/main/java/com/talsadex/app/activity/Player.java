/*
 * Full-screen viewer for one Media item. Images are shown in a zoomable PhotoView through Glide,
 * and videos play in an ExoPlayer view over that image. The media arrives as the "media"
 * parcelable extra, normally through start(). For a video, the image acts as a poster with a play
 * icon while playVideo builds a looping player, and onPlayerStateChanged then swaps between the
 * poster and the player view. playVideo releases any earlier player before building a new one, and
 * onPause releases it, so simpleExoPlayer holds at most one instance.
 */
package com.talsadex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;

import com.talsadex.app.R;
import com.talsadex.app.helper.Helper;
import com.talsadex.app.model.Media;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class Player extends AppCompatActivity implements View.OnClickListener,
        com.google.android.exoplayer2.video.VideoListener, com.google.android.exoplayer2.Player.EventListener {

    ProgressBar progressBar;
    PhotoView imageView;
    PlayerView simpleExoPlayerView;
    SimpleExoPlayer simpleExoPlayer;
    Media media;
    boolean isPlaying = false;
    ImageView ic_play;

    /**
     * Launches the viewer itself with a fade-in/fade-out transition; the returned intent has
     * already been used, so callers need not start it again.
     */
    public static Intent start(Context context, Media media) {
        Intent intent = new Intent(context, Player.class).putExtra("media", media);
        context.startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(context, android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_player);
        Helper.setTransparentStatusBar(this);
        Helper.setStatusBarColor(this, Color.TRANSPARENT);
        mapping();

        if (getIntent() != null && getIntent().getExtras() != null) {
            media = getIntent().getParcelableExtra("media");
            if (media != null) {
                loadImage(media);
            }
        }
    }

    private void loadImage(Media media) {
        // The play icon appears only for videos, while the Glide image is loaded for videos too
        // and serves as the poster before and after playback.
        ic_play.setVisibility(media.isVideo() ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(View.GONE);
        Glide.with(this).load(media.getUrl()).into(imageView);

        if (media.isVideo()) {
            playVideo(media, true);
        }
    }

    private void mapping() {
        simpleExoPlayerView = findViewById(R.id.simpleExoPlayerView);
        imageView = findViewById(R.id.iv_photo);
        progressBar = findViewById(R.id.progressBar);
        ic_play = findViewById(R.id.ic_play);
        ic_play.setOnClickListener(this);
    }

    private void playVideo(Media media, boolean autoPlay) {
        // Stops and releases any previous player first, so two players never decode at the same
        // time.
        releasePlayerPlayer();
        progressBar.setVisibility(View.VISIBLE);
        simpleExoPlayerView.setVisibility(View.VISIBLE);
        simpleExoPlayerView = findViewById(R.id.simpleExoPlayerView);
        simpleExoPlayerView.setUseController(true);
        simpleExoPlayerView.requestFocus();

        simpleExoPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector(this, new AdaptiveTrackSelection.Factory())).build();

        simpleExoPlayerView.setPlayer(simpleExoPlayer);

        // The user agent passed to the data source is built from the app and the literal
        // "exoplayer2example".
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "exoplayer2example"), new DefaultBandwidthMeter());
        // The source is wrapped to loop and the repeat mode is set to one item as well, so the
        // clip replays instead of stopping at its end.
        LoopingMediaSource loopingMediaSource = new LoopingMediaSource(
                new ProgressiveMediaSource.Factory(defaultDataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(Uri.parse(media.getUrl()))
        );
        simpleExoPlayer.prepare(loopingMediaSource);
        simpleExoPlayer.setRepeatMode(com.google.android.exoplayer2.Player.REPEAT_MODE_ONE);

        simpleExoPlayer.setPlayWhenReady(autoPlay);
        // Listeners are attached after prepare, and the state callbacks from this player drive the
        // poster/player swap below.
        simpleExoPlayer.addListener(this);
        simpleExoPlayer.addVideoListener(this);
    }

    private void releasePlayerPlayer() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.stop();
            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }
    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        // Any callback with playWhenReady true hides the play icon, whatever the state. The
        // progress bar is hidden on every state change, buffering included.
        if (playWhenReady) {
            ic_play.setVisibility(View.GONE);
        }

        progressBar.setVisibility(View.GONE);

        // READY with playWhenReady true shows the video in place of the poster, as after autoplay;
        // READY while paused brings the poster back and hides the video view.
        switch (playbackState) {

            case com.google.android.exoplayer2.Player.STATE_READY: {

                progressBar.setVisibility(View.GONE);
                if (playWhenReady) {
                    imageView.setVisibility(View.GONE);
                    simpleExoPlayerView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    simpleExoPlayerView.setVisibility(View.GONE);
                }
                break;
            }

            // When playback ends, the poster and play icon return so the user can start again;
            // control then falls into default, which does nothing.
            case com.google.android.exoplayer2.Player.STATE_ENDED: {
                ic_play.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                simpleExoPlayerView.setVisibility(View.GONE);
                isPlaying = false;
            }

            default:
                break;
        }
    }

    @Override
    public void onPause() {
        // The player is released on every pause so it holds no resources in the background.
        // onResume rebuilds it.
        releasePlayerPlayer();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the player that onPause released, only for video media. The new player
        // autoplays from the start, because the released player's position is not kept.
        if (simpleExoPlayer == null && media != null && media.isVideo()) {
            playVideo(media, true);
        }
    }

    @Override
    public void onClick(View v) {
        // Acts only when a player exists. It then calls playVideo, which releases that player and
        // builds a new one that autoplays from the beginning.
        if (v.getId() == R.id.ic_play && simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(true);
            simpleExoPlayerView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            ic_play.setVisibility(View.GONE);
            playVideo(media, true);
            isPlaying = true;
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

    }
}
