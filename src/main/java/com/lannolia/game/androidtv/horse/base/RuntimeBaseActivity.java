package com.lannolia.game.androidtv.horse.base;

import android.app.Activity;
import android.os.Bundle;

import org.egret.egretframeworknative.engine.EgretGameEngine;
import org.egret.egretframeworknative.engine.IGameExternalInterface;

/**
 * Hosts the Egret engine: the engine's view is the content view, and subclasses talk to the game
 * through {@link #externalInterface}.
 */
public class RuntimeBaseActivity extends Activity {
    private EgretGameEngine gameEngine;
    protected IGameExternalInterface externalInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        gameEngine = new EgretGameEngine();
        gameEngine.game_engine_init(this);
        externalInterface = gameEngine.game_engine_get_externalInterface();
        // Set first, so views a subclass adds to the content frame lie above the game.
        setContentView(gameEngine.game_engine_get_view());
    }

    @Override
    public void onPause() {
        super.onPause();
        gameEngine.game_engine_onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        gameEngine.game_engine_onResume();
    }

    protected void engineStop() {
        gameEngine.game_engine_onStop();
    }
}
