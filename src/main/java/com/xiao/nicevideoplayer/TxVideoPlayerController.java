/*
 * Draws a cover image and a centred state label over a NiceVideoPlayer and turns taps into player
 * calls. The player pushes every state change into onPlayStateChanged, which stores it and picks
 * what is shown. onClick then reads the stored state, so the same tap starts the video when idle,
 * pauses it while playing, and restarts it when paused, completed or failed.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Controller over a NiceVideoPlayer: the cover image before and after playback, and a label in
 * the middle telling what a tap does. A tap starts, pauses, goes on or plays again.
 */
public class TxVideoPlayerController extends FrameLayout implements View.OnClickListener {

    private final ImageView cover;
    private final TextView stateText;
    private NiceVideoPlayer player;
    /**
     * Mirrors the player's state; it starts at idle so the label is correct before any player is
     * attached.
     */
    private int state = 0;

    public TxVideoPlayerController(Context context) {
        super(context);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        stateText = new TextView(context);
        stateText.setTextColor(Color.WHITE);
        stateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        stateText.setBackgroundColor(0x80000000);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        stateText.setPadding(padding * 2, padding, padding * 2, padding);
        addView(stateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setOnClickListener(this);
        // Run once here so the cover and idle label show even before a player reports a state.
        onPlayStateChanged(state);
    }

    /**
     * Cover shown over the player; the colour fills its place until the image has loaded.
     */
    public void setCoverImage(String imageUrl, int backgroundColorRes) {
        cover.setBackgroundResource(backgroundColorRes);
        // Glide loads the image asynchronously, and the background colour shows in its place until
        // the image arrives.
        Glide.with(getContext()).load(imageUrl).into(cover);
    }

    void setNiceVideoPlayer(NiceVideoPlayer player) {
        this.player = player;
    }

    /**
     * States of VideoPlayerThread: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing,
     * 4 paused, 5 buffering (playing), 6 buffering (paused), 7 completed.
     */
    void onPlayStateChanged(int state) {
        this.state = state;
        // The cover hides the texture view whenever there is no picture to show: idle, preparing,
        // prepared, completed and error.
        cover.setVisibility(state == 0 || state == 1 || state == 2 || state == 7 || state == -1 ? VISIBLE : GONE);
        String text;
        switch (state) {
            case 0:
                text = "播放";
                break;
            case 1:
            case 2:
                text = "加载中…";
                break;
            case 4:
            case 6:
                text = "继续播放";
                break;
            case 5:
                text = "缓冲中…";
                break;
            case 7:
                text = "重新播放";
                break;
            case -1:
                text = "播放出错，点击重试";
                break;
            // Playing (3) and any unknown code show no label, leaving the video unobstructed.
            default:
                text = null;
                break;
        }
        stateText.setText(text);
        stateText.setVisibility(text == null ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Taps before setNiceVideoPlayer is called are ignored.
        if (player == null) {
            return;
        }
        switch (state) {
            case 0:
                player.start();
                break;
            case 3:
            case 5:
                player.pause();
                break;
            case 4:
            case 6:
            case 7:
            case -1:
                player.restart();
                break;
            // Preparing and prepared ignore taps, so a second tap cannot open the video twice.
            default:
                break;
        }
    }
}
