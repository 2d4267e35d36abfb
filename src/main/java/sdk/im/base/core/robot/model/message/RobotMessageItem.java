package sdk.im.base.core.robot.model.message;

/**
 * A part of a robot answer: type "01"/"03" text, "02" image URL, "11" a template (RobotContent).
 */
public class RobotMessageItem {
    private String type;
    private String content;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
