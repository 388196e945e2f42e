// Stand-in for the Unity live-wallpaper plugin's facade, which no registry serves. The events
// that would reach the Unity scene are written to the Android log instead, one line each.
package com.lostpolygon.unity.livewallpaper;

import android.util.Log;

public final class LiveWallpaperUnityFacade {

    private static final EventsProxy sEventsProxy = new EventsProxy();

    public static EventsProxy getEventsProxy() {
        return sEventsProxy;
    }

    public static final class EventsProxy {
        private static final String TAG = "UnityEvents";

        public void preferenceChanged(String key) {
            Log.i(TAG, "preferenceChanged " + key);
        }

        public void preferencesActivityTriggered() {
            Log.i(TAG, "preferencesActivityTriggered");
        }

        public void customEventReceived(String name, String value) {
            Log.i(TAG, "customEventReceived " + name + " " + value);
        }
    }
}
