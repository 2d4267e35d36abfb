package sdk.im.base.core.robot.model.template.element.base;

/**
 * One element of a robot answer's template: text, image or link.
 */
public abstract class RobotAttachment {
}
