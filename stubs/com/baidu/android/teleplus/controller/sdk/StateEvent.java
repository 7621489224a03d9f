/*
 * Stand-in for the game-controller SDK's controller state event (connection and the like). The app
 * only names the type; nothing here sends one.
 */
package com.baidu.android.teleplus.controller.sdk;

public class StateEvent {
}
