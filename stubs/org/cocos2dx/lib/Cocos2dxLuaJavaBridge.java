/*
 * Stand-in for the Cocos2d-x engine's Lua-Java bridge (the engine is not served). There is no Lua
 * here: each call is written to the Android log under the tag Cocos2dxLuaJavaBridge as
 * "<function id> <- <text>", which is how runs and tests read what Lua would receive.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    public static final String TAG = "Cocos2dxLuaJavaBridge";

    /**
     * Returns 0, not Lua's result.
     */
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, luaFunctionId + " <- " + value);
        return 0;
    }
}
