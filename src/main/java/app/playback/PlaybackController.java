/*
 * A single shared controller that drives sheet-music playback: a 20 ms timer task advances the
 * RollPlayer model, and messages posted to the handler bring updates to the handler's thread,
 * where updatePosition redraws the keyboard, the sheet page grid and the note display. The model
 * calls back through the RollListener methods to sound notes through SoundManager, mark keys and
 * notify the activity. Much state is static, such as playing, activity, initialized and tickSeen,
 * and is shared with the timer task and the helper threads. setActivity must run before
 * getInstance, and loadSongInfo needs currentSheet and listener set.
 */
package app.playback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.wifi.AppConfig;
import wifi.player.SheetPlayerHelper;

import com.ralvora.activity.MusicPlayerActivity;
import com.ralvora.application.TanApplication;
import com.ralvora.config.DisplayConfig;
import com.ralvora.config.UserSession;
import com.ralvora.model.SheetEntity;
import com.ralvora.ui2.DialogHelper;
import com.ralvora.ui2.PreferenceUtil;

import java.util.Timer;

import mylib.BufferDialog;
import mylib.piano_v.PianoView;
import mylib.player.SoundManager;
import mylib.player.VelocityManager;
import mylib.roll.Note;
import mylib.roll.RollListener;
import mylib.roll.RollPlayer;
import mylib.sheet_v.PageGrid;
import mylib.sheet_v.SheetView;
import mylib.synth.SynthAudio;

public final class PlaybackController implements RollListener {

    /**
     * Read by loadSongInfo and by the delayed-start handler message, so it must be set before
     * loadSongInfo runs.
     */
    public static SheetEntity currentSheet;
    /**
     * Read by the timer task on its own thread and written on others; ticks advance the roll only
     * while this and autoPlay are both true.
     */
    public static boolean playing = false;
    public static boolean autoPlay = true;
    public static boolean showHints = true;
    /**
     * Set by the delayed-start message after a load; pendingDownloadId then holds that sheet's
     * yp_id, and -1 before any load.
     */
    public static boolean downloadPending = false;
    public static int pendingDownloadId = -1;
    public PlaybackListener listener;
    /**
     * getInstance creates nothing while this is null, and release sets it back to null.
     */
    static MusicPlayerActivity activity;
    static boolean initialized;
    /**
     * Set by each tick and cleared whenever the timer starts or stops; TimerResumeThread reads it
     * after 50 ms to see whether ticks are arriving.
     */
    static boolean tickSeen;
    private static PlaybackController instance;
    /**
     * Wall-clock time of the previous tick; while it is 0 the next tick only records the time.
     */
    long lastTickTime;
    public int tickCount;
    /**
     * Handler built on the constructing thread; the timer task and helper threads post to it with
     * arg1 codes 1234, 5678, 0 and 9624.
     */
    Handler handler;
    Timer timer;
    private SoundManager soundManager;

    /**
     * Builds the model and registers this controller as its listener, starts the tick timer, and
     * only then creates the piano view, sheet view and helper from the context.
     */
    private PlaybackController(Context context) {
        this.tickCount = 0;
        this.handler = new PlaybackHandler(this);
        this.timer = null;
        this.soundManager = SoundManager.getInstance();
        this.shownRegion = -1;
        this.shownEnded = false;
        this.songTitle = "";
        this.songId = 0;
        this.model = new RollPlayer();
        this.model.listener = this;
        this.synth = new SynthAudio();
        VelocityManager.getInstance().sendLightColors();
        startTimer();
        this.pianoView = new PianoView(context);
        this.sheetView = new SheetView(context);
        this.learningMachine = new SheetPlayerHelper(context);
    }

    public static void setActivity(MusicPlayerActivity activity) {
        PlaybackController.activity = activity;
    }

    /**
     * Lazily creates the instance from the activity given to setActivity; returns null while no
     * activity is set, even when an instance already exists.
     */
    public static PlaybackController getInstance() {
        if (activity != null) {
            if (instance == null) {
                instance = new PlaybackController(activity);
            }
            return instance;
        }
        return null;
    }

    /**
     * tickSeen is cleared first so that a later true shows this timer is ticking.
     */
    private void startTimer() {
        this.tickSeen = false;
        this.timer = new Timer();
        this.timer.schedule(new PlaybackTickTask(this), 20L, 20L);
    }

    /**
     * A running timer is cancelled before the new one starts, rather than being left beside it.
     */
    public final void resume() {
        if (this.timer == null) {
            startTimer();
        } else {
            stopTimer();
            startTimer();
        }
        this.initialized = true;
    }

    /**
     * Setting timer to null is what sends the next resume down its start-only branch.
     */
    private void stopTimer() {

        tickSeen = false;

        if (timer != null)
            timer.cancel();
        if (timer != null) {
            timer.purge();
        }
        timer = null;
        System.gc();
    }

    /**
     * Shifts every played key by the given semitones without stopping playback, then clears
     * every key and note mark so no key stays drawn as pressed.
     */
    public final void setTranspose(int semitones) {
        this.model.xOffset = semitones;
        // Unlike refreshViews, this clears no sound and no device lights.
        this.pianoView.releaseAll();
        this.pianoView.clearMarks();
        this.pianoView.updateKeys();
        this.learningMachine.noteDisplay.clearNotes();
        SheetPlayerHelper.flush();
    }

    /**
     * Clears every shown and sounding note state: keys, marks, sounds, the note display, the
     * device lights, the model's lookahead and the page grid's slots, then redraws the grid if
     * dirty. setProgress, stepBack and onTouchNote call it before moving the model, so nothing
     * from the old position stays on.
     */
    public final void refreshViews() {
        this.pianoView.releaseAll();
        this.pianoView.clearMarks();
        this.pianoView.updateKeys();

        soundManager.releaseAll();

        this.learningMachine.noteDisplay.clearNotes();
        SheetPlayerHelper.flush();
        VelocityManager.getInstance().clearAllLights(VelocityManager.getOutput());

        this.model.resetLookahead();

        PageGrid grid = this.sheetView.pageGrid;

        grid.clearSlots();

        grid = this.sheetView.pageGrid;
        grid.invalidateIfDirty();
    }

    /**
     * Views count keys from 0 while sound uses MIDI numbers; the lowest piano key, MIDI 21, is
     * index 0, so key 39 plays MIDI 60.
     */
    public final void noteOn(int key) {
        // Taps play at full velocity 1.0, while notes from the model play at half their track's
        // gain.
        float velocity = 1.0F;
        soundManager.play(key + 21, velocity);
        this.learningMachine.noteDisplay.startNote(key);
        SheetPlayerHelper.flush();
    }

    /**
     * Releases MIDI note key + 21, the same number noteOn played.
     */
    public final void noteOff(int key) {
        soundManager.release(key + 21);
        this.learningMachine.noteDisplay.stopNote(key);
        SheetPlayerHelper.flush();
    }

    public final void redrawSheet() {
        // postInvalidate makes this callable from threads other than the UI thread.
        this.sheetView.pageGrid.drawView.postInvalidate();
    }

    @Override
    public final void onHighlight(Note note, int track) {
        this.sheetView.pageGrid.addElement(note, track);
    }

    @Override
    public final void onKeyDown(int note, int track) {

        // The model reports MIDI numbers, and subtracting 21 gives the view's key index; for
        // example, MIDI 64 becomes key 43.
        int key = note - 21;
        this.pianoView.releaseKey(key);
        // Sound is released for every track that sounds, as onKeyDownVelocity plays each gain
        // above 0.
        if (getInstance().model.gains[track] > 0.0F) {
            this.soundManager.release(note);
        }
        // In accompany mode the note display is left untouched.
        if (!DisplayConfig.getInstance().accompanyMode) {
            this.learningMachine.noteDisplay.stopNote(key, track);
        }

        // While playing or with hints off the activity sees a key press, and it always gets the
        // release.
        if (this.playing) {
            this.activity.onKeyPressed(note);
        } else if (!DisplayConfig.getInstance().showHints) {
            this.activity.onKeyPressed(note);
        }
        this.activity.onKeyReleased(note, track);
    }

    @Override
    public final void onKeyDownVelocity(int note, int track, int velocity) {
        int key = note - 21;
        if (getInstance().model.gains[track] > 0.0F) {
            // Plays at half the track's gain, so a gain of 1.0 sounds at 0.5; the velocity
            // argument does not change the sound.
            this.soundManager.play(note, model.gains[track] / 2);
        }
        // trackEnabled gates only the keyboard and the note display; the sound above depends on
        // gain alone.
        if (this.model.trackEnabled[track] != 0) {
            this.pianoView.pressKey(key, track);
            if (!DisplayConfig.getInstance().accompanyMode) {
                // With hints off, the note is shown for every enabled track whatever the hand
                // setting.
                if (DisplayConfig.getInstance().showHints) {
                    // with hints on, the hand decides which tracks are shown
                    if (DisplayConfig.getInstance().hand == 1) {
                        // Hand 1 shows only track 1, hand 2 only track 0, hand 3 both; other
                        // values show nothing.
                        if (track == 1)
                            this.learningMachine.noteDisplay.startNote(key, track);
                    } else if (DisplayConfig.getInstance().hand == 2) {
                        if (track == 0)
                            this.learningMachine.noteDisplay.startNote(key, track);
                    } else if (DisplayConfig.getInstance().hand == 3) {
                        this.learningMachine.noteDisplay.startNote(key, track);
                    }
                } else
                    this.learningMachine.noteDisplay.startNote(key, track);
            }
        }
        // For any non-zero gain the activity gets a note down followed at once by a note up for
        // the same note.
        if (this.model.gains[track] != 0.0F) {
            this.activity.onNoteDown(note, velocity, track);
            this.activity.onNoteUp(note, track);
        }
    }

    @Override
    public final void onPageEnd() {
        // Handled after 1 s: the handler sets playing to false, seeks the model to 0, clears the
        // views and notifies the listener.
        Message msg = new Message();
        msg.arg1 = 5678;
        handler.sendMessageDelayed(msg, 1000);
    }

    public final void updatePosition() {

        // Keyboard marks and the current region are redrawn only when the region or the ended flag
        // changed since the last call; progress, the grid and the keys update on every call.
        if (shownRegion != model.currentRegion || shownEnded != model.ended) {
            shownRegion = model.currentRegion;
            shownEnded = model.ended;
            pianoView.clearMarks();
            this.model.draw(this.pianoView);

            PageGrid grid = sheetView.pageGrid;

            RollPlayer player = model;
            // An index out of range, such as -1, passes null instead of reading regions.
            grid.setCurrentRegion(player.currentRegion >= 0 && player.currentRegion < player.regions.length
                    ? player.regions[player.currentRegion] : null, model.currentPage);
        }
        // listener must be set before the first tick fires, or this call throws a
        // NullPointerException.
        this.listener.onSeek(this.model.getProgress());
        sheetView.pageGrid.invalidateIfDirty();
        this.pianoView.updateKeys();
        SheetPlayerHelper.flush();
    }

    /**
     * Unlike setPlaying, this notifies the listener.
     */
    public final void play() {
        playing = true;
        listener.onPlayingChanged(playing);
        sheetView.pageGrid.scrollToCurrentPage();
    }

    /**
     * Changes playing without notifying the listener, so any play-state display is left as it was.
     */
    public final void setPlaying(boolean playing) {
        this.playing = playing;
        if (playing) {
            sheetView.pageGrid.scrollToCurrentPage();
        }
    }

    public final void setProgress(double fraction) {

        // Resets the shown region so the next updatePosition always redraws the layout.
        shownRegion = -1;

        refreshViews();
        this.model.seekFraction(fraction);
        // While stopped, the extra step also sets playing to false and notifies the listener, so
        // updatePosition runs twice, once inside the step and once below.
        if (!playing) {
            // While stopped, seeking to exactly 0 goes through stepBack and any other position
            // through stepForward.
            if (fraction == 0)
                stepBack();
            else {
                stepForward();
            }
        }
        sheetView.pageGrid.scrollToCurrentPage();
        updatePosition();
    }

    public final void stepBack() {

        // setProgress(0) comes here while stopped, so refreshViews runs a second time after the
        // one in setProgress.
        refreshViews();
        this.model.seekPrevious();
        playing = false;
        listener.onPlayingChanged(playing);
        sheetView.pageGrid.scrollToCurrentPage();
        updatePosition();
    }

    public final void stepForward() {

        // Unlike stepBack, this does not call refreshViews before moving, so notes that are
        // sounding and marks are not cleared first.
        this.model.seekNext();
        playing = false;
        this.listener.onPlayingChanged(playing);
        this.sheetView.pageGrid.scrollToCurrentPage();
        updatePosition();
    }

    public final void restart() {

        // setProgress already ends with updatePosition, so this second call finds the region
        // unchanged and only refreshes progress, the grid and the keys.
        setProgress(0.0D);
        updatePosition();
    }

    /**
     * Only active notes can be tapped to seek; tapping one jumps there and sets playing to
     * false.
     */
    public final void onTouchNote(int row, int x, int y) {

        RollPlayer player = this.model;
        Note touched = player.findNoteAt(row, x, y);
        if (touched != null) {
            if (touched.active) {
                int tick = player.nearestTick(touched);
                // As in setProgress, this forces the next updatePosition to redraw the region.
                shownRegion = -1;
                refreshViews();
                player.seekTick(tick);
                playing = false;

                this.listener.onPlayingChanged(this.playing);
                updatePosition();
            }
        }
    }

    public final void setZoom(float zoom) {
        this.sheetView.setZoom(zoom);
    }

    public final void showMessage(String message) {
        // Playback stops before the message is passed on, so the listener sees the stop first.
        playing = false;
        this.listener.onPlayingChanged(this.playing);
        this.listener.onMessage(message);
    }

    /**
     * Restarts the timer, keeps the title and id for downloadSong, turns sustain on only when
     * yp_is_yanyin is 1, pushes the sheet onto secondaryDevices, sizes the page grid, loads the
     * model data and clears the views. Playback starts later, when DownloadDelayThread posts
     * message 9624 after 1.5 s.
     */
    public final void loadSongInfo() {
        // getInstance returns null once release has cleared the activity, so this must run while
        // an activity is set.
        this.getInstance().resume();

        this.songTitle = this.currentSheet.yp_title;
        this.songId = this.currentSheet.yp_id;
        boolean flag = false;
        if (this.currentSheet.yp_is_yanyin == 1)
            flag = true;

        VelocityManager.setSustainOn(flag);
        VelocityManager.setSustainEnabled(true);
        VelocityManager.getInstance().startTimer();

        AppConfig.secondaryDevices.push(this.currentSheet.yp_id, this.currentSheet.yp_title);

        sheetView.pageGrid.setPageSize(
                this.currentSheet.yp_id,
                this.currentSheet.yp_page_count,
                this.currentSheet.yp_page_width,
                this.currentSheet.yp_page_height

        );

        this.model.load(this.currentSheet.ypadData);

        this.refreshViews();
        this.listener.onSheetLoaded(currentSheet);
        (new DownloadDelayThread(this)).start();
    }

    /**
     * Not logged in shows a login prompt, and logged in with ClientInfo_IsVip_bool false shows the
     * member dialog. Otherwise the song id and title are pushed onto primaryDevices if there is
     * room, and one of two messages reports the result.
     */
    public final void downloadSong() {
        boolean flag;
        flag = UserSession.getInstance(TanApplication.getContext()).isLoggedIn();
        if (!flag) {
            DialogHelper dialoghelper = DialogHelper.getInstance((Context) activity);
            LoginDialogClickListener loginListener = new LoginDialogClickListener(this);
            EmptyDialogClickListener laterListener = new EmptyDialogClickListener(this);

            dialoghelper.showDialogWithButtons(
                    "温馨提示",
                    "   亲，您还没有登录 暂时无法下载哦",
                    "现在登陆",
                    "一会再说",
                    loginListener,
                    laterListener
            );
        }
        if (flag) {
            UserSession.getInstance(TanApplication.getContext());
            flag = true;
            if (!PreferenceUtil.getBoolean2("ClientInfo_IsVip_bool")) {
                DialogHelper.getInstance((Context) activity).showMemberDialog(activity);
                flag = false;
            }
            if (flag) {
                // For example, with a capacity of 3 and 3 songs already saved, nothing is pushed
                // and the full-store message is shown.
                if (AppConfig.primaryDevices.size() < AppConfig.primaryDevices.getCapacity()) {
                    AppConfig.primaryDevices.push(songId, songTitle);
                    BufferDialog.showMessage("下载成功");
                } else {
                    BufferDialog.showMessage("离线库已满，请您删除一些离线乐谱后继续.");
                }
            }
        }
    }

    @Override
    public final void onSoundStop(int note, int velocity) {
        // Passes true here and false in onSoundStart, with the note and velocity unchanged.
        activity.onLampChanged(true, note, velocity);
        Log.d("dev", "收到了伴弹开开开灯消息note:" + note);
    }

    @Override
    public final void onSoundStart(int note, int velocity) {
        activity.onLampChanged(false, note, velocity);
        Log.d("dev", "收到了伴弹关灯消息note:" + note);
    }

    /**
     * After this, getInstance returns null until setActivity runs again, while the instance itself
     * is kept.
     */
    public final void release() {
        stopTimer();
        if (this.sheetView != null)
            this.sheetView.reloadPages();
        if (this.learningMachine != null)
            SheetPlayerHelper.setActive(false);
        this.activity = null;
    }

    /**
     * Starts TimerResumeThread, which clears initialized and, after 50 ms, restarts the timer
     * through handler message 0 only if no tick has set tickSeen, which is cleared here.
     */
    public final void onResumeActivity() {

        this.tickSeen = false;
        this.initialized = true;
        synchronized (this) {
            if (this.initialized) {
                (new TimerResumeThread(this)).start();
            }
        }
        if (this.learningMachine != null) {
            SheetPlayerHelper.setActive(true);
        }
    }

    /**
     * shownRegion and shownEnded cache what updatePosition last drew; -1 here and in the seek
     * methods forces a redraw.
     */
    public int shownRegion;

    public boolean shownEnded;

    public SynthAudio synth;

    public String songTitle;

    public int songId;

    /**
     * Its listener is this controller, so its key, highlight and page-end callbacks arrive in the
     * RollListener methods above.
     */
    public RollPlayer model;

    public PianoView pianoView;

    public SheetView sheetView;

    /**
     * Holds the note display that noteOn, noteOff and the key callbacks update, each followed by
     * SheetPlayerHelper.flush.
     */
    public SheetPlayerHelper learningMachine;

}
