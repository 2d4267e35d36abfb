/*
 * Carries only the image address, which Gson fills from the element's "url" field.
 */
package sdk.im.base.core.robot.model.template.element.media;

import sdk.im.base.core.robot.model.template.element.base.RobotAttachment;

/** An image element. */
public class RobotImageAttachment extends RobotAttachment {
    private String url;

    public String getUrl() {
        return url;
    }
}
