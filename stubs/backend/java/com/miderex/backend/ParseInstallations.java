package com.miderex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Stands in for the Parse server where the Parse Android SDK (1.13.1) saves the push installation:
 * POST classes/_Installation (a new one, or the one with the same installationId) and
 * PUT classes/_Installation/<objectId>. It keeps each installation's JSON and its "channels", sent
 * either as a plain array or as an {"__op":"AddUnique"|"Add"|"Remove"|"Delete"} operation. Any
 * other path is answered {} with 200 (and logged) so that the SDK carries on. Served by
 * BackendServer under /parse/.
 */
public class ParseInstallations {
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final String CLASS_PATH = "classes/_Installation";

    /** One stored installation. */
    public static class Installation {
        public final String objectId;
        public final String createdAt;
        final JsonObject data = new JsonObject();
        final Set<String> channels = new LinkedHashSet<>();

        Installation(String objectId, String createdAt) {
            this.objectId = objectId;
            this.createdAt = createdAt;
        }
    }

    /** An HTTP answer: code and a JSON body. */
    static class Answer {
        final int code;
        final JsonObject body;

        Answer(int code, JsonObject body) {
            this.code = code;
            this.body = body;
        }
    }

    private final List<Installation> installations = new ArrayList<>();

    /** path is what follows "/parse/", e.g. "classes/_Installation". */
    synchronized Answer handle(String method, String path, String body) {
        String now = ISO.format(Instant.now());
        if (path.equals(CLASS_PATH) && method.equals("POST")) {
            JsonObject in = parse(body);
            Installation found = null;
            if (in.has("installationId")) {
                String installationId = in.get("installationId").getAsString();
                for (Installation i : installations) {
                    if (i.data.has("installationId")
                            && i.data.get("installationId").getAsString().equals(installationId)) {
                        found = i;
                    }
                }
            }
            JsonObject out = new JsonObject();
            if (found != null) {
                apply(found, in);
                out.addProperty("objectId", found.objectId);
                out.addProperty("createdAt", found.createdAt);
                out.addProperty("updatedAt", now);
                return new Answer(200, out);
            }
            Installation created = new Installation(UUID.randomUUID().toString().replace("-", "").substring(0, 10), now);
            installations.add(created);
            apply(created, in);
            out.addProperty("objectId", created.objectId);
            out.addProperty("createdAt", now);
            return new Answer(201, out);
        }
        if (path.startsWith(CLASS_PATH + "/") && method.equals("PUT")) {
            String objectId = path.substring(CLASS_PATH.length() + 1);
            Installation found = find(objectId);
            if (found == null) {
                // Saved before a reset(): keep it again under the id the SDK knows.
                found = new Installation(objectId, now);
                installations.add(found);
            }
            apply(found, parse(body));
            JsonObject out = new JsonObject();
            out.addProperty("updatedAt", now);
            return new Answer(200, out);
        }
        System.out.println("Backend replacement: Parse " + method + " /parse/" + path + " answered {}");
        return new Answer(200, new JsonObject());
    }

    private Installation find(String objectId) {
        for (Installation i : installations) {
            if (i.objectId.equals(objectId)) {
                return i;
            }
        }
        return null;
    }

    private static JsonObject parse(String body) {
        try {
            JsonElement e = JsonParser.parseString(body == null || body.isEmpty() ? "{}" : body);
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw BackendException.badRequest("a JSON object is needed");
    }

    private static void apply(Installation i, JsonObject in) {
        for (String key : in.keySet()) {
            JsonElement value = in.get(key);
            String op = value.isJsonObject() && value.getAsJsonObject().has("__op")
                    ? value.getAsJsonObject().get("__op").getAsString() : null;
            if (key.equals("channels")) {
                applyChannels(i.channels, value, op);
            } else if ("Delete".equals(op)) {
                i.data.remove(key);
            } else {
                i.data.add(key, value.deepCopy());
            }
        }
        JsonArray channels = new JsonArray();
        for (String c : i.channels) {
            channels.add(c);
        }
        i.data.add("channels", channels);
    }

    private static void applyChannels(Set<String> channels, JsonElement value, String op) {
        if (value.isJsonArray()) {
            channels.clear();
            addAll(channels, value.getAsJsonArray());
        } else if ("Delete".equals(op)) {
            channels.clear();
        } else if (op != null && value.getAsJsonObject().has("objects")) {
            JsonArray objects = value.getAsJsonObject().getAsJsonArray("objects");
            if (op.equals("Remove")) {
                for (JsonElement o : objects) {
                    channels.remove(o.getAsString());
                }
            } else {
                // AddUnique and Add: a set keeps each channel once, as Parse does for channels.
                addAll(channels, objects);
            }
        }
    }

    private static void addAll(Set<String> channels, JsonArray values) {
        for (JsonElement v : values) {
            channels.add(v.getAsString());
        }
    }

    /** Every channel of every stored installation, in the order they came. */
    public synchronized Set<String> getChannels() {
        Set<String> all = new LinkedHashSet<>();
        for (Installation i : installations) {
            all.addAll(i.channels);
        }
        return all;
    }

    /** Copies of the stored installations' JSON (with "objectId" and "channels"). */
    public synchronized List<JsonObject> getInstallations() {
        List<JsonObject> all = new ArrayList<>();
        for (Installation i : installations) {
            JsonObject copy = i.data.deepCopy();
            copy.addProperty("objectId", i.objectId);
            all.add(copy);
        }
        return all;
    }

    synchronized void clear() {
        installations.clear();
    }
}
