/*
 * Stand-in for the Egret game engine, which is not rebuilt here: no renderer and no game run.
 * Its view is a blank view; its external interface is where the app and the game meet.
 */
package org.egret.egretframeworknative.engine;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class EgretGameEngine {
    static final String TAG = "EgretGameEngine";

    private final IGameExternalInterface externalInterface = new IGameExternalInterface();
    private View view;

    public void game_engine_init(Context context) {
        view = new View(context);
        Log.d(TAG, "init");
    }

    public View game_engine_get_view() {
        return view;
    }

    public IGameExternalInterface game_engine_get_externalInterface() {
        return externalInterface;
    }

    public void game_engine_onPause() {
        Log.d(TAG, "pause");
    }

    public void game_engine_onResume() {
        Log.d(TAG, "resume");
    }

    /** After this the engine runs nothing more. */
    public void game_engine_onStop() {
        externalInterface.stopped = true;
        Log.d(TAG, "stop");
    }
}
