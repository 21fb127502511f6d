// Stand-in for ijkplayer's native player (tv.danmaku.ijk.media.player.IjkMediaPlayer), which no
// registry serves. There is no decoder here: it renders nothing and plays a clip of length 0.
// prepareAsync() reports prepared, start() reports rendering start and then completion; each
// report is posted to the looper of the thread that made the call, as the real player reports
// from its own thread after the call has returned.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.Map;

public class IjkMediaPlayer extends AbstractMediaPlayer {
    private Handler handler;

    public IjkMediaPlayer() {
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setAudioStreamType(int streamType) {
    }

    @Override
    public void prepareAsync() {
        post(new Runnable() {
            @Override
            public void run() {
                notifyOnPrepared();
            }
        });
    }

    @Override
    public void start() {
        post(new Runnable() {
            @Override
            public void run() {
                notifyOnInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0);
                notifyOnCompletion();
            }
        });
    }

    @Override
    public void pause() {
    }

    @Override
    public void seekTo(long msec) {
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void reset() {
        cancelReports();
    }

    @Override
    public void release() {
        cancelReports();
    }

    private void post(Runnable report) {
        // The handler is built once, at the first report, so every later report goes to that first
        // caller's looper; the real player takes its looper when it is constructed.
        if (handler == null) {
            Looper looper = Looper.myLooper();
            handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        }
        handler.post(report);
    }

    private void cancelReports() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
