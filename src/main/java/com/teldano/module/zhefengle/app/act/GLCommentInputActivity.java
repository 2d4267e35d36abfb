/*
 * Runs a bottom-anchored dialog screen where a user types a comment, picks emoji from a panel or
 * inserts names chosen on a mention screen, and hands the text back to the calling screen as an
 * activity result. initData reads the preset text and hint and sets isShowInput, which
 * checkKeyBoard in initView needs in order to open the keyboard. The flags isShowInput and
 * isShowEmojo track whether the keyboard or the emoji panel is open, and they decide what Back and
 * send do. A send sets isSend so that finish keeps RESULT_SEND_CODE, and any other close goes
 * through finish, which returns a non-empty draft with RESULT_CLOSE_CODE.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentDiaActivity;

import app.album.logic.KeyboardHeightObserver;
import app.share.ActivityNavigator;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.TextViewUtil;
import app.util.ResUtil;

/**
 * 评论输入界面
 */
public class GLCommentInputActivity extends GLParentDiaActivity implements EmojiconGridFragment.OnEmojiconClickedListener,
        EmojiconsFragment.OnEmojiconBackspaceClickedListener {

    /**
     * Intent Extra参数标识, 待显示的评论内容
     */
    public static final String INTENT_COMMENT_CONTENT = "intent-Comment-Content";

    /**
     * Intent Extra参数标识, 编辑框HintText
     */
    public static final String INTENT_HINT_TEXT = "intent-Hint-Text";

    /**
     * Intent Extra参数标识, 是否执行了发送操作
     */
    public static final String INTENT_COMMENT_FLAG = "flag";

    /**
     * 从评论界面到评论输入界面请求code
     */
    public static final int REQUEST_ENTER_CODE = 10001;

    /**
     * 输入评论后返回业务处理界面关闭键盘code
     */
    public static final int RESULT_CLOSE_CODE = 20001;

    /**
     * 输入评论后返回业务处理界面变更显示数据并且同时关闭键盘code
     */
    public static final int RESULT_SEND_CODE = 20002;

    /**
     * Shows the short notices in doSend for an empty or over-long comment.
     */
    private SVProgressHUD svProgressHUD;

    /**
     * 待显示的原评论内容
     */
    private CharSequence mCommentContent = null;

    /**
     * 编辑框HintText
     */
    private CharSequence mHintText = null;

    /**
     * 是否显示输入框键盘
     */
    private boolean isShowInput = false;

    /**
     * 是否显示输入表情
     */
    private boolean isShowEmojo = false;

    /**
     * 是否执行点击的发送按钮
     */
    private boolean isSend = false;

    /**
     * 是否执行了发送操作, 关闭界面时重置
     */
    private boolean flag = false;

    private RelativeLayout rlParentContainer = null;
    private LinearLayout llContainer = null;
    private EmojiconEditText etInputComment = null;
    private ImageView ivAt = null;
    private ImageView ivEmoji = null;
    private TextView tvSendMsg = null;
    /**
     * Hosts the EmojiconsFragment added by initEmojiconFragment, and its visibility follows
     * isShowEmojo.
     */
    private FrameLayout flEmojIcons = null;
    /**
     * Spacer sized to the last known soft-keyboard height, taken from KeyboardHeightObserver at
     * start and from each keyBoardShow callback.
     */
    private FrameLayout flKeyboardHeight = null;

    /**
     * Must run before initView, because checkKeyBoard only opens the keyboard when isShowInput is
     * already true. With no extras both texts stay null, and initView keeps the layout's own hint
     * and blank text.
     */
    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mCommentContent = bundle.getCharSequence(INTENT_COMMENT_CONTENT);
            mHintText = bundle.getCharSequence(INTENT_HINT_TEXT);
        }
        isShowInput = true;
    }

    @Override
    public boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public boolean isPopupActivity() {
        return true;
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    public void initView() {
        this.setContentView(R.layout.activity_comment_input_layout);
        svProgressHUD = new SVProgressHUD(mContext);
        rlParentContainer = (RelativeLayout) this.findView(R.id.rlParentContainer);
        llContainer = (LinearLayout) this.findView(R.id.llContainer);
        etInputComment = (EmojiconEditText) this.findView(R.id.etInputComment);
        ivAt = (ImageView) this.findView(R.id.ivAt);
        ivEmoji = (ImageView) this.findView(R.id.ivEmoji);
        tvSendMsg = (TextView) this.findView(R.id.tvSendMsg);
        flEmojIcons = (FrameLayout) this.findView(R.id.flEmojIcons);
        flKeyboardHeight = (FrameLayout) this.findView(R.id.flKeyboardHeight);

        if (!TextUtils.isEmpty(mHintText)) {
            etInputComment.setHint(mHintText);
        }

        if (!TextUtils.isEmpty(mCommentContent)) {
            etInputComment.setText(mCommentContent);
        }

        // A height of 0 or less means none has been recorded yet, so the spacer keeps its layout
        // height until the first keyBoardShow.
        int keyboardHeight = KeyboardHeightObserver.getSoftKeyBoardHeight();
        if (keyboardHeight > 0) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) flKeyboardHeight
                    .getLayoutParams();
            // 取得键盘的高度
            linearParams.height = keyboardHeight;
            flKeyboardHeight.setLayoutParams(linearParams);
        }

        // 检测键盘的状态
        KeyboardHeightObserver.register(this, new KeyboardHeightObserver.KeyboardListener() {
            // Each opening of the keyboard resizes the spacer and stores the height, so the next
            // opening of this screen starts with the right size from the check above.
            @Override
            public void keyBoardShow(int height) {
                // 设置键盘的高度
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) flKeyboardHeight
                        .getLayoutParams();
                // 取得键盘的高度
                linearParams.height = height;
                flKeyboardHeight.setLayoutParams(linearParams);

                flKeyboardHeight.setVisibility(View.GONE);
                isShowInput = true;

                // 记录键盘的高度
                KeyboardHeightObserver.setSoftKeyBoardHeight(height);
            }

            @Override
            public void keyBoardHide(int height) {
                // Only the flag changes here, and the emoji panel is left as it is.
                isShowInput = false;
                flKeyboardHeight.setVisibility(View.GONE);
            }
        });

        // 设置Dialog尺寸
        Window window = this.getWindow();
        // Full width, content height and bottom gravity make the dialog window sit along the
        // bottom edge of the screen.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        // 初始化表情面板
        this.initEmojiconFragment(false);

        // 检测是否判显示键盘
        this.checkKeyBoard();
    }

    /**
     * Clicks on the outer container, the editor and the three buttons are handled in
     * onNoFastClick. llContainer has no case there, so its clicks do nothing.
     */
    @Override
    public void setListener() {
        FastClickGuard.setOnNoFastClickListener(rlParentContainer, this);
        FastClickGuard.setOnNoFastClickListener(llContainer, this);
        FastClickGuard.setOnNoFastClickListener(ivAt, this);
        FastClickGuard.setOnNoFastClickListener(ivEmoji, this);
        FastClickGuard.setOnNoFastClickListener(etInputComment, this);
        FastClickGuard.setOnNoFastClickListener(tvSendMsg, this);

        etInputComment.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed for both key actions, so no line break is inserted. Only
                // ACTION_DOWN sends, so one key press sends once and not on both down and up.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN) return true;
                    hideInput(v);
                    isShowInput = false;
                    // 点击响应键盘的发送事件
                    doSend();
                    return true;
                }
                return false;
            }
        });

        etInputComment.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 监听输入框获得焦点事件
        etInputComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 打开输入框界面
                    flEmojIcons.setVisibility(View.GONE);
                    isShowEmojo = false;
                    setInputCommentFoucus();
                } else {
                    // Losing focus ends the screen, because hideInputAndEmojo calls finish, which
                    // returns any draft with RESULT_CLOSE_CODE.
                    etInputComment.setFocusable(false);
                    etInputComment.clearFocus();
                    // 关闭输入法键盘与表情
                    hideInputAndEmojo();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCood, Intent data) {
        // 1016: 从@用户界面返回
        if (requestCode == 1016 && resultCood == RESULT_OK) {
            Bundle mExtra = data.getExtras();
            if (mExtra != null) {
                String atName = mExtra.getString("text");
                String inputContent = etInputComment.getText().toString() + atName;
                etInputComment.setText(inputContent);
                TextViewUtil.focusInput(etInputComment, false);
                // The ivAt branch closed the keyboard before opening the picker, so toggling here
                // brings it back.
                mIMM.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                isShowInput = true;
            }
        }
    }

    /**
     * The soft-input mode is set before super.onCreate. When Build.MANUFACTURER is samsung, the
     * keyboard is forced visible and the window pans. Elsewhere the keyboard starts hidden and the
     * window resizes, and checkKeyBoard opens it 100 ms after initView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Window window = this.getWindow();
        if ("samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } else {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            // Taps on the outer container act like Back: the first closes an open emoji panel, and
            // the next closes the screen.
            case R.id.rlParentContainer:
                onBackPressed();
                break;
            case R.id.etInputComment: // 输入评论
                setInputCommentFoucus();
                break;
            case R.id.ivEmoji: // 输入表情
                // The keyboard is asked to hide first, and the panel is shown only 100 ms later.
                // If the panel is already open, the button switches back to the keyboard instead.
                if (flEmojIcons.getVisibility() == View.GONE) {
                    hideInput(etInputComment);
                    isShowInput = false;

                    // 打开表情界面
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            flEmojIcons.setVisibility(View.VISIBLE);
                            isShowEmojo = true;
                        }
                    }, 100);
                } else {
                    setInputCommentFoucus();
                }
                break;
            case R.id.ivAt:
                // Only the keyboard closes: this screen must stay open to take the picked names (1016).
                hideInput(etInputComment);
                // If the login check fails, nothing opens and the keyboard stays closed.
                if (ActivityLauncher.ensureLoggedIn(mContext)) {
                    Intent intent = new Intent(this, MyFocusOnAct.class);
                    intent.putExtra("Flag", false);
                    ActivityNavigator.getInstance().startActivityForResult(mContext, intent, 1016);
                }
                break;
            case R.id.tvSendMsg: // 发送按钮
                doSend();
                break;
        }
    }

    /**
     * With the panel already shut, Back falls through to the base class handling.
     */
    @Override
    public void onBackPressed() {
        // 按返回键判断是否有没有关闭表情 先关闭表情
        if (isShowEmojo) {
            flEmojIcons.setVisibility(View.GONE);
            isShowEmojo = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * replace swaps in a new EmojiconsFragment, so a repeated call still leaves one panel. Clicks
     * inside it come back through onEmojiconClicked and onEmojiconBackspaceClicked, which this
     * class implements.
     */
    private void initEmojiconFragment(boolean useSystemDefault) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flEmojIcons, EmojiconsFragment.newInstance(useSystemDefault))
                .commit();
    }

    /**
     * 输入评论后返回业务处理界面变更显示数据并且同时关闭键盘
     *
     * @param resultCode RESULT_CLOSE_CODE 关闭评论输入界面返回业务处理界面
     *                   RESULT_SEND_CODE 发送输入评论后返回业务处理界面
     */
    private void setCommentContent(int resultCode) {
        // The result is set only for non-empty text, and the text is sent untrimmed, so "   " is
        // still returned. An empty editor leaves any earlier result in place, or none at all. The
        // flag extra can be true even with RESULT_CLOSE_CODE, for example after an over-long send
        // attempt followed by closing.
        String commentContent = etInputComment.getText().toString();
        if (!TextUtils.isEmpty(commentContent)) {
            // 返回INTENT_COMMENT_CONTENT
            Intent intent = new Intent();
            intent.putExtra(INTENT_COMMENT_CONTENT, commentContent);
            intent.putExtra(INTENT_COMMENT_FLAG, flag);
            this.setResult(resultCode, intent);
        }
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Both emoji callbacks act only on etInputComment, so typed emoji become part of the text
        // that setCommentContent returns.
        EmojiconsFragment.backspace(etInputComment);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(etInputComment, emojicon);
    }

    /**
     * 点击发送按钮或键盘回车发布评论
     */
    private void doSend() {
        // The limit counts trimmed characters: "  hi  " counts 2 and passes, 256 fails with a
        // notice, and all-blank input counts 0, shows a prompt and refocuses the editor. flag
        // becomes true as soon as the login check passes, even if the text is then rejected.
        if (!ActivityLauncher.ensureLoggedIn(mContext)) {
            return;
        }

        flag = true;
        int commentSize = etInputComment.getText().toString().trim().length();
        if (commentSize > 0) {
            if (commentSize <= 255) {
                // isSend is set first so that the finish reached from hideInputAndEmojo or Back
                // skips the RESULT_CLOSE_CODE overwrite. setCommentContent must run before
                // resetInputComment clears the editor, or no text would be left and no result
                // would be set.
                isSend = true;
                // 变更显示评论内容并且同时关闭键盘
                setCommentContent(RESULT_SEND_CODE);
                if (isShowEmojo || isShowInput) {
                    this.hideInputAndEmojo();
                }
                resetInputComment();
                onBackPressed();
            } else {
                String msg = ResUtil.getString(R.string.max_entry_comment);
                svProgressHUD.showInfoWithStatus(msg);
            }
        } else {
            String msg = ResUtil.getString(R.string.please_entry_comment);
            svProgressHUD.showInfoWithStatus(msg);
            TextViewUtil.focusInput(etInputComment, true);
        }
    }

    // 关闭键盘和表情
    private void hideInputAndEmojo() {
        // Both callers, the focus-loss branch and doSend, close the whole screen here, because
        // this method ends by calling finish.
        hideInput(etInputComment);
        isShowInput = false;

        flEmojIcons.setVisibility(View.GONE);
        flKeyboardHeight.setVisibility(View.GONE);
        isShowEmojo = false;
        finish();
    }

    // 检查当前打开状态
    private void checkKeyBoard() {
        // isShowInput is true here from initData, so the keyboard is requested through
        // setInputCommentFoucus 100 ms later rather than during initView itself.
        if (isShowInput) {
            // 打开输入框界面
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setInputCommentFoucus();
                }
            }, 100);
        }
    }

    /**
     * 设置输入框获得焦点弹出键盘界面
     */
    private void setInputCommentFoucus() {
        // 关闭键盘上的表情
        flEmojIcons.setVisibility(View.GONE);
        // Used by the editor tap, the emoji toggle, focus gain and checkKeyBoard. It always leaves
        // the emoji panel hidden and the keyboard requested, keeping the two flags opposite.
        isShowEmojo = false;

        TextViewUtil.focusInput(etInputComment, false);
        flKeyboardHeight.setVisibility(View.GONE);
        showInput(etInputComment);
        isShowInput = true;
    }

    /**
     * 重置，清空输入框的数据
     */
    private void resetInputComment() {
        // Without a hint from the caller, the R.string.write_comments text is used instead.
        if (TextUtils.isEmpty(mHintText)) {
            etInputComment.setHint(ResUtil.getString(R.string.write_comments));
        } else {
            etInputComment.setHint(mHintText);
        }

        etInputComment.setText("");
    }

    /**
     * Dialog被完全关闭
     */
    @Override
    public void finish() {
        // Returns the current draft with RESULT_CLOSE_CODE unless a send already set
        // RESULT_SEND_CODE. flag goes into that intent before it is reset to false here. The exit
        // slides the dialog down with no enter animation for the screen below.
        this.hideInput(etInputComment);
        if (isSend == false) {// 如果没有执行的点击的发送按钮数据处理
            setCommentContent(RESULT_CLOSE_CODE);
        }

        flag = false;
        super.finish();
        // 退出动画
        overridePendingTransition(0, R.anim.slide_out_from_bottom);
    }

}
