/*
 * Lays its children out side by side and pages between them by shifting the first child's left
 * margin, which carries the rest of the row with it. Touches are intercepted once the current page
 * can no longer scroll in the finger's direction. A ViewDragHelper then adds each drag delta to
 * that margin, and on release the margin animates through getL/setL so the page at indexView sits
 * at the left edge. ACTION_UP picks indexView before the helper's release callback runs. The same
 * gesture tracking posts delayed runnables that report taps, long presses and swipes past either
 * end to an optional CallBack.
 */
package com.teldano.module.zhefengle.app.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.customview.widget.ViewDragHelper;

import app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GLSlideViewGroup extends LinearLayout implements View.OnTouchListener {
	public static final int MODE_LEFT = 1;
	public static final int MODE_RIGHT = 2;
	public static final int MODE_LEFT_RIGHT = 3;
	
	/**
	 * Decides how each end behaves. MODE_LEFT lets a drag pull the first page rightward; the other
	 * modes hold it at 0. leftSliding may run in MODE_LEFT and MODE_LEFT_RIGHT, and rightSliding
	 * in MODE_RIGHT and MODE_LEFT_RIGHT.
	 */
	public int mode = MODE_RIGHT;

	private ViewDragHelper dragHelper;
	/**
	 * Children collected in onFinishInflate. Index 0 carries the margin that moves the whole row,
	 * and indexView, startView and endView all index into this list.
	 */
	private List<View> views = new ArrayList<View>();
	private ObjectAnimator anim;

	/**
	 * Set by clampViewPositionHorizontal and cleared by onViewPositionChanged, so only a position
	 * change that follows a clamp during a drag moves the margin.
	 */
	public boolean isSlide = false;
	
    /** Delay 500ms to judge long click **/
    private static final long LONG_PRESS_TIME = 500;

    /** Delay 300ms to judge click **/
    private static final long CLICK_SPACING_TIME = 300;

    /** The current click time **/
    private long mCurrentClickTime;

    /** Click moves down the x, y coordinates **/
    private int mDownInScreenX, mDownInScreenY;

    /** Click moves up the x, y coordinates **/
    private int mCurrentInScreenX, mCurrentInScreenY;
	
    /** Long press time delay task **/
    private LongPressedThread mLongPressedThread;

    /** Single click time delay task **/
    private ClickPressedThread mPrevClickThread;

    /**
     * Built with no looper argument, so it uses the looper of the thread that creates the view.
     * The click and long-press runnables run there, not on threads of their own.
     */
    private Handler mBaseHandler = new Handler();

    /** Set when a swipe runs past the first or last view, so the slide callback may run **/
    public boolean canCallBack = false;

    /** Index of the current view **/
    public int indexView = 0;

    /** Index of the first view **/
    public int startView = 0;

    /** Index of the last view **/
    public int endView = 0;

    /** Whether to intercept touchevent **/
    public boolean intercept = false;
    private boolean left = true;

    /**
     * Touch x in this view's coordinates at ACTION_DOWN; ACTION_UP measures the swipe distance
     * from it.
     */
    public float start = 0;

    public GLSlideViewGroup(Context context) {
        this(context, null);
    }

    public GLSlideViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLSlideViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        // A sensitivity of 0.2 makes ViewDragHelper's touch slop five times the platform default,
        // so a drag starts only after a longer move.
        dragHelper = ViewDragHelper.create(this, 0.2f, new DragHelperCallBack());
    }

    /** Whether the view can still scroll to the left **/
    public static boolean canChildScrollLeft(View view) {
        // Direction 1 asks whether content is still hidden to the view's right, which is what a
        // leftward finger motion would reveal.
        return view.canScrollHorizontally(1);
    }

    /** Whether the view can still scroll to the right **/
    public static boolean canChildScrollRight(View view) {
        // Direction -1 asks whether content is still hidden to the view's left; this is tested
        // when the finger moves right.
        return view.canScrollHorizontally(-1);
    }

    /** Determine whether the finger moves to determine clicking behavior (clicking behavior will not move the location change) **/
    private boolean isMoved() {
        // The tolerance is 5 px per axis in raw screen coordinates, so a drift of 6 px on either
        // axis counts as a move rather than a tap.
        if (Math.abs(mDownInScreenX - mCurrentInScreenX) > 5 || Math.abs(mDownInScreenY - mCurrentInScreenY) > 5) {
            return true;
        }
        return false;
    }

    /**
     * Current offset of the whole row, taken from the first child's left margin; onViewReleased
     * reads it as the snap animation's start value. Needs at least one child.
     */
    public int getL() {
        return ((LayoutParams) views.get(0).getLayoutParams()).leftMargin;
    }

    /**
     * The ObjectAnimator in onViewReleased finds this setter by reflection from the property name
     * "L", so renaming it stops the snap. setLayoutParams triggers the relayout that moves every
     * child.
     */
    public void setL(int left) {
        LayoutParams lp = (LayoutParams) views.get(0).getLayoutParams();
        lp.leftMargin = left;
        views.get(0).setLayoutParams(lp);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        int len = getChildCount();
        for (int i = 0; i < len; i++) {
            views.add(getChildAt(i));
            // Every child forwards its touches to onTouch.
            getChildAt(i).setOnTouchListener(this);
        }
        // endView is one below the last child's index. With four children, swipes clamp indexView
        // to 2.
        endView = len - 2;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (View v : views) {
            LayoutParams lp = (LayoutParams) v.getLayoutParams();
            // After the first measure, a MATCH_PARENT width is replaced by the group's measured
            // pixel width, making each such child one full page of the horizontal row.
            // setLayoutParams requests another layout. Because the width is fixed from then on,
            // the rewrite runs only once per child.
            if (lp.width == LayoutParams.MATCH_PARENT) {
                lp.width = getMeasuredWidth();
                v.setLayoutParams(lp);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Raw positions are refreshed on every event so isMoved compares the press point with the
        // latest point.
        mCurrentInScreenX = (int) ev.getRawX();
        mCurrentInScreenY = (int) ev.getRawY();
        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start = ev.getX();
                mDownInScreenX = (int) ev.getRawX();
                mDownInScreenY = (int) ev.getRawY();
                // Compared on ACTION_UP against LONG_PRESS_TIME to tell a tap.
                mCurrentClickTime = Calendar.getInstance().getTimeInMillis();
                intercept = false;
                // A new press within CLICK_SPACING_TIME of a tap's release cancels that tap's
                // pending onClick.
                if (mPrevClickThread != null) mBaseHandler.removeCallbacks(mPrevClickThread);
                mLongPressedThread = new LongPressedThread();
                // onLongClick fires 500 ms after the press unless a move or an early release
                // removes it first.
                mBaseHandler.postDelayed(mLongPressedThread, LONG_PRESS_TIME);
                result = dragHelper.shouldInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                mBaseHandler.removeCallbacks(mLongPressedThread);

                // indexView is public and comes from views.indexOf, which gives -1 for an unknown
                // child. An out-of-range index therefore skips the page checks.
                if (indexView < 0 || indexView >= views.size()) {
                    result = dragHelper.shouldInterceptTouchEvent(ev);
                    break;
                }
                View v = views.get(indexView);
                // A positive delta is a rightward motion. The gesture is taken from the child only
                // when it has no more content to its left; otherwise the drag helper decides.
                if (ev.getX() - start > 0) {
                    // In MODE_LEFT the parent is kept from taking a rightward motion. indexView >=
                    // startView holds for any valid index while startView is 0.
                    if (indexView >= startView && (mode == MODE_LEFT)) getParent().requestDisallowInterceptTouchEvent(true);
                    if (!canChildScrollRight(v)) {
                        intercept = true;
                        result = true;
                    } else {
                        result = dragHelper.shouldInterceptTouchEvent(ev);
                    }
                } else {
                    // A leftward motion blocks parent interception whenever indexView is at most
                    // endView.
                    if (indexView <= endView) getParent().requestDisallowInterceptTouchEvent(true);
                    if (!canChildScrollLeft(v)) {
                        intercept = true;
                        result = true;
                    } else {
                        result = dragHelper.shouldInterceptTouchEvent(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Once the gesture was intercepted, the release is claimed too. Otherwise the up
                // event falls through to the helper's check below.
                if (intercept) {
                    return true;
                }
            default:
                result = dragHelper.shouldInterceptTouchEvent(ev);
                break;
        }

        return result;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Touches on a child go to the framework's default handling for this group rather than the
        // overridden onTouchEvent. A listener that returns true consumes the event, so this result
        // decides whether the child's own onTouchEvent still runs.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mCurrentInScreenX = (int) ev.getRawX();
        mCurrentInScreenY = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start = ev.getX();
                mDownInScreenX = (int) ev.getRawX();
                mDownInScreenY = (int) ev.getRawY();
                mCurrentClickTime = Calendar.getInstance().getTimeInMillis();
                if (mPrevClickThread != null) mBaseHandler.removeCallbacks(mPrevClickThread);
                if (mLongPressedThread != null) mBaseHandler.removeCallbacks(mLongPressedThread);
                mLongPressedThread = new LongPressedThread();
                mBaseHandler.postDelayed(mLongPressedThread, LONG_PRESS_TIME);
                break;
            case MotionEvent.ACTION_MOVE:
                mBaseHandler.removeCallbacks(mLongPressedThread);
                break;
            case MotionEvent.ACTION_UP:
                // With 1080 px pages, vw / 2 = 540. A swipe of +600 moves to the previous page,
                // -600 moves to the next, and anything between keeps the current index.
                float width = ev.getX() - start;
                View v = views.get(indexView);
                int vw = v.getMeasuredWidth();
                if (width >= vw / 2) {
                    // Stepping past startView or endView pins the index and sets canCallBack, so
                    // onViewReleased may report the overswipe.
                    if (--indexView < startView) {
                        indexView = startView;
                        canCallBack = true;
                    }
                } else if (width <= -vw / 2) {
                    if (++indexView > endView) {
                        indexView = endView;
                        canCallBack = true;
                    }
                }
                // A release within 500 ms and 5 px of the press counts as a tap. The long press is
                // cancelled and onClick is delayed 300 ms so a following press can cancel it.
                if (!isMoved() && Calendar.getInstance().getTimeInMillis() - mCurrentClickTime <= LONG_PRESS_TIME) {
                    mBaseHandler.removeCallbacks(mLongPressedThread);
                    mPrevClickThread = new ClickPressedThread();
                    mBaseHandler.postDelayed(mPrevClickThread, CLICK_SPACING_TIME);
                }
                break;
        }
        // Must run after indexView is updated, because on ACTION_UP the helper calls
        // onViewReleased, which snaps to that index.
        dragHelper.processTouchEvent(ev);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    public class DragHelperCallBack extends ViewDragHelper.Callback {
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            isSlide = true;
            canCallBack = false;
            // At the first page, a rightward drag is held at 0 unless mode is MODE_LEFT. In every
            // other case the move's delta dx is returned, and ViewDragHelper passes that value on
            // as left to onViewPositionChanged.
            if (mode != MODE_LEFT && indexView == startView && left > 0) return 0;
            return dx;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // ViewDragHelper treats a zero range as not draggable when checking touch slop, so
            // only clickable children can start a drag from interception.
            return child.isClickable() ? child.getWidth() : 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return child.isClickable() ? child.getHeight() : 0;
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Every child can be captured, and its index becomes indexView. A running snap
            // animation is cancelled so the drag continues from the current margin instead of
            // competing with it.
            indexView = views.indexOf(child);
            if (anim != null && anim.isRunning()) {
                anim.cancel();
                anim = null;
            }
            return true;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            if (!isSlide) return;
            View v = views.get(0);
            LayoutParams lp = (LayoutParams) v.getLayoutParams();
            // Deltas are ignored once the margin reaches 95% of the screen width in either
            // direction. On a 1080 px screen, changes stop once |leftMargin| is 1026 or more.
            if (Math.abs(lp.leftMargin) < (int) (DeviceUtils.getScreenWidth() * 0.95f)) {
                lp.leftMargin += left;
                v.setLayoutParams(lp);
            }
            // Cleared so the next margin change waits for another clamp.
            isSlide = false;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int start = getL();
            int end = 0;
            // Snap target is the summed widths of the views before indexView. For example, 1080 px
            // pages with indexView 2 give end = 2160, and the margin animates to -2160.
            for (int i = 0; i < views.size(); i++) {
                if (i == indexView) break;
                end += views.get(i).getMeasuredWidth();
            }
            if (callback != null) {
                // A callback returning true takes over the release and the snap is skipped. Either
                // callback runs only when ACTION_UP clamped the index at that end.
                if ((mode == MODE_LEFT || mode == MODE_LEFT_RIGHT) && canCallBack && indexView == startView) {
                    if (callback.leftSliding()) return;
                } else if (mode >= MODE_RIGHT) {
                    if (canCallBack && indexView == endView && callback.rightSliding()) return;
                }
            }

            // A 300 ms decelerating animation of the margin through setL, kept in anim so a new
            // capture can cancel it.
            anim = ObjectAnimator.ofInt(GLSlideViewGroup.this, "L", start, -end);
            anim.setDuration(300);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.start();
        }
    }

    /**
     * Every use checks it for null, so without a listener the pages still move but nothing is
     * reported.
     */
    public CallBack callback;
    public void setSlideLisgener(CallBack callback) {
        this.callback = callback;
    }

    /**
     * rightSliding and leftSliding return true to consume an overswipe and skip the snap-back.
     * onLongClick and onClick run on mBaseHandler's thread.
     */
    public interface CallBack {
        boolean rightSliding();
        boolean leftSliding();
        void onLongClick();
        void onClick();
    }

    /** Single click **/
    public class ClickPressedThread implements Runnable {
        private ClickPressedThread() {
        }

        @Override
        public void run() {
            // Posted 300 ms after a tap's release; a new press before then removes it.
            if (callback != null)
                callback.onClick();
        }
    }

    /** Deal with long press **/
    public class LongPressedThread implements Runnable {
        private LongPressedThread() {
        }

        @Override
        public void run() {
            // Posted at each press. A move seen by this group, or a release within 500 ms, removes
            // it before it runs.
            if (callback != null)
                callback.onLongClick();
        }
    }
}
