/*
 * Stand-in for the Egret engine's external interface, the bridge between the app and the game's
 * ExternalInterface. Here a class: it keeps the app's callbacks by name and what the app sends to
 * the game, and callFromGame plays the game's side.
 */
package org.egret.egretframeworknative.engine;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IGameExternalInterface {

    public interface IGameExternalInterfaceCallBack {
        void callBack(String message);
    }

    private final Map<String, IGameExternalInterfaceCallBack> callBacks = new HashMap<>();
    /** What the app sent to the game, in order, as "name:message". */
    public final List<String> sent = new ArrayList<>();
    boolean stopped;

    public void addCallBack(String name, IGameExternalInterfaceCallBack callBack) {
        callBacks.put(name, callBack);
    }

    public void call(String name, String message) {
        if (stopped) {
            return;
        }
        sent.add(name + ":" + message);
        Log.d(EgretGameEngine.TAG, "to game: " + name + " " + message);
    }

    /** As the game's ExternalInterface.call(name, message): runs the callback registered under name. */
    public void callFromGame(String name, String message) {
        IGameExternalInterfaceCallBack callBack = callBacks.get(name);
        if (!stopped && callBack != null) {
            Log.d(EgretGameEngine.TAG, "from game: " + name + " " + message);
            callBack.callBack(message);
        }
    }
}
