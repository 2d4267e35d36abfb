// Stand-in for Umeng's MobclickAgent (Umeng analytics is not served by Maven Central). Analytics
// cloud is not rebuilt: counted events and the resumed-page count are kept in memory only.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** One counted event with its parameters (empty when none were given). */
    public static final class Event {
        public final String id;
        public final Map<String, String> params;

        Event(String id, Map<String, String> params) {
            this.id = id;
            this.params = params;
        }
    }

    private static final List<Event> EVENTS = new ArrayList<>();
    private static int resumedPages;

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static synchronized void onEvent(Context context, String eventId, Map<String, String> params) {
        if (eventId == null || eventId.length() == 0) {
            return;
        }
        Map<String, String> copy = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        EVENTS.add(new Event(eventId, Collections.unmodifiableMap(copy)));
    }

    public static synchronized void onResume(Context context) {
        resumedPages++;
    }

    public static synchronized void onPause(Context context) {
        if (resumedPages > 0) {
            resumedPages--;
        }
    }

    public static synchronized List<Event> getEvents() {
        return new ArrayList<>(EVENTS);
    }

    public static synchronized void clear() {
        EVENTS.clear();
        resumedPages = 0;
    }
}
