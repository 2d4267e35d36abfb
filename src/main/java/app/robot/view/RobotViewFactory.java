/*
 * Static factory that builds the three robot message views from their attachment models. The text
 * and image views also receive the incoming session id, while the link view gets only the context
 * and its attachment.
 */
package app.robot.view;

import android.content.Context;

import sdk.im.base.core.robot.model.template.element.media.RobotImageAttachment;
import sdk.im.base.core.robot.model.template.element.media.RobotTextAttachment;
import sdk.im.base.core.robot.model.template.element.layout.RobotLinkAttachment;

import com.mivonor.moyu.uikit.business.session.viewholder.robot.RobotImageView;
import com.mivonor.moyu.uikit.business.session.viewholder.robot.RobotLinkView;
import com.mivonor.moyu.uikit.business.session.viewholder.robot.RobotTextView;

public class RobotViewFactory {

    /**
     * Each factory method constructs a new view on every call, and nothing is cached.
     */
    public static RobotTextView createTextView(Context context, RobotTextAttachment robotTextAttachment, String inComIngSessionId) {
        return new RobotTextView(context, robotTextAttachment, inComIngSessionId);
    }

    public static RobotImageView createImageView(Context context, RobotImageAttachment robotImageAttachment, String inComIngSessionId) {
        return new RobotImageView(context, robotImageAttachment, inComIngSessionId);
    }


    public static RobotLinkView createLinkView(Context context, RobotLinkAttachment robotTextAttachment) {
        return new RobotLinkView(context, robotTextAttachment);
    }
}
