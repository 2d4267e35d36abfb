/*
 * Builds and shows bottom action sheets through the ActionSheet builder. The static method works
 * from any Context, which it casts to FragmentActivity to get a fragment manager. The instance
 * methods use the activity and fragment manager given to the constructor. Every instance method
 * ends in showSheetWithTextColor, and the shortcuts fill in the shared cancel string, an empty
 * title or a fixed option list.
 */
package app.album.logic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.view.ActionSheet;

import app.util.ResUtil;

public class ActionSheetHelper {

	private final Activity activity;
	private final FragmentManager fragmentManager;
	
	public ActionSheetHelper(Activity activity, FragmentManager fragmentManager) {
		this.activity = activity;
		this.fragmentManager = fragmentManager;
	}

	/**
	 * @param cancel 取消按钮文字，为空时使用默认的取消文字
	 * @param others 选项文字
	 */
	public static ActionSheet showActionSheet(Context context, String title, String cancel, ActionSheet.ActionSheetListener listener, String... others) {

		context.setTheme(R.style.ActionSheetStyleIOS7);
		// A null or empty cancel text falls back to the shared cancel string resource.
		String cancelStr = TextUtils.isEmpty(cancel) ? ResUtil.getString(com.chinaums.pppay.R.string.cancel) : cancel;
		// The context must be a FragmentActivity, or this cast throws ClassCastException.
		return ActionSheet.createBuilder(context, ((FragmentActivity) context).getSupportFragmentManager())
				.setCancelButtonTitle(cancelStr)
				.setTitle(title)
				.setOtherButtonTitles(others)
				.setCancelableOnTouchOutside(true)
				.setListener(listener).show();
    }

	public ActionSheet showSheet(String[] others, String cancelBtnTxt, String title, ActionSheet.ActionSheetListener listener) {
		return showSheetWithTextColor(others, cancelBtnTxt, title, false, listener);
	}

	public ActionSheet showSheetWithTextColor(String[] others, String cancelBtnTxt, String title, boolean firstButtonRed, ActionSheet.ActionSheetListener listener) {
		activity.setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet.Builder builder = ActionSheet.createBuilder(activity, fragmentManager)
				.setCancelButtonTitle(cancelBtnTxt)
				.setOtherButtonTitles(others)
				.setFristButtonTextColor(firstButtonRed);

		// The title and tag are set only for a non-empty title, so the "" passed by
		// showSheetWithoutTitle and showRedSheet leaves both unset.
		if(!TextUtils.isEmpty(title)) {
			builder.setTitle(title)
					.setTag(title);
		}

		return builder.setCancelableOnTouchOutside(true)
						.setListener(listener).show();
	}

	public void showSheetWithTitle(String title, String[] others, ActionSheet.ActionSheetListener listener) {
		showSheet(others,  ResUtil.getString(com.chinaums.pppay.R.string.cancel), title, listener);
	}

	public void showSheetWithTitleAndColor(String title, String[] others, boolean firstButtonRed, ActionSheet.ActionSheetListener listener) {
		showSheetWithTextColor(others,
				ResUtil.getString(com.chinaums.pppay.R.string.cancel),
				title,
				firstButtonRed,
				listener);
	}

	public void showSheetWithoutTitle(String[] others, ActionSheet.ActionSheetListener listener) {
		// The empty title is skipped by the check in showSheetWithTextColor, so the sheet has no
		// title row.
		showSheetWithTitle("",
				others,
				listener);
	}

	public void showDeleteSheet(String title, ActionSheet.ActionSheetListener listener) {
		// Shows a single option, the delete string, under the given title.
		showSheetWithTitle(title,
				new String[] {ResUtil.getString(com.hyphenate.easeui.R.string.delete)},
				listener);
	}

	public void showAddToBlacklistSheet(ActionSheet.ActionSheetListener listener) {
		showSheetWithTitle(ResUtil.getString(R.string.add_to_black_title),
				new String[] {ResUtil.getString(com.chinaums.pppay.R.string.confirm)},
				listener);
	}

	public void showRedSheet(String[] others, ActionSheet.ActionSheetListener listener) {
		// Passes true so the first option gets the red text color, with no title.
		showSheetWithTitleAndColor("", others, true, listener);
	}

}
