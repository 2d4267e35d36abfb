/*
 * Binds one chat message to a list row. bind stores the holder's view, context, message and
 * position. findViews then looks up the shared row widgets and lets the subclass inflate and set
 * up its content, refreshView updates every part of the row, and onBindExtra gives subclasses a
 * last hook. Subclasses supply the content layout, initContent and bindData, and may override the
 * alignment, avatar, click and background hooks. Long content is folded to a fixed height with an
 * expand bar, and the measured height and fold state are stored on the message itself, so they
 * outlast the view's rebinding.
 */
package app.chat.message.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivonor.im.protocal.MOYUCommonDataPayloadFactory;
import com.mivonor.im.protocal.MOYUProtocal;
import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.im.protocal.common.MOYUMsgStatusEnum;
import com.mivonor.im.protocal.common.MOYUQuotePayload;
import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.business.session.module.Container;
import com.mivonor.moyu.uikit.business.session.module.list.MsgAdapter;
import com.mivonor.moyu.uikit.business.session.view.FoldFrameLayout;
import com.mivonor.moyu.uikit.common.ui.imageview.HeadImageView;
import com.mivonor.moyu.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.mivonor.moyu.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.mivonor.moyu.uikit.common.util.media.FontUtil;
import com.mivonor.moyu.uikit.common.util.sys.ScreenUtil;
import com.mivonor.moyu.uikit.common.util.sys.TimeUtil;
import com.mivonor.moyu.uikit.http.pojo.SystemConfigPOJO;
import com.mivonor.moyu.uikit.impl.MOYUUIKitImpl;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.message.QuoteMessageRenderer;
import app.chat.message.WelcomeMessageSender;
import app.chat.recycler.BaseItemBinder;
import app.event.ImSession;

/**
 * The public fields are filled by bind and findViews and read by every update method, so none of
 * the update methods may run before the first bind.
 */
public abstract class MessageItemBinder extends BaseItemBinder<BaseMultiItemFetchLoadAdapter, BaseViewHolder, MOYUMessage> {

    public BaseMultiItemFetchLoadAdapter adapter;
    public Context context;
    public MOYUMessage message;
    public int position;
    public Container container;
    public View itemView;
    /**
     * The expand bar that showExpandView adds as the second child of contentView, on top of the
     * subclass content at index 0.
     */
    private View expandView;

    private HeadImageView leftAvatar;
    private HeadImageView rightAvatar;
    public LinearLayout bodyLayout;
    public TextView timeView;
    public ProgressBar progressView;
    public View alertView;
    public TextView nicknameView;
    public TextView readStatusView;
    public TextView sensitiveWordView;
    public TextView quoteView;
    public TextView teamAckView;
    public RelativeLayout rootLayout;
    public View.OnLongClickListener longClickListener;
    public FoldFrameLayout contentView;
    public LinearLayout nameLayout;
    /**
     * Pixel sizes are computed once, at construction, through ScreenUtil.dip2px. Content whose
     * stored height reaches foldMaxHeight is clipped to that height and gets an expand bar.
     */
    public final int foldMaxHeight = ScreenUtil.dip2px(390);// 聊天最大高度
    public final int horizontalPadding = ScreenUtil.dip2px(12);// 水平padding
    public final int verticalPadding = ScreenUtil.dip2px(10);// 垂直padding
    /**
     * Height of the expand bar laid along the bottom of a folded contentView.
     */
    public final int expandHeight = ScreenUtil.dip2px(145);

    public MessageItemBinder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
        this.adapter = adapter;
    }

    /**
     * 下面三个函数都是消息内容区域的显示内容，实现类必须要支持的
     */

    // 获取内容区域布局资源id，findViews中内容区域为空时inflate到contentView
    public abstract int getContentLayoutRes();

    public String getExtraText() {
        return "";
    }

    // 内容区域初始化，在findViews执行后会立即调用
    public abstract void initContent();

    // 内容区域更新，在refreshView中调用
    public abstract void bindData();

    public void onRecycle() {

    }

    // 是否显示消息为居中
    public boolean isCenterAligned() {
        // When true, layoutBody centers the body, updateAvatars hides the avatar and
        // shouldShowNickname returns false.
        return false;
    }

    // 为false且不居中时，不调整内容区域布局
    public boolean showAvatar() {
        // If a subclass returns false here and the message is not centered, layoutBody leaves
        // contentView where the layout put it and sets no background or padding.
        return true;
    }

    /**
     * 是否显示头像
     */
    public boolean showAvatarForMessage() {

        // Unlike showAvatar, this only affects visibility: when false, updateAvatars hides the
        // avatar on the message's side.
        return true;
    }

    /**
     * layoutBody applies this to non-self messages; a value of 0 means no background and no
     * padding are set.
     */
    public int getRightBackground() {
        return MOYUUIKitImpl.getOptions().messageRightBackground;
    }

    /**
     * Fold bar layout that showExpandView uses for non-self messages.
     */
    public int getGreenFoldLayoutRes() {
        return R.layout.moyu_msg_green_fold_view;
    }

    /**
     * layoutBody applies this to self messages, again only when it is non-zero.
     */
    public int getLeftBackground() {
        return MOYUUIKitImpl.getOptions().messageLeftBackground;
    }

    /**
     * Fold bar layout that showExpandView uses for self messages.
     */
    public int getLeftLayoutRes() {
        return R.layout.moyu_msg_white_fold_view;
    }

    private void hideTeamAck() {
        // Runs on every refresh, so the team acknowledgement view stays hidden unless bindData,
        // which refreshView calls later, shows it again.
        teamAckView.setVisibility(View.GONE);
    }

    public final void setGravity(View view, int gravity) {
        // Mutates the existing params in place; the view must already hold LinearLayout params, or
        // the cast throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = gravity;
    }

    /**
     * 内容区域
     */
    private void layoutBody() {
        if (!showAvatar() && !isCenterAligned()) {
            return;
        }
        // 内容区域在根布局中的位置，视具体情况而定
        int index = isSelf() ? 0 : 4;

        View carrierView = bodyLayout.getChildAt(index);
        // The view is moved only when the slot holds something else, so a row already in place is
        // not removed and re-added.
        if (carrierView != contentView) {
            // 移除重来
            bodyLayout.removeView(contentView);
            bodyLayout.addView(contentView, index);
        }

        // Center gravity wins over side. Self messages get left gravity and the left background,
        // others get right gravity and the right background. The 12dp and 10dp padding comes only
        // with a background.
        if (isCenterAligned()) {
            setGravity(bodyLayout, Gravity.CENTER);
        } else if (isSelf()) {
            setGravity(bodyLayout, Gravity.LEFT);
            if (getLeftBackground() != 0) {
                contentView.setBackgroundResource(getLeftBackground());
                contentView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            }
        } else {
            setGravity(bodyLayout, Gravity.RIGHT);
            if (getRightBackground() != 0) {
                contentView.setBackgroundResource(getRightBackground());
                contentView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            }
        }
    }

    private void updateAvatars() {
        // The avatar is left for self messages and right otherwise. The other avatar is hidden
        // first on every refresh, so a reused row never shows both.
        HeadImageView headImageView = isSelf() ? leftAvatar : rightAvatar;
        HeadImageView invisibleAvatar = isSelf() ? rightAvatar : this.leftAvatar;
        invisibleAvatar.setVisibility(View.GONE);
        if (!showAvatarForMessage()) {
            headImageView.setVisibility(View.GONE);
            return;
        }
        if (isCenterAligned()) {
            headImageView.setVisibility(View.GONE);
            return;
        } else {
            headImageView.setVisibility(View.VISIBLE);
        }
        // 加载用户头像
        headImageView.loadAvatar(message, isSelf());
    }

    private void setAvatarLongClick() {
        // Content long presses go through onItemLongClick, which returns false when
        // isLongClickDisabled, leaving the press unconsumed.
        longClickListener = v -> onItemLongClick(v);
        contentView.setOnLongClickListener(longClickListener);
        // Avatar long presses are wired only when a session listener exists. Both avatars share
        // one listener, which reads the message field when the press happens.
        if (MOYUUIKitImpl.getSessionListener() != null) {
            View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    MOYUUIKitImpl.getSessionListener().onAvatarLongClicked(context, message);
                    return true;
                }
            };

            leftAvatar.setOnLongClickListener(longClickListener);
            rightAvatar.setOnLongClickListener(longClickListener);
        }
    }

    /**
     * 头像旁昵称显示
     */
    public String getNickname() {
        return message.getNickname();
    }

    private void updateNickname() {
        if (!shouldShowNickname()) {
            nicknameView.setVisibility(View.GONE);
            return;
        }
        // Even when shouldShowNickname allows it, the adapter's needShowNickerNames decides per
        // message.
        boolean needReadAckTag = getMsgAdapter().needShowNickerNames(message);
        if (needReadAckTag) {
            nicknameView.setVisibility(View.VISIBLE);
            String nickName = getNickname();
            nicknameView.setText(nickName);
        } else {
            nicknameView.setVisibility(View.GONE);
        }
    }

    private void setClickListeners() {
        // refreshView runs updateQuote before this method. So when the adapter has an event
        // listener, the quote listener set here replaces the one from updateQuote, and quote taps
        // reach onQuoteClick instead of onQuoteClicked.
        if (getMsgAdapter().getEventListener() != null) {
            alertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    getMsgAdapter().getEventListener().onFailedBtnClick(message);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            quoteView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    getMsgAdapter().getEventListener().onQuoteClick(message);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // Content taps always reach onContentClicked through onContentClick, which also passes the
        // click to the analytics helper.
        contentView.setOnClickListener(v -> onContentClick(v));
        if (MOYUUIKitImpl.getSessionListener() != null) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MOYUUIKitImpl.getSessionListener().onAvatarClicked(context, message);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            };
            leftAvatar.setOnClickListener(onClickListener);
            rightAvatar.setOnClickListener(onClickListener);
        }
        // The listener is set, but hideTeamAck hides this view on every refresh unless a subclass
        // shows it again.
        if (MOYUUIKitImpl.getSessionListener() != null) {
            teamAckView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MOYUUIKitImpl.getSessionListener().onAckMsgClicked(context, message);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    private void updateHighlight() {
        if (allowReadTag() && !TextUtils.isEmpty(getMsgAdapter().getUuid()) && (message.getMessageID() + "").equals(getMsgAdapter().getUuid())) {
            readStatusView.setVisibility(View.VISIBLE);
        } else {
            readStatusView.setVisibility(View.GONE);
        }

    }

    private void updateStatus() {
        MOYUMsgStatusEnum msgStatusEnum = message.getStatus();
        // 状态为空或isSelf()时显示为success样式
        if (msgStatusEnum == null || isSelf()) {
            msgStatusEnum = MOYUMsgStatusEnum.success;
        }
        // Only fail and sending change the indicators, and because self messages are forced to
        // success above, they never show the progress bar or the failure alert.
        switch (msgStatusEnum) {
            case fail:// 发送失败
                progressView.setVisibility(View.GONE);
                alertView.setVisibility(View.VISIBLE);
                break;
            case sending:
                progressView.setVisibility(View.VISIBLE);
                alertView.setVisibility(View.GONE);
                break;
            default:
                progressView.setVisibility(View.GONE);
                alertView.setVisibility(View.GONE);
                break;
        }
    }

    private void updateTime() {
        // The adapter decides per message whether the time row shows. The text comes from the
        // message timestamp and is set in the font from FontUtil.
        if (getMsgAdapter().needShowTime(message)) {
            timeView.setVisibility(View.VISIBLE);
            String time = TimeUtil.getTimeShowStringNew(message.getTimestamp(), false);
            timeView.setTypeface(FontUtil.getCZLightTTF(context));
            timeView.setText(time);
        } else {
            timeView.setVisibility(View.GONE);
        }
    }

    public int getPaddingVertical() {
        return verticalPadding;
    }

    /**
     * For example, with a content width of 714 and dip2px(12) giving 36, the inner width is 714 -
     * 72 = 642.
     */
    public int getInnerWidth() {
        return getContentWidth() - horizontalPadding * 2;
    }

    public int getContentWidth() {
        // Display width minus dip2px(122); on a 1080-wide display where that call returns 366, the
        // result is 714.
        return ScreenUtil.getDisplayWidth() - ScreenUtil.dip2px(122);
    }

    /**
     * Must run after bind has set itemView and message, because it reads the row's views and the
     * message ID.
     */
    public final void findViews() {
        rootLayout = (RelativeLayout) findView(R.id.message_root);
        timeView = (TextView) findView(R.id.message_item_time);
        leftAvatar = (HeadImageView) findView(R.id.message_item_portrait_left);
        rightAvatar = (HeadImageView) findView(R.id.message_item_portrait_right);
        alertView = findView(R.id.message_item_alert);
        progressView = (ProgressBar) findView(R.id.message_item_progress);
        nicknameView = (TextView) findView(R.id.message_item_nickname);
        contentView = (FoldFrameLayout) findView(R.id.message_item_content);
        nameLayout = (LinearLayout) findView(R.id.message_item_name_layout);
        readStatusView = (TextView) findView(R.id.textViewAlreadyRead);
        quoteView = (TextView) findView(R.id.tv_quote);
        sensitiveWordView = (TextView) findView(R.id.tv_sensitive_word);
        teamAckView = (TextView) findView(R.id.team_ack_msg);
        bodyLayout = itemView.findViewById(R.id.message_item_body);

        // The subclass layout is inflated only into an empty contentView, so a reused row keeps
        // its earlier content views. initContent runs on every bind, whether the views are new or
        // reused.
        if (contentView.getChildCount() == 0) {
            View.inflate(itemView.getContext(), getContentLayoutRes(), contentView);
        }
        // 给contentView 设置tag
        contentView.setTag(Long.valueOf(message.getMessageID()));
        initContent();
    }

    public boolean shouldShowNickname() {
        // By default only self messages that are not centered get a nickname.
        return isSelf() && !isCenterAligned();
    }

    public boolean hasQuote() {
        if (message.getPayload() == null) {
            return false;
        }
        // This is a plain substring test: any payload containing the text quoteMessage counts as a
        // quote, and getQuotePayload then parses it.
        return message.getPayload().contains("quoteMessage");
    }

    public boolean isSelf() {
        // User type 2 marks a message as self. In this class that selects the left avatar, left
        // background, left gravity and left fold layout.
        return message.getUserType() == 2;
    }

    public boolean isSystemMessage() {
        // Three sources are tried in order: the parent's sender, the protocol JSON parsed with
        // Gson, then the sender ID. A sender of "-1" or -1 marks a system message.
        if (message.getParent() != null) {
            return message.getParent().getFrom().equals("-1");
        } else if (!TextUtils.isEmpty(message.getProtocol())) {
            try {
                MOYUProtocal moyuProtocal = new Gson().fromJson(message.getProtocol(), MOYUProtocal.class);
                return moyuProtocal.getFrom().equals("-1");
            } catch (Exception e) {
                return false;
            }
        } else {
            return message.getSenderID() == -1;
        }
    }

    public MOYUQuotePayload getQuotePayload() {
        if (hasQuote()) {
            return MOYUCommonDataPayloadFactory.parseQuote(message.getPayload());
        } else {
            return null;
        }
    }

    public String getQuoteHeader() {
        // getQuotePayload parses the payload on every call, so this can parse it three times. A
        // quoted nickname X gives "| X:". Without one, the fallback is the message nickname for
        // self messages and the session nickname otherwise.
        if (getQuotePayload() != null && getQuotePayload().getQuoteMessage() != null) {
            return "| " + getQuotePayload().getQuoteMessage().getNickname() + ":";
        } else {
            if (isSelf()) {
                return "| " + message.getNickname() + ":";
            } else {
                return "| " + ImSession.getInstance().getNickname() + ":";
            }
        }
    }

    @SensorsDataInstrumented
    private void onContentClick(View v) {
        onContentClicked();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 长按事件响应处理函数，子类按需重写
    public boolean isLongClickDisabled() {
        return false;
    }

    private boolean onItemLongClick(View v) {
        // Returning false leaves the long press unconsumed, so the view's default handling
        // continues.
        return isLongClickDisabled() ? false : dispatchLongClick();
    }

    public boolean dispatchLongClick() {
        // The press counts as handled only when the adapter's event listener receives it.
        if (getMsgAdapter().getEventListener() != null) {
            getMsgAdapter().getEventListener().onViewHolderLongClick(contentView, itemView, message);
            return true;
        } else {
            return false;
        }
    }

    // 点击事件响应函数，子类按需重写
    public void onContentClicked() { }

    public void onQuoteClicked() {
    }

    public boolean allowReadTag() {
        return true;
    }

    /**
     * 刷新根布局
     */
    public final void refreshView() {
        // Order matters. updateQuote must precede setClickListeners, whose quote listener then
        // wins. bindData follows layoutBody and hideTeamAck, so subclasses can override background
        // and visibility. bindFold follows bindData, so folding applies to freshly bound content.
        updateAvatars();
        updateSensitiveWord();
        updateQuote();
        updateNickname();
        updateTime();
        updateStatus();
        setClickListeners();
        setAvatarLongClick();
        layoutBody();
        hideTeamAck();
        bindData();
        bindFold();
        updateReadStatus();
    }

    // 已绑定消息时刷新根布局
    public void refresh() {
        // Skips rows never bound, whose views findViews has not yet looked up.
        if (message != null) {
            refreshView();
        }
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    /**
     * 绑定消息到item视图
     *
     * @param holder MOYUMessage item对应的ViewHolder
     * @param msg    MOYUMessage实例
     * @param pos    int item在list中的位置
     */
    @Override
    public void bind(BaseViewHolder holder, MOYUMessage msg, int pos, boolean isScrolling) {
        // These fields must be set before findViews, which reads itemView and the message ID.
        itemView = holder.getItemView();
        context = holder.getContext();
        message = msg;
        position = pos;

        findViews();
        refreshView();
        onBindExtra(holder);
    }

    public void onBindExtra(BaseViewHolder holder) {
    }

    public final MsgAdapter getMsgAdapter() {
        // Throws ClassCastException if the binder was built with an adapter that is not a
        // MsgAdapter.
        return (MsgAdapter) adapter;
    }

    public <T extends View> T findView(int resId) {
        // The cast is unchecked, so a wrong view type fails only where the result is assigned.
        return (T) itemView.findViewById(resId);
    }

    public void updateSensitiveWord() {
        // The warning appears only for non-self messages flagged with banned keywords, and it is
        // aligned right.
        if (message.isHasBanKeywords() && !isSelf()) {
            sensitiveWordView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sensitiveWordView.getLayoutParams();
            if (isSelf()) {
                layoutParams.gravity = Gravity.LEFT;
            } else {
                layoutParams.gravity = Gravity.RIGHT;
            }
        } else {
            sensitiveWordView.setVisibility(View.GONE);
        }

    }

    public void updateQuote() {
        // Both sides use the same 7dp top margin; only the gravity differs. Width is capped at the
        // content width.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) quoteView.getLayoutParams();
        if (isSelf()) {
            layoutParams.gravity = Gravity.LEFT;
            layoutParams.setMargins(0, ScreenUtil.dip2px(7), 0, 0);
        } else {
            layoutParams.gravity = Gravity.RIGHT;
            layoutParams.setMargins(0, ScreenUtil.dip2px(7), 0, 0);
        }
        quoteView.setMaxWidth(getContentWidth());

        if (hasQuote()) {
            quoteView.setVisibility(View.VISIBLE);
            QuoteMessageRenderer.getInstance().renderReferenceStatus(quoteView, message);

        } else {
            quoteView.setVisibility(View.GONE);
        }
        quoteView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onQuoteClicked();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A long quote is cut to two lines, ending in an ellipsis.
        quoteView.setMaxLines(2);
        quoteView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Callback for the content measure pass. The tag check drops results that arrive after this
     * recycled view was rebound to another message; findViews sets the tag to a Long on every
     * bind, before bindFold registers this listener.
     */
    private void onMeasureComplete(FoldFrameLayout layout, int height) {
        if (((Long) layout.getTag()).longValue() != message.getMessageID()) {
            return;
        }
        removeFoldView();// 移除上一次显示内容
        if (message == null) {
            return;
        }
        // The stored height only grows. A stored 500 with a measured 450 stays 500; a stored 0
        // with a measured 1300 becomes 1300.
        if (message.getContentHeight() < height) {
            message.setContentHeight(height);// 高度变化
        }
        // On this first measurement, content at or above the limit is always folded, since
        // showExpandView sets fold tag 2 itself.
        if (message.getContentHeight() >= foldMaxHeight) {
            showExpandView();// 高度达到最大值时折叠显示
        } else {
            removeFoldView();
        }
    }

    public void removeFoldView() {
        // Restores wrap-content height and removes the expand bar, which is always child 1 above
        // the content at child 0.
        contentView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (contentView.getChildCount() >= 2) {
            contentView.removeViewAt(1);
        }
    }

    /**
     * Each view gets the same width and height, and the params are reassigned so the new size
     * takes effect.
     */
    public void setViewSize(int width, int height, View... views) {
        for (View view : views) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

    private void onAvatarViewLongClick(View v) {
        // Tapping the expand bar lands here and unfolds the content for good, since resetFoldState
        // marks the message as expanded.
        resetFoldState(message);

    }

    public void resetFoldState(MOYUMessage message) {
        // bindFold treats any fold tag other than 2 as expanded, so tag 1 keeps this message open
        // on later binds.
        removeFoldView();
        this.message.setFoldTag(1);
    }

    public void showExpandView() {
        // Tag 2 marks the message as folded; bindFold folds a measured message again only with
        // this tag.
        message.setFoldTag(2);
        if (contentView.getChildCount() >= 2) {
            contentView.removeViewAt(1);
        }
        // Any older bar is removed first, so at most one exists. The content is then clipped to
        // foldMaxHeight.
        contentView.getLayoutParams().height = foldMaxHeight;
        // The bar is inflated without a parent, so addView gives it default FrameLayout params,
        // which the casts below rely on.
        expandView = LayoutInflater.from(context).inflate(isSelf() ? getLeftLayoutRes() : getGreenFoldLayoutRes(), null);
        contentView.addView(expandView);
        ((FrameLayout.LayoutParams) expandView.getLayoutParams()).gravity = Gravity.BOTTOM;
        ((FrameLayout.LayoutParams) expandView.getLayoutParams()).width = getContentWidth();
        ((FrameLayout.LayoutParams) expandView.getLayoutParams()).height = expandHeight;
        TextView expand = expandView.findViewById(R.id.tvExpand);
        expand.setOnClickListener(this::onAvatarViewLongClick);
        // Clearing the listener stops later measure passes from running the fold logic again.
        contentView.setOnMeasureCompleteListener(null);
    }

    public void bindFold() {
        if (message == null) {
            return;
        }
        removeFoldView();// 移除上一次显示内容
        // A height of 0 means the content has not been measured yet, so the decision waits for
        // onMeasureComplete. This works because findViews has already set the tag that method
        // checks.
        if (message.getContentHeight() == 0) {
            contentView.setOnMeasureCompleteListener((layout, height) -> onMeasureComplete(layout, height));
        } else {
            // With a stored height, the content folds only when it reaches the limit and the tag
            // is 2. If foldMaxHeight is 1170, a height of 1300 folds with tag 2 but stays open
            // with tag 1, and 800 always stays open.
            if (message.getContentHeight() >= foldMaxHeight) {
                if (message.getFoldTag() == 2) {
                    showExpandView();// 高度达到最大值时折叠显示
                } else {
                    removeFoldView();
                }
            } else {
                removeFoldView();
            }
        }
    }

    private void updateReadStatus() {
        SystemConfigPOJO.SystemPromptBean bean = WelcomeMessageSender.getInstance().getSystemPrompt();
        // 是否显示已读未读，空指针保护
        if (!isSelf() && bean != null && bean.getShowReadFlag() == 1) {
            if (!isSelf()) {
                readStatusView.setVisibility(View.VISIBLE);
                // A read flag of 0 shows unread in green. Images and videos show it only after a
                // successful send and hide the label otherwise. Any other flag shows read in grey.
                if (message.getReadFlag() == 0) {
                    if (isMediaType()) {
                        if (message.getStatus() == MOYUMsgStatusEnum.success) {
                            readStatusView.setVisibility(View.VISIBLE);
                            readStatusView.setTextColor(ContextCompat.getColor(context, R.color.color_00B55A));
                            readStatusView.setText("未读");
                        } else {
                            readStatusView.setVisibility(View.GONE);
                        }
                    } else {
                        readStatusView.setTextColor(ContextCompat.getColor(context, R.color.color_00B55A));
                        readStatusView.setText("未读");
                    }
                } else {
                    readStatusView.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                    readStatusView.setText("已读");
                }
            } else {
                readStatusView.setVisibility(View.GONE);
            }
        } else {
            readStatusView.setVisibility(View.GONE);
        }

    }

    private boolean isMediaType() {
        // The data type must match "video" or "image" exactly.
        return message.getDataType().equals("video") || message.getDataType().equals("image");
    }
}
