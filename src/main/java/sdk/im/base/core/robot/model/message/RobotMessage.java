package sdk.im.base.core.robot.model.message;

import java.util.ArrayList;
import java.util.List;

/**
 * A robot answer: type "bot" with items, or "faq" with a content text.
 */
public class RobotMessage {
    private String type;
    private String content;
    private List<RobotMessageItem> items = new ArrayList<>();

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public List<RobotMessageItem> getItems() {
        return items;
    }
}
