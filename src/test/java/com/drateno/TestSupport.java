package com.drateno;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.drateno.advert.manager.AdvertManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.ConfigServer;

/**
 * What the tests share: a fresh process state, an activity on a connected network, the server
 * replacement, and waiting on the main looper while the HTTP work runs in the background.
 */
public final class TestSupport {
    public static final String APP_KEY = "example-app-key";

    private TestSupport() {
    }

    /** Starts the server replacement and points the SDK at it. */
    public static ConfigServer startServer() throws Exception {
        ConfigServer server = ConfigServer.start(0);
        System.setProperty("drateno.server", server.baseUrl());
        return server;
    }

    /** An activity as a game has it, with a connected network. */
    public static Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return activity;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(20);
        }
    }

    /** Runs what is due on the main looper, delayed posts of up to a few seconds included. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** Forgets the singletons of a previous test, as a new process would. */
    public static void resetProcess() throws Exception {
        com.drateno.analytics.AnalyticsReporter.getInstance().stopTimers();
        for (String name : new String[]{"com.drateno.advert.manager.AdvertManager",
                "com.drateno.advert.adapter2.AdapterFactory", "com.drateno.onlineconfig.OnlineConfig",
                "com.drateno.analytics.AnalyticsReporter", "com.drateno.a.a.http.HttpRequestSender",
                "com.drateno.advert.config.AdvertConfig", "com.drateno.logger.DiskCache"}) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(null);
                if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else if (field.getType() == long.class) {
                    field.setLong(null, 0);
                } else if (field.getType() == boolean.class) {
                    field.setBoolean(null, false);
                } else if (!field.getType().isPrimitive() && field.getType() != String.class) {
                    field.set(null, null);
                }
            }
        }
        Field core = com.drateno.analytics.lifecycle.LifecycleBridge.class.getDeclaredField("core");
        core.setAccessible(true);
        core.set(null, com.drateno.analytics.AnalyticsReporter.getInstance());
    }

    public static AdvertManager manager() {
        return AdvertManager.getInstance();
    }
}
