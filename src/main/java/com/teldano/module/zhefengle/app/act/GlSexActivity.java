/*
 * Shows a sex picker and returns the choice to the calling screen. initView reads the stored sex
 * from UserSession and shows the matching check icon for 1 or 2. Tapping a row sets sex to 1 or 2,
 * returns it as the "sex" extra with RESULT_OK, and closes the screen. The close icon closes it
 * without setting a result. confirmUserInfo sends the chosen sex to the server together with the
 * other stored profile fields.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.UserInfoPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;

import app.share.AppCache;
import app.share.ActivityNavigator;
import app.common.util.UserSession;
import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.WebTextUtil;
import app.util.AppLog;
import app.util.LoadingUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class GlSexActivity extends GLParentActivity {
    private RelativeLayout manLin, womanLin;
    private ImageView man, woman, close;
    /**
     * 1 or 2 after a stored value or a tap, and 0 if neither has set it.
     */
    private int sex;

   /**
    * Sends the whole profile, with name, avatar, summary and birthday taken from the session and
    * cache, so these fields are sent with their current values alongside the new sex. On success
    * the returned model is saved back into the session.
    */
   private void confirmUserInfo() {
        final long userId = UserSession.getUserId(this);
        // A non-positive user id sends nothing.
        if (userId <= 0) return;

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", "editInfo");
        params.put("userId", userId);
        params.put("userSex", this.sex);
        String userName = UserSession.getUserName(this);
        params.put("userName", userName);

        String userAvatar = UserSession.getAvatar(this);

        params.put("userAvatar", userAvatar);

        AppCache appCache = AppCache.getInstance();
        String defaultSummary = "爱海淘，爱宝贝，更爱一起淘宝贝！";
        // Falls back to the default text when no summary is cached.
        String summary = (String) appCache.getObject("summary", defaultSummary);

        params.put("summary", summary);

        String birthday = UserSession.getBirthday(this);
        // A null birthday is treated as empty, and blank birthdays are left out of the request
        // entirely.
        if (null == birthday) {
            birthday = "";
        }
        if (!WebTextUtil.isBlank(birthday)) {
            params.put("birthday", birthday);
        }

        this.addSubscription(RetrofitClient.createService().postUserInfo("user_info.html", RetrofitClient.signParams(this.mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UserInfoPOJO>(this.mContext) {

                    @Override
                    public void failure(GsonResult<UserInfoPOJO> result) {
                        LoadingUtil.dismissLoading(GlSexActivity.this.mContext);
                        super.failure(result);
                    }

                    @Override
                    public void success(GsonResult<UserInfoPOJO> result) {
                        // The base success handler runs before the dialog is dismissed and the
                        // returned profile is stored.
                        super.success(result);
                        LoadingUtil.dismissLoading(GlSexActivity.this.mContext);
                        UserInfoPOJO model = result.getModel();
                        UserSession.saveUserInfo(GlSexActivity.this.mContext, model, false, false);
                    }
                }));
    }
    private void initHeader() {
        this.mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        this.mToolbarLogic.setTitle("修改性别");

        // Only the left icon is handled, and it closes the screen.
        this.mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {

            @Override
            public void onViewClick(int viewId) {
                if (viewId == TitleBar.CLICK_LEFT_ICON) {
                    ActivityNavigator.getInstance().finishActivity(GlSexActivity.this);
                }
            }
        });
    }

    @Override
    public boolean hasNavigationUnderLine() {
        return false;
    }

    @Override
    public void setListener() {
        super.setListener();
        manLin.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The chosen value goes back to the caller only through the result intent, with no
                // server request here.
                sex = 1;
                Intent intent = new Intent();
                intent.putExtra("sex", sex);
                setResult(RESULT_OK, intent);
                ActivityNavigator.getInstance().finishActivity(GlSexActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        womanLin.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                sex = 2;
                Intent intent = new Intent();
                intent.putExtra("sex", sex);
                setResult(RESULT_OK, intent);
                ActivityNavigator.getInstance().finishActivity(GlSexActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // No result is set, so the caller receives the default canceled result.
                ActivityNavigator.getInstance().finishActivity(GlSexActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_gl_sex);
        manLin = (RelativeLayout) findView(R.id.manLin);
        womanLin = (RelativeLayout) findView(R.id.womanLin);
        man = (ImageView) findView(R.id.man);
        woman = (ImageView) findView(R.id.woman);
        close = (ImageView) findView(R.id.close);
        // Values other than 1 and 2 leave both icons as the layout defines them and sex at 0.
        int usex = UserSession.getUserSex(this);
        AppLog.debug("____", usex + "");
        switch (usex) {
            case 1://男性
                sex = 1;
                woman.setVisibility(View.GONE);
                man.setVisibility(View.VISIBLE);
                break;
            case 2:
                sex = 2;
                woman.setVisibility(View.VISIBLE);
                man.setVisibility(View.GONE);
                break;
            default:
                break;
        }


    }
}
