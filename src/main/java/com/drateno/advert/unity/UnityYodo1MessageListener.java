package com.drateno.advert.unity;

/**
 * Hands a message on to a Unity game object.
 */
public interface UnityYodo1MessageListener {
    void unitySendMessage(String gameObject, String methodName, String message);
}
