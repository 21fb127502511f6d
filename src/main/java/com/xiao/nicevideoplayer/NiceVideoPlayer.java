/*
 * Plays one video inside a black container view. start() takes the app-wide VideoPlayerThread and
 * starts it if it has never run, then registers this view as its callback and as the static owner.
 * It posts an open message carrying the url and puts the thread's texture view beneath the
 * controller. pause, restart and release post further message codes to the thread's handler, but
 * only while this view is still the owner, so a player that took over the thread is not disturbed.
 * The thread reports back through PlayerCallback, and each report is posted to the main looper,
 * where the state is stored and passed to the controller.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Video player view. It plays through the shared VideoPlayerThread: the video is drawn on the
 * thread's PlayerTextureView, and a controller view on top (TxVideoPlayerController) shows the
 * cover and the state and takes the taps. The player is released when the view leaves the
 * window.
 */
public class NiceVideoPlayer extends FrameLayout implements VideoPlayerThread.PlayerCallback {

    // The view that last started the shared player thread; only it may control or release it.
    private static NiceVideoPlayer currentPlayer;

    /**
     * Black holder for the texture view at index 0 and the controller above it; all children go
     * here, not into this view directly.
     */
    private final FrameLayout container;
    /**
     * The callbacks arrive on the player thread and touch views only through posts to this
     * main-looper handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TxVideoPlayerController controller;
    private PlayerTextureView textureView;
    private VideoPlayerThread playerThread;
    // 111: IjkMediaPlayer，222: AndroidMediaPlayer，333: ExoPlayer
    private int playerType = 111;
    private String url;
    /**
     * Last state known on the main thread, in the controller's codes; start() only proceeds from 0
     * and onDetachedFromWindow only releases when it is not 0.
     */
    private int state = 0;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.BLACK);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    /**
     * Replaces any earlier controller, links the new one back to this player and gives it the
     * current state before it is shown, so its label is right at once.
     */
    public void setController(TxVideoPlayerController controller) {
        if (this.controller != null) {
            container.removeView(this.controller);
        }
        this.controller = controller;
        controller.setNiceVideoPlayer(this);
        controller.onPlayStateChanged(state);
        container.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets the video to play. The player thread opens it without request headers, so headers
     * are not used (the callers pass null).
     */
    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
    }

    /**
     * Opens the video and starts it once its surface is ready.
     */
    public void start() {
        // A null or empty url, or a player already past idle, makes the call a no-op.
        if (TextUtils.isEmpty(url) || state != 0) {
            return;
        }
        VideoPlayerThread thread = getPlayerThread();
        thread.setPlayerType(playerType);
        thread.setPlayerCallback(this);
        // Claiming ownership here turns any later pause, restart or release from the previous
        // owner into a no-op.
        currentPlayer = this;
        VideoPlayerThread.PlayParams params = new VideoPlayerThread.PlayParams();
        params.url = url;
        params.startPosition = 0;
        send(1, params);
        // Inserted at index 0 so the controller, which setController adds on top, stays over the
        // video.
        textureView = thread.createTextureView();
        container.addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Shown as preparing at once, so that a second tap does not open the video again.
        state = 1;
        if (controller != null) {
            controller.onPlayStateChanged(state);
        }
    }

    public void pause() {
        if (currentPlayer == this) {
            send(3, null);
        }
    }

    /**
     * Goes on after a pause, or plays again from the start after the end or an error.
     */
    public void restart() {
        if (currentPlayer == this) {
            send(4, null);
        }
    }

    public void release() {
        // Only the owner posts release and gives up ownership; a view that lost the thread still
        // removes its own texture view and resets its state.
        if (playerThread != null && currentPlayer == this) {
            send(8, null);
            currentPlayer = null;
        }
        if (textureView != null) {
            container.removeView(textureView);
            textureView = null;
        }
        state = 0;
        if (controller != null) {
            controller.onPlayStateChanged(state);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // An idle player has nothing to release, so a view that never started leaves the shared
        // thread alone.
        if (state != 0) {
            release();
        }
    }

    /**
     * Looks up the shared thread once per view and starts it only if it is still NEW; it is given
     * the application context, not this view's context.
     */
    private VideoPlayerThread getPlayerThread() {
        if (playerThread == null) {
            playerThread = VideoPlayerThread.getInstance(getContext().getApplicationContext());
            if (playerThread.getState() == Thread.State.NEW) {
                playerThread.start();
            }
        }
        return playerThread;
    }

    /**
     * Posts an action to the player thread, waiting briefly for its looper when it has only just
     * been started.
     */
    private void send(int what, Object obj) {
        // The handler is null until the thread's looper is ready, so this polls every 5 ms for up
        // to 1000 ms; on interrupt or timeout the message is dropped without notice.
        Handler handler = getPlayerThread().getHandler();
        long deadline = SystemClock.uptimeMillis() + 1000;
        while (handler == null && SystemClock.uptimeMillis() < deadline) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
            handler = playerThread.getHandler();
        }
        if (handler != null) {
            // Message.obtain takes a pooled message; sendToTarget queues it on the player thread's
            // looper.
            Message.obtain(handler, what, obj).sendToTarget();
        }
    }

    // The callbacks below come from the player thread and are passed to the main thread.

    @Override
    public void onVideoSizeChanged2(final int width, final int height) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // release() may have removed the texture view before this post runs.
                if (textureView != null) {
                    textureView.adaptVideoSize(width, height);
                }
            }
        });
    }

    /**
     * Buffering percentages are not used.
     */
    @Override
    public void onBufferingUpdate2(int percent) {
    }

    @Override
    public void onStateChanged(final int newState) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 8 only reports that the player was set up; the player stays idle until prepared.
                if (newState == 8) {
                    return;
                }
                // The stored state is what start(), onDetachedFromWindow and later setController
                // calls read.
                state = newState;
                if (controller != null) {
                    controller.onPlayStateChanged(newState);
                }
            }
        });
    }
}
