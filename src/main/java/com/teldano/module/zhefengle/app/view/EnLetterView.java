/*
 * Draws a vertical index bar of letters and turns touches on it into letter selections. setLetters
 * must run before drawing or touch handling, since both read letters. The chosen index in choose
 * is shared by dispatchTouchEvent, setSelectKey and onDraw, which paints it in the highlight
 * color. Touches report each newly reached letter to the LetterIndexListener and show it in the
 * optional textDialog popup.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teldano.module.zhefengle.app.R;

import app.callback.LetterIndexListener;
import app.util.CollectionUtils;
import app.util.DensityUtils;
import app.util.DeviceUtils;
import app.util.AppLog;
import app.util.ResUtil;

/**
 * 右侧字母索引栏
 */
public class EnLetterView extends View {
	private LetterIndexListener onTouchingLetterChangedListener;

	public static final int DEFAULT_TEXT_SIZE = 12;
	public int textSize = DEFAULT_TEXT_SIZE;
	private String[] letters;

	/**
	 * Highlighted index; -1 means none, and lifting the finger keeps the last choice.
	 */
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView textDialog;

	public EnLetterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EnLetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EnLetterView(Context context) {
		super(context);
	}

	/**
	 * Styles the popup with the circle background, black text and 6dp bottom padding; touch
	 * handling shows and hides it.
	 */
	public void setTextView(TextView textDialog) {
		this.textDialog = textDialog;
		Context context = textDialog.getContext();
		this.textDialog.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_circle_header));
		this.textDialog.setTextColor(ContextCompat.getColor(context, R.color.zfl_black));
		this.textDialog.setPadding(0, 0, 0, DensityUtils.dpToPx(context, 6.0F));
	}

	public void setLetters(String[] letters) {
		setBackgroundResource(R.drawable.shape_grey_8);
		// An empty array becomes a single "#", so onDraw's count is at least 1 after this call.
		if (CollectionUtils.isArrayEmpty(letters)) {
			letters = new String[]{"#"};
		}
		this.letters = letters;
	}

	/**
	 * 设置字体大小
	 *
	 * @param textSize
	 */
	public void setTextSize(int textSize) {
		// Stored in sp and converted to pixels at each draw; it takes effect on the next redraw,
		// since this setter does not invalidate.
		this.textSize = textSize;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = letters.length;
        if (count <= 0) {
            return;
        }
		int height = getHeight();
		int width = getWidth(); // 获取对应宽度
		// Each row gets an equal integer slice: a 520px bar with 26 letters gives 20px rows.
		int singleHeight = (int) (height * 1.0 / count); // 获取每一个字母的高度

		for (int i = 0; i < count; i++) {
			paint.setColor(ResUtil.getColor(R.color.zfl_black));
			paint.setAntiAlias(true);
			paint.setTextSize(DeviceUtils.spToPx(textSize));
			// 选中的状态
			if (i == choose) {
				paint.setColor(Color.parseColor("#E61128"));
				paint.setFakeBoldText(true);
			}
			// x坐标等于中间-字符串宽度的一半.
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// Baseline in integer math: with 20px rows and 26 letters, row 0 draws at 0+10+13=23
			// and row 1 at 43.
			float yPos = singleHeight * i + singleHeight / 2 + count / 2;
			AppLog.debug("pos__", yPos + "");
			canvas.drawText(letters[i], xPos, yPos, paint);
			// Reset so the next letter starts without the highlight color and bold text.
			paint.reset();// 重置画笔
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();// 点击y坐标
		final int oldChoose = choose;
		final LetterIndexListener listener = onTouchingLetterChangedListener;
		// Maps the touch to an index by its share of the height: y=100 on a 520px bar with 26
		// letters gives 5. Results at or past letters.length, or below 0, are ignored below; a
		// slightly negative y truncates to 0.
		final int c = (int) (y / getHeight() * letters.length);// 点击y坐标所占总高度的比例*letters数组的长度就等于点击letters中的位置.

		switch (action) {
		// Lifting or cancelling hides the popup but keeps choose.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundResource(R.drawable.shape_grey_8);
			invalidate();
			if (textDialog != null) {
				textDialog.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			setBackgroundResource(R.drawable.shape_grey_8);
			// Only a move onto a different, in-range letter notifies the listener, updates the
			// popup and redraws, so dragging within one letter fires once.
			if (oldChoose != c) {
				if (c >= 0 && c < letters.length) {
					if (listener != null) {
						listener.onTouchingLetterChanged(letters[c]);
					}
					if (textDialog != null) {
						textDialog.setText(letters[c]);
						textDialog.setVisibility(View.VISIBLE);
					}

					choose = c;
					invalidate();
				}
			}

			break;
		}
		// Always consumes the event, so the bar keeps receiving the rest of the gesture.
		return true;
	}

	/**
	 * 对外提供接口
	 *
	 * @param onTouchingLetterChangedListener
	 */
	public void setOnTouchingLetterChangedListener(LetterIndexListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public void setSelectKey(String key) {
		// Selects the first matching letter; an unknown key leaves choose unchanged, and key must
		// be non-null.
		for (int i = 0; i < letters.length; i++) {
			if (key.equals(letters[i])) {
				choose = i;
				break;
			}
		}
		invalidate();
	}
}
