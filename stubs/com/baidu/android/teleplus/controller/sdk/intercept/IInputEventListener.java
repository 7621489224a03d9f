/*
 * Stand-in for the game-controller SDK's listener of the input that its interceptor hands on.
 */
package com.baidu.android.teleplus.controller.sdk.intercept;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.baidu.android.teleplus.controller.sdk.StateEvent;

public interface IInputEventListener {
    boolean onSDKGenericMotionEvent(MotionEvent event);

    boolean onSDKKeyEvent(KeyEvent event);

    boolean onSDKStateEvent(StateEvent event);

    boolean onSDKTouchEvent(MotionEvent event);
}
