package sdk.im.base.core.robot.model.template.element.media;

import sdk.im.base.core.robot.model.template.element.base.RobotAttachment;

/** A text element; color is hex without "#", or null. */
public class RobotTextAttachment extends RobotAttachment {
    private String text;
    private String color;

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }
}
