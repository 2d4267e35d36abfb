/*
 * Shows every brand index in a fragment, using a list taken first from the intent extra
 * "param-value", then from the cached category condition. If neither gives a list, it posts the
 * category request, stores the response in the category cache as a job, and only after a
 * successful save adds the fragment. The code relies on initData having filled
 * mBrandIndexListPOJOs before initView runs, because initView picks between the network path and
 * showing the fragment at once from that field alone.
 */
package com.teldano.module.zhefengle.app.act;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.fragment.GLAllBrandFragment;
import com.teldano.module.zhefengle.app.pojo.BrandIndexListPOJO;
import com.teldano.module.zhefengle.app.pojo.CategoryConditionPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLCacheCategoryUtils;

import app.share.ActivityNavigator;
import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import concurrent.future.ThreadPool;
import concurrent.future.FutureListener;
import concurrent.future.ManagedFuture;
import app.util.AppLog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 所有品牌
 */
public class GLAllBrandActivity extends GLParentActivity {

    /**
     * Stays null when neither the intent nor the cache supplied brands; initView treats null as
     * the signal to fetch from the network.
     */
    private ArrayList<BrandIndexListPOJO> mBrandIndexListPOJOs = null;

    @Override
    public boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Unchecked cast: a value of another type stored under "param-value" throws
            // ClassCastException here rather than falling back to the cache.
            mBrandIndexListPOJOs = (ArrayList<BrandIndexListPOJO>) bundle.get("param-value");
        }

        // Cache fallback, used only when the intent gave nothing; the returned list must really be
        // an ArrayList instance or the cast fails.
        if (mBrandIndexListPOJOs == null) {
            CategoryConditionPOJO categoryConditionPOJO = GLCacheCategoryUtils.getInstance().getCategoryConditionPOJO();
            if (categoryConditionPOJO != null) {
                mBrandIndexListPOJOs = (ArrayList<BrandIndexListPOJO>) categoryConditionPOJO.getBrandIndexes();
            }
        }
    }

    @Override
    public boolean hasNavigationUnderLine() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_all_category_layout);
        initHeader();
        // Only a null list triggers the request; an empty but non-null list goes straight to the
        // fragment.
        if (mBrandIndexListPOJOs == null) {
            fetchData();
        } else {
            initFragment();
        }
    }

    private void fetchData() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // Posts with an empty parameter map that still goes through signParams, runs the call on
        // the io scheduler and delivers callbacks on the main thread; the subscription is handed
        // to addSubscription.
        addSubscription(RetrofitClient.getApiService().postCategoryCondition("category/category_ext.html", RetrofitClient.signParams(mContext, params)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<CategoryConditionPOJO>(mContext) {

            // Left empty, so no superclass handling runs when the token has expired.
            @Override
            public void tokenExpired() {
            }

            @Override
            public void requestTimeout() {
                super.requestTimeout();
            }

            @Override
            public void connectFailed() {
                super.connectFailed();
            }

            @Override
            public void success(GsonResult<CategoryConditionPOJO> result) {
                // The response is not shown directly; the fragment is added only from the save
                // job's listener below.
                saveCategoryCacheData(result.getModel());
            }

            @Override
            public void failure(GsonResult<CategoryConditionPOJO> result) {
                super.failure(result);
            }
        }));
    }

    /**
     * Each call adds a new fragment to flcontainer, so calling it a second time would put a second
     * fragment in the same container.
     */
    public void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.flcontainer, GLAllBrandFragment.newInstance(mBrandIndexListPOJOs));
        ft.commit();
    }

    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitleResource(R.string.all_brand);

        // Only the left icon click is handled, and it finishes this activity through the
        // navigator.
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                // 返回按钮
                if (viewId == TitleBar.CLICK_LEFT_ICON) {
                    ActivityNavigator.getInstance().finishActivity(GLAllBrandActivity.this);
                }
            }
        });
    }

    /**
     * 保存数据到缓存
     */
    private void saveCategoryCacheData(final CategoryConditionPOJO categoryPOJO) {
        // Writing the cache and reading the result are split into a job and a listener, so the
        // fragment appears only after the save has finished.
        ZFLApplication.getApplication().getDataManager().submit(new ThreadPool.Job<Boolean>() {
            @Override
            public Boolean run() {
                // The flag returned by fetch decides the result, while refresh runs whether or not
                // the save worked.
                boolean isSuccessSave = GLCacheCategoryUtils.getInstance().fetch(categoryPOJO);
                GLCacheCategoryUtils.getInstance().refresh();
                return isSuccessSave;
            }
        }, new FutureListener<Boolean>() {
            @Override
            public void onFutureDone(ManagedFuture<Boolean> future) {
                // On false the list stays null and no fragment is added, leaving only the header
                // on screen.
                if (future.get()) {
                    AppLog.debug("GLAllBrandActivity", "保存分类缓存数据成功");
                    mBrandIndexListPOJOs = (ArrayList<BrandIndexListPOJO>) categoryPOJO.getBrandIndexes();
                    initFragment();
                }
            }
        });
    }
}
