/*
 * Renders a satisfaction-rating card and moves it through three states kept in the payload's
 * isEvaluated field: 0 not started, -1 rating in progress, 1 submitted. bindData parses the
 * payload on each bind and sets the button, label and stars for the current state. Tapping the
 * button moves 0 to -1 in memory, and from -1 submitEvaluate sends the rating. Star taps update
 * the images, the level label and the in-memory count. After a successful submit a local thank-you
 * text message is inserted into the conversation.
 */
package app.chat.message.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.event.ImSession;
import app.im.config.ServerConfig;
import app.session.ToastUtil;
import app.util.ServerClock;

import com.mivonor.im.protocal.MOYUCommonDataPayloadFactory;
import com.mivonor.im.protocal.common.MOYUEvaluatePayload;
import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.mivonor.moyu.uikit.common.util.sys.ScreenUtil;
import com.mivonor.moyu.uikit.common.util.sys.TimeUtil;
import com.mivonor.moyu.uikit.http.helper.HttpManager;
import com.mivonor.moyu.uikit.http.helper.MOYURequestCallback;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public class EvaluateMessageItem extends MessageItemBinder {

    private LinearLayout parentLayout;
    private TextView titleText;
    private TextView departmentText;
    private LinearLayout starContainer;
    /**
     * Its text, colours and enabled flag show the state; submitEvaluate disables it while a
     * request runs.
     */
    private TextView submitButton;

    public EvaluateMessageItem(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * Acts on the payload object parsed at bind time. Moving from 0 to -1 changes only that
     * object, not the message, so a rebind re-parses the stored payload and shows 0 again. From -1
     * it submits; from 1 it does nothing.
     */
    private void onSubmitClick(MOYUEvaluatePayload payload, View v) {
        if (payload.getIsEvaluated() == 0) {
            payload.setIsEvaluated(-1);
            showStarLevel(payload.getSatisfactionCount());
            starContainer.setVisibility(View.VISIBLE);
            renderStars(payload);
            submitButton.setText("提交");
            submitButton.setBackgroundResource(R.drawable.shape_corners_22_stoke_1_green);
            submitButton.setTextColor(ContextCompat.getColor(context, R.color.color_00B55A));
        } else if (payload.getIsEvaluated() == -1) {
            submitEvaluate(payload);
        } else if (payload.getIsEvaluated() == 1) {
        }
    }

    @Override
    public void bindData() {
        setViewSize(getInnerWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, parentLayout);
        String payloadJson = message.getPayload();
        long timestamp = message.getTimestamp();
        // Used only in the not-started state: the button is enabled only when the message
        // timestamp falls on today's date in the device's default time zone, otherwise it is
        // greyed and disabled.
        boolean sameDay =  TimeUtil.isSameDay(new Date().getTime(), timestamp, TimeZone.getDefault());
        // 点击请求评价按钮时 可评价状态为未评价并且为同一天
        // 如果payload的 是否可评价属性 为1，实际上只能进入 已评价，如果是-1 就是进行中
        MOYUEvaluatePayload evaluatePayload = MOYUCommonDataPayloadFactory
                .parse(payloadJson, MOYUEvaluatePayload.class);
        // An unparseable payload returns before any view is touched, so the views keep what the
        // previous bind set.
        if (null == evaluatePayload) return;
        titleText.setText("感谢咨询，请您对我的服务评价哦！");
        if (evaluatePayload.getIsEvaluated() == 0) {
            departmentText.setVisibility(View.GONE);
            starContainer.setVisibility(View.GONE);
            if (sameDay) {
                submitButton.setEnabled(true);
                submitButton.setText("立即评价");
                submitButton.setBackgroundResource(R.drawable.shape_corners_22_stoke_1_green);
                submitButton.setTextColor(ContextCompat.getColor(context, R.color.color_00B55A));
            } else {
                submitButton.setEnabled(false);
                submitButton.setText("立即评价");
                submitButton.setBackgroundResource(R.drawable.shape_corners_22_stoke_1_gray);
                submitButton.setTextColor(ContextCompat.getColor(context, R.color.color_cccccc));
            }
        } else if (evaluatePayload.getIsEvaluated() == -1) {
            showStarLevel(evaluatePayload.getSatisfactionCount());
            starContainer.setVisibility(View.VISIBLE);
            renderStars(evaluatePayload);
            submitButton.setText("提交");
            submitButton.setBackgroundResource(R.drawable.shape_corners_22_stoke_1_green);
            submitButton.setTextColor(ContextCompat.getColor(context, R.color.color_00B55A));
        } else if (evaluatePayload.getIsEvaluated() == 1) {
            showStarLevel(evaluatePayload.getSatisfactionCount());
            starContainer.setVisibility(View.VISIBLE);
            renderStars(evaluatePayload);
            submitButton.setText("已提交");
            submitButton.setBackgroundResource(R.drawable.shape_corners_22_stoke_1_gray);
            submitButton.setTextColor(ContextCompat.getColor(context, R.color.color_cccccc));
        }
        // The listener captures this bind's parsed payload, so the button and the star taps share
        // one object.
        submitButton.setOnClickListener(v -> {
            onSubmitClick(evaluatePayload, v);
        });
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.moyu_message_item_evaluate;
    }

    @Override
    public void initContent() {
        parentLayout = findView(R.id.parent);
        titleText = findView(R.id.tv_title);
        departmentText = findView(R.id.tv_evaluate_dep);
        starContainer = findView(R.id.ll_star_content);
        submitButton = findView(R.id.tv_btn);
    }

    /**
     * 初始化星星渲染
     */
    private void renderStars(MOYUEvaluatePayload evaluatePayload) {
        // Always five stars tagged 1 to 5; a star is selected when its tag is at most the current
        // count, e.g. count 3 selects stars 1–3. Clearing first keeps rebinds from stacking extra
        // stars.
        starContainer.removeAllViews();
        LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(
                ScreenUtil.dip2px(25), ScreenUtil.dip2px(25));
        starParams.setMargins(ScreenUtil.dip2px(6.5f), 0, ScreenUtil.dip2px(6.5f), 0);
        for (int i = 1; i <= 5; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(i <= evaluatePayload.getSatisfactionCount()
                    ? R.drawable.icon_star_select : R.drawable.icon_star_normal);
            star.setTag(i); // 存储评分级别
            star.setOnClickListener(v -> {
                onStarClick(evaluatePayload, v);
            });
            starContainer.addView(star, starParams);
        }
    }

    // 点击星星时更新评分
    @SensorsDataInstrumented
    private void onStarClick(MOYUEvaluatePayload evaluatePayload, View view) {
        if (evaluatePayload.getIsEvaluated() == 1) {
            // 如果已提交，不允许再次评价
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // The tag set in renderStars is the level. The count is stored only in the in-memory
        // payload until submitEvaluate writes it into the message.
        int level = (int) view.getTag();
        updateStarImages(level);
        showStarLevel(level);
        evaluatePayload.setSatisfactionCount(level);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void submitEvaluate(MOYUEvaluatePayload evaluatePayload) {
        // Does nothing until at least one star is chosen. The button stays disabled for the
        // request and onFinish re-enables it.
        if (evaluatePayload.getSatisfactionCount() == 0)
            return;
        submitButton.setEnabled(false);
        Map<String, Object> params = new TreeMap<>();
        params.put("from", ImSession.getInstance().getAccountId());
        params.put("to", -1);
        params.put("type", 1);
        MOYUEvaluatePayload evaluatePayloadCopy = new MOYUEvaluatePayload(evaluatePayload.getTitle(),
                evaluatePayload.getSatisfactionCount(), 1,
                String.valueOf(message.getMessageID()));
        // The message payload is overwritten with a submitted copy (isEvaluated 1) before sending,
        // and the whole message, including that payload, is serialized as the data parameter.
        message.setPayload(new Gson().toJson(evaluatePayloadCopy));
        params.put("data", new Gson().toJson(message));
        params.put("appKey", ServerConfig.appKey);
        final MOYUMessage submittedMessage = message;
        HttpManager.getInstance().sendEvaluateMsg(params, new MOYURequestCallback<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                MOYUEvaluatePayload evaluatePayloadCopy = new MOYUEvaluatePayload(evaluatePayload.getTitle(),
                        evaluatePayload.getSatisfactionCount(), 1,
                        String.valueOf(submittedMessage.getMessageID()));
                submittedMessage.setPayload(new Gson().toJson(evaluatePayloadCopy));

                // The local message's id is the value returned by the request, and its time comes
                // from the server clock.
                MOYUMessage messageLocal = new MOYUMessage(
                        ServerConfig.appKey,
                        submittedMessage.getSessionID(),
                        aLong,
                        2,
                        submittedMessage.getNickname(),
                        submittedMessage.getAvatar(), "text",
                        "感谢您的评价!",
                        ServerClock.getInstance().getServerTime()
                );
                getMsgAdapter().getContainer().proxy.insertMessage(messageLocal);
                evaluatePayload.setIsEvaluated(1);
                // The binder may have been rebound to another message while the request ran; the
                // button is updated only when it still shows the submitted message.
                if (message != submittedMessage) return;
                getSubmitButton(EvaluateMessageItem.this).setText("已提交");
                getSubmitButton(EvaluateMessageItem.this).setBackgroundResource(R.drawable.shape_corners_22_stoke_1_gray);
                getSubmitButton(EvaluateMessageItem.this).setTextColor(ContextCompat.getColor(context, R.color.color_cccccc));
            }

            @Override
            public void onFailed(String s) {
                ToastUtil.showShortText(context, s);
                // 提交失败，返回原来的状态
                MOYUEvaluatePayload evaluatePayloadCopy = new MOYUEvaluatePayload(evaluatePayload.getTitle(),
                        0, 0,
                        String.valueOf(submittedMessage.getMessageID()));
                // Writes count 0 and not evaluated into the stored payload; the in-memory payload
                // keeps its -1 state and count.
                submittedMessage.setPayload(new Gson().toJson(evaluatePayloadCopy));
            }

            @Override
            public void onFinish() {
                // Runs after success too; the click handler then sees state 1 and does nothing.
                getSubmitButton(EvaluateMessageItem.this).setEnabled(true);
            }
        });
    }

    // 根据星星个数/评分等级展示不同的评分文字
    private void showStarLevel(int satisfactionCount) {
        // Count 0 hides the label; counts 1 to 5 pick their own string, and any other value uses
        // the level-5 string.
        departmentText.setVisibility(satisfactionCount == 0 ? View.GONE : View.VISIBLE);
        switch (satisfactionCount) {
            case 1:
                departmentText.setText(context.getString(R.string.star_level_1));
                break;
            case 2:
                departmentText.setText(context.getString(R.string.star_level_2));
                break;
            case 3:
                departmentText.setText(context.getString(R.string.star_level_3));
                break;
            case 4:
                departmentText.setText(context.getString(R.string.star_level_4));
                break;
            case 5:
                departmentText.setText(context.getString(R.string.star_level_5));
                break;
            default:
                departmentText.setText(context.getString(R.string.star_level_5));
                break;
        }
    }

    // 更新星星图片
    private void updateStarImages(int level) {
        // Works on whatever stars are present and returns when there are none. Star i, counted
        // from 1, is selected when i ≤ level.
        int count = starContainer.getChildCount();
        if (count == 0) return;
        for (int i = 1; i <= count; i++) {
            ImageView star = (ImageView) starContainer.getChildAt(i - 1);
            star.setImageResource(i <= level ? R.drawable.icon_star_select : R.drawable.icon_star_normal);
        }
    }

    /**
     * Static accessor used by the request callbacks to reach this binder's button.
     */
    public static TextView getSubmitButton(EvaluateMessageItem evaluateMessageItem) {
        return evaluateMessageItem.submitButton;
    }
}
