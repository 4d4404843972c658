package com.rennonix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.facebook.login.LoginManager;
import com.rennonix.sdk.base.YiUSDKHelper;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Shared test helpers: static state, the main looper and what Lua received. */
public final class TestSupport {

    /**
     * Robolectric keeps static fields between tests; YiUSDKHelper keeps all its state in them.
     * This puts them back as a new process has them, and logs out of Facebook.
     */
    public static void resetStatics() throws Exception {
        // Final fields cannot be set and are skipped, final collections included.
        for (Field f : YiUSDKHelper.class.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()))
                continue;
            f.setAccessible(true);
            Class<?> type = f.getType();
            // Ints become 0 except m_iGameVersion, which keeps its value. Booleans become false
            // except m_bGrantedCallback, which is set true.
            if (type == int.class && !f.getName().equals("m_iGameVersion"))
                f.setInt(null, 0);
            else if (type == boolean.class)
                f.setBoolean(null, f.getName().equals("m_bGrantedCallback"));
            else if (Collection.class.isAssignableFrom(type))
                ((Collection<?>) f.get(null)).clear();
            else if (!type.isPrimitive() && !type.isArray() && type != String.class)
                f.set(null, null);
        }
        // The Facebook login also outlives a test.
        LoginManager.getInstance().logOut();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages logged under tag, oldest first. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            messages.add(item.msg);
        return messages;
    }

    /** What Lua received, as "id <- text". */
    public static List<String> lua() {
        return logs("Cocos2dxLuaJavaBridge");
    }

    /** Idles the main looper until a log line under tag contains text, for work on other threads. */
    public static boolean awaitLog(String tag, String text) throws InterruptedException {
        // Up to 200 rounds 25 ms apart, about 5 seconds in all, before giving up.
        for (int i = 0; i < 200; i++) {
            idle();
            for (String message : logs(tag)) {
                if (message.contains(text))
                    return true;
            }
            Thread.sleep(25);
        }
        // What was seen is logged, so a failed wait can be traced.
        Log.e("TestSupport", "no '" + text + "' under " + tag + " in " + logs(tag));
        return false;
    }

    public static boolean awaitLua(String line) throws InterruptedException {
        return awaitLog("Cocos2dxLuaJavaBridge", line);
    }
}
