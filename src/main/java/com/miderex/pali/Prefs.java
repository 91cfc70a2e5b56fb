package com.miderex.pali;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.miderex.pali.myrequests.NewRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user and the requests they sent, kept in a private SharedPreferences file.
 * <p>
 * A setter called between startPutData and finishPutData goes into one Editor that finishPutData
 * commits, so a batch is written together; a setter called outside a batch is written at once.
 */
public class Prefs {

    private static final String TAG = "200.Prefs";

    /**
     * Picture of a Facebook user; String.format it with the Facebook user id.
     */
    public static final String FACEBOOK_IMAGE_URL_TEMPLATE = "http://graph.facebook.com/%s/picture?type=large";

    private static final String PREFS_NAME = "Prefs";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_NAME = "name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_FACEBOOK_ID = "facebook_id";
    private static final String KEY_IMAGE_URL = "image_url";
    private static final String KEY_RATING = "rating";
    private static final String KEY_NEW_REQUESTS = "new_requests";

    private static Prefs instance;
    private final SharedPreferences prefs;
    private final Gson gson;
    /**
     * The Editor of the open batch, or null outside a batch.
     */
    private SharedPreferences.Editor editor;

    /**
     * The application context is kept, so any context may be passed.
     */
    public static synchronized Prefs get(Context context) {
        if (instance == null) {
            instance = new Prefs(context.getApplicationContext());
        }
        return instance;
    }

    private Prefs(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        gson = new Gson();
    }

    /**
     * Opens a batch: the setters called until finishPutData are written together. Opening a batch
     * while one is open keeps the open one.
     */
    public synchronized void startPutData() {
        if (editor == null) {
            editor = prefs.edit();
        }
    }

    /**
     * Writes the batch opened by startPutData. Without an open batch it does nothing.
     */
    public synchronized void finishPutData() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }

    /**
     * The Editor of the open batch, or a new one that write commits at once.
     */
    private SharedPreferences.Editor editor() {
        return editor != null ? editor : prefs.edit();
    }

    private void write(SharedPreferences.Editor e) {
        if (e != editor) {
            e.commit();
        }
    }

    /**
     * Stores the details of a user signed in with Facebook or Google+, in one write. facebookId is
     * null for Google+ users.
     */
    public synchronized void storeUserDetails(String name, String email, String facebookId, String imageUrl) {
        SharedPreferences.Editor e = editor();
        e.putString(KEY_NAME, name);
        e.putString(KEY_EMAIL, email);
        e.putString(KEY_FACEBOOK_ID, facebookId);
        e.putString(KEY_IMAGE_URL, imageUrl);
        write(e);
    }

    public synchronized void setUserId(long userId) {
        write(editor().putLong(KEY_USER_ID, userId));
    }

    /**
     * The id the server gave the user at sign-up, or Params.NOT_FOUND before that.
     */
    public long getUserId() {
        return prefs.getLong(KEY_USER_ID, Params.NOT_FOUND);
    }

    public synchronized void setEmail(String email) {
        write(editor().putString(KEY_EMAIL, email));
    }

    /**
     * Null when no email is known.
     */
    public String getEmail() {
        return prefs.getString(KEY_EMAIL, null);
    }

    public synchronized void setName(String name) {
        write(editor().putString(KEY_NAME, name));
    }

    /**
     * The user's full name; empty, not null, when none is known.
     */
    public String getName() {
        String name = prefs.getString(KEY_NAME, null);
        return name == null ? "" : name;
    }

    /**
     * The profile picture URL, or null (email sign-up has none).
     */
    public String getImageUrl() {
        return prefs.getString(KEY_IMAGE_URL, null);
    }

    /**
     * The Facebook user id, or null when the user did not sign in with Facebook.
     */
    public String getFacebookUserId() {
        return prefs.getString(KEY_FACEBOOK_ID, null);
    }

    public synchronized void setRating(float rating) {
        write(editor().putFloat(KEY_RATING, rating));
    }

    /**
     * Appends the request to the stored list of the user's requests (a JSON array).
     */
    public synchronized void addNewRequest(NewRequest request) {
        List<NewRequest> requests = readNewRequests();
        requests.add(request);
        write(editor().putString(KEY_NEW_REQUESTS, gson.toJson(requests)));
    }

    private List<NewRequest> readNewRequests() {
        List<NewRequest> requests = null;
        String json = prefs.getString(KEY_NEW_REQUESTS, null);
        if (json != null) {
            Type listType = new TypeToken<List<NewRequest>>() {
            }.getType();
            try {
                requests = gson.fromJson(json, listType);
            } catch (JsonParseException e) {
                Log.e(TAG, "stored requests unreadable, starting a new list", e);
            }
        }
        return requests != null ? new ArrayList<NewRequest>(requests) : new ArrayList<NewRequest>();
    }
}
