/*
 * Persists notification payloads as Gson JSON in a private SharedPreferences file, keyed by the
 * decimal string of the notification id. One lazily created instance is shared. Entries can be
 * read singly, all at once as a list, or as a SparseArray keyed by the parsed id, and removing an
 * entry can also cancel the shown notification through PushHandler.
 */
package com.miderex.pali.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NotificationStore {

    private static NotificationStore instance;
    private SharedPreferences prefs;
    private Gson gson;
    private Context context;

    /**
     * The context of the first call is kept for the life of the instance, and later calls ignore
     * their argument.
     */
    public static NotificationStore get(Context context) {
        if (instance == null) {
            instance = new NotificationStore(context);
        }
        return instance;
    }

    private NotificationStore(Context context) {
        this.context = context;
        gson = new Gson();
        prefs = context.getSharedPreferences("NotificationStore", Context.MODE_PRIVATE);
    }

    /**
     * commit writes synchronously before returning. With removeCurrent the key is parsed as an int
     * to cancel the notification, so the key must be a decimal integer string.
     */
    public <T> void removeNotification(String key, boolean removeCurrent) {
        prefs.edit().remove(key).commit();
        if (removeCurrent) {
            PushHandler.get(context).removeNotification(Integer.parseInt(key));
        }
    }

    public <T> void removeNotification(String key) {
        removeNotification(key, true);
    }

    public <T> void addNotification(String key, T data) {
        prefs.edit().putString(key, gson.toJson(data)).commit();
    }

    public <T> T getNotification(String key, Class<T> dataClass) {
        T result = null;
        String json = prefs.getString(key, null);
        if (json != null) {
            result = gson.fromJson(json, dataClass);
        }
        return result;
    }

    /**
     * Only String values are decoded. With shouldKeep false the whole file is cleared after
     * reading, not just the entries that were decoded.
     */
    public <T> List<T> getAllNotificationsDataList(Class<T> dataClass, boolean shouldKeep) {
        Map<String, ?> allMap = prefs.getAll();
        List<T> returnList = new ArrayList<>(allMap.size());
        for (Map.Entry<String, ?> e : allMap.entrySet()) {
            if (e.getValue() instanceof String) {
                returnList.add(gson.fromJson((String) e.getValue(), dataClass));
            }
        }
        if (!shouldKeep) {
            prefs.edit().clear().commit();
        }
        return returnList;
    }

    public <T> List<T> getAllNotificationsDataList(Class<T> dataClass) {
        return getAllNotificationsDataList(dataClass, true);
    }

    /**
     * Counts every entry, including any non-String value that the list methods skip.
     */
    public boolean hasNotifications() {
        return prefs.getAll().size() > 0;
    }

    public <T> SparseArray<T> getAllNotifications(Class<T> dataClass) {
        Map<String, ?> allMap = prefs.getAll();
        SparseArray<T> returnSA = new SparseArray<>(allMap.size());
        for (Map.Entry<String, ?> e : allMap.entrySet()) {
            if (e.getValue() instanceof String) {
                returnSA.append(Integer.parseInt(e.getKey()), gson.fromJson((String) e.getValue(), dataClass));
            }
        }
        return returnSA;
    }
}
