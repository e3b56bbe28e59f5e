/*
 * Drives an on-screen seek and playback panel for either of two video views, handling both
 * on-demand files and time-shifted live channels. The constructor inflates the panel and wires the
 * play button, the overlay tap and the D-pad keys. startProgressUpdates sets the seek bar range
 * and starts a once-a-second refresh loop, which the key, drag and play-toggle handlers stop and
 * restart around each seek. In live mode the bar holds epoch seconds that are read from and
 * written to static state in ChannelList. Committing a live seek rebuilds a stream address through
 * loadVideoAt instead of seeking inside the current stream. One Handler runs both the refresh loop
 * and a ten-second auto-hide of the popup.
 */
package app.channel.list;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.common.text.util.Strings;
import app.channel.data.ChannelList;
import app.channel.util.AppStats;
import app.player.bridge.SeekListener;

import com.player.views.GVideoPlayer;
import com.player.views.media.IjkVideoView;
import com.tianwei.diyp.livf.R;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.IndicatorStayLayout;
import com.warkiz.widget.SeekParams;

import java.text.SimpleDateFormat;
import java.util.Date;

import n.NPStringFog;

import setting.MySettings;

/**
 * loadVideoAt and togglePlay test player.isShown first, while seek commits and the refresh loop
 * test videoView.isShown first, so the two choices agree only when exactly one view is shown.
 */
public class PlaybackControls {

    /**
     * Called at the end of every loadVideoAt, after the new address has been handed to a view.
     */
    public interface PlaybackListener {
        void onVideoChanged();
    }

    public Context context;
    public GVideoPlayer player;
    public IjkVideoView videoView;
    /**
     * Not created in this class; it must be assigned before the overlay tap or the hide timer
     * runs, because both dismiss it.
     */
    public PopupWindow popupWindow;
    /**
     * Must be set before any live seek or day jump, because loadVideoAt calls it with no null
     * check.
     */
    public PlaybackListener listener;
    public LinearLayout overlayLayout;
    public ImageView playButton;
    public IndicatorSeekBar seekBar;
    public TextView timeText;
    public TextView rangeText;
    public TextView hintText;
    public IndicatorStayLayout seekLayout;
    /**
     * Created on the constructing thread's looper, so the object must be built on a thread that
     * has one, normally the UI thread; every runnable here is posted to it.
     */
    public Handler handler = new Handler();
    /**
     * Self-rescheduling refresh loop, created lazily in startProgressUpdates; the seek handlers
     * repost it, so startProgressUpdates has to run before any seek is committed.
     */
    public Runnable progressRunnable;
    /**
     * Created by the first scheduleHide call and reused after that, so removeCallbacks can cancel
     * the pending instance.
     */
    public Runnable hideRunnable;

    public View rootView;
    public View controlView;

    public PlaybackControls(Context context, GVideoPlayer player, IjkVideoView videoView) {
        this.context = context;
        this.player = player;
        this.videoView = videoView;

        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.layout001d, null);
        controlView = inflater.inflate(R.layout.layout0032, null);

        hintText = controlView.findViewById(R.id.id0149);
        rangeText = controlView.findViewById(R.id.id014c);
        timeText = controlView.findViewById(R.id.id0174);
        seekLayout = controlView.findViewById(R.id.id009f);
        seekBar = controlView.findViewById(R.id.id0107);
        playButton = controlView.findViewById(R.id.id00a8);
        overlayLayout = controlView.findViewById(R.id.id00c2);

        // Sizes are given in raw pixels from LayoutMetrics, so these three labels do not follow
        // the system font scale.
        rangeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.textSize);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.textSize);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.textSize);

        ViewGroup.LayoutParams params = playButton.getLayoutParams();
        // The play button is a square one sixth of the screen height; for example, a height of
        // 1080 px gives 180 by 180.
        int size = LayoutMetrics.screenSize.y / 6;
        params.width = size;
        params.height = size;
        playButton.setLayoutParams(params);
        playButton.setOnClickListener(v -> togglePlay());

        // The tap hides the panel and stops the refresh loop only while something is playing;
        // while paused it does nothing, so the paused controls stay up.
        overlayLayout.setOnClickListener(v -> {
            if (this.player.isVideoPlaying() || videoView.isPlaying()) {
                popupWindow.dismiss();
                handler.removeCallbacks(progressRunnable);
            }
        });

        // ACTION_DOWN, including auto-repeats of a held key, moves the bar by seekStep seconds
        // without touching playback; ACTION_UP commits the position. Returning false lets every
        // key also reach other handlers.
        controlView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                seeking = true;
                // Holding a key grows the seek step up to a limit.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // The refresh loop is stopped so it cannot overwrite the bar while the
                        // user moves it, and each press restarts the ten-second hide timer.
                        handler.removeCallbacks(progressRunnable);
                        scheduleHide();
                        // In live mode ChannelList.current moves with the bar, so the timestamp
                        // the refresh loop shows follows the seek.
                        if (ChannelList.live) {
                            ChannelList.current = (seekBar.getProgress() - seekStep);
                            seekBar.setProgress(seekBar.getProgress() - seekStep);
                            // Growth is applied after the move, so the first press moves 30
                            // seconds. With integer math the step goes 30, 37, 46, 57, 71, 88,
                            // 110, 137, 171, 213, 266, 332, 415, 518, 647. An untitled live day
                            // window grows until the step is 647, while a titled programme stops
                            // at 71.
                            if (ChannelList.title.isEmpty()) {
                                if (seeking && seekStep < 600)
                                    seekStep = seekStep * 10 / 8;
                            } else {
                                if (seeking && seekStep < 61)
                                    seekStep = seekStep * 10 / 8;
                            }
                        } else {
                            seekBar.setProgress(seekBar.getProgress() - seekStep);
                            // On-demand files use the same growth and also stop at 71, since 57 is
                            // under 60 and 71 is not.
                            if (seeking && seekStep < 60)
                                seekStep = seekStep * 10 / 8;
                        }
                        break;

                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        handler.removeCallbacks(progressRunnable);
                        scheduleHide();
                        if (ChannelList.live) {
                            // A forward live move happens only while the bar value plus 30 is
                            // below the current epoch second; otherwise neither the bar nor the
                            // step changes.
                            if (seekBar.getProgress() + 30 < System.currentTimeMillis() / 1000) {
                                ChannelList.current = (seekBar.getProgress() + seekStep);
                                seekBar.setProgress(seekBar.getProgress() + seekStep);
                                if (ChannelList.title.isEmpty()) {
                                    if (seeking && seekStep < 600)
                                        seekStep = seekStep * 10 / 8;
                                } else {
                                    if (seeking && seekStep < 61)
                                        seekStep = seekStep * 10 / 8;
                                }
                            }
                        } else {
                            seekBar.setProgress(seekBar.getProgress() + seekStep);
                            if (seeking && seekStep < 60)
                                seekStep = seekStep * 10 / 8;
                        }
                        break;

                    // Select and Enter toggle pause and play instead of seeking.
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        togglePlay();
                        break;

                    case KeyEvent.KEYCODE_DPAD_DOWN: {
                        // Down moves the untitled live window one day later. If the position is
                        // more than 86400 seconds old, current and end both shift forward a day,
                        // so now minus 100000 becomes now minus 13600. Otherwise both jump to the
                        // present moment.
                        if (ChannelList.live && ChannelList.title.isEmpty()) {
                            long now = System.currentTimeMillis() / 1000;
                            long end;
                            long cur;
                            if (ChannelList.current < (now - 86400)) {
                                cur = ChannelList.current + 86400;
                                end = (ChannelList.end + 86400);
                            } else {
                                cur = now;
                                end = now;
                            }
                            ChannelList.current = cur;
                            ChannelList.end = end;
                            // Unlike left and right, day jumps load at once on key down.
                            loadVideoAt(ChannelList.current);
                        }
                        break;
                    }

                    // Up moves current and end one day earlier, with no lower bound, and reloads.
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (ChannelList.live && ChannelList.title.isEmpty()) {
                            ChannelList.current = (ChannelList.current - 86400);
                            ChannelList.end = (ChannelList.end - 86400);
                            loadVideoAt(ChannelList.current);
                        }
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                // Releasing any key resets the step to 30, so the next hold starts slowly.
                seeking = false;
                seekStep = 30;
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (ChannelList.live) {
                        // Live streams are not seeked in place; a new address starting at the
                        // bar's epoch second is built and loaded. On-demand bar values are
                        // seconds, converted to milliseconds, and the int cast for videoView holds
                        // at most about 24.8 days.
                        loadVideoAt(seekBar.getProgress());
                    } else if (this.videoView.isShown()) {
                        this.videoView.seekTo((int) (seekBar.getProgress() * 1000L));
                    } else {
                        this.player.mediaPlayer.seekTo(seekBar.getProgress() * 1000L);
                    }
                    // Restarts the refresh loop that was stopped on key down.
                    handler.post(progressRunnable);
                }
            }
            return false;
        });
    }

    /**
     * Each call cancels any pending hide and schedules a new one, so the panel disappears ten
     * seconds after the last key press, resume or load.
     */
    public final void scheduleHide() {
        if (hideRunnable == null) {
            hideRunnable = () -> {
                popupWindow.dismiss();
                handler.removeCallbacks(progressRunnable);
            };
        } else {
            handler.removeCallbacks(hideRunnable);
        }
        handler.postDelayed(hideRunnable, 10000);
    }

    /**
     * ChannelList.current is copied here on pause, and resume writes it back, replacing whatever
     * ChannelList.current held in the meantime.
     */
    public long savedPosition;

    // Builds a playback URL for the given start time (seconds) and loads it.
    public final void loadVideoAt(long time) {
        // The channel URL is cut at the first occurrence of a decoded marker if present, and a
        // fixed piece is appended. If ChannelList.suffix is non-empty, it is appended followed by
        // another piece. Every marker and piece below comes from an NPStringFog.decode call.
        String url = ChannelList.url;
        // A SimpleDateFormat built from a pattern uses the device's default locale and time zone,
        // so every timestamp formatted below is local time.
        SimpleDateFormat format = new SimpleDateFormat(NPStringFog.decode(new byte[]{}, "", false, true));
        String base = url.contains(NPStringFog.decode(new byte[]{}, "", -8.2661357E08F))
                ? url.substring(0, url.indexOf(NPStringFog.decode(new byte[]{}, "", -8.20387751E08))) : url;
        boolean noSuffix = ChannelList.suffix.isEmpty();
        StringBuilder builder = Strings.concat(base, NPStringFog.decode(new byte[]{}, "", true, false));
        if (!noSuffix) {
            builder.append(ChannelList.suffix);
            builder.append(NPStringFog.decode(new byte[]{}, "", false, false));
        }
        String address = builder.toString();
        String result;
        // Labeled block: each branch assigns result and then either breaks out or reaches the end,
        // so result is always assigned before the view dispatch.
        build: {
            StringBuilder rangeBuilder;
            // The address form is chosen by which markers the address contains, tested in a fixed
            // order, and then by whether ChannelList.mode contains a further marker.
            if (!address.contains(NPStringFog.decode(new byte[]{}, "", 9.4681749E08))
                    && !address.contains(NPStringFog.decode(new byte[]{}, "", false))) {
                StringBuilder queryBuilder;
                if (!address.contains(NPStringFog.decode(new byte[]{}, "", -1.290993206E09))) {
                    String prefix;
                    StringBuilder tailBuilder;
                    // Seconds-based form: one mode appends time and ChannelList.end; the other
                    // appends time and time plus 10800, a three-hour window, so time 1000 gives
                    // 11800.
                    if (address.contains(NPStringFog.decode(new byte[]{}, "", -524263848L))) {
                        if (!ChannelList.mode.contains(NPStringFog.decode(new byte[]{}, "", 1093859098L))) {
                            queryBuilder = Strings.concat(address + NPStringFog.decode(new byte[]{}, "", 8.62386759E08) + time,
                                    NPStringFog.decode(new byte[]{}, "", -1043661850L));
                            queryBuilder.append(ChannelList.end);
                            queryBuilder.append(NPStringFog.decode(new byte[]{}, "", false, true));
                            result = queryBuilder.toString();
                            break build;
                        }
                        prefix = address + NPStringFog.decode(new byte[]{}, "", -1.828317E09F) + time;
                        tailBuilder = new StringBuilder();
                    } else {
                        // This form uses the single format for both ends, with time converted to
                        // milliseconds, so 1000 seconds becomes 1,000,000 ms.
                        if (!address.contains(NPStringFog.decode(new byte[]{}, "", -9.5806566E08F))) {
                            boolean matches = ChannelList.mode.contains(NPStringFog.decode(new byte[]{}, "", -1.321826852E09));
                            StringBuilder startBuilder = Strings.concat(address,
                                    NPStringFog.decode(new byte[]{}, "", -1.9343635E09F));
                            long begin = 1000L * time;
                            String formatted;
                            if (matches) {
                                // Under the matching mode, the end depends on the media codec
                                // setting and the start of the URL. For codecs other than 2 and 4,
                                // with no matching prefix, the end is ChannelList.end less 20000
                                // ms, 20 seconds earlier. Otherwise the end is the current date
                                // and time in a second format.
                                int mediaCodec = MySettings.get().getMediaCodec();
                                formatted = 2 != mediaCodec && 4 != mediaCodec
                                        && !ChannelList.url.startsWith(NPStringFog.decode(new byte[]{}, "", 1.523215716E09))
                                        ? Strings.concat(startBuilder.append(format.format(begin)).toString(),
                                        NPStringFog.decode(new byte[]{}, "", 7.909314E08F))
                                        .append(format.format(ChannelList.end * 1000L - 20000L)).toString()
                                        : Strings.concat(startBuilder.append(format.format(begin)).toString(),
                                        NPStringFog.decode(new byte[]{}, "", false))
                                        .append(new SimpleDateFormat(NPStringFog.decode(new byte[]{}, "", -1394708863L)).format(new Date()))
                                        .toString();
                            } else {
                                formatted = Strings.concat(startBuilder.append(format.format(begin)).toString(),
                                        NPStringFog.decode(new byte[]{}, "", -1.742446244E09))
                                        .append(format.format(ChannelList.end * 1000L)).toString();
                            }
                            // After formatting, one substring of the address is swapped for
                            // another.
                            result = formatted.replace(NPStringFog.decode(new byte[]{}, "", true, false),
                                    NPStringFog.decode(new byte[]{}, "", false));
                            break build;
                        }
                        // Reached when the previous marker is present; it gives the same two
                        // seconds-based forms as the earlier branch, with different separators.
                        if (!ChannelList.mode.contains(NPStringFog.decode(new byte[]{}, "", 7530))) {
                            queryBuilder = Strings.concat(address + NPStringFog.decode(new byte[]{}, "", false) + time,
                                    NPStringFog.decode(new byte[]{}, "", -8780));
                            queryBuilder.append(ChannelList.end);
                            result = queryBuilder.toString();
                            break build;
                        }
                        prefix = address + NPStringFog.decode(new byte[]{}, "", 5.2283843E08F) + time;
                        tailBuilder = new StringBuilder();
                    }
                    // Shared tail for both seconds-based window forms: the start, then the start
                    // plus 10800, three hours later.
                    result = tailBuilder.append(prefix)
                            .append(NPStringFog.decode(new byte[]{}, "", 20695))
                            .append(10800L + time)
                            .append(NPStringFog.decode(new byte[]{}, "", 1997)).toString();
                } else {
                    // This form writes the date and the time as separate fields, each formatted
                    // with its own pattern, for both the start and the end.
                    SimpleDateFormat dateFormat = new SimpleDateFormat(NPStringFog.decode(new byte[]{}, "", -2.0701775E09F));
                    SimpleDateFormat timeFormat = new SimpleDateFormat(NPStringFog.decode(new byte[]{}, "", -24211));
                    String replaced = address.replace(NPStringFog.decode(new byte[]{}, "", -8.780368E07F),
                            NPStringFog.decode(new byte[]{}, "", 1.5763095E09F))
                            .replace(NPStringFog.decode(new byte[]{}, "", false), "");
                    boolean matches = ChannelList.mode.contains(NPStringFog.decode(new byte[]{}, "", false));
                    StringBuilder startBuilder = Strings.concat(replaced,
                            NPStringFog.decode(new byte[]{}, "", 17112));
                    long begin = 1000L * time;
                    if (matches) {
                        rangeBuilder = Strings.concat(startBuilder.append(dateFormat.format(begin))
                                .append(NPStringFog.decode(new byte[]{}, "", -9.95393516E08))
                                .append(timeFormat.format(begin))
                                .append(NPStringFog.decode(new byte[]{}, "", -2.105803357E09))
                                .toString(),
                                NPStringFog.decode(new byte[]{}, "", 2.1112684E09F));
                        // Three hours after the start in milliseconds, so a begin of 1,000,000
                        // gives 11,800,000.
                        long endMs = begin + 10800000L;
                        rangeBuilder.append(dateFormat.format(endMs));
                        rangeBuilder.append(NPStringFog.decode(new byte[]{}, "", 96587510L));
                        rangeBuilder.append(timeFormat.format(endMs));
                        rangeBuilder.append(NPStringFog.decode(new byte[]{}, "", true, true));
                        result = rangeBuilder.toString();
                    } else {
                        queryBuilder = Strings.concat(startBuilder.append(dateFormat.format(begin))
                                .append(NPStringFog.decode(new byte[]{}, "", true, true))
                                .append(timeFormat.format(begin))
                                .append(NPStringFog.decode(new byte[]{}, "", -7336)).toString(),
                                NPStringFog.decode(new byte[]{}, "", -162234189L));
                        // Here the end comes from ChannelList.end seconds times 1000 rather than a
                        // fixed window.
                        queryBuilder.append(dateFormat.format(ChannelList.end * 1000L));
                        queryBuilder.append(NPStringFog.decode(new byte[]{}, "", 1536620471L));
                        queryBuilder.append(timeFormat.format(ChannelList.end * 1000L));
                        queryBuilder.append(NPStringFog.decode(new byte[]{}, "", false));
                        result = queryBuilder.toString();
                    }
                }
            } else {
                // Path-style form: the address's last segment after a marker is saved, the address
                // is rewritten and cut at that marker, the start and end timestamps are inserted,
                // and the saved segment is appended back.
                String lastSegment;
                long endMs;
                if (ChannelList.mode.contains(NPStringFog.decode(new byte[]{}, "", -22933))) {
                    lastSegment = address.substring(address.lastIndexOf(NPStringFog.decode(new byte[]{}, "", 1.278007606E09)) + 1);
                    String replaced = address.replace(NPStringFog.decode(new byte[]{}, "", -9.41503773E08),
                            NPStringFog.decode(new byte[]{}, "", 220715363L));
                    rangeBuilder = Strings.concat(replaced.substring(0,
                            replaced.lastIndexOf(NPStringFog.decode(new byte[]{}, "", 743866859L))),
                            NPStringFog.decode(new byte[]{}, "", -1.4783764E09F));
                    long begin = 1000L * time;
                    rangeBuilder.append(format.format(begin));
                    rangeBuilder.append(NPStringFog.decode(new byte[]{}, "", -1000));
                    // Under the matching mode the window is fixed at three hours from the start;
                    // otherwise it ends at ChannelList.end.
                    endMs = begin + 10800000L;
                } else {
                    lastSegment = address.substring(address.lastIndexOf(NPStringFog.decode(new byte[]{}, "", false)) + 1);
                    String replaced = address.replace(NPStringFog.decode(new byte[]{}, "", -11657),
                            NPStringFog.decode(new byte[]{}, "", 865381276L));
                    rangeBuilder = Strings.concat(replaced.substring(0,
                            replaced.lastIndexOf(NPStringFog.decode(new byte[]{}, "", true, true))),
                            NPStringFog.decode(new byte[]{}, "", 4.1647116E08));
                    rangeBuilder.append(format.format(1000L * time));
                    rangeBuilder.append(NPStringFog.decode(new byte[]{}, "", 718323586L));
                    endMs = ChannelList.end * 1000L;
                }
                rangeBuilder.append(format.format(endMs));
                rangeBuilder.append(NPStringFog.decode(new byte[]{}, "", 1.6774836E09F));
                rangeBuilder.append(lastSegment);
                result = rangeBuilder.toString();
            }
        }

        // Whichever view is shown receives the new address. ChannelList.changed then flags the
        // switch, the listener is told, and the hide timer restarts.
        if (player.isShown()) {
            player.setVideoPath(result);
        } else {
            videoView.setVideoPath(result);
        }
        ChannelList.changed = true;

        listener.onVideoChanged();
        scheduleHide();
    }

    /**
     * Pausing stops the refresh loop, swaps the icon and cancels the hide timer, so the panel
     * stays until playback resumes. Resuming restarts both timers and restores ChannelList.current
     * from savedPosition.
     */
    public void togglePlay() {
        if (player.isShown()) {
            if (player.isVideoPlaying()) {
                savedPosition = ChannelList.current;
                handler.removeCallbacks(progressRunnable);
                player.pauseVideo();
                playButton.setImageDrawable(context.getResources().getDrawable(R.drawable.draw007c));
                playButton.setVisibility(View.VISIBLE);
                handler.removeCallbacks(hideRunnable);
            } else {
                scheduleHide();
                ChannelList.current = savedPosition;
                handler.post(progressRunnable);
                // mediaPlayer may be null on this path; then only the position, timers and icon
                // change.
                if (player.mediaPlayer != null) {
                    player.mediaPlayer.start();
                }
                playButton.setImageDrawable(context.getResources().getDrawable(R.drawable.draw007b));
            }
        } else {
            if (videoView.isPlaying()) {
                savedPosition = ChannelList.current;
                handler.removeCallbacks(progressRunnable);
                videoView.pause();
                playButton.setImageDrawable(context.getResources().getDrawable(R.drawable.draw007c));
                playButton.setVisibility(View.VISIBLE);
                handler.removeCallbacks(hideRunnable);
            } else {
                scheduleHide();
                ChannelList.current = savedPosition;
                handler.post(progressRunnable);
                videoView.start();
                playButton.setImageDrawable(context.getResources().getDrawable(R.drawable.draw007b));
            }
        }
    }

    /**
     * True while a key is held or the bar is dragged; the growth checks read it, and key up or
     * drag end clears it.
     */
    public boolean seeking = false;
    /**
     * Current seek increment in seconds, reset to 30 after every commit.
     */
    public long seekStep = 30;

    /**
     * Sets the bar once at once, installs the drag listener, then starts the loop; it must be
     * called before any seek commit or resume, since it creates progressRunnable.
     */
    public final void startProgressUpdates() {
        // A titled live programme spans ChannelList.start to end; otherwise the bar covers the 24
        // hours before ChannelList.end, from E minus 86400 to E. The values are epoch seconds,
        // multiplied by 1000 for the formatter.
        if (ChannelList.live) {
            rangeText.setText(ChannelList.title);
            if (!TextUtils.isEmpty(ChannelList.title)) {
                seekBar.setMin(ChannelList.start);
            } else {
                seekBar.setMin(ChannelList.end - 86400);
            }
            seekBar.setMax(ChannelList.end);
            seekBar.setProgress(ChannelList.current);

            timeText.setText(new SimpleDateFormat(
                    NPStringFog.decode(new byte[]{}, "", -1.1892392E09F))
                    .format(ChannelList.current * 1000));
        } else {
            timeText.setText("");
            rangeText.setText("");
            // The on-demand range runs from 0 to the duration in whole seconds; integer division
            // drops a partial last second, so 90500 ms gives 90.
            seekBar.setMin(0);
            if (videoView.isShown()) {
                seekBar.setMax(videoView.getDuration() / 1000);
                seekBar.a(videoView.getCurrentPosition() / 1000, videoView.getBufferPercentage());
            } else {
                seekBar.setMax(player.getDuration() / 1000);
                seekBar.a(player.getCurrentPosition() / 1000, player.getBufferPercentage());
            }
        }

        // Dragging stops the loop on touch. Release commits the same way as key up, seeking in the
        // shown view or loading a new live address, and then restarts the loop.
        seekBar.setOnSeekChangeListener(new SeekListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar imSeekBar) {
                seeking = true;
                handler.removeCallbacks(progressRunnable);
            }

            @Override
            public void onSeeking(SeekParams seekParams) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar imSeekBar) {
                seeking = false;
                seekStep = 30;

                if (!ChannelList.live) {
                    if (videoView.isShown()) {
                        videoView.seekTo((int) (imSeekBar.getProgress() * 1000L));
                    } else {
                        player.mediaPlayer.seekTo(imSeekBar.getProgress() * 1000L);
                    }
                } else {
                    loadVideoAt(imSeekBar.getProgress());
                }

                handler.post(progressRunnable);
            }
        });

        // Created only once. On later calls any queued run is removed first, so the repost below
        // leaves one loop instead of two running side by side.
        if (progressRunnable == null) {
            progressRunnable = () -> {
                // In live mode the loop only shows ChannelList.current; it never advances it.
                if (ChannelList.live) {
                    rangeText.setText(ChannelList.title);
                    if (!TextUtils.isEmpty(ChannelList.title)) {
                        seekBar.setMin(ChannelList.start);
                    } else {
                        seekBar.setMin(ChannelList.end - 86400);
                    }
                    seekBar.setMax(ChannelList.end);
                    seekBar.a(ChannelList.current, 0);
                    timeText.setText(new SimpleDateFormat(
                            NPStringFog.decode(new byte[]{}, "", true, false))
                            .format(ChannelList.current * 1000));
                } else {
                    seekBar.setMin(0);
                    if (videoView.isShown()) {
                        seekBar.setMax(videoView.getDuration() / 1000);
                        seekBar.a(videoView.getCurrentPosition() / 1000, videoView.getBufferPercentage());
                        // For on-demand playback the time label shows the total duration passed
                        // through AppStats.formatDuration, not the current position.
                        timeText.setText(AppStats.formatDuration(videoView.getDuration() / 1000));
                    } else {
                        seekBar.setMax(player.getDuration() / 1000);
                        seekBar.a(player.getCurrentPosition() / 1000, player.getBufferPercentage());
                        timeText.setText(AppStats.formatDuration(player.getDuration() / 1000));
                    }

                }
                // Reschedules itself each second until a seek, pause, overlay tap or hide removes
                // it.
                handler.postDelayed(progressRunnable, 1000);
            };
        } else {
            handler.removeCallbacks(progressRunnable);
        }

        handler.post(progressRunnable);
    }
}
