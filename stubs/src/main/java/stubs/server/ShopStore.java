/*
 * Stand-in for the shop app's backend: its data store. Every stubs/data/<name>.json file (or the
 * directory named by the system property shop.data) is read once into memory under <name>;
 * handlers read and change that state there, nothing is written back.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ShopStore {

    private final File dir;
    private final Map<String, JsonElement> data = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();

    public ShopStore(File dir) {
        this.dir = dir;
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IllegalStateException("no data directory " + dir.getAbsolutePath() + " (set -Dshop.data)");
        }
        for (File file : files) {
            try {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                data.put(file.getName().substring(0, file.getName().length() - 5), JsonParser.parseString(text));
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + file, e);
            }
        }
    }

    /** The directory from -Dshop.data, else stubs/data under the working directory (the repo root). */
    public static ShopStore load() {
        return new ShopStore(new File(System.getProperty("shop.data", "stubs/data")));
    }

    public File getDir() {
        return dir;
    }

    /** The live data of one file; changes stay for the life of the server. */
    public synchronized JsonElement get(String name) {
        return data.get(name);
    }

    public synchronized JsonObject object(String name) {
        JsonElement element = data.get(name);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    public synchronized void put(String name, JsonElement value) {
        data.put(name, value);
    }

    /**
     * The key of a user's state for a token field: "u" + userId of the user signed in with it,
     * else the token itself; null when the token is missing (logged out).
     */
    public synchronized String userKey(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        JsonObject user = userByToken(token);
        return user != null && user.has("userId") ? "u" + user.get("userId").getAsString() : token;
    }

    /**
     * Per-user state: the object kept for a user key (see userKey) in the data named name, e.g.
     * "favorites", "track", "coupons"; made empty on first use.
     */
    public synchronized JsonObject userData(String name, String key) {
        JsonElement all = data.get(name);
        if (all == null || !all.isJsonObject()) {
            all = new JsonObject();
            data.put(name, all);
        }
        JsonObject users = all.getAsJsonObject();
        if (!users.has(key) || !users.get(key).isJsonObject()) {
            users.add(key, new JsonObject());
        }
        return users.getAsJsonObject(key);
    }

    /**
     * The user signed in with this token (an entry of users.json "users"; login paths set its
     * "token"), or null when the token is missing or unknown: answer ERR_TOKEN_EXPIRED then.
     */
    public synchronized JsonObject userByToken(String token) {
        JsonElement users = object("users").get("users");
        if (token == null || token.isEmpty() || users == null || !users.isJsonArray()) {
            return null;
        }
        for (JsonElement user : users.getAsJsonArray()) {
            JsonElement t = user.getAsJsonObject().get("token");
            if (t != null && !t.isJsonNull() && token.equals(t.getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** A file the app uploaded (Qiniu form upload), served as img/<key>; null when there is none. */
    public synchronized byte[] upload(String key) {
        return uploads.get(key);
    }

    public synchronized void putUpload(String key, byte[] bytes) {
        uploads.put(key, bytes);
    }
}
