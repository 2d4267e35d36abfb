/*
 * Wraps the like, unlike, follow and unfollow network calls, plus a recommended-type list request,
 * for one screen's context. Each request signs its parameters, runs on the io scheduler, delivers
 * on the main thread, and registers its subscription with the host activity so the activity can
 * manage it. Results reach the caller through the listener set for that kind of call, and a
 * successful follow or unfollow also sends an app-wide broadcast. The helper also runs a
 * shrink-then-grow scale animation that swaps the follow icon at its midpoint.
 */
package app.album.logic;

import android.content.Context;
import android.content.Intent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.base.GLParentDiaActivity;
import com.teldano.module.zhefengle.app.pojo.ZuiInRecommendTypeListPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;

import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;
import app.util.LoadingUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 点赞、关注相关业务逻辑助手类
 *
 */
public class FollowZanHelper {

    /**
     * Receives the outcome of a like or unlike call: isZan is true for a like and false for an
     * unlike, and success is false on any network or server failure.
     */
    public interface OnZanListener {
        void onZan(boolean isZan, boolean success);
    }

    /**
     * Receives the list model from a successful recommended-type request; it is not called on
     * failure.
     */
    public interface OnRecommendTypeListener {
        void onRecommendTypes(List<ZuiInRecommendTypeListPOJO> result);
    }

    /**
     * Stays null until the matching setter is called; a null listener means results of that kind
     * are dropped.
     */
    private OnRecommendTypeListener recommendTypeListener = null;
    /**
     * Receives the outcome of a follow or unfollow call; isFollow tells which one was made.
     */
    public interface OnFollowListener {
        void onFollow(boolean isFollow, boolean success);
    }
    private OnFollowListener followListener = null;
    private OnZanListener zanListener = null;
    /**
     * Used for login checks, loading dialogs, request signing, the broadcast, and to find the host
     * activity for subscription tracking.
     */
    private final Context context;

    public FollowZanHelper(Context context) {
        this.context = context;
    }

    /**
     * Hands the subscription to the host only when the context is one of the two base activity
     * types; for any other context the subscription is not registered with anything.
     */
    public void addSubscription(Subscription subscription) {
        if (context instanceof GLParentActivity) {
            ((GLParentActivity) context).addSubscription(subscription);
        } else if (context instanceof GLParentDiaActivity) {
            ((GLParentDiaActivity) context).addSubscription(subscription);
        }
    }

    /**
     * 加载推荐类型
     */
    public void loadRecommendTypes() {
        // A LinkedHashMap keeps insertion order for the parameters passed to signParams.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("apiv", 1);
        // The signed map replaces the local one, so the request sends the map that signParams
        // returns rather than the one built above.
        params = RetrofitClient.signParams(context, params);
        Subscription subscription = RetrofitClient.createFallbackService().postZuiInRecommendTypeList("bestin/recommend_type_list.html", params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<ZuiInRecommendTypeListPOJO>>(context) {
                    @Override
                    public void failure(GsonResult<List<ZuiInRecommendTypeListPOJO>> result) {
                        // Failure only runs the base handling; the recommend-type listener is not
                        // told, so callers see no callback on error.
                        super.failure(result);
                    }

                    @Override
                    public void success(GsonResult<List<ZuiInRecommendTypeListPOJO>> result) {
                        // Success with no listener set is silently ignored.
                        if (recommendTypeListener != null) {
                            recommendTypeListener.onRecommendTypes(result.getModel());
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 创建图片按钮压缩动画
     */
    private AnimationSet createShrinkAnimation() {
        // Scales from full size to half size about the view's centre (0.5f relative to self on
        // both axes), so the icon shrinks in place instead of toward a corner.
        float fromScaleX = 1.0f, fromScaleY = 1.0f, toScaleX = 0.5f, toScaleY = 0.5f;
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(fromScaleX, toScaleX, fromScaleY,
                toScaleY, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation1.setInterpolator(new AccelerateInterpolator());
        // Passing true makes the set share its own interpolator with its child animations.
        AnimationSet shrinkAnimation = new AnimationSet(true);
        shrinkAnimation.addAnimation(scaleAnimation1);
        // Setting the duration on the set applies the 150 ms to the scale animation inside it.
        shrinkAnimation.setDuration(150);

        return shrinkAnimation;
    }

    /**
     * 创建图片按钮放大动画
     */
    private AnimationSet createGrowAnimation() {
        // Mirrors createShrinkAnimation, going from half size back to full size about the centre
        // over 150 ms, so the two together make one pulse.
        float fromScaleX = 0.5f, fromScaleY = 0.5f, toScaleX = 1.0f, toScaleY = 1.0f;
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(fromScaleX, toScaleX, fromScaleY,
                toScaleY, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation2.setInterpolator(new AccelerateInterpolator());
        AnimationSet shrinkAnimation = new AnimationSet(true);
        shrinkAnimation.addAnimation(scaleAnimation2);
        shrinkAnimation.setDuration(150);

        return shrinkAnimation;
    }

    /**
     * Notifies the follow listener first; the broadcast is sent only on success, so other screens
     * hear about follow changes that the server confirmed.
     */
    private void dispatchFollow(boolean isFollow, boolean success) {
        if (followListener != null) {
            followListener.onFollow(isFollow, success);
        }
        if (success) {
            Intent intent = new Intent();
            intent.setAction("module.zhefengle.cn.on_zuiinFollow_action");
            context.sendBroadcast(intent);
        }
    }

    private void dispatchZan(boolean isZan, boolean success) {
        if (zanListener != null) {
            zanListener.onZan(isZan, success);
        }
    }

    /**
     * 动画的方式更新匹配的按钮小图
     *
     * @param isFollow
     * @param iconFollow
     */
    public void animateFollowIcon(final boolean isFollow, final ImageView iconFollow) {
        // A null view skips the animation, and the icon is not updated either.
        if (iconFollow == null) {
            return;
        }
        AnimationSet shrinkAnimation = createShrinkAnimation();
        shrinkAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // The image is swapped only after the shrink ends, while the icon is at half size; the
            // grow animation then brings the new image back to full size. Example: isFollow true
            // shows the grey followed icon, false shows the red follow icon.
            @Override
            public void onAnimationEnd(Animation animation) {
                iconFollow.setImageResource(isFollow ? R.drawable.icon_followed_grey : R.drawable.icon_follow_red);
                AnimationSet growAnimation = createGrowAnimation();
                iconFollow.startAnimation(growAnimation);
            }
        });
        iconFollow.startAnimation(shrinkAnimation);
    }

    /**
     * 设置关注按钮的监听器
     *
     * @param listener The listener to set.
     */
    public void setFollowListener(OnFollowListener listener) {
        this.followListener = listener;
    }

    public void setRecommendTypeListener(OnRecommendTypeListener listener) {
        this.recommendTypeListener = listener;
    }

    public void setZanListener(OnZanListener listener) {
        this.zanListener = listener;
    }

    /**
     * 点赞
     *
     * @param id
     */
    public void addInformationZan(long id) {
        // When the user is not logged in, the method returns before any request and no listener is
        // called.
        if (!ActivityLauncher.ensureLoggedIn(context)) {
            return;
        }
        // The loading dialog shown here is dismissed in the failure and success handlers below.
        LoadingUtil.showLoading(context);
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("informationId", id);
        params = RetrofitClient.signParams(context, params);
        Subscription subscription = RetrofitClient.createFallbackService().postBoolean("bestin/add_information_zan.html", params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Boolean>(context) {
                    // Token expiry, connection failure and timeout each report a failed like to
                    // the listener before the base handling runs.
                    @Override
                    public void tokenExpired() {
                        dispatchZan(true, false);
                        super.tokenExpired();
                    }

                    @Override
                    public void connectFailed() {
                        dispatchZan(true, false);
                        super.connectFailed();
                    }

                    @Override
                    public void requestTimeout() {
                        dispatchZan(true, false);
                        super.requestTimeout();
                    }

                    @Override
                    public void failure(GsonResult<Boolean> result) {
                        LoadingUtil.dismissLoading(context);
                        dispatchZan(true, false);
                        super.failure(result);
                    }

                    @Override
                    public void success(GsonResult<Boolean> result) {
                        LoadingUtil.dismissLoading(context);
                        // The server's Boolean model becomes the success flag, so a false answer
                        // from the server is reported as a failed like.
                        dispatchZan(true, result.getModel());
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 关注
     *
     * @param topicId
     */
    public void addTopicFollow(long topicId) {
        // Same login gate as the like call: returns without a request or callback when not logged
        // in.
        if (!ActivityLauncher.ensureLoggedIn(context)) {
            return;
        }
        LoadingUtil.showLoading(context);
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("topicId", topicId);
        params = RetrofitClient.signParams(context, params);
        Subscription subscription = RetrofitClient.createFallbackService().postBoolean("bestin/add_topic_follow.html", params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Boolean>(context) {
                    // On failure only the loading dialog is dismissed and the base handling runs;
                    // the follow listener is not called and no broadcast is sent.
                    @Override
                    public void failure(GsonResult<Boolean> result) {
                        LoadingUtil.dismissLoading(context);
                        super.failure(result);
                    }

                    @Override
                    public void success(GsonResult<Boolean> result) {
                        LoadingUtil.dismissLoading(context);
                        // The model decides success; when it is true, dispatchFollow also sends
                        // the follow broadcast.
                        dispatchFollow(true, result.getModel());
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 取消点赞
     *
     * @param id
     */
    public void cancelInformationZan(long id) {
        // Follows the same flow as addInformationZan, but sends the cancel endpoint and reports
        // isZan as false in every callback.
        if (!ActivityLauncher.ensureLoggedIn(context)) {
            return;
        }
        LoadingUtil.showLoading(context);
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("informationId", id);
        params = RetrofitClient.signParams(context, params);
        Subscription subscription = RetrofitClient.createFallbackService().postBoolean("bestin/cancel_information_zan.html", params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Boolean>(context) {
                    @Override
                    public void tokenExpired() {
                        dispatchZan(false, false);
                        super.tokenExpired();
                    }

                    @Override
                    public void connectFailed() {
                        dispatchZan(false, false);
                        super.connectFailed();
                    }

                    @Override
                    public void requestTimeout() {
                        dispatchZan(false, false);
                        super.requestTimeout();
                    }

                    @Override
                    public void failure(GsonResult<Boolean> result) {
                        LoadingUtil.dismissLoading(context);
                        dispatchZan(false, false);
                        super.failure(result);
                    }

                    @Override
                    public void success(GsonResult<Boolean> result) {
                        LoadingUtil.dismissLoading(context);
                        dispatchZan(false, result.getModel());
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 取消关注
     *
     * @param topicId
     */
    public void cancelTopicFollow(long topicId) {
        // Follows the same flow as addTopicFollow, against the cancel endpoint, and reports
        // isFollow as false, so a confirmed unfollow also sends the follow broadcast.
        if (!ActivityLauncher.ensureLoggedIn(context)) {
            return;
        }
        LoadingUtil.showLoading(context);
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("topicId", topicId);
        params = RetrofitClient.signParams(context, params);
        Subscription subscription = RetrofitClient.createFallbackService().postBoolean("bestin/cancel_topic_follow.html", params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Boolean>(context) {
                    @Override
                    public void failure(GsonResult<Boolean> result) {
                        LoadingUtil.dismissLoading(context);
                        super.failure(result);
                    }

                    @Override
                    public void success(GsonResult<Boolean> result) {
                        LoadingUtil.dismissLoading(context);
                        dispatchFollow(false, result.getModel());
                    }
                });
        addSubscription(subscription);
    }
}
