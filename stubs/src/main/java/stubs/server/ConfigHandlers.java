/*
 * Stand-in for the shop app's backend: the start-up configuration. static_resources.html answers
 * the static configuration (data file static_resources.json: version, ad switch, menus, H5 base,
 * hotline, pay, tags, protocol URL ...); boot.html answers the splash screens of boot.json that
 * are running now, their images sized to the screen the app sends.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;

public class ConfigHandlers {

    private final ShopStore store;

    ConfigHandlers(ShopStore store) {
        this.store = store;
    }

    static void register(ShopServer server) {
        ConfigHandlers handlers = new ConfigHandlers(server.getStore());
        server.api("static_resources.html", handlers::staticResources);
        server.api("boot.html", handlers::boot);
        // Params pushId, event (1 shown or opened from the bar, 2 opened in the app): counted nowhere, acknowledged.
        server.api("stat/push_stat.html", request -> ShopReply.ok(new JsonObject()));
    }

    /** Params version, apiv, pushStatus. The app keeps the answer in memory only, so the whole configuration goes back each time. */
    ShopReply staticResources(ShopRequest request) {
        synchronized (store) {
            return ShopReply.ok(store.object("static_resources").deepCopy());
        }
    }

    /** Params apiv, width, height (pixels, optional). Model {bootScreen: [ScreenPOJO]}; screens outside their from/until times are left out. */
    ShopReply boot(ShopRequest request) {
        int width = request.intParam("width", 0);
        int height = request.intParam("height", 0);
        Instant now = Instant.now();
        JsonArray screens = new JsonArray();
        synchronized (store) {
            JsonElement all = store.object("boot").get("bootScreen");
            if (all != null) {
                for (JsonElement element : all.getAsJsonArray()) {
                    JsonObject screen = element.getAsJsonObject().deepCopy();
                    JsonElement from = screen.remove("from");
                    JsonElement until = screen.remove("until");
                    if (from != null && now.isBefore(Instant.parse(from.getAsString()))
                            || until != null && !now.isBefore(Instant.parse(until.getAsString()))) {
                        continue;
                    }
                    JsonElement img = screen.get("imgUrl");
                    if (width > 0 && height > 0 && img != null && img.getAsString().startsWith(Placeholders.IMG)) {
                        String url = img.getAsString();
                        screen.addProperty("imgUrl", url + (url.contains("?") ? "&" : "?") + "w=" + width + "&h=" + height);
                    }
                    screens.add(screen);
                }
            }
        }
        JsonObject model = new JsonObject();
        model.add("bootScreen", screens);
        return ShopReply.ok(model);
    }
}
