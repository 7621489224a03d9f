/*
 * Drives HorseActivity under Robolectric the way the game and a TV remote would: game calls go in
 * through the engine stub's callFromGame, keys through dispatchKeyEvent, and the checks read what
 * the activity sent back in externalInterface.sent, the views under the content frame, the shadow
 * state of each MediaPlayer and the captured logs. setUp installs media hooks before each launch,
 * so every player the activity creates is recorded and can be matched to the asset it opened.
 * Players are indexed by creation order, so a test's sequence of calls fixes which index is which.
 * Saved scores are read by a second launch, so they outlive the activity that wrote them.
 */
package com.lannolia.game.androidtv.horse.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannolia.game.androidtv.horse.R;
import com.lannolia.game.androidtv.horse.ui.HorseActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

/** Lives in RuntimeBaseActivity's package to reach the game's side through externalInterface. */
@RunWith(RobolectricTestRunner.class)
public class HorseActivityTest {
    /**
     * Every MediaPlayer the activity creates during one test, in creation order; JUnit builds a
     * new test instance per test, so the list starts empty each time.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // As a device with its codecs: every source plays for a second. Sources are told apart by
        // their offset in the packed assets.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // assertPlays builds the expected source through this same transform, so an asset matches
        // only a player opened at that asset's own offset.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
    }

    /**
     * setup() runs create, start and resume, so the engine and any resume-time work are already
     * live.
     */
    private static HorseActivity launch() {
        return Robolectric.buildActivity(HorseActivity.class).setup().get();
    }

    /**
     * Runs the callback the activity registered under that name; it does nothing if none is
     * registered or the engine was stopped.
     */
    private static void fromGame(HorseActivity activity, String name, String message) {
        activity.externalInterface.callFromGame(name, message);
    }

    /**
     * Passes only if the player holds this asset's data source and is currently playing.
     */
    private static void assertPlays(HorseActivity activity, String asset, MediaPlayer player) throws IOException {
        AssetFileDescriptor afd = activity.getAssets().openFd(asset);
        assertEquals(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()),
                shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
    }

    /**
     * Advances the paused main looper's clock, running each posted task that falls due in that
     * span.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void launchLaysTheLoadingOverlayOverTheGameAndCyclesItsTexts() {
        HorseActivity activity = launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View logo = activity.findViewById(R.id.loading_dangbei_img);
        // The engine's view, set as content first, then the overlay added after it, so the overlay
        // draws on top.
        assertEquals(2, content.getChildCount());
        // Exactly View: the engine stub's blank view, not a subclass.
        assertEquals(View.class, content.getChildAt(0).getClass());
        assertEquals(logo, content.getChildAt(1).findViewById(R.id.loading_dangbei_img));
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_layout).getVisibility());

        // After one second the logo gives way to the loading layout; each further second moves the
        // text on.
        idle(1);
        TextView text = activity.findViewById(R.id.loading_ui_text);
        assertEquals(View.GONE, logo.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_layout).getVisibility());
        assertEquals("产品汪吃力搬运页面元素...", text.getText().toString());
        idle(1);
        assertEquals("攻城狮奋力敲出游戏代码...", text.getText().toString());
        // Launch reaches the analytics stub, which logs the page start under its tag.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream()
                .anyMatch(log -> log.msg.equals("onPageStart " + HorseActivity.PAGENAME)));
    }

    @Test
    public void beginSendsTheSeededScoresAndRemovesTheOverlay() {
        HorseActivity activity = launch();
        fromGame(activity, "android_begin", "");
        // Twelve score slots; with nothing saved, every slot is sent as zero.
        assertEquals(List.of("initial_score:0,0,0,0,0,0,0,0,0,0,0,0"), activity.externalInterface.sent);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the engine view remains once the overlay is removed.
        assertEquals(1, content.getChildCount());
        assertNull(activity.findViewById(R.id.loading_dangbei_img));
    }

    @Test
    public void savedScoresOutliveTheActivityAndAreNotSeededAgain() {
        HorseActivity first = launch();
        // The message is "slot,score" with zero-based slots: "3,150" fills the fourth slot and
        // "11,7" the last.
        fromGame(first, "android_score", "3,150");
        fromGame(first, "android_score", "11,7");
        HorseActivity second = launch();
        fromGame(second, "android_begin", "");
        // The second activity reads both saved values instead of zeroing them: slots 3 and 11 hold
        // 150 and 7, and the rest stay 0.
        assertEquals(List.of("initial_score:0,0,0,150,0,0,0,0,0,0,0,7"), second.externalInterface.sent);
    }

    @Test
    public void soundPlaysTheNamedAssetsAndClosesAndReopens() throws IOException {
        HorseActivity activity = launch();
        fromGame(activity, "android_sound", "bgm,true");
        MediaPlayer bg = players.get(0);
        assertPlays(activity, "bgm.mp3", bg);
        assertTrue(bg.isLooping());
        // The background track loops at half volume.
        assertEquals(0.5f, shadowOf(bg).getLeftVolume(), 0f);

        fromGame(activity, "android_sound", "click9,true");
        MediaPlayer click = players.get(1);
        // "click9" still yields a second player, but it does not start.
        assertFalse(click.isPlaying());
        fromGame(activity, "android_sound", "click2,true");
        // No third player: later clicks reuse the player made for the first click.
        assertEquals(2, players.size());
        assertPlays(activity, "click2.mp3", click);
        assertFalse(click.isLooping());

        fromGame(activity, "android_closeSound", "");
        assertFalse(bg.isPlaying());
        assertFalse(click.isPlaying());
        fromGame(activity, "android_openSound", "");
        // Reopening makes a fresh background player rather than restarting the old one, which is
        // released (END).
        assertPlays(activity, "bgm.mp3", players.get(2));
        assertEquals(State.END, shadowOf(bg).getState());
    }

    @Test
    public void pauseStopsTheMusicAndResumeStartsTheBackgroundTrackAgain() throws IOException {
        ActivityController<HorseActivity> controller = Robolectric.buildActivity(HorseActivity.class).setup();
        fromGame(controller.get(), "android_sound", "bgm,true");
        controller.pause();
        // Pausing stops the music and reports the page end to analytics.
        assertFalse(players.get(0).isPlaying());
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream()
                .anyMatch(log -> log.msg.equals("onPageEnd " + HorseActivity.PAGENAME)));
        controller.resume();
        // Resume builds a new looping background player; the one stopped at pause is released.
        assertPlays(controller.get(), "bgm.mp3", players.get(1));
        assertTrue(players.get(1).isLooping());
        assertEquals(State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void quitStopsTheEngineReleasesThePlayersAndFinishes() {
        HorseActivity activity = launch();
        fromGame(activity, "android_sound", "bgm,true");
        fromGame(activity, "android_sound", "click2,true");
        fromGame(activity, "android_quit", "");
        // Quitting releases both the background and the click player.
        assertEquals(State.END, shadowOf(players.get(0)).getState());
        assertEquals(State.END, shadowOf(players.get(1)).getState());
        assertTrue(activity.isFinishing());
        fromGame(activity, "android_begin", "");
        // Nothing is sent: after the engine stop, callFromGame skips every callback.
        assertEquals(List.of(), activity.externalInterface.sent);
    }

    /**
     * A full press, down then up, as a remote sends it.
     */
    private static void press(HorseActivity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void controllerAndRemoteKeysReachTheGameOnceEach() {
        HorseActivity activity = launch();
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        press(activity, KeyEvent.KEYCODE_BUTTON_A);
        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        press(activity, KeyEvent.KEYCODE_ENTER);
        press(activity, KeyEvent.KEYCODE_MENU);
        // A generic motion event adds nothing to sent.
        activity.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
        // Each press gives exactly one down and one up; ENTER and BUTTON_A both map to confirm.
        assertEquals(List.of("key_code_left_down:normal", "key_code_left_up:normal",
                "key_code_confirm_down:normal", "key_code_confirm_up:normal",
                "key_code_up_down:normal", "key_code_up_up:normal",
                "key_code_confirm_down:normal", "key_code_confirm_up:normal",
                "key_code_menu_down:normal", "key_code_menu_up:normal"), activity.externalInterface.sent);
    }

    @Test
    public void backAndButtonBTellTheGameThenQuit() {
        for (int keyCode : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BUTTON_B}) {
            HorseActivity activity = launch();
            press(activity, keyCode);
            // Only the down is sent to the game, and the activity is left finishing.
            assertEquals(List.of("key_code_back_down:normal"), activity.externalInterface.sent);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void debugMessagesAreLoggedUnderTheActivityTag() {
        HorseActivity activity = launch();
        fromGame(activity, "android_debug", "hello");
        // The game's debug text is logged with a fixed prefix under the activity's tag.
        assertTrue(ShadowLog.getLogsForTag(HorseActivity.TAG).stream()
                .anyMatch(log -> log.msg.equals("debug msg => hello")));
    }
}
