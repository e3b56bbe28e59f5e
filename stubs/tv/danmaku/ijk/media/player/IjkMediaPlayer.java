// Stand-in for ijkplayer's IjkMediaPlayer (native decoder, not served): decodes nothing; it keeps the path, the
// state and a position that runs with the clock while playing. Duration: 0 for network urls; for a local file the
// one metadata-extractor reads from its MP4 header, else 0. A local file that does not exist gives an error
// instead of prepared. It reads no data, so it reports no buffering. Listeners are called on the main Looper.
package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.mp4.Mp4Directory;

import java.io.File;
import java.util.HashMap;

public class IjkMediaPlayer implements IMediaPlayer {

    private static final int MEDIA_ERROR_UNKNOWN = 1;
    private static final int MEDIA_ERROR_IO = -1004;

    private static final int IDLE = 0, PREPARING = 1, PREPARED = 2, STARTED = 3, PAUSED = 4, COMPLETED = 5,
            RELEASED = 6;

    public final HashMap<String, Long> options = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::complete;
    private String path;
    private SurfaceHolder display;
    private int state = IDLE;
    private long duration;
    private long position;
    private long startedAt;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;

    /**
     * Only records the value under "category:name" in options; the real IjkMediaPlayer passes it
     * to its native player.
     */
    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    @Override
    public void setDataSource(String path) {
        this.path = path;
    }

    @Override
    public void prepareAsync() {
        state = PREPARING;
        Uri uri = Uri.parse(path);
        File file = uri.getScheme() == null ? new File(path)
                : uri.getScheme().equals("file") ? new File(uri.getPath()) : null;
        if (file != null && !file.exists()) {
            handler.post(() -> {
                if (state == PREPARING && onErrorListener != null) {
                    onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                }
            });
            return;
        }
        duration = file != null ? readDuration(file) : 0;
        handler.post(() -> {
            if (state == PREPARING) {
                state = PREPARED;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(this);
                }
            }
        });
    }

    private static long readDuration(File file) {
        try {
            Mp4Directory mp4 = ImageMetadataReader.readMetadata(file).getFirstDirectoryOfType(Mp4Directory.class);
            return mp4 == null ? 0 : (long) (mp4.getDouble(Mp4Directory.TAG_DURATION_SECONDS) * 1000);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void start() {
        if (state == PREPARED || state == PAUSED || state == COMPLETED) {
            if (state == COMPLETED) {
                position = 0;
            }
            state = STARTED;
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    @Override
    public void pause() {
        if (state == STARTED) {
            position = getCurrentPosition();
            state = PAUSED;
            handler.removeCallbacks(completion);
        }
    }

    @Override
    public void reset() {
        state = IDLE;
        position = 0;
        duration = 0;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void release() {
        state = RELEASED;
        handler.removeCallbacksAndMessages(null);
        display = null;
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED;
    }

    /**
     * The position moves at once here, while the real player seeks in native code and reports
     * completion later.
     */
    @Override
    public void seekTo(long msec) {
        position = duration > 0 ? Math.min(Math.max(msec, 0), duration) : Math.max(msec, 0);
        if (state == STARTED) {
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    @Override
    public long getCurrentPosition() {
        if (state != STARTED) {
            return position;
        }
        long now = position + SystemClock.uptimeMillis() - startedAt;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (duration > 0) {
            handler.postDelayed(completion, duration - position);
        }
    }

    private void complete() {
        position = duration;
        state = COMPLETED;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }
}
