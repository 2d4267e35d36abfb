/*
 * Shows a time-limited sale module as one list row: a title image, a countdown header and a
 * sideways list of goods for either the current session or the next one. bindData lays out the
 * row, reads the current and next activities of the first layout entry, and then picks which
 * session to show or asks reloadCallback to refresh the row. Each session has its own
 * CountDownTimer, and on every tick it updates currentRemaining or nextRemaining. Only the session
 * selected by showingCurrent draws the digits and acts when its timer finishes. nextButton
 * switches between the two sessions, and an attach-state listener stops both timers when the row
 * leaves the window and restarts them when it returns.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLActiveShareTimeGoodsAdapter;
import com.teldano.module.zhefengle.app.pojo.ActiveShareTimeLimitPOJO;
import com.teldano.module.zhefengle.app.pojo.LayoutActiveShareTimeLimitPOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;
import com.teldano.module.zhefengle.app.pojo.SharePOJO;

import app.callback.ItemClickListener;
import app.callback.ModuleActionListener;
import app.callback.ReloadListener;
import app.util.DateFormatter;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.NumberUtil;
import app.util.ResUtil;
import app.util.SensorsTracker;

import java.util.List;

/**
 * Keeps per-bind state (position, module, layout list, timers) that bindData replaces each time
 * the row is reused.
 */
public class GLActiveShareLimitViewBackUpHolder extends UltimateRecyclerviewViewHolder {
  private Context context;
  private View itemView;
  private GLActiveShareTimeGoodsAdapter goodsAdapter;
  private ImageView titleImage;
  private LinearLayout header;
  private TextView statusText;
  private TextView hourText;
  private TextView minuteText;
  private TextView secondsText;
  private RecyclerView goodsList;
  private TextView nextButton;

  private ModuleActionListener listener;
  private LinearLayoutManager layoutManager;
  /**
   * Status codes shared by both sessions; the compute methods return one of these four values, and
   * statusNone means the session has no activity.
   */
  private int statusNone = 0;// 无
  private int statusNotStarted = 1;// 未开始
  private int statusEnded = 2;// 已结束
  private int statusRunning = 3;// 进行中
  private int currentStatus;// 当前时段状态
  /**
   * Milliseconds until the current session starts or ends, depending on currentStatus; onTick
   * overwrites it with the timer's remaining time.
   */
  private long currentRemaining;// 当前时段状态剩余倒计时时间
  private CountDownTimer currentTimer;// 当前时段状态倒计时时间
  private int nextStatus;// 下一时段状态
  private long nextRemaining;// 下一时段状态剩余倒计时时间
  private CountDownTimer nextTimer;// 下一时段状态倒计时时间
  /**
   * Both timers keep ticking while the row is in the window. Only the session named by this flag
   * writes to the hour, minute and second views.
   */
  private boolean showingCurrent = true;// 是否处于“立即抢“活动点击进入时段，false:表示当前进入“即将开抢”活动场次
  private int moduleIndex;
  private ModulePOJO module;
  /**
   * Only the first entry is read; its current and next activities drive both sessions.
   */
  private List<LayoutActiveShareTimeLimitPOJO> layoutList;
  private ReloadListener reloadCallback;
  /**
   * True when the timers were stopped because the row left the window; they start again when it
   * comes back.
   */
  private boolean timersPaused = false;


  /**
   * Views are looked up once here; the action listener and reload callback are kept for every
   * later bind.
   */
  public GLActiveShareLimitViewBackUpHolder(View v, ModuleActionListener listener, ReloadListener reloadCallback) {
    super(v);
    itemView = v;
    context = v.getContext();
    this.listener = listener;
    this.reloadCallback = reloadCallback;

    titleImage = (ImageView) ResUtil.findView(v, R.id.item_active_limit_img);
    header = (LinearLayout) ResUtil.findView(v, R.id.item_active_limit_header);
    statusText = (TextView) ResUtil.findView(v, R.id.item_active_limit_status);
    hourText = (TextView) ResUtil.findView(v, R.id.item_active_limit_time_hour);
    minuteText = (TextView) ResUtil.findView(v, R.id.item_active_limit_time_minute);
    secondsText = (TextView) ResUtil.findView(v, R.id.item_active_limit_time_seconds);
    nextButton = (TextView) ResUtil.findView(v, R.id.item_active_limit_next);

    goodsList = (RecyclerView) ResUtil.findView(v, R.id.item_active_limit_list);
    // Auto-measure lets the sideways goods list size itself from its items.
    layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    layoutManager.setAutoMeasureEnabled(true);
    goodsList.setLayoutManager(layoutManager);
    goodsList.hasFixedSize();

    goodsAdapter = new GLActiveShareTimeGoodsAdapter(context, new ItemClickListener() {
      @Override
      public void onClickItem(int position, View view) {
        // Only clicks on the goods item view are forwarded; moduleIndex and module are read at
        // click time, so they follow the latest bindData.
        if (view.getId() == R.id.llScrollGoodsView) {
          SharePOJO goods = goodsAdapter.getItem(position);
          if (goods != null && listener != null) {
            listener.onModuleAction(moduleIndex, module, goods);
            SensorsTracker.trackClickNum(context, module.getModuleName());
          }
        }
      }
    });
    goodsList.setAdapter(goodsAdapter);

    itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override
      public void onViewAttachedToWindow(View v) {
        if (timersPaused) {
          timersPaused = false;
          resumeTimers();
        }
      }

      @Override
      public void onViewDetachedFromWindow(View v) {
        // Records whether any timer was live, so a row that had none does not start one when it is
        // attached again.
        timersPaused = currentTimer != null || nextTimer != null;
        cancelTimers();
      }
    });
  }

  /**
   * Both fields are nulled after cancel, so the detach listener can tell that no timer is live.
   */
  private void cancelTimers() {
    if (currentTimer != null) {
      currentTimer.cancel();
      currentTimer = null;
    }
    if (nextTimer != null) {
      nextTimer.cancel();
      nextTimer = null;
    }
  }

  /**
   * The sessions are worked out again for the time spent away; a session that ended meanwhile
   * finishes at once, as its timer would have.
   */
  private void resumeTimers() {
    if (computeCurrentStatus() == statusEnded) {
      currentRemaining = 1;
    }
    startCurrentTimer();
    int next = computeNextStatus();
    if (next == statusEnded) {
      nextRemaining = 1;
    }
    // With no next activity there is nothing to count down, so no next timer is created.
    if (next != statusNone) {
      startNextTimer();
    }
  }

  /**
   * Expects layoutList to have at least one entry. A missing current activity hides the switch
   * button, resets currentStatus and currentRemaining, and returns statusNone.
   */
  private int computeCurrentStatus() {// 计算当前时段的活动状态
    // Example: start = now + 90 000 and end = now + 3 600 000 gives statusNotStarted with
    // currentRemaining 90 000; once now passes start, the same call gives statusRunning with the
    // time left until end. In the ended branch currentRemaining keeps its earlier value.
    ActiveShareTimeLimitPOJO realCurrent = layoutList.get(0).getCurrentActivity();
    if (realCurrent == null) {
      if (nextButton.getVisibility() != View.GONE) {
        nextButton.setVisibility(View.GONE);
      }
      currentStatus = statusNone;
      currentRemaining = 0;
      return statusNone;
    }
    long start = realCurrent.getActivityStartTime();
    long end = realCurrent.getActivityEndTime();
    if (System.currentTimeMillis() >= end) {
      currentStatus = statusEnded;
    } else if (start > System.currentTimeMillis()) {
      currentRemaining = start - System.currentTimeMillis();
      currentStatus = statusNotStarted;
    } else {
      currentRemaining = end - System.currentTimeMillis();
      currentStatus = statusRunning;
    }
    return currentStatus;
  }

  /**
   * Applies the same rules as computeCurrentStatus to the next activity; a missing next activity
   * hides the button and returns statusNone without touching nextStatus or nextRemaining.
   */
  private int computeNextStatus() {// 计算下一时段的活动状态
    ActiveShareTimeLimitPOJO realNext = layoutList.get(0).getNextActivity();
    if (realNext == null) {
      if (nextButton.getVisibility() != View.GONE) {
        nextButton.setVisibility(View.GONE);
      }
      return statusNone;
    }
    long start = realNext.getActivityStartTime();
    long end = realNext.getActivityEndTime();
    if (System.currentTimeMillis() >= end) {
      nextStatus = statusEnded;
    } else if (start > System.currentTimeMillis()) {
      nextRemaining = start - System.currentTimeMillis();
      nextStatus = statusNotStarted;
    } else {
      nextRemaining = end - System.currentTimeMillis();
      nextStatus = statusRunning;
    }
    return nextStatus;
  }

  private void showCurrent() {// 展示“立即抢“活动点击进入时段当前场次
    // The flag is set before the timer starts, so the first tick draws this session's digits; the
    // goods list is rebuilt from the current activity, or left empty when there is none.
    showingCurrent = true;
    showTomorrowHint();
    startCurrentTimer();
    goodsAdapter.clear();
    if ((layoutList == null ? 0 : layoutList.size()) > 0) {
      ActiveShareTimeLimitPOJO realCurrent = layoutList.get(0).getCurrentActivity();
      if (realCurrent != null) {
        goodsAdapter.appendData(realCurrent.getActivityShareList());
      }
    }
    goodsAdapter.notifyDataSetChanged();
  }

  private void startCurrentTimer() {
    if (currentTimer != null) {
      currentTimer.cancel();
    }
    if (currentRemaining > 0) {
      // Ticks once per second from currentRemaining, so cancelling and restarting continues the
      // countdown from the last known value.
      currentTimer = new CountDownTimer(currentRemaining, DateFormatter.MILLIS_PER_SECOND) {
        @Override
        public void onTick(long millisRemaining) {
          // A null context stops the timer without touching any view.
          if (context == null) {
            this.cancel();
            return;
          }
          currentRemaining = millisRemaining;
          if (showingCurrent) {
            updateCountdown(millisRemaining);
          }
        }

        @Override
        public void onFinish() {
          if (context == null) {
            this.cancel();
            return;
          }
          // Only the shown session acts on finish; a hidden current session just stops, and its
          // status is worked out again when the user switches back.
          if (showingCurrent) {
            // 当前场次倒计时到0，重新计算当前时段状态
            int status = computeCurrentStatus();
            // Not started turning to running: showCurrent starts a new timer that counts to the
            // end time. Ended: the view moves to the next session.
            if (status == statusRunning) {
              // 当前场次正式开始抢购
              showCurrent();
            } else if (status != statusNone) {
              // 切换到下一场次时段显示
              showNext();
            }
          }
        }
      }.start();
    }
  }

  private void showNext() {// 展示“即将抢购”活动点击进入时段下一场次
    // The button label depends on the current session: when it has ended the forward hint is
    // shown, otherwise a return hint leads back. Calling computeCurrentStatus here also refreshes
    // currentStatus and currentRemaining.
    showingCurrent = false;
    if (computeCurrentStatus() == statusEnded) {
      showTomorrowHint();
    } else {
      showReturnHint();
    }
    // Uses nextRemaining from the last computeNextStatus or tick; it is not recomputed here.
    startNextTimer();
    goodsAdapter.clear();
    if ((layoutList == null ? 0 : layoutList.size()) > 0) {
      ActiveShareTimeLimitPOJO realNext = layoutList.get(0).getNextActivity();
      if (realNext != null) {
        goodsAdapter.appendData(realNext.getActivityShareList());
      }
    }
    goodsAdapter.notifyDataSetChanged();
  }

  private void startNextTimer() {
    if (nextTimer != null) {
      nextTimer.cancel();
    }
    // The old timer is already cancelled above, and nothing new starts when the remaining time is
    // not positive.
    if (nextRemaining > 0) {
      nextTimer = new CountDownTimer(nextRemaining, DateFormatter.MILLIS_PER_SECOND) {
        @Override
        public void onTick(long millisRemaining) {
          if (context == null) {
            this.cancel();
            return;
          }
          nextRemaining = millisRemaining;
          if (!showingCurrent) {
            updateCountdown(millisRemaining);
          }
        }

        @Override
        public void onFinish() {
          if (context == null) {
            this.cancel();
            return;
          }
          if (!showingCurrent) {
            // 下一场次倒计时到0，重新计算下一时段状态
            int status = computeNextStatus();
            // Running: show the next session with a timer to its end. Otherwise the row asks
            // reloadCallback to refresh its data at mPosition.
            if (status == statusRunning) {
              // 下一场次正式开始抢购
              showNext();
            } else if (status != statusNone) {
              //刷新下场次数据
              reloadCallback.onReloadData(mPosition);
            }
          }
        }
      }.start();
    }
  }

  /**
   * Example: 3 725 000 ms gives hour 1 with 125 000 left, minute 2 with 5 000 left, and seconds 5,
   * shown as 01:02:05. Hours are not capped, so 100 hours shows as 100.
   */
  private void updateCountdown(long millisRemaining) {
    long hour = millisRemaining / (60 * 60 * 1000);
    long minuteRemain = millisRemaining - hour * (60 * 60 * 1000);
    long minute = minuteRemain / (60 * 1000);
    long secondsRemain = minuteRemain - minute * (60 * 1000);
    long seconds = secondsRemain / 1000;

    hourText.setText(hour < 10 ? ("0" + hour) : String.valueOf(hour));
    minuteText.setText(minute < 10 ? ("0" + minute) : String.valueOf(minute));
    secondsText.setText(seconds < 10 ? ("0" + seconds) : String.valueOf(seconds));
    // The label follows the shown session's status; for statusEnded or statusNone the previous
    // label text stays.
    if ((showingCurrent && currentStatus == statusRunning) || (!showingCurrent && nextStatus == statusRunning)) {
      // 正在抢购中
      statusText.setText(R.string.detail_active_only);
    } else if ((showingCurrent && currentStatus == statusNotStarted) || (!showingCurrent && nextStatus == statusNotStarted)) {
      // 距离抢购开始还有
      statusText.setText(R.string.detail_active_start_distance);
    }
  }

  public void bindData(int position, final int moduleIndex, final ModulePOJO module, final List<LayoutActiveShareTimeLimitPOJO> layoutList) {
    // Runs on each bind: old timers are cancelled first so a reused row stops counting for its old
    // data, and the pause flag is cleared because those timers belonged to that data.
    cancelTimers();
    timersPaused = false;
    this.mPosition = position;
    this.moduleIndex = moduleIndex;
    this.module = module;
    this.layoutList = layoutList;

    // 设置模块的padding
    int padding = module.getBottomPadding();
    // Padding is scaled by halfScaled; the background colour is set only when there is padding and
    // a colour string. Color.parseColor throws IllegalArgumentException on a string it cannot
    // parse.
    itemView.setPadding(0, 0, 0, NumberUtil.halfScaled(padding));
    if (padding > 0) {
      String colorHex = module.getBottomPaddingColor();
      if (!TextUtils.isEmpty(colorHex)) {
        int color = Color.parseColor(colorHex);
        itemView.setBackgroundColor(color);
      }
    }

    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleImage.getLayoutParams();
    // Height follows screen width over the module's proportion, e.g. 1080 px wide with proportion
    // 4.0 gives 270 px; layout params are set again only when the height changes.
    int imageHeight = (int) (DeviceUtils.getScreenWidth() / module.getTitleImageProportion());
    if (layoutParams.height != imageHeight) {
      layoutParams.height = imageHeight;
      titleImage.setLayoutParams(layoutParams);
    }

    Glide.with(context).load(module.getImage()).into(titleImage);
    // The listener is replaced on each bind; it reads showingCurrent and mPosition when clicked
    // and captures this bind's layoutList.
    FastClickGuard.setOnNoFastClickListener(nextButton, new FastClickGuard.OnNoFastClickListener() {
      // 每次只能点击一次链接
      @Override
      public void onNoFastClick(View v) {
        if (layoutList == null || layoutList.isEmpty()) {
          return;
        }
        if (showingCurrent) {//点击从当前→下时段
          showNext();
        } else {//点击从下→当时段
          // Going back checks the current session first: ended makes the row ask for a reload, and
          // a missing activity does nothing.
          int status = computeCurrentStatus();
          if (status == statusEnded) {
            //刷新数据
            reloadCallback.onReloadData(mPosition);
          } else if (status != statusNone) {
            showCurrent();
          }
        }
      }
    });

    ViewGroup.MarginLayoutParams headerLayoutParams = (ViewGroup.MarginLayoutParams) header.getLayoutParams();
    // The header is indented by a fraction of the screen width, e.g. ratio 0.3 on 1080 px gives a
    // left margin of 324 px.
    int headerMarginLeft = (int) (DeviceUtils.getScreenWidth() * module.getTitleImageRatio());
    if (headerLayoutParams.leftMargin != headerMarginLeft) {
      headerLayoutParams.leftMargin = headerMarginLeft;
      header.setLayoutParams(headerLayoutParams);
    }

    // With a null or empty list, the goods, countdown and button keep whatever the previous bind
    // left.
    if (layoutList != null && layoutList.size() > 0) {
      nextButton.setVisibility(View.VISIBLE);
      int currentState = computeCurrentStatus();
      int nextState = computeNextStatus();
      // Both sessions over (or no next one): reload. Current over but next pending: show next.
      // Otherwise show current and, when a next session exists, run its timer in the background so
      // nextRemaining stays up to date.
      if (currentState == statusEnded && (nextState == statusEnded || nextState == statusNone)) {//上个时段结束
        reloadCallback.onReloadData(mPosition);
      } else if (currentState == statusEnded) {
        // 自动切换到下一场次时段
        showNext();
      } else {
        showCurrent();
        if (nextState != statusNone) {
          startNextTimer();
        }
      }
    }
  }

  public void showTomorrowHint() {
    // Bounds must be set before setCompoundDrawables, which draws the icon at the bounds it is
    // given; here the icon sits on the right.
    Drawable drawable = context.getResources().getDrawable(R.drawable.iv_right_next);
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    nextButton.setCompoundDrawables(null, null, drawable, null);
    nextButton.setText(R.string.tomorrow_to_see);
  }

  public void showReturnHint() {
    // Same steps as showTomorrowHint, but with the icon on the left and the return text.
    Drawable drawable = context.getResources().getDrawable(R.drawable.iv_back_left);
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    nextButton.setCompoundDrawables(drawable, null, null, null);
    nextButton.setText(R.string.return_to_last);
  }

}
