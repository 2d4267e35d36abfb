/*
 * Turns template JSON into rows of attachments using Gson's tree model. The constructor walks the
 * items array and each row's attachments, and parse chooses a class by the element's type. Text
 * and image elements are bound by Gson to their fields. A link is built by hand with defaults, and
 * its elements are parsed by the same method recursively. Elements of any other type are dropped.
 * Any RuntimeException stops parsing but keeps the rows already added: if the second row lacks
 * "attachments", the for-each hits a null array and only the first row remains.
 */
package sdk.im.base.core.robot.model.template.element.layout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import sdk.im.base.core.robot.model.template.element.base.RobotAttachment;
import sdk.im.base.core.robot.model.template.element.media.RobotImageAttachment;
import sdk.im.base.core.robot.model.template.element.media.RobotTextAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * A robot answer's template, given as JSON:
 * {"items":[{"attachments":[{"type":"text","text":…,"color":…} | {"type":"image","url":…} |
 * {"type":"link","linkType":"url"|"block","target":…,"elements":[…]}]}]}.
 */
public class RobotContent {
    /**
     * One Gson instance is reused for every parse; Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();
    private final List<RobotContentItem> items = new ArrayList<>();

    public RobotContent(String json) {
        try {
            // A root that is not a JSON object throws here, so the template ends up with no items.
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            for (JsonElement row : root.getAsJsonArray("items")) {
                RobotContentItem item = new RobotContentItem();
                for (JsonElement element : row.getAsJsonObject().getAsJsonArray("attachments")) {
                    RobotAttachment attachment = parse(element.getAsJsonObject());
                    if (attachment != null) {
                        item.getAttachments().add(attachment);
                    }
                }
                // The row is added even when none of its attachments were recognised, so empty
                // rows can appear.
                items.add(item);
            }
        } catch (RuntimeException ignored) {
            // not a template: no items
        }
    }

    private static RobotAttachment parse(JsonObject o) {
        // A missing type becomes "", which falls to the default branch, and the caller skips the
        // resulting null.
        String type = o.has("type") ? o.get("type").getAsString() : "";
        switch (type) {
            case "text":
                return GSON.fromJson(o, RobotTextAttachment.class);
            case "image":
                return GSON.fromJson(o, RobotImageAttachment.class);
            case "link":
                // linkType defaults to "url" and target defaults to "" when the field is absent.
                RobotLinkAttachment link = new RobotLinkAttachment(
                    o.has("linkType") ? o.get("linkType").getAsString() : "url",
                    o.has("target") ? o.get("target").getAsString() : "");
                // A missing elements array gives null and is skipped. Nested elements may be links
                // themselves, and nesting depth has no limit.
                JsonArray elements = o.getAsJsonArray("elements");
                if (elements != null) {
                    for (JsonElement e : elements) {
                        RobotAttachment child = parse(e.getAsJsonObject());
                        if (child != null) {
                            link.getElements().add(child);
                        }
                    }
                }
                return link;
            default:
                return null;
        }
    }

    /**
     * Returns the live list, so changes made by callers show in this template.
     */
    public List<RobotContentItem> getItems() {
        return items;
    }
}
