/*
 * Gives Unity a static bridge to Yodo1Advert. initSDK stores the activity, installs a listener
 * that forwards messages through UnityPlayer.UnitySendMessage, and then initializes Yodo1Advert.
 * The lifecycle methods queue the matching Yodo1Advert call on the stored activity's UI thread, so
 * initSDK or onCreate must have stored an activity first. getList copies a JSON array into a list
 * of strings.
 */
package com.drateno.advert.unity;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * unity辅助类
 */
public class UnityYodo1SDK {


    /**
     * Set by initSDK or onCreate; every lifecycle forwarder below uses it.
     */
    private static Activity activity = null;

    /**
     * Until onCreate sets it, unitySendMessage logs and drops each message.
     */
    private static UnityYodo1MessageListener listener = null;

    public static Activity getActivity() {
        return activity;
    }

    /***************************SDK管理辅助类******************************/

    public  static void initSDK(Activity activity, String appKey){

        UnityYodo1SDK.activity = activity;

        // The listener is in place before Yodo1Advert.initSDK runs, so messages sent during
        // initialization can reach Unity.
        onCreate(activity, new UnityYodo1MessageListener() {
            @Override
            public void unitySendMessage(String gameObject, String methodName, String message) {
                UnityPlayer.UnitySendMessage(gameObject,methodName,message);
            }
        });

        Yodo1Advert.initSDK(activity,appKey);
    }

    public static void onCreate(Activity activity, UnityYodo1MessageListener listener) {

        UnityYodo1SDK.activity = activity;
        UnityYodo1SDK.listener = listener;
    }

    public static void setLogEnable(Boolean isLog){
        Yodo1Advert.setOnLog(isLog);
    }

    public static void onStart() {
        // The call is queued on the UI thread and may run after this method returns.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Yodo1Advert.onStart(activity);
            }
        });
    }

    public static void onResume() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Yodo1Advert.onResume(activity);
            }
        });
    }


    public static void onPause() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Yodo1Advert.onPause(activity);
            }
        });
    }


    public static void onStop() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Yodo1Advert.onStop(activity);
            }
        });
    }

    /**
     * Nothing is forwarded to Yodo1Advert here.
     */
    public static void onRestart() {
    }

    public static void onDestroy() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Yodo1Advert.onDestroy(activity);
            }
        });
    }



    public static void unitySendMessage(String gameObject, String methodName, String message) {
        Logger.info("Yodo1SDK, Android call Unity --- callname ：  " + methodName + "   sendMsg:  " + message);
        if (listener != null) {
            listener.unitySendMessage(gameObject, methodName, message);
        }
    }

    public static ArrayList<String> getList(JSONArray jsonArray) {
        ArrayList<String> arrayList = new ArrayList<>();

        // One try covers the whole loop, so a failing element ends the copy early: if element 2
        // fails, only elements 0 and 1 are returned. A null array gives an empty list.
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                arrayList.add(jsonArray.getString(i));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return arrayList;

    }
}
