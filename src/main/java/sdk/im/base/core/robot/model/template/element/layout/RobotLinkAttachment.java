package sdk.im.base.core.robot.model.template.element.layout;

import sdk.im.base.core.robot.model.template.element.base.RobotAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * A tappable element: type "url" opens target, "block" sends it to the robot; it shows its own
 * text and image elements.
 */
public class RobotLinkAttachment extends RobotAttachment {
    private String type;
    private String target;
    private List<RobotAttachment> elements = new ArrayList<>();

    public RobotLinkAttachment(String type, String target) {
        this.type = type;
        this.target = target;
    }

    public String getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }

    public List<RobotAttachment> getElements() {
        return elements;
    }
}
