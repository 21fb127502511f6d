/*
 * Runs one media player on its own looper thread, driven by numbered messages posted to the
 * handler that run() creates, and reports state codes back through PlayerCallback. A caller starts
 * the thread, posts message 1 with PlayParams to create the player and store the URL, then
 * attaches the view from createTextureView. The first surface texture posts preparePlayer onto the
 * player thread, and the prepared listener starts playback and applies any saved start position.
 * Player listeners and commands share the state field, whose value decides which commands act. The
 * saved SurfaceTexture outlives views, so a new view can reattach it without preparing again.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.TextureView;

import tv.danmaku.ijk.media.exo.IjkExoMediaPlayer;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayerThread extends Thread {
    private Context context;
    /**
     * Single shared instance, created lazily by getInstance; the context passed on the first call
     * is the one kept.
     */
    private static VideoPlayerThread instance = null;
    private Surface surface;
    /**
     * Kept across texture views and released only in releasePlayer; whether it is null decides if
     * a newly available texture starts preparation or is replaced by this one.
     */
    private SurfaceTexture surfaceTexture;
    // 111: IjkMediaPlayer，222: AndroidMediaPlayer，333: ExoPlayer
    private int playerType = 111;
    /**
     * Created by createMediaPlayer while state is 0 and cleared by releasePlayer, which also
     * returns state to 0.
     */
    private IMediaPlayer mediaPlayer;
    private String url;

    private AudioManager audioManager;
    private Looper looper;
    /**
     * Null until run() has created it on this thread, so getHandler is only useful after the
     * thread has started looping.
     */
    private Handler handler;
    private PlayerCallback callback;

    private PlayerTextureView textureView;
    // 播放状态：-1错误 0空闲 1准备中 2准备完成 3播放中 4暂停 5缓冲中(播放) 6缓冲中(暂停) 7播放完成
    private int state = 0;
    private int bufferPercent;
    /**
     * Start offset copied from PlayParams, applied once in onPrepared and then zeroed.
     */
    private long seekPosition = 0;

    /**
     * Receives the state codes listed on the state field, plus 8 after initPlayer, a code that is
     * reported but never stored in state.
     */
    public interface PlayerCallback {
        void onVideoSizeChanged2(int width, int height);

        void onBufferingUpdate2(int percent);

        void onStateChanged(int state);
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private VideoPlayerThread(Context context) {
        this.context = context;
    }

    //prepare完成的回调
    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Reports 2 and starts at once; the seek follows start so the PlayParams offset lands
            // on the running player, and zeroing it stops a later prepare from jumping there
            // again.
            state = 2;
            if (callback != null) callback.onStateChanged(state);
            PlayerLog.log("播放准备就绪");
            mp.start();
            if (seekPosition > 0) {
                mp.seekTo(seekPosition);
            }
            seekPosition = 0;
        }
    };

    private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            // Only width and height are forwarded; the sample aspect ratio is dropped.
            if (callback != null) callback.onVideoSizeChanged2(width, height);
        }
    };

    //播放完成回调
    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            // From 7, restartPlayer resets and prepares again.
            state = 7;
            if (callback != null) callback.onStateChanged(state);
            PlayerLog.log("播放结束");
        }
    };

    //播放中的错误回调
    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // 忽略 -38 和 Integer.MIN_VALUE 这两类错误码
            if (what != -38 && what != Integer.MIN_VALUE
                    && extra != -38 && extra != Integer.MIN_VALUE) {
                // Any other error moves to -1, which restartPlayer also treats as a reason to
                // re-prepare; both branches return true, reporting the error as handled.
                state = -1;
                if (callback != null) callback.onStateChanged(state);
                PlayerLog.log("ywt onError ——> STATE_ERROR ———— what：" + what + ", extra: " + extra);
            }
            return true;
        }
    };

    //缓冲信息回调
    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            String info;
            // State becomes 3 when the first frame renders, not in onPrepared, which only reports
            // 2.
            if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                info = "ywt onInfo ——> MEDIA_INFO_VIDEO_RENDERING_START：STATE_PLAYING";
                state = 3;
                if (callback != null) callback.onStateChanged(state);
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                info = "ywt onInfo ——> MEDIA_INFO_BUFFERING_START：";
                // Buffering keeps the paused flag: 4 or 6 becomes 6, anything else becomes 5.
                // Example: pause while at 3 gives 4, buffering starts giving 6, buffering ends
                // giving 4 again.
                if (state == 4 || state == 6) {
                    state = 6;
                    info += "STATE_BUFFERING_PAUSED";
                } else {
                    state = 5;
                    info += "STATE_BUFFERING_PLAYING";
                }
                PlayerLog.log(info);
                if (callback != null) callback.onStateChanged(state);
                return true;
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                info = "ywt onInfo ——> MEDIA_INFO_BUFFERING_END：";
                // Only the two buffering states change here; in any other state the end is neither
                // reported nor logged.
                if (state == 5) {
                    state = 3;
                    if (callback != null) callback.onStateChanged(state);
                    info += " STATE_PLAYING";
                    PlayerLog.log(info);
                }
                if (state == 6) {
                    state = 4;
                    if (callback != null) callback.onStateChanged(state);
                    info += " STATE_PAUSED";
                    PlayerLog.log(info);
                }
                return true;
            } else if (what == 10001) {
                // With no callback this info is neither reported nor logged.
                if (callback == null) return true;
                callback.onStateChanged(6);
                info = "ywt 视频旋转角度：" + extra;
            } else if (what == 801) {
                info = "ywt 视频不能seekTo，为直播视频";
            } else {
                info = "ywt onInfo ——> what：" + what;
            }
            PlayerLog.log(info);
            return true;
        }
    };

    //缓冲进度回调
    private IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            // The callback gets the percent before it is stored for getBufferPercent.
            if (callback != null) callback.onBufferingUpdate2(percent);
            bufferPercent = percent;
        }
    };

    TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
            PlayerLog.log("ywt onSurfaceTextureAvailable mSurfaceTexture=" + surfaceTexture);
            // The first texture is saved and starts preparing on the player thread. On later
            // texture views the saved texture is reattached, so playback continues without
            // preparing again.
            if (surfaceTexture == null) {
                surfaceTexture = st;
                handler.post(() -> preparePlayer());
            } else {
                textureView.setSurfaceTexture(surfaceTexture);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {

        }

        // Returning false once a texture is saved tells the TextureView not to release it, so it
        // survives the view and can be set on the next one; true only when nothing was saved.
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
            // 已保存的SurfaceTexture不交给系统释放
            return surfaceTexture == null;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture st) {

        }
    };

    // 设置数据源和Surface，并异步准备播放器
    private void preparePlayer() {
        // Runs on the player thread, posted by the first available texture or called by
        // restartPlayer after reset; it needs initPlayer to have created the player and stored
        // url.
        if (mediaPlayer == null) {
            PlayerLog.log("ywt preparePlayer error：mMediaPlayer == null");
            return;
        }
        try {
            mediaPlayer.setDataSource(context.getApplicationContext(), Uri.parse(url), null);
            // The Surface wraps the saved texture and is built once, so a restart after reset
            // reuses it.
            if (surface == null) surface = new Surface(surfaceTexture);
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
            // State 1 is set after prepareAsync returns; onPrepared later moves it to 2.
            state = 1;
            callback.onStateChanged(state);
            PlayerLog.log("播放准备中");
        } catch (Exception e) {
            e.printStackTrace();
            PlayerLog.logError("打开播放器发生错误", e);
            // A failure in setting the source, surface or prepare ends in -1, from which
            // restartPlayer can try again.
            state = -1;
            callback.onStateChanged(state);
        }
    }

    private void startPlayer() {
        mediaPlayer.start();
    }

    /**
     * Frees audio focus, player, surface and saved texture in that order. Clearing surfaceTexture
     * makes the next view's texture start preparation again, and state returns to 0 only when a
     * player existed, which lets initPlayer run again.
     */
    private void releasePlayer() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
            audioManager = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            PlayerLog.log("ywt releasePlayer");
            state = 0;
            if (callback != null) callback.onStateChanged(state);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    private void restartPlayer() {
        String info;
        // Resuming keeps the buffering flag: 4 becomes 3 and 6 becomes 5.
        if (state == 4) {
            mediaPlayer.start();
            state = 3;
            if (callback != null) callback.onStateChanged(state);
            info = "ywt STATE_PLAYING";
            PlayerLog.log(info);
        } else if (state == 6) {
            mediaPlayer.start();
            state = 5;
            if (callback != null) callback.onStateChanged(state);
            info = "ywt STATE_BUFFERING_PLAYING";
            PlayerLog.log(info);
        } else if (state == 7 || state == -1) {
            //播放完成或者发生错误时，重置播放器后重新准备
            mediaPlayer.reset();
            seekPosition = 0;//从头开始播放
            preparePlayer();
        } else {
            info = "ywt mCurrentState == " + state + "时不能调用restart()方法.";
            PlayerLog.log(info);
        }
    }

    private void seekPlayer(Message message) {
        if (mediaPlayer == null)
            return;
        // obj must be a boxed Long; the cast unboxes it, so any other type throws
        // ClassCastException on the player thread.
        long position = (long) message.obj;
        mediaPlayer.seekTo(position);
    }

    private void stopPlayback() {
        releasePlayer();
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static VideoPlayerThread getInstance(Context context) {
        if (instance == null)
            instance = new VideoPlayerThread(context);
        return instance;
    }

    private void handleAction(Message message) {
        // Message codes: 1 init (obj is PlayParams), 3 pause, 4 restart, 5 start, 6 seek (obj is a
        // Long), 7 stop, 8 release; unknown codes are ignored.
        switch (message.what) {
            case 1:
                initPlayer(message);
                break;
            case 8:
                releasePlayer();
                break;
            case 4:
                restartPlayer();
                break;
            case 3:
                pausePlayer();
                break;
            case 6:
                seekPlayer(message);
                break;
            case 7:
                stopPlayback();
                break;
            case 5:
                startPlayer();
                break;
        }
    }

    /**
     * Asked once per AudioManager; releasePlayer abandons focus and clears the manager, so the
     * next initPlayer asks again.
     */
    private void requestAudioFocus2() {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * Type 222 selects AndroidMediaPlayer. Every listener is attached here, so each new player
     * reports into the shared state of this class.
     */
    private void createMediaPlayer() {
        if (mediaPlayer == null) {
            IMediaPlayer ijkMediaPlayer;
            if (playerType != 222) {
                if (playerType == 333) {
                    mediaPlayer = new IjkExoMediaPlayer(context);
                }
                ijkMediaPlayer = new IjkMediaPlayer();
            } else {
                ijkMediaPlayer = new AndroidMediaPlayer();
            }
            mediaPlayer = ijkMediaPlayer;
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            // Music stream, the same stream used for focus and volume.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    private void applyPlayParams(Message message) {
        // obj must be PlayParams; url is read later by preparePlayer.
        PlayParams playParams = (PlayParams) message.obj;
        seekPosition = playParams.startPosition;//起始位置
        url = playParams.url;
    }

    private void initPlayer(Message message) {
        String info;
        // 只有空闲状态下才能初始化播放器
        if (state == 0) {
            requestAudioFocus2();
            createMediaPlayer();
            applyPlayParams(message);

            info = "ywt initPlayer";
            PlayerLog.log(info);
            // Nothing is prepared yet; preparation waits for the first surface texture, and state
            // stays 0 until preparePlayer sets 1.
            callback.onStateChanged(8);
        } else {
            info = "ywt mCurrentState == STATE_IDLE时才能调用start方法.";
            PlayerLog.log(info);
        }
    }

    private void pausePlayer() {
        String info;
        //只有播放中或缓冲播放中时，才可以执行暂停操作
        if (state == 3) {
            mediaPlayer.pause();
            state = 4;
            if (callback != null) callback.onStateChanged(state);
            info = "ywt STATE_PAUSED";
            PlayerLog.log(info);
        }
        // Runs after the first block, but a change to 4 there cannot match 5, so each call pauses
        // at most once.
        if (state == 5) {
            mediaPlayer.pause();
            state = 6;
            if (callback != null) callback.onStateChanged(state);
            info = "ywt STATE_BUFFERING_PAUSED";
            PlayerLog.log(info);
        }
    }

    /**
     * Read only when createMediaPlayer builds a new player, so a change takes effect after the
     * current one is released.
     */
    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setPlayerCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * Has no effect until initPlayer has obtained the AudioManager; the value is a music stream
     * index set without UI flags.
     */
    public void setVolume(int volume) {
        if (audioManager != null)
            audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC, volume, 0);
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    public int getPlayState() {
        return state;
    }

    public long getCurrentPosition() {
        if (mediaPlayer == null) return 0;
        // Returns 0 when no player exists, for example after release.
        return mediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        if (mediaPlayer == null) return 0;
        return mediaPlayer.getDuration();
    }

    public Handler getHandler() {
        return handler;
    }

    public int getVolume() {
        if (audioManager != null)
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return 0;
    }

    public int getMaxVolume() {
        // Falls back to 15 while no AudioManager has been obtained.
        int maxVolume = 15;
        if (audioManager != null)
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return maxVolume;
    }

    @Override
    public void run() {
        // Looper.prepare must come before the Handler, which binds to this thread's looper; loop()
        // then blocks, sending every message to handleAction.
        Looper.prepare();
        looper = Looper.myLooper();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleAction(msg);
            }
        };
        Looper.loop();
    }

    public PlayerTextureView createTextureView() {
        // Each call builds a new view wired to the shared listener, so only the first available
        // texture starts preparation.
        textureView = new PlayerTextureView(context);
        textureView.setSurfaceTextureListener(surfaceTextureListener);
        return textureView;
    }

    /**
     * Payload of message 1, read by applyPlayParams.
     */
    public static class PlayParams {
        public String url;
        public long startPosition;
    }
}
