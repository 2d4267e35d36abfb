/*
 * Wraps a GLFontEditText with a delete icon, a show/hide-password icon and a countdown "get code"
 * button, and switches its behaviour by mode. init inflates the layout and wires the listeners.
 * setMode then picks the input type and which extras are visible. In phone mode a text watcher
 * rewrites the text into 3-4-4 groups separated by spaces. Every change then reaches
 * TextChangeListener and AbsVerity with the spaces stripped. The countdown uses a CountDownTimer
 * that disables the button while running and resets it on finish or on detach. A tap on the button
 * after reset is forwarded to AbsVerity.clickVerityBtn.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.teldano.module.zhefengle.app.R;

import app.util.FastClickGuard;
import app.util.AppLog;
import app.util.DateFormatter;
import app.util.ResUtil;

/**
 * 编辑框
 */

public class GLCommonInputView extends FrameLayout implements FastClickGuard.OnNoFastClickListener {

    private GLFontEditText editText;
    private ImageView user_name_delete;
    private TextChangeListener listener;
    private Context mContext;
    private CountDownTimer countDownTimer;
    private TextView countDown;
    private LinearLayout countDownLin;

    private ImageView user_name_look;
    private View parent;
    private LayoutInflater mInflater;
    /**
     * One of the MODE_* values. The focus, text and look handlers read it on every event, so
     * setMode should run before the user types.
     */
    private int mode;

    /**
     * Tracks the look-icon state: UNLOOK means the next tap reveals the text, LOOK means it masks
     * it again.
     */
    private int defaultLook = UNLOOK;
    /**
     * Seconds used when startCountDown is called with 0.
     */
    private int defaultSecond = 60;
    /**
     * When false, switching to MODE_COUNTDOWN shows the button without starting the timer, so call
     * setStartEnable before setMode.
     */
    private boolean startEnable = true;

    public static final int UNLOOK = 100;
    public static final int LOOK = 101;
    public static final int MODE_TEXT = 0;
    public static final int MODE_PASSWORD = 1;
    public static final int MODE_PHONE = 2;
    public static final int MODE_COUNTDOWN = 3;


    public GLCommonInputView(@NonNull Context context) {
        super(context);
        init(context);
    }


    private void init(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        // Inflated with attachToRoot false so the child views can be looked up first; the whole
        // tree is attached by addView at the end of init.
        this.parent = mInflater.inflate(R.layout.layout_common_inputview, this, false);
        editText = (GLFontEditText) parent.findViewById(R.id.user_name);

        user_name_delete = (ImageView) parent.findViewById(R.id.user_name_delete);
        user_name_look = (ImageView) parent.findViewById(R.id.user_name_look);
        countDownLin = (LinearLayout) parent.findViewById(R.id.countDownLin);
        countDown = (TextView) parent.findViewById(R.id.countDown);
        FastClickGuard.setOnNoFastClickListener(countDown, this);

        user_name_delete.setClickable(true);

        // The delete icon, and in password mode the look icon, show only while the field has focus
        // and contains non-space text; losing focus hides them with GONE.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && getEditextContent().length() > 0) {
                    user_name_delete.setVisibility(VISIBLE);
                    if (mode == MODE_PASSWORD) {
                        user_name_look.setVisibility(VISIBLE);
                    }
                } else {
                    user_name_delete.setVisibility(GONE);
                    if (mode == MODE_PASSWORD) {
                        user_name_look.setVisibility(GONE);
                    }
                }

            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                //s 为 改变后的值   start 开始index  before改变之前的值  count 一共多少个值
                AppLog.debug("hahha", "charSequence: " + (mode == MODE_PASSWORD ? "***" : charSequence) + " start: " + start + "  before" + before + "   count:  " + count);
                // Phone formatting groups digits as "138 1234 5678". Spaces are inserted so that
                // they land at indices 3 and 8, giving at most 13 characters.
                if (mode == MODE_PHONE) {
                    if (charSequence == null || charSequence.length() == 0)
                        return;

                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < charSequence.length(); i++) {
                        // A space is kept only at indices 3 and 8 of the incoming text; spaces
                        // anywhere else are dropped.
                        if (i != 3 && i != 8 && charSequence.charAt(i) == ' ') {
                            continue;
                        } else {
                            sb.append(charSequence.charAt(i));
                            // When a digit becomes the 4th or 9th character of the result, a space
                            // is inserted before it. For example, "1381" becomes "138 1".
                            if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                                sb.insert(sb.length() - 1, ' ');
                            }
                        }
                    }

                    AppLog.debug("ttttt", "sb: " + sb.toString() + "  charSequence: " + charSequence);
                    // Text is rewritten only when the formatted result differs. The setText below
                    // fires this watcher again, and that second pass finds the text already
                    // formatted and stops.
                    if (!sb.toString().equals(charSequence.toString())) {
                        // The cursor normally goes just after the changed character. Typing "1"
                        // after "138" gives start 3, before 0 and sb "138 1". sb.charAt(3) is a
                        // space, so index goes 4 -> 5 and the cursor lands after the new "1". A
                        // one-character deletion not at a space moves the cursor back by one.
                        int index = start + 1;
                        if (sb.charAt(start) == ' ') {
                            if (before == 0)
                                index++;
                            else
                                index--;
                        } else {
                            if (before == 1)
                                index--;
                        }
                        AppLog.debug("index", "" + count);
                        editText.setText(sb.toString());

                        // Once the text reaches 13 characters, the cursor is pinned at index 13,
                        // the end of a full number.
                        if (sb.length() >= 13) {
                            editText.setSelection(13);
                        } else {
                            editText.setSelection(index);
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                AppLog.debug("afterTextChanged", "s.length:  " + editable.length() + "  s:" + (mode == MODE_PASSWORD ? "***" : editable.toString()));
                // Here the icons become INVISIBLE rather than GONE, so their space in the layout
                // is kept.
                user_name_delete.setVisibility(editable.length() > 0 ? VISIBLE : INVISIBLE);
                if (mode == MODE_PASSWORD) {
                    user_name_look.setVisibility(editable.length() > 0 ? VISIBLE : INVISIBLE);
                }
                if (listener != null) {
                    // Both callbacks receive the text with every space removed. In phone mode they
                    // therefore see only digits, although trailing text is not trimmed as it is in
                    // getEditextContent.
                    listener.onText(editable.toString().replace(" ", ""));
                }
                if (absVerity != null)
                    absVerity.onText(editable.toString().replace(" ", ""));


            }

        });

        user_name_look.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reveals the text on the first tap and masks it on the next; the icon image
                // follows in setEditextShowPassWord.
                if (defaultLook == UNLOOK) {
                    setEditextShowPassWord(false);
                    defaultLook = LOOK;
                } else if (defaultLook == LOOK) {
                    setEditextShowPassWord(true);
                    defaultLook = UNLOOK;
                }
            }
        });

        user_name_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also runs afterTextChanged, so listeners receive an empty
                // string.
                editText.setText("");
                user_name_delete.setVisibility(INVISIBLE);
            }
        });

        this.addView(parent);


    }


    /**
     * 设置是否show 密文
     */
    private void setEditextShowPassWord(boolean showPassword) {
        // The visible-password input type is set for both states; masking comes only from the
        // transformation method.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        if (showPassword) {
            user_name_look.setImageResource(R.drawable.icon_common_unlook);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            user_name_look.setImageResource(R.drawable.icon_common_look);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); //显示密码
        }
        // Moves the cursor to the end, so it is not left at the start after the display changes.
        editText.setSelection(editText.getText().length());
    }

    /**
     * @param mode MODE_TEXT, MODE_PASSWORD,MODE_PHONE,MODE_COUNTDOWN;
     */
    public void setMode(int mode) {
        // Only password and countdown modes change the extra controls. Text and phone modes set
        // just the input type.
        this.mode = mode;
        switch (mode) {
            case MODE_TEXT:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case MODE_PASSWORD:
                // The look icon starts GONE and appears through the focus and text handlers once
                // there is text.
                user_name_look.setVisibility(GONE);
                countDownLin.setVisibility(GONE);
                setEditextShowPassWord(true);
                break;
            case MODE_PHONE:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;

            case MODE_COUNTDOWN:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                countDownLin.setVisibility(VISIBLE);
                // Passing 0 means the countdown runs for defaultSecond, 60 seconds.
                if (startEnable)
                    startCountDown(0);
                break;

        }
    }

    public void setEditextText(String content) {
        editText.setText(content);
    }

    public void clearText() {
        editText.setText("");
    }

    public void setEditextHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * Trims the text and removes every space, so "138 1234 5678" yields "13812345678".
     */
    public String getEditextContent() {
        return editText.getText().toString().trim().replace(" ", "");
    }

    /**
     * Only trims the ends; inner spaces from phone formatting stay.
     */
    public String getNoHandlerContent() {
        return editText.getText().toString().trim();
    }


    public void setTextChangeListener(TextChangeListener listener) {
        this.listener = listener;
    }

    public GLFontEditText getEditext() {
        return editText;
    }

    public interface TextChangeListener {
        void onText(String text);
    }


    /**
     * Adds the countdown-button callback to the per-change text callback. afterTextChanged feeds
     * it text alongside the plain listener.
     */
    public interface AbsVerity extends TextChangeListener {
        void clickVerityBtn();
    }

    public void setAbsVerity(AbsVerity absVerity) {
        this.absVerity = absVerity;
    }

    public AbsVerity absVerity;


    public GLCommonInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GLCommonInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public TextView getCountDownTextView() {
        return countDown;
    }

    /**
     * @param defaultTime 默认时间长度 60秒
     */
    public void startCountDown(int defaultTime) {
        // Cancels any running timer, so restarting does not leave two timers updating the same
        // label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDown.setTextColor(ResUtil.getColor(R.color.zfl_light_gray));
        if (defaultTime == 0) {
            defaultTime = defaultSecond;
        }
        // Ticks every second for defaultTime seconds. With 60 that is 60000 ms. Each tick shows
        // the seconds left taken from the remaining milliseconds.
        countDownTimer = new CountDownTimer(defaultTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDown.setText(DateFormatter.splitMillis(millisUntilFinished).get("second") + "s后重发");
            }

            @Override
            public void onFinish() {
                countDown.setClickable(true);
                setCountDownReset();
            }
        };
        // Clicks on the button stay disabled until onFinish or onDetachedFromWindow makes it
        // clickable again.
        countDown.setClickable(false);
        countDownTimer.start();
    }

    public void setCountDownTextviewColorAndContent(int textColor, String text) {
        countDown.setTextColor(textColor);
        countDown.setText(text);
    }

    /**
     * countdown 重置
     */
    public void setCountDownReset() {
        // Restores the label and colour and rebinds the fast-click guard, so the next tap again
        // reaches onNoFastClick.
        countDown.setText("获取验证码");
        FastClickGuard.setOnNoFastClickListener(countDown, this);
        countDown.setTextColor(ResUtil.getColor(R.color.zfl_limit_red));
    }


    public void setStartEnable(boolean startEnable) {
        this.startEnable = startEnable;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer when the view leaves the window and puts the button back in its
        // clickable reset state.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            countDown.setClickable(true);
            setCountDownReset();
        }
    }


    @Override
    public void onNoFastClick(View v) {
        // Only the countdown button is bound to this handler. It forwards the tap only when an
        // AbsVerity is set.
        if (v.getId() == R.id.countDown) {
            if (absVerity != null)
                absVerity.clickVerityBtn();
        }
    }

    /**
     * 限制编辑框 字数
     *
     * @param number 最大字数
     */
    public void setContentLimitNum(int number) {
        // setFilters replaces every existing filter on the field with this single length limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(number) {
        }});
    }

}
