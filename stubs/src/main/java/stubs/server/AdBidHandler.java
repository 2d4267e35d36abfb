/*
 * Stand-in for the splash ad exchange (the bid host that ApiService.postSellerBid posts to, path
 * v1/req_ad). Ads are not served: every bid request gets a "no ad" answer in the SellerResponsePOJO
 * shape, echoing the request id, so the splash goes on to the main screen.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

public class AdBidHandler {

    static void register(ShopServer server) {
        server.route("v1/req_ad", AdBidHandler::bid);
    }

    static ShopReply bid(ShopRequest request) {
        JsonObject reply = new JsonObject();
        try {
            JsonElement body = JsonParser.parseString(new String(request.getBody(), StandardCharsets.UTF_8));
            if (body.isJsonObject() && body.getAsJsonObject().has("id")) {
                reply.add("id", body.getAsJsonObject().get("id"));
            }
        } catch (RuntimeException e) {
            // not a JSON bid request: still no ad
        }
        reply.addProperty("success", true);
        reply.add("ads", new JsonArray());
        return ShopReply.json(reply);
    }
}
