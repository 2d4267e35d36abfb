/*
 * A robot-message child that shows text. A text attachment, when present, supplies the text and
 * its color. Otherwise the plain content string is shown, and a color given through setTextColor
 * is applied in place of the attachment's.
 */
package com.mivonor.moyu.uikit.business.session.viewholder.robot;

import sdk.im.base.core.robot.model.template.element.media.RobotTextAttachment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.mivonor.moyu.uikit.R;

/**
 * @Description
 * 机器人消息的文本 View
 **/
public class RobotTextView extends RobotViewBase<RobotTextAttachment> {

    private TextView textView;
    /**
     * -1 marks that no color was given, so the layout's own text color stays.
     */
    private int textColor = -1;

    public RobotTextView(Context context, RobotTextAttachment attachment, String content) {
        super(context, attachment, content);
    }

    @Override
    public void bindContent() {
        // The attachment takes priority over the content string and sets the text even when empty.
        // Its color is hex without the "#" and wins over `textColor`.
        if (attachment != null) {
            textView.setText(attachment.getText());
            if (attachment.getColor() != null) {
                try {
                    textView.setTextColor(Color.parseColor("#" + attachment.getColor()));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }else if(textColor != -1){
                textView.setTextColor(textColor);
            }
        } else if (!TextUtils.isEmpty(content)) {
            textView.setText(content);
            if (textColor != -1) {
                textView.setTextColor(textColor);
            }
        }
    }

    @Override
    public void findViews() {
        textView = (TextView) findViewById(R.id.tv_robot_text);

    }

    @Override
    public int getResLayout() {
        return R.layout.moyu_message_robot_text;
    }

    @Override
    public void onParentMeasured(int parentW, int parentH) {

    }

    public void setTextColor(int color){
        textColor = color;
    }
}
