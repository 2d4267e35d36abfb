/*
 * Dialog that shows a caller-supplied layout with the alert_dialog style and hands the content
 * frame to a HandleViewEvent callback for wiring. The callback must be set with setListener before
 * the dialog is created, because onCreate calls it unconditionally. A touch that ends outside
 * contentView's hit rectangle dismisses the dialog when both cancel flags allow it. The modal in
 * and out animations are loaded in the constructor, and the out animation's listener finishes by
 * calling Dialog.dismiss once it ends.
 */
package com.teldano.module.zhefengle.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.teldano.module.zhefengle.app.R;

/**
 * 自定义弹出框
 */
public class ApiAlertDialog extends Dialog {

    private int layout = 0;
    private HandleViewEvent mHandViewEvent;
    /**
     * 弹出窗口内容框
     */
    public View contentView;
    /**
     * 整个dialog的view
     */
    public View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    /**
     * Also passed to setCancelable; onTouchEvent needs both flags true to dismiss on an outside
     * tap.
     */
    private boolean canCelable=true;//弹出窗口是否可以关闭
    private boolean canceledOnTouchOutside=true;//是否可以关闭点空白区域

    /**
     * 弹出自定义弹出框
     *
     * @param context
     * @param resource_id
     *            自定义dialog布局文件
     * @param canCelable
     *            弹出窗口是否可以关闭
     * @param canceledOnTouchOutside
     *            是否可以关闭点空白区域
     */
    public ApiAlertDialog(Context context, int resource_id,
                          boolean canCelable,boolean canceledOnTouchOutside) {
        super(context, R.style.alert_dialog);
        this.layout = resource_id;
        this.canCelable=canCelable;
        this.setCancelable(canCelable);
        this.canceledOnTouchOutside = canceledOnTouchOutside;

        // The casts require the modal_in and modal_out resources to have a set as their root
        // element, otherwise a ClassCastException is thrown.
        mModalInAnim = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.modal_out);

        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting defers the real dismiss until after the animation callback has returned.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        ApiAlertDialog.super.dismiss();
                    }
                });
            }

            @Override public void onAnimationRepeat(Animation animation) {}
            @Override public void onAnimationStart(Animation animation) {}
        });
    }

    /**
     * 判断View 是否在某一点范围内
     * @param v  可使Layout,ListView等
     * @param event
     * @return
     */
    private boolean inRangeOfView(View v ,MotionEvent event) {
        int[] location = new int[2];
        //获取当前所点击的view的位置
        v.getLocationOnScreen(location);
        int x = location[0]; //x坐标
        int y = location[1]; //y坐标
        if (event.getX() < x || event.getX() > (x + v.getWidth())  || event.getY() < y || event.getY() > (y + v .getHeight()) ) {
            return false; //如果用户触摸动作的位置在 v这个View的范围之外，则返回False。
        }
        return true;
    }

    /**
     * Compares the touch against v's hit rectangle, which is in the coordinates of v's parent;
     * points on the edges count as inside.
     */
    private boolean inHitRectOfView(View v ,MotionEvent event) {
        Rect bounds = new Rect();
        v.getHitRect(bounds);
        if (event.getX() < bounds.left || event.getX() > bounds.right || event.getY() < bounds.top || event.getY() > bounds.bottom)
        {
            return false;

        } else {
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(layout);
        mDialogView = getWindow().getDecorView().findViewById(
                android.R.id.content);
        // handleView receives the window's content frame, under which the callback finds its
        // views.
        mHandViewEvent.handleView(mDialogView);
    }

    @Override
    public void onStart() {
    }

    public void setListener(HandleViewEvent l) {
        this.mHandViewEvent = l;
    }

    public interface HandleViewEvent {
        void handleView(View dialogView);
    }
    /* 点击Activity以外区域 */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(canceledOnTouchOutside){
            if(canCelable) {
                // Acting only on ACTION_UP counts one press-and-release once; returning true
                // reports every touch as consumed.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!inHitRectOfView(contentView, event)) {
                        super.dismiss();
                    }
                }
            }
        }

        return true;
    }
}
