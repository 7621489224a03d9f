/*
 * Stand-in for the game-controller SDK's input interceptor: it hands each event the activity
 * dispatches to the listener and returns whether the listener consumed it.
 */
package com.baidu.android.teleplus.controller.sdk.intercept;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class InputInterceptor {
    private final IInputEventListener listener;

    public InputInterceptor(Context context, IInputEventListener listener) {
        this.listener = listener;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return listener.onSDKKeyEvent(event);
    }

    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return listener.onSDKGenericMotionEvent(event);
    }
}
