/*
 * Hosts the game engine screen and bridges it to Android input, audio and stored scores. onCreate
 * puts a loading overlay over the content view, and a handler swaps the logo for rotating loading
 * texts. It also registers named callbacks through which the game starts play, quits, saves
 * scores, plays sounds and logs. Keys come in through the input interceptor's onSDKKeyEvent and
 * through onKeyDown and onKeyUp, and each is forwarded to the game as a named event. Two
 * MediaPlayers share the work: one loops background music, and one is reused for short effects.
 * Scores live in twelve SharedPreferences slots that the game reads at start.
 */
package com.lannolia.game.androidtv.horse.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.teleplus.controller.sdk.StateEvent;
import com.baidu.android.teleplus.controller.sdk.intercept.IInputEventListener;
import com.baidu.android.teleplus.controller.sdk.intercept.InputInterceptor;
import com.lannolia.game.androidtv.horse.R;
import com.lannolia.game.androidtv.horse.base.RuntimeBaseActivity;
import com.lannolia.game.androidtv.horse.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import org.egret.egretframeworknative.engine.IGameExternalInterface.IGameExternalInterfaceCallBack;

public class HorseActivity extends RuntimeBaseActivity implements IInputEventListener {
    public static final String TAG = HorseActivity.class.getSimpleName();

    /**
     * Page name passed to MobclickAgent.onPageStart in onResume and onPageEnd in onPause, so the
     * page time covers each visible stretch.
     */
    public static final String PAGENAME = "horse_gameruntime";
    //键值：
    public static final String KEY_CODE_UP_UP = "key_code_up_up";
    /**
     * Each of these strings is used as the event name in externalInterface.call, with "normal" as
     * the payload; up events go out on key release and down events on key press.
     */
    public static final String KEY_CODE_DOWN_UP = "key_code_down_up";
    public static final String KEY_CODE_LEFT_UP = "key_code_left_up";
    public static final String KEY_CODE_RIGHT_UP = "key_code_right_up";
    public static final String KEY_CODE_MENU_UP = "key_code_menu_up";//菜单
    public static final String KEY_CODE_MENU_DOWN = "key_code_menu_down";//菜单
    public static final String KEY_CODE_UP_DOWN = "key_code_up_down";
    public static final String KEY_CODE_DOWN_DOWN = "key_code_down_down";
    public static final String KEY_CODE_LEFT_DOWN = "key_code_left_down";
    public static final String KEY_CODE_RIGHT_DOWN = "key_code_right_down";
    public static final String KEY_CODE_CONFIRM_DOWN = "key_code_confirm_down";//确定
    public static final String KEY_CODE_CONFIRM_UP = "key_code_confirm_up";//确定

    public static final String KEY_CODE_BACK_DOWN = "key_code_back_down";
    public static final String KEY_CODE_BACK_UP = "key_code_back_up";
    public static final String KEY_CODE_A_DOWN = "key_code_a_down";
    public static final String KEY_CODE_A_UP = "key_code_a_up";
    public static final String KEY_CODE_B_DOWN = "key_code_b_down";
    public static final String KEY_CODE_B_UP = "key_code_b_up";
    public static final String KEY_CODE_C_DOWN = "key_code_c_down";
    public static final String KEY_CODE_C_UP = "key_code_c_up";
    public static final String KEY_CODE_D_DOWN = "key_code_d_down";
    public static final String KEY_CODE_D_UP = "key_code_d_up";

    //音乐资源：
    public static final String MUSIC_BG = "bgm.mp3";
    public static final String MUSIC_1 = "click1.mp3";
    public static final String MUSIC_2 = "click2.mp3";
    public static final String MUSIC_3 = "click3.mp3";
    public static final String MUSIC_4 = "click4.mp3";
    public static final String MUSIC_5 = "click5.mp3";

    /**
     * Loops bgm.mp3 at half volume. playBgMusic replaces it with a fresh instance, and quitting
     * releases it and sets it to null.
     */
    private MediaPlayer mediaPlayerBg;
    /**
     * Player for short effects, created once and then reused through reset for each new sound.
     */
    private MediaPlayer mediaPlayerNor;

    /**
     * Holds "isfirst" and the string scores "position_0" through "position_11".
     */
    private SharedPreferences mySharedPreferences;
    public static final String PREFS_NAME = "horse_game_data";

    private ViewGroup rootView;
    private InputInterceptor input;
    private ViewGroup.LayoutParams layoutParam;
    private View loadingView;
    /**
     * These are static so the static MyHandler can reach them without holding the activity; each
     * onCreate reassigns them.
     */
    private static ImageView loadingImageView;
    private static RelativeLayout myLoadingLayout;
    private static TextView loadingTextView;

    private static MyHandler myHandler;
    private static final String[] loadingText = {
            "产品汪吃力搬运页面元素...",
            "攻城狮奋力敲出游戏代码...",
            "设计狮疯狂上色中...",
            "小Q正在擦拭按钮…",
            "游戏主角正在房间里化妆…",
            "运营喵撰写得分文案中...",
            "游戏正在空中赶过来…"
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content frame; the loading view is stacked on top of the game here until the game
        // sends android_begin.
        rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        // Inflated with no parent, so the full-size layoutParam supplied at addView decides its
        // size.
        loadingView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.loading_ui, null);
        loadingImageView = loadingView.findViewById(R.id.loading_dangbei_img);
        myLoadingLayout = loadingView.findViewById(R.id.loading_layout);
        loadingTextView = loadingView.findViewById(R.id.loading_ui_text);
        rootView.addView(loadingView, layoutParam);

        myHandler = new MyHandler();
        // One second after start, ADVERSTOP hides the logo and begins the loading texts.
        myHandler.sendEmptyMessageDelayed(MyHandler.ADVERSTOP, MyHandler.MSG_DELAY);

        // Must be opened before initGameData, which reads and seeds it.
        mySharedPreferences = getSharedPreferences("PRDFS_NAME", Context.MODE_PRIVATE);
        initGameData();

        //友盟统计：
        MobclickAgent.setDebugMode(true);
        // Automatic activity tracking is turned off because onResume and onPause report the page
        // by hand.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);

        // dispatchKeyEvent and dispatchGenericMotionEvent give each event to this interceptor
        // before calling super.
        input = new InputInterceptor(this, this);

        //callBack事件：
        externalInterface.addCallBack("android_begin", new IGameExternalInterfaceCallBack() {

            @Override
            public void callBack(String message) {
                // The stored scores go to the game first, then the overlay is taken down so play
                // becomes visible.
                initialScoreCallBack();
                removeLoadingView();
            }
        });
        externalInterface.addCallBack("android_quit", new IGameExternalInterfaceCallBack() {

            @Override
            public void callBack(String message) {
                // The engine stops first, then both players are released and set to null, so the
                // isPlaying checks elsewhere skip them.
                engineStop();
                if (mediaPlayerBg != null) {
                    mediaPlayerBg.stop();
                    mediaPlayerBg.release();
                    mediaPlayerBg = null;
                }
                if (mediaPlayerNor != null) {
                    mediaPlayerNor.stop();
                    mediaPlayerNor.release();
                    mediaPlayerNor = null;
                }
                finish();
            }
        });
        externalInterface.addCallBack("android_score", new IGameExternalInterfaceCallBack() {

            @Override
            public void callBack(String message) {
                alterScore(message);
            }
        });
        externalInterface.addCallBack("android_sound", new IGameExternalInterfaceCallBack() {

            @Override
            public void callBack(String message) {
                // The message is "name,flag". "bgm,true" restarts the background loop. Any other
                // message, such as "click3,true", plays click3.mp3. A message with no comma makes
                // substring throw.
                if (message.equals("bgm,true")) {
                    playBgMusic();
                } else {
                    String value = message.substring(0, message.indexOf(","));
                    playMusic(value);
                }
            }
        });
        externalInterface.addCallBack("android_closeSound", new IGameExternalInterfaceCallBack() {

            @Override
            public void callBack(String message) {
                // The players are only stopped and not released, so a later onResume finds
                // mediaPlayerBg stopped and starts the music again.
                stopBgMusic();
                stopMusic();

            }
        });
        externalInterface.addCallBack("android_openSound", new IGameExternalInterfaceCallBack() {

            @Override
            public void callBack(String message) {
                playBgMusic();
                // Background music comes back through a fresh player. The effect player is started
                // only if it is already playing.
                playMusic();
            }
        });
        externalInterface.addCallBack("android_debug", new IGameExternalInterfaceCallBack() {

            @Override
            public void callBack(String message) {
                Logger.d(TAG, "debug msg => " + message);

            }
        });

    }

    /********************** 播放音乐功能 ***********************************/
    private void playBgMusic() {
        AssetManager assetManager = getAssets();
        try {
            // The asset is opened before the old player is released, so an IOException leaves the
            // current player as it was.
            AssetFileDescriptor afd = assetManager.openFd(MUSIC_BG);
            if (mediaPlayerBg != null) {
                // Releasing first frees the native resources of the previous loop before a new
                // player takes its place.
                mediaPlayerBg.release();
            }
            mediaPlayerBg = new MediaPlayer();
            mediaPlayerBg.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(), afd.getLength());
            afd.close();
            mediaPlayerBg.prepare();
            // Half volume keeps the music under the effects, which play at 1.0.
            mediaPlayerBg.setVolume(0.5f, 0.5f);
            mediaPlayerBg.start();
            // Looping is set after start; the track repeats until stop, pause or release.
            mediaPlayerBg.setLooping(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void pauseBgMusic() {
        if (mediaPlayerBg != null && mediaPlayerBg.isPlaying()) {
            mediaPlayerBg.pause();
        }
    }

    private void stopBgMusic() {
        if (mediaPlayerBg != null && mediaPlayerBg.isPlaying()) {
            mediaPlayerBg.stop();
        }
    }

    private void playMusic(String name) {
        if (mediaPlayerNor != null) {
            // reset returns the player to its idle state, which MediaPlayer requires before
            // setDataSource can be called again.
            mediaPlayerNor.reset();
        } else {
            mediaPlayerNor = new MediaPlayer();
        }
        AssetManager assetManager = getAssets();
        try {
            // The name is the stem sent by the game; ".mp3" is appended, so "click2" opens
            // click2.mp3.
            AssetFileDescriptor afd = assetManager.openFd(name + ".mp3");
            mediaPlayerNor.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(), afd.getLength());
            afd.close();
            mediaPlayerNor.prepare();
            mediaPlayerNor.setVolume(1.0f, 1.0f);
            mediaPlayerNor.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void playMusic() {
        // Acts only on a player that exists and is playing at that moment.
        if (mediaPlayerNor != null && mediaPlayerNor.isPlaying()) {
            mediaPlayerNor.start();
        }
    }

    private void stopMusic() {
        // Only a sound that is playing is stopped; a stopped player needs a new prepare, which
        // playMusic does after reset.
        if (mediaPlayerNor != null && mediaPlayerNor.isPlaying()) {
            mediaPlayerNor.stop();
        }
    }

    /**
     * Runs the loading overlay's timeline on the main thread. ADVERSTOP fires once after
     * MSG_DELAY, and TEXTBEGIN then schedules itself once every MSG_DELAY.
     */
    private static class MyHandler extends Handler {

        public static final int ADVERSTOP = 1;
        public static final int TEXTBEGIN = 2;
        /**
         * Delay in milliseconds, here 1000, both before the logo is hidden and between text
         * changes.
         */
        private static final long MSG_DELAY = 1 * 1000;

        /**
         * Number of texts shown so far; the modulo in TEXTBEGIN keeps the index inside
         * loadingText.
         */
        private int position = 0;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADVERSTOP:
                    // The logo gives way to the text layout, and the first text is shown at once
                    // instead of after a delay.
                    loadingImageView.setVisibility(View.GONE);
                    myLoadingLayout.setVisibility(View.VISIBLE);
                    myHandler.sendEmptyMessage(TEXTBEGIN);
                    break;
                case TEXTBEGIN:
                    // The texts repeat in order. For example, position 9 shows loadingText[2].
                    loadingTextView.setText(loadingText[position % loadingText.length]);
                    position++;
                    // Queues the next text in one second, which keeps the rotation going.
                    myHandler.sendEmptyMessageDelayed(TEXTBEGIN, MSG_DELAY);
                    break;
            }
        }

    }


    @Override
    public void onPause() {
        super.onPause();

        //友盟统计：
        MobclickAgent.onPageEnd(PAGENAME);
        MobclickAgent.onPause(this);

        // stop and reset leave the player non-null but not playing, and onResume checks for
        // exactly that state to rebuild the music.
        if (mediaPlayerBg != null && mediaPlayerBg.isPlaying()) {
            mediaPlayerBg.stop();
            mediaPlayerBg.reset();
        }
        if (mediaPlayerNor != null && mediaPlayerNor.isPlaying()) {
            mediaPlayerNor.stop();
            mediaPlayerNor.reset();
        }


    }

    @Override
    public void onResume() {
        super.onResume();

        //友盟统计：
        MobclickAgent.onPageStart(PAGENAME);
        MobclickAgent.onResume(this);

        // Only a player left from an earlier start counts here. playBgMusic releases it and
        // builds a new MediaPlayer rather than reusing it.
        if (mediaPlayerBg != null && !mediaPlayerBg.isPlaying()) {
            playBgMusic();
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {	// 按键的触发
        // The interceptor is called for each event; either way, the result returned is super's.
        return input != null && input.dispatchKeyEvent(event) ?
                super.dispatchKeyEvent(event) : super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {	// 游戏摇杆的触发
        return input != null && input.dispatchGenericMotionEvent(event) ?
                super.dispatchGenericMotionEvent(event) : super.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean onSDKGenericMotionEvent(MotionEvent event) {
        // Returning false passes motion events through without handling them here.
        return false;
    }

    @Override
    public boolean onSDKKeyEvent(KeyEvent event) {
        int keycode = event.getKeyCode();
        int keystatus = event.getAction();
        // Fixed payload sent with each key event.
        String msg = "normal";

        if (keystatus == KeyEvent.ACTION_DOWN) {
            switch (keycode) {

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    externalInterface.call(KEY_CODE_LEFT_DOWN, msg);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    externalInterface.call(KEY_CODE_RIGHT_DOWN, msg);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_A:
                    externalInterface.call(KEY_CODE_CONFIRM_DOWN, msg);
                    return true;
                // Button B behaves like Back: the game gets KEY_CODE_BACK_DOWN, then the same
                // shutdown as android_quit runs and the activity finishes.
                case KeyEvent.KEYCODE_BUTTON_B:
                    externalInterface.call(KEY_CODE_BACK_DOWN, msg);
                    engineStop();
                    if (mediaPlayerBg != null) {
                        mediaPlayerBg.stop();
                        mediaPlayerBg.release();
                        mediaPlayerBg = null;
                    }
                    if (mediaPlayerNor != null) {
                        mediaPlayerNor.stop();
                        mediaPlayerNor.release();
                        mediaPlayerNor = null;
                    }
                    finish();
                    return true;
                case KeyEvent.KEYCODE_BACK:
                    externalInterface.call(KEY_CODE_BACK_DOWN, msg);
                    engineStop();
                    if (mediaPlayerBg != null) {
                        mediaPlayerBg.stop();
                        mediaPlayerBg.release();
                        mediaPlayerBg = null;
                    }
                    if (mediaPlayerNor != null) {
                        mediaPlayerNor.stop();
                        mediaPlayerNor.release();
                        mediaPlayerNor = null;
                    }
                    finish();
                    return true;
                default:
                    break;
            }
        }

        // Release events are only forwarded. Shutdown happens on the press, so the game gets
        // BACK_DOWN before BACK_UP.
        if (keystatus == KeyEvent.ACTION_UP) {
            switch (keycode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    externalInterface.call(KEY_CODE_LEFT_UP, msg);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    externalInterface.call(KEY_CODE_RIGHT_UP, msg);
                    break;

                case KeyEvent.KEYCODE_BUTTON_A:
                    externalInterface.call(KEY_CODE_CONFIRM_UP, msg);
                    break;
                case KeyEvent.KEYCODE_BUTTON_B:
                    externalInterface.call(KEY_CODE_BACK_UP, msg);
                    break;
                case KeyEvent.KEYCODE_BACK:
                    externalInterface.call(KEY_CODE_BACK_UP, msg);
                    break;
                default:
                    break;
            }
        }

        // Each key event that reaches here is reported as handled, including keys with no case.
        return true;
    }

    @Override
    public boolean onSDKStateEvent(StateEvent event) {
        return false;
    }

    @Override
    public boolean onSDKTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//键盘操作
        String msg = "normal";
        // Up, Down, Enter, Center and Menu reach the game through this method; Enter and Center
        // both count as confirm.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                externalInterface.call(KEY_CODE_UP_DOWN, msg);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                externalInterface.call(KEY_CODE_DOWN_DOWN, msg);
                break;
            case KeyEvent.KEYCODE_ENTER:
                externalInterface.call(KEY_CODE_CONFIRM_DOWN, msg);
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                externalInterface.call(KEY_CODE_CONFIRM_DOWN, msg);
                break;
            case KeyEvent.KEYCODE_MENU:
                externalInterface.call(KEY_CODE_MENU_DOWN, msg);
                break;
            default:
                break;
        }
        // Returning true for every key also keeps the default handling of keys such as Back from
        // running here.
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {//键盘操作
        String msg = "normal";
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                externalInterface.call(KEY_CODE_UP_UP, msg);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                externalInterface.call(KEY_CODE_DOWN_UP, msg);
                break;
            case KeyEvent.KEYCODE_ENTER:
                externalInterface.call(KEY_CODE_CONFIRM_UP, msg);
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                externalInterface.call(KEY_CODE_CONFIRM_UP, msg);
                break;
            case KeyEvent.KEYCODE_MENU:
                externalInterface.call(KEY_CODE_MENU_UP, msg);
                break;
            default:
                break;
        }
        return true;
    }

    private void removeLoadingView() {
        loadingView.setVisibility(View.INVISIBLE);
        // removeViewInLayout does not request a new layout by itself, so invalidate and
        // requestLayout follow to redraw the content.
        rootView.removeViewInLayout(loadingView);
        rootView.invalidate();
        rootView.requestLayout();
    }

    private void initGameData() {
        // Seeding runs only while "isfirst" is missing or true. After commit it is false, so saved
        // scores survive later starts.
        if (mySharedPreferences.getBoolean("isfirst", true)) {
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            // Twelve slots, position_0 through position_11, each starting at "0".
            for (int i = 0; i < 12; i++) {
                editor.putString("position_" + String.valueOf(i), "0");
            }

            editor.putBoolean("isfirst", false);
            // commit writes to disk synchronously before returning.
            editor.commit();
        }
    }

    private void initialScoreCallBack() {
        // Twelve values are joined with commas and no trailing comma; fresh data gives
        // "0,0,0,0,0,0,0,0,0,0,0,0".
        String[] data = new String[12];
        String msg = "";
        for (int i = 0; i < data.length; i++) {
            // A slot that is missing comes back as null and is joined as the text "null".
            data[i] = mySharedPreferences.getString("position_" + String.valueOf(i), null);
            if (i != data.length - 1) {
                msg = msg + data[i] + ",";
            } else {
                msg = msg + data[i];
            }
        }
        externalInterface.call("initial_score", msg);
    }

    private void alterScore(String msg) {
        // The message is "slot,value". For "3,150", position is "3" and value is "150", so
        // position_3 becomes "150". A message without a comma makes substring throw.
        String position = msg.substring(0, msg.indexOf(","));
        String value = msg.substring(msg.indexOf(",") + 1, msg.length());
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("position_" + position, value);
        // The score is stored as text exactly as received, and initialScoreCallBack sends it back
        // unchanged at the next android_begin.
        editor.commit();
    }
}
