/*
 * Holds one row's attachments in parse order; RobotContent fills the list through getAttachments.
 */
package sdk.im.base.core.robot.model.template.element.layout;

import sdk.im.base.core.robot.model.template.element.base.RobotAttachment;

import java.util.ArrayList;
import java.util.List;

/** A row of a robot template. */
public class RobotContentItem {
    private final List<RobotAttachment> attachments = new ArrayList<>();

    public List<RobotAttachment> getAttachments() {
        return attachments;
    }
}
