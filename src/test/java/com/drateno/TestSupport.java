package com.drateno;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.drateno.advert.Advert;
import com.drateno.advert.adapter2.AdapterFactory;
import com.drateno.advert.manager.AdvertManager;
import com.drateno.logger.DiskCache;

import org.json.JSONArray;
import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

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

    private static Map<Field, Object> initialStatics;

    /**
     * Puts the static state of the SDK and of the stand-ins back as a new process has it: the
     * first call records it, later calls restore it and forget every singleton.
     */
    public static void resetProcess() throws Exception {
        if (initialStatics == null) {
            initialStatics = new HashMap<>();
            for (String root : new String[]{"src/main/java", "stubs/java"}) {
                try (Stream<Path> files = Files.walk(Paths.get(root))) {
                    for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                        String name = Paths.get(root).relativize(file).toString().replace(".java", "").replace('/', '.');
                        for (Field field : Class.forName(name).getDeclaredFields()) {
                            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                                field.setAccessible(true);
                                initialStatics.put(field, field.get(null));
                            }
                        }
                    }
                }
            }
            return;
        }
        com.drateno.analytics.AnalyticsReporter.getInstance().stopTimers();
        for (Map.Entry<Field, Object> entry : initialStatics.entrySet()) {
            Object initial = entry.getValue();
            if (initial instanceof Collection && !((Collection<?>) initial).isEmpty()) {
                ((Collection<?>) initial).clear();
            } else if (initial instanceof Map && !((Map<?, ?>) initial).isEmpty()) {
                ((Map<?, ?>) initial).clear();
            }
            entry.getKey().set(null, entry.getKey().getName().equals("instance") ? null : initial);
        }
        Field core = com.drateno.analytics.lifecycle.LifecycleBridge.class.getDeclaredField("core");
        core.setAccessible(true);
        core.set(null, com.drateno.analytics.AnalyticsReporter.getInstance());
    }

    public static AdvertManager manager() {
        return AdvertManager.getInstance();
    }

    /** The config that the server replacement serves for the example's app key. */
    public static JSONObject exampleConfig() throws Exception {
        String text = new String(Files.readAllBytes(Paths.get("stubs/data/configs.json")), "UTF-8");
        return new JSONObject(text).getJSONObject(APP_KEY).getJSONObject("data");
    }

    /** Sets a platform's playlist in both regions: codes with their weights, keys kept. */
    public static void playlist(JSONObject config, String platform, Object... codesAndWeights) throws Exception {
        for (String region : new String[]{"cn", "other"}) {
            JSONObject settings = config.getJSONObject(platform).getJSONObject(region);
            JSONObject old = settings.getJSONObject("config");
            JSONArray weight = new JSONArray();
            JSONObject entries = new JSONObject();
            for (int i = 0; i < codesAndWeights.length; i += 2) {
                String code = (String) codesAndWeights[i];
                weight.put(code);
                JSONObject entry = old.has(code) ? old.getJSONObject(code) : new JSONObject().put("key", new JSONObject());
                entries.put(code, entry.put("percentage", String.valueOf(codesAndWeights[i + 1])));
            }
            settings.put("weight", weight).put("config", entries);
        }
    }

    /** Sets one field of a platform in both regions, such as the interval or a channel's keys. */
    public static void set(JSONObject config, String platform, String path, Object value) throws Exception {
        for (String region : new String[]{"cn", "other"}) {
            JSONObject node = config.getJSONObject(platform).getJSONObject(region);
            String[] names = path.split("/");
            for (int i = 0; i < names.length - 1; i++) {
                node = node.getJSONObject(names[i]);
            }
            node.put(names[names.length - 1], value);
        }
    }

    /**
     * Stores the config as the online config would, with the server's identifier, and starts the
     * SDK as a game does; with a config in the cache the adverts start at once. An empty app key
     * keeps the test off the network.
     */
    public static Activity startWithConfig(JSONObject config, String appKey) throws Exception {
        Activity activity = activity();
        JSONObject data = new JSONObject();
        for (java.util.Iterator<String> it = config.keys(); it.hasNext(); ) {
            String platform = it.next();
            data.put(platform, config.get(platform).toString());
        }
        DiskCache cache = DiskCache.getInstance(activity);
        cache.put("OnlineConfigParams", data.toString());
        cache.put("data_identifer", "1");
        manager().init(activity, appKey);
        idle();
        return activity;
    }

    /** Records the advert broadcasts as "event advertCode". */
    public static List<String> recordAdvertBroadcasts(Activity activity) {
        final List<String> events = new ArrayList<>();
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent.getStringExtra("event") + " " + intent.getStringExtra("advertCode"));
            }
        }, new IntentFilter("com.drateno.advert.broadcast"));
        return events;
    }

    /** An adapter that records the lifecycle calls it gets, placed beside the loaded ones. */
    public static List<String> recordLifecycle(AdapterFactory.AdType type) {
        final List<String> calls = new ArrayList<>();
        AdapterFactory.getInstance().getAdapters(type).put("Recorder", new Advert() {
            public String getAdvertCode() {
                return "Recorder";
            }

            public void onCreate(Activity activity) {
                calls.add("create");
            }

            public void onStart(Activity activity) {
                calls.add("start");
            }

            public void onResume(Activity activity) {
                calls.add("resume");
            }

            public void onPause(Activity activity) {
                calls.add("pause");
            }

            public void onStop(Activity activity) {
                calls.add("stop");
            }

            public void onDestroy(Activity activity) {
                calls.add("destroy");
            }

            public void onCreateApplication(Application application) {
                calls.add("createApplication");
            }
        });
        return calls;
    }
}
