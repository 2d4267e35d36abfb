/*
 * Shows a dialog of titled actions at the bottom of the screen. addItem keeps titles and actions
 * in two parallel lists that are matched by index. show() turns each pair into one tappable row,
 * and a tap closes the dialog before it runs the action. Items added or cleared after show()
 * appear only on the next show().
 */
package app.im.ui.kit.common.widget.menu;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu of actions that slides up from the bottom of the screen; a tap runs the action and
 * closes it.
 */
public class ActionMenu {
    private final Activity activity;
    private final List<String> titles = new ArrayList<>();
    /**
     * Always the same length and order as titles, because addItem and clearItems change both lists
     * together, so index i pairs a title with its action.
     */
    private final List<Runnable> actions = new ArrayList<>();
    private Dialog dialog;

    public ActionMenu(Activity activity) {
        this.activity = activity;
    }

    public void addItem(String title, Runnable action) {
        titles.add(title);
        actions.add(action);
    }

    public void clearItems() {
        titles.clear();
        actions.clear();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        for (int i = 0; i < titles.size(); i++) {
            final Runnable action = actions.get(i);
            TextView item = new TextView(activity);
            item.setText(titles.get(i));
            item.setTextSize(16);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 40, 0, 40);
            item.setOnClickListener(v -> {
                // The dialog is closed before the action runs, so it is already gone if the action
                // opens another screen or throws.
                dismiss();
                action.run();
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Each call makes a new Dialog and replaces the field, so dismiss() and isShowing() act
        // only on the latest one.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(list);
        Window window = dialog.getWindow();
        // getWindow can give null; the dialog then shows with its default placement and not full
        // width at the bottom.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
