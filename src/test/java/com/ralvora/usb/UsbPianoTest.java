/*
 * Connects the USB piano from UsbPiano to the app's MIDI screens and checks how VelocityManager
 * follows it. On attach or detach, the main or entry screen gains or loses its MidiOutputDevice,
 * whose sent list records every outgoing message. Replies fed into the input device set the
 * piano's model, which decides how note velocities are scaled with the key-strength arguments
 * stored in preferences. VelocityManager and SoundManager are singletons shared across tests, so
 * setUp resets the connection, and tests assert on the last messages sent.
 */
package com.ralvora.usb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Looper;

import com.google.gson.Gson;
import com.ralvora.activity.EntryActivity;
import com.ralvora.application.TanApplication;
import com.ralvora.activity.MainActivity;
import com.ralvora.activity.MusicListDetailActivity;
import com.ralvora.model.MusicEntity;
import com.ralvora.stubs.UsbPiano;
import com.ralvora.ui2.PreferenceUtil;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.selronia.driver.midi.a.MidiOutputDevice;
import mylib.player.SoundManager;
import mylib.player.VelocityManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** The USB piano (driver stand-in device) against the app's MIDI code. */
@RunWith(RobolectricTestRunner.class)
public class UsbPianoTest {

    /** The model-2 reply to the query, LED on: F0 4D 4C 00 00 01 F7 as USB-MIDI packets. */
    static final byte[] MODEL_2_REPLY = {0x04, (byte) 0xF0, 0x4D, 0x4C, 0x04, 0, 0, 0x01, 0x05, (byte) 0xF7, 0, 0};

    @BeforeClass
    public static void nativeLib() {
        // Loads the native library "clib" once for the class; System.loadLibrary throws
        // UnsatisfiedLinkError if it is not on the library path.
        System.loadLibrary("clib");
    }

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        // the splash screen is on top when the main screen is made (its constructor reads the device)
        TanApplication.topActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears the singleton's connection left by an earlier test, so connected and model start
        // from the disconnected state.
        VelocityManager.getInstance().onDisconnected();
    }

    @Test
    public void attachReachesMainActivityAndTheListeningDetailPageAndDetachUndoesIt() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MusicEntity song = new Gson().fromJson("{\"id\":\"1\",\"title\":\"小星星\"}", MusicEntity.class);
        ActivityController<MusicListDetailActivity> detail = Robolectric.buildActivity(MusicListDetailActivity.class,
                new Intent().putExtra("item", song).putExtra("flag", "music")).setup();
        // Setting up the detail screen registers it as the main screen's MIDI handler; destroying
        // it below must clear that field.
        assertSame(detail.get(), main.get().midiHandler);

        ShadowToast.reset();
        UsbDevice piano = UsbPiano.attach();
        assertTrue(VelocityManager.getInstance().connected);
        // Right after attach the model is 0: a piano is connected but has not answered the query.
        // Detaching sets it to -1.
        assertEquals(0, VelocityManager.getInstance().model);
        assertTrue(main.get().getMidiOutputDevice() != null);
        assertEquals("极客智能钢琴已连接", ShadowToast.getTextOfLatestToast());

        UsbPiano.detach(piano);
        assertFalse(VelocityManager.getInstance().connected);
        assertEquals(-1, VelocityManager.getInstance().model);
        assertNull(main.get().getMidiOutputDevice());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("智能钢琴已断开"));

        detail.pause().stop().destroy();
        assertNull(main.get().midiHandler);
        main.pause().stop().destroy();
    }

    @Test
    public void theQueryGoesOutAndAModel2ReplyChangesTheVelocitySent() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        UsbPiano.attach();
        MidiOutputDevice piano = main.get().getMidiOutputDevice();
        VelocityManager vm = VelocityManager.getInstance();
        // the main screen's timer asks every 2 s (F0 50 ... F7)
        waitFor(() -> piano.sent.stream().anyMatch(m -> m[0] == (byte) 0xF0 && m[1] == 80));

        byte[] model1Reply = {0x04, (byte) 0xF0, 0x4D, 0x4D, 0x05, (byte) 0xF7, 0, 0};
        main.get().getMidiInputDevice().receive(model1Reply, model1Reply.length);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, vm.model);
        vm.sendVelocity(piano, 60, 100);
        // Model 1 leaves the velocity as given: 100 goes out as 100.
        assertArrayEquals(new byte[] {(byte) 0x9E, 60, 100}, last(piano.sent));

        main.get().getMidiInputDevice().receive(MODEL_2_REPLY, MODEL_2_REPLY.length);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, vm.model);
        assertEquals(1, vm.ledState);
        vm.sendVelocity(piano, 60, 100);
        // model 2 scales by the "ams" argument, 0.01
        assertArrayEquals(new byte[] {(byte) 0x9E, 60, 1}, last(piano.sent));
        main.pause().stop().destroy();
    }

    @Test
    public void aNoteFromThePianoReachesTheMainHandlerAndItsListener() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        UsbPiano.attach();
        // Resets the connected flag set by the attach, so only the note below can set it again.
        VelocityManager.getInstance().onDisconnected();
        // note on, channel 0, middle C
        byte[] note = {0x09, (byte) 0x90, 60, 100};
        main.get().getMidiInputDevice().receive(note, note.length);
        shadowOf(Looper.getMainLooper()).idle();
        // no screen listens: the handler drops it
        assertFalse(VelocityManager.getInstance().connected);
        MusicEntity song = new Gson().fromJson("{\"id\":\"1\",\"title\":\"小星星\"}", MusicEntity.class);
        ActivityController<MusicListDetailActivity> detail = Robolectric.buildActivity(MusicListDetailActivity.class,
                new Intent().putExtra("item", song).putExtra("flag", "music")).setup();
        main.get().getMidiInputDevice().receive(note, note.length);
        shadowOf(Looper.getMainLooper()).idle();
        // With the detail screen registered as handler, the received note now marks the
        // VelocityManager connected.
        assertTrue(VelocityManager.getInstance().connected);
        detail.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void keyLightsSustainAndLeavingThePlayerSendTheirBytes() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        UsbPiano.attach();
        MidiOutputDevice piano = main.get().getMidiOutputDevice();
        main.get().getMidiInputDevice().receive(MODEL_2_REPLY, MODEL_2_REPLY.length);
        shadowOf(Looper.getMainLooper()).idle();
        VelocityManager vm = VelocityManager.getInstance();

        vm.sendLightSwitch(VelocityManager.getOutput(), 60, 1);
        assertArrayEquals(new byte[] {(byte) 0xF0, 77, 76, 76, 69, 60, 1, (byte) 0xF7}, last(piano.sent));
        vm.sendLightSwitch(VelocityManager.getOutput(), 60, 0);
        // Switching the same key off sends 17 where switching it on sent 1; the other bytes do not
        // change.
        assertArrayEquals(new byte[] {(byte) 0xF0, 77, 76, 76, 69, 60, 17, (byte) 0xF7}, last(piano.sent));

        VelocityManager.sendSustain(true);
        assertArrayEquals(new byte[] {(byte) 0xBF, 0x40, 0x7F}, last(piano.sent));

        VelocityManager.releaseOutput();
        int n = piano.sent.size();
        // Releasing the output ends with these two messages, one for each of the status bytes 0xBE
        // and 0xBF.
        assertArrayEquals(new byte[] {(byte) 0xBE, 0x78, 0}, piano.sent.get(n - 2));
        assertArrayEquals(new byte[] {(byte) 0xBF, 0x78, 0}, piano.sent.get(n - 1));
        main.pause().stop().destroy();
    }

    @Test
    public void keyStrengthArgsComeFromTheServerAndAnErrorKeepsTheStoredOnes() throws Exception {
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        UsbPiano.attach();
        MidiOutputDevice piano = entry.getMidiOutputDevice();
        VelocityManager vm = VelocityManager.getInstance();

        PreferenceUtil.putString2("m_ams_velocityArgs", "0.5");
        // The server is shared by later tests, so the finally block always turns the failure back
        // off.
        StubServer.setFail("keyStrength", true);
        try {
            vm.fetchVelocityArgs();
            // the error answer changes nothing: give it time to arrive
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
        } finally {
            StubServer.setFail("keyStrength", false);
        }
        entry.getMidiInputDevice().receive(MODEL_2_REPLY, MODEL_2_REPLY.length);
        vm.sendVelocity(piano, 60, 100);
        // The stored argument 0.5 still applies after the failed fetch: 100 × 0.5 = 50.
        assertArrayEquals(new byte[] {(byte) 0x9E, 60, 50}, last(piano.sent));
        assertEquals("0.5", PreferenceUtil.getString2("m_ams_velocityArgs"));

        vm.fetchVelocityArgs();
        waitFor(() -> "0.01".equals(PreferenceUtil.getString2("m_ams_velocityArgs")));
        assertEquals("1", PreferenceUtil.getString2("m_bsm_velocityArgs"));
        assertEquals("1", PreferenceUtil.getString2("m_xxj_velocityArgs"));
        entry.getMidiInputDevice().receive(MODEL_2_REPLY, MODEL_2_REPLY.length);
        vm.sendVelocity(piano, 60, 100);
        // After a successful fetch the stored argument is 0.01, so 100 × 0.01 = 1.
        assertArrayEquals(new byte[] {(byte) 0x9E, 60, 1}, last(piano.sent));
    }

    @Test
    public void theBuiltInSoundStaysSilentWhileAPianoWithSustainIsConnected() throws Exception {
        SoundManager sound = SoundManager.getInstance().start2();
        // no piano: a key sounds once the clips are loaded
        waitFor(() -> {
            sound.play(60, 0.5f);
            return !SoundManager.cache.isEmpty();
        });
        VelocityManager.getInstance().onConnected();
        SoundManager.cache.clear();
        sound.play(60, 0.5f);
        // After onConnected a key no longer reaches the cache, so the built-in sound stays silent.
        assertTrue(SoundManager.cache.isEmpty());
    }

    @Test
    public void toneAndSustainCommandsAfterThePianoIsUnpluggedSendNothing() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        byte[] model1Reply = {0x04, (byte) 0xF0, 0x4D, 0x4D, 0x05, (byte) 0xF7, 0, 0};
        // Runs the same unplug sequence once after a model-1 reply and once after a model-2 reply.
        for (byte[] reply : new byte[][] {model1Reply, MODEL_2_REPLY}) {
            UsbDevice piano = UsbPiano.attach();
            main.get().getMidiInputDevice().receive(reply, reply.length);
            shadowOf(Looper.getMainLooper()).idle();
            // unplugged while no screen listens: the model stays known, the output is gone
            UsbPiano.detach(piano);
            assertTrue(VelocityManager.getInstance().model > 0);
            assertNull(main.get().getMidiOutputDevice());
            // With no output device these sends must return without throwing, which is all the
            // test needs.
            VelocityManager.sendDual((byte) 5, (byte) 6);
            VelocityManager.sendTriple((byte) 5, (byte) 6);
            // the sustain's send mode (one channel) is the one that the other cases expect
            VelocityManager.sendPrimary((byte) 5);
        }
        main.pause().stop().destroy();
    }

    @Test
    public void aPianoPluggedInAfterAnotherIsNotScaledForTheOldModel() throws Exception {
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        VelocityManager vm = VelocityManager.getInstance();
        UsbDevice piano = UsbPiano.attach();
        entry.getMidiInputDevice().receive(MODEL_2_REPLY, MODEL_2_REPLY.length);
        vm.sendVelocity(entry.getMidiOutputDevice(), 60, 100);
        UsbPiano.detach(piano);
        UsbPiano.attach();
        // the new piano's model is not known yet: no model's scale applies
        MidiOutputDevice other = entry.getMidiOutputDevice();
        vm.sendVelocity(other, 60, 100);
        // After a new attach the model is unknown, so 100 goes out unscaled even though the
        // previous piano was model 2.
        assertArrayEquals(new byte[] {(byte) 0x9E, 60, 100}, last(other.sent));
    }

    /**
     * Returns the most recent message; the list must not be empty.
     */
    private static byte[] last(List<byte[]> sent) {
        return sent.get(sent.size() - 1);
    }

    /**
     * Unlike the screens package's waitFor, this one advances the looper clock 100 ms per round so
     * timers fire, and it fails the test if the condition still does not hold after 100 rounds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
