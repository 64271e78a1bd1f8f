/*
 * Drives a MIDI keyboard with key lights through a MidiOutputDevice. It scales and routes note
 * velocities to channels 0x0e and 0x0f, switches and blinks key lights, sets light colours and
 * queries the device to learn its model. The singleton's model field, set by onConnected, onSysex
 * and onDisconnected, picks both the velocity factor and the light message format. The static send
 * mode, set by sendPrimary, sendDual or sendTriple, decides channel routing. A timer re-sends
 * sustain every 3 s through SustainTimerTask and PeriodicHandler.
 */
package mylib.player;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.toolbox.StringRequest;
import com.ralvora.application.TanApplication;
import com.ralvora.ui2.PreferenceUtil;
import com.ralvora.ui2.RequestHelper;

import java.util.Timer;

import jp.selronia.driver.midi.a.MidiOutputDevice;

public class VelocityManager {

    /*--------------------对机载设备的控制--------------------*/
    private static Timer timer;

    /**
     * Shared by the static send methods; ensureOutput recreates it if null and refreshes its
     * device on each call.
     */
    private static MidiSender output = new MidiSender();

    /**
     * 发送模式=3 时 小于 此值 的音符发往通道14 其余音符发往通道15
     */
    public static int resizeDivide = 26;

    private static byte redCode;
    private static byte blueCode;

    /**
     * When true, the next sendLightSwitch first runs clearAllLights and then clears this flag.
     */
    public static boolean pendingReset = false;

    public boolean connected;

    static boolean active = true;
    /**
     * Sustain周期性激活
     */
    static Handler handler = new PeriodicHandler(Looper.getMainLooper());

    private String tag = VelocityManager.class.getSimpleName();

    /**
     * The holder class loads on the first getInstance call, so the single instance is created
     * lazily and thread-safely under JVM class-initialisation rules.
     */
    private static class VelocityManagerHolder {
        static VelocityManager instance = new VelocityManager();
    }

    private VelocityManager() {

    }

    public static VelocityManager getInstance() {

        // Reloads the split note from preferences on every call, default 26, so a value stored by
        // setResizeLevel also takes effect here.
        resizeDivide = PreferenceUtil.getInt2("mResizeDivide", 26);

        return VelocityManagerHolder.instance;
    }

     /*--------------------类变量--------------------*/

    // =0 已连接 =-1 默认值,未连接过设备
    public int model = -1;
    // for sending sysex message
    private int toggleCount = 1;

    public static boolean isXiaomi = false;

    static {
        redCode = (byte) PreferenceUtil.getInt2("mRedLightCode", 1);
        blueCode = (byte) PreferenceUtil.getInt2("mBlueLightCode", 1);
        if (Build.MODEL.contains("MI 4C") || Build.MODEL.contains("MI NOTE")) {
            isXiaomi = true;
        }
    }

    /**
     * Chosen on the first send from model; a sysex reply that sets the model, or a disconnect,
     * chooses it again.
     */
    private float velocityScale = -1f;// -1 表示尚未确定
    // 连接设备的led状态，0为关闭，1为开启
    public int ledState = 0;
    //信号传输模式
    private static int sendMode = 1;

    //各型号调节力度需要的参数
    float[] velocityArgs = {1f, 0.01f, 1f};

    public final void sendVelocity(MidiOutputDevice midiDevice, int noteNumber, int velocity) {
        if (midiDevice == null) {
            return;
        }
        // The factor is chosen once and reused until onSysex or onDisconnected resets it to -1.
        // With default velocityArgs, model 2 uses 0.01, so velocity 100 becomes (int) 1.0 = 1.
        // Models 1 and 3 pass velocity unchanged, and model -1 or 0 uses 1.
        if (velocityScale == -1f) {
            switch (model) {
                case 2:
                    velocityScale = velocityArgs[1];
                    break;
                case 1:
                    velocityScale = velocityArgs[0];
                    break;
                case 3:
                    velocityScale = velocityArgs[2];
                    break;
                default:
                    velocityScale = 1f;
                    break;
            }
        }
        /* 模式1 只发往通道14 */
        if (sendMode == 1) {
            midiDevice.sendMidiNoteOn(0xe, noteNumber,
                    (int) (velocity * velocityScale));
        }
        else {
            /* 模式2 发往两个通道 */
            if (sendMode == 2) {
                midiDevice.sendMidiNoteOn(0xe, noteNumber,
                        (int) (velocity * velocityScale));
            } else if (sendMode == 3) {
                // Mode 3 splits the keyboard: with resizeDivide 26, note 24 goes only to 0x0e and
                // note 60 falls through to 0x0f. Any mode other than 1 to 3 sends nothing.
                if (noteNumber < resizeDivide) {
                    midiDevice.sendMidiNoteOn(0xe, noteNumber,
                            (int) (velocity * velocityScale));
                    return;
                }
            } else {
                return;
            }
            // Reached in mode 2 after the 0x0e send, and in mode 3 for notes at or above
            // resizeDivide.
            midiDevice.sendMidiNoteOn(0xf, noteNumber,
                    (int) (velocity * velocityScale));
        }
    }

    /**
     * 发送Off指令
     */
    public final void sendNoteOff(MidiOutputDevice midiDevice, int noteNumber) {
        if (midiDevice == null) {
            return;
        }
        /* 模式1 只发往通道14 */
        if (sendMode == 1) {
            // In MIDI, a note-on with velocity 0 acts as a note-off. Multiplying 0 by the scale
            // always gives 0, even while the scale is still -1. Routing mirrors sendVelocity.
            midiDevice.sendMidiNoteOn(0xe, noteNumber, (int) (0 * velocityScale));
        }
        else {
            /* 模式2 发往两个通道 */
            if (sendMode == 2) {
                midiDevice.sendMidiNoteOn(0xe, noteNumber, (int) (0 * velocityScale));
            } else if (sendMode == 3) {
                if (noteNumber < resizeDivide) {
                    midiDevice.sendMidiNoteOn(0xe, noteNumber, (int) (0 * velocityScale));
                    return;
                }
            } else {
                return;
            }
            midiDevice.sendMidiNoteOn(0xf, noteNumber, (int) (0 * velocityScale));
        }
    }

    /**
     * 释放硬件输出
     */
    public static void releaseOutput() {
        // Refreshes the shared sender and then switches off all notes through MidiSender.
        ensureOutput();
        if (output != null) {
            MidiSender.allNotesOff();
        }
    }

    /*
     * 机载设备灯光控制
     */
    public final void blinkLight(MidiOutputDevice midiDevice, int noteNumber) {
        if (midiDevice == null) {
            return;
        }
        // Each model gets two messages, with the zero-valued one first. Model 2 sends two sysex
        // messages that differ only in the seventh byte (0, then 16), and model 1 sends polyphonic
        // aftertouch 0 then 1. Model 3 uses a header that differs in the fourth byte and lowers
        // the note by 23, so note 60 goes out as 37. Models -1 and 0 get nothing.
        switch (model) {
            case 2:
                byte[] code1 = {(byte) 0xf0, 77, 76, 76, 69,
                        (byte) noteNumber, 16, (byte) 0xf7};
                byte[] code2 = {(byte) 0xf0, 77, 76, 76, 69,
                        (byte) noteNumber, 0, (byte) 0xf7};
                midiDevice.sendMidiSystemExclusive(code2);
                midiDevice.sendMidiSystemExclusive(code1);
                break;
            case 1:
                midiDevice.sendMidiPolyphonicAftertouch(noteNumber, 0);
                midiDevice.sendMidiPolyphonicAftertouch(noteNumber, 1);
                break;
            case 3:
                int newNote = noteNumber - 23;
                byte[] tanCode1 = {(byte) 0xf0, 77, 76, 78, 69,
                        (byte) newNote, 16, (byte) 0xf7};
                byte[] tanCode2 = {(byte) 0xf0, 77, 76, 78, 69,
                        (byte) newNote, 0, (byte) 0xf7};
                midiDevice.sendMidiSystemExclusive(tanCode2);
                midiDevice.sendMidiSystemExclusive(tanCode1);
                break;
            default:
                break;
        }
    }

    /**
     * Controller 0x40 is the MIDI sustain pedal, where 0x7f means on and 0 means off; both note
     * channels receive it.
     */
    public static void sendSustain(boolean on) {
        MidiOutputDevice midiDevice = getOutput();
        if (midiDevice != null) {
            byte value = (byte) (on ? 0x7f : 0);
            midiDevice.sendMidiControlChange(0x0e, 0x40, value);
            midiDevice.sendMidiControlChange(0x0f, 0x40, value);
        }

    }

    //开关led灯
    public final void sendLightSwitch(MidiOutputDevice midiDevice, int noteNumber, int status) {
        if (midiDevice == null) {
            return;
        }
        // A pending reset blinks the lights of all 88 keys (notes 21 to 108) once before the
        // requested change.
        if (pendingReset) {
            clearAllLights(midiDevice);
            pendingReset = false;
        }
        // In models 2 and 3, status 0 becomes byte 17 and any other status becomes byte 1. Model 1
        // sends aftertouch 2 for a positive status, 3 for zero and nothing for a negative one.
        switch (model) {
            case 2:
                byte[] code = {(byte) 0xf0, 77, 76, 76, 69,
                        (byte) noteNumber, status == 0 ? (byte) 17 : (byte) 1, (byte) 0xf7};
                midiDevice.sendMidiSystemExclusive(code);
                break;
            case 1:
                if (status > 0) {
                    midiDevice.sendMidiPolyphonicAftertouch(noteNumber, 2);
                } else if (status == 0) {
                    midiDevice.sendMidiPolyphonicAftertouch(noteNumber, 3);
                }
                break;
            case 3:
                int newNote = noteNumber - 23;
                byte[] tanCode = {(byte) 0xf0, 77, 76, 78, 69,
                        (byte) newNote, status == 0 ? (byte) 17 : (byte) 1, (byte) 0xf7};
                midiDevice.sendMidiSystemExclusive(tanCode);
                break;
            default:
                break;
        }
    }

    public final void sendLightColors() {
        MidiOutputDevice midiDevice = getOutput();
        setLightColors(midiDevice, redCode, blueCode);
    }

    /**
     * A null device returns before anything is stored. Otherwise the codes are kept and saved to
     * preferences for every model, but only model 3 receives a sysex carrying them.
     */
    public final void setLightColors(MidiOutputDevice midiDevice, byte red, byte blue) {
        if (midiDevice == null) {
            return;
        }
        redCode = red;
        blueCode = blue;

        PreferenceUtil.putInt2("mRedLightCode", red);
        PreferenceUtil.putInt2("mBlueLightCode", blue);

        switch (model) {
            case 3:
                byte[] code = {(byte) 0xf0, 77, 76, 78, 126,
                        redCode, blueCode, (byte) 0xf7};
                midiDevice.sendMidiSystemExclusive(code);
                break;
            default:
                break;
        }
    }

    public final void clearAllLights(MidiOutputDevice midiDevice) {
        if (midiDevice == null) {
            return;
        }
        // Each key gets blinkLight's two messages, 176 in all for models 1 to 3.
        for (int i = 21; i <= 108; i++) {
            blinkLight(midiDevice, i);
        }
    }

    public final void flashAllLights(MidiOutputDevice midiDevice) {
        if (midiDevice == null) {
            return;
        }
        // Each key is switched on and then off; a pending reset fires only before the first key,
        // since sendLightSwitch clears it.
        for (int i = 21; i <= 108; i++) {
            sendLightSwitch(midiDevice, i, 1);
            sendLightSwitch(midiDevice, i, 0);
        }
    }

    public final void sendQuery(MidiOutputDevice midiDevice) {
        if (midiDevice == null) {
            return;
        }
        // Model -1 or 0 means no reply has named the model yet. Because toggleCount starts at 1,
        // the eight-byte query goes first, then the four-byte one, alternating. Model 3 gets no
        // query.
        byte[] query1 = {(byte) 0xf0, 80, 0, (byte) 0xf7};
        byte[] query2 = {(byte) 0xf0, 80, 0, 0, 0, 0, 0, (byte) 0xf7};

        //如果型号未知,则交替发送两种查询命令
        if (model == -1 || model == 0) {
            if (toggleCount % 2 == 0) {
                midiDevice.sendMidiSystemExclusive(query1);
            } else {
                midiDevice.sendMidiSystemExclusive(query2);
            }
            toggleCount++;
        } else {
            switch (model) {
                case 2:
                    midiDevice.sendMidiSystemExclusive(query2);
                    break;
                case 1:
                    midiDevice.sendMidiSystemExclusive(query1);
                    break;
            }
        }
    }

    /**
     * Expects at least three bytes, and six when the third is 76. A reply starting 0xF0 (-16 as a
     * signed byte) then 77 is handled: its third byte picks model 1, 3 or 2, and for model 2 a
     * sixth byte of 1 turns ledState on. Any other third byte leaves model unchanged but still
     * resets the scale and sets connected.
     */
    public final synchronized void onSysex(byte[] data) {
        if (data[0] == -16 && data[1] == 77) {
            if (data[2] == 77) {
                model = 1;
            } else if (data[2] == 78) {
                model = 3;
            } else if (data[2] == 76) {
                if (data[5] == 1) {
                    ledState = 1;
                } else {
                    ledState = 0;
                }
                model = 2;
            }
            // Resetting to -1 makes the next sendVelocity choose the factor for the new model.
            velocityScale = -1f;
            connected = true;
        }
    }

    /**
     * 从服务器获取调整音量的参数
     */
    public final void fetchVelocityArgs() {
        String[] aStrings = new String[3];

        aStrings[0] = PreferenceUtil.getString2("m_bsm_velocityArgs");
        aStrings[1] = PreferenceUtil.getString2("m_ams_velocityArgs");
        aStrings[2] = PreferenceUtil.getString2("m_xxj_velocityArgs");

        // Cached strings are ordered bsm, ams, xxj to match velocityArgs. A blank one keeps the
        // default, and a non-numeric one throws NumberFormatException before the request is
        // queued.
        for (int i = 0; i < aStrings.length; i++) {
            if (!TextUtils.isEmpty(aStrings[i])) {
                velocityArgs[i] = Float.parseFloat(aStrings[i]);
            }
        }

        String url = "http://www.score-service.example/codeindex.php?d=android&c=yuepu&m=keyStrength";
        // The request runs asynchronously; VelocityResponseListener replaces velocityArgs on
        // success and VelocityErrorListener ignores failure.
        StringRequest request = new StringRequest(url, new VelocityResponseListener(this), new VelocityErrorListener(this));

        // Volley will not cache the response, so each call fetches fresh values.
        request.setShouldCache(false);
        RequestHelper.getInstance(TanApplication.getContext()).addRequest(request);
    }


    /**
     * Model 0 marks a connection whose model is still unknown, which makes sendQuery alternate its
     * two queries; a model that is already known is kept.
     */
    public final void onConnected() {
        connected = true;
        // 没连接过设备的情况下
        if (model == -1) {
            model = 0;
        }
    }

    /**
     * Clears both model and factor, so the next device is identified and scaled afresh.
     */
    public final void onDisconnected() {
        Log.i("MidiManager", "连接已经断开");
        connected = false;
        model = -1;
        velocityScale = -1f;
    }

    /**
     * Each of these three methods sets the static send mode read by sendVelocity and sendNoteOff,
     * then forwards to the shared MidiSender; sendTriple also passes resizeDivide as a byte.
     */
    public static void sendPrimary(byte note) {
        sendMode = 1;
        ensureOutput();
        output.sendSustain(note);
    }

    public static void sendDual(byte note, byte ctrl) {
        sendMode = 2;
        ensureOutput();
        output.sendNote(note, ctrl);
    }

    public static void sendTriple(byte note, byte ctrl) {
        sendMode = 3;
        ensureOutput();
        output.sendControlChange(note, ctrl, (byte) resizeDivide);
    }

    private static void ensureOutput() {
        if (output == null) {
            output = new MidiSender();
        }
        output.refreshMidiOutput();
    }

    public static MidiOutputDevice getOutput() {
        if (output == null) {
            ensureOutput();
        }
        return output.getMidiOutput();
    }

    /**
     * 设置电磁分配数值
     */
    public static void setResizeLevel(int level) {
        // Levels 1 to 52 map to SoundTable.whiteKeys[0] to [51], and other levels change nothing.
        // Both the divide and the raw level are saved.
        int progress = level - 1;
        if (progress >= 0 && progress <= 51) {
            resizeDivide = SoundTable.whiteKeys[progress];
            PreferenceUtil.putInt2("mResizeDivide", resizeDivide);
            PreferenceUtil.putInt2("mResizeProgress", level);
        }
    }

    public static void setSustainEnabled(boolean sustainEnabled) {
        VelocityManager.sustainEnabled = sustainEnabled;
    }

    public static void setSustainOn(boolean sustainOn) {
        VelocityManager.sustainOn = sustainOn;
    }

    static boolean sustainEnabled = false;
    static boolean sustainOn = false;

    public final void startTimer() {
        // Only the first call creates the timer, which fires after 3000 ms and then every 3000 ms.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new SustainTimerTask(this), 3000, 3000);
        }
    }

}
