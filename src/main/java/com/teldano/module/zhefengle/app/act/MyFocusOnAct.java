/*
 * Lists the users the signed-in user follows, grouped by each entry's key under sticky headers,
 * with a letter bar that jumps to a group. initUserData posts op 5 to user_rel. On a non-empty
 * result, setKeyId numbers the groups and setListViewData builds the adapter and the
 * key-to-first-row map that the letter bar uses. The intent extra "Flag" chooses the mode. When
 * true, or when it is missing, tapping a row opens that user's home page. When false, up to 10
 * users can be ticked by name, and the right toolbar text returns them as an "@name " string in
 * the "text" result.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.MyFocusListAdapter;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.UserPOJO;
import com.teldano.module.zhefengle.app.pojo.UserRelPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.EnLetterView;

import app.callback.ItemClickListener;
import app.callback.LetterIndexListener;
import app.share.ActivityNavigator;
import app.common.util.UserSession;
import app.common.util.SearchHistoryPrefs;
import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyFocusOnAct extends GLParentActivity implements View.OnClickListener, ItemClickListener {

    /**
     * onClickItem indexes this list directly with the adapter position it receives.
     */
    private List<UserRelPOJO> userRelPOJOs;
    private long userId;
    private EnLetterView enLetterView;
    /**
     * Maps each key to the row index recorded in setListViewData. It stays null until the first
     * successful load.
     */
    private Map<String, Integer> userPositionMap;
    private UltimateRecyclerView mRecyclerView;


    /**
     * 是否是跳转到主页
     */
    private boolean flag;
    private Set<String> selectedUser;//用用户名作为唯一标识，用set可以去重
    /**
     * Changed only through initTvSelect. onClickItem keeps it between 0 and 10.
     */
    private int selectCount = 0;
    private SVProgressHUD svProgressHUD;

    @Override
    public void initView() {
        setContentView(R.layout.my_focus_on);
        svProgressHUD = new SVProgressHUD(mContext);
        initHeaderBar();


        View searchView = findViewById(R.id.my_focus_on_search);
        SearchHistoryPrefs.setSearchClickListener(searchView, this);

        TextView searvhTv = (TextView) searchView.findViewById(R.id.searvh_user_tv);
        searvhTv.setText("搜索我的关注");

        initListView();
        initUserData();
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitleResource(R.string.my_focus);
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int operateCode) {
                if (operateCode == TitleBar.CLICK_LEFT_ICON) {
                    ActivityNavigator.getInstance().finishActivity(MyFocusOnAct.this);
                } else if (operateCode == TitleBar.CLICK_RIGHT_TEXT) {
                    resultAct();
                }
            }
        });
    }

    @Override
    public void initData() {
        userId = UserSession.getUserId(this);
    }

    private void initListView() {
        View listLayout = findView(R.id.my_focus_list);
        mRecyclerView = (UltimateRecyclerView) findView(listLayout,R.id.sticky_list);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);
        // flag is still false here, because it is only set in setListViewData after the list
        // loads, so the fading edge is off.
        mRecyclerView.setVerticalFadingEdgeEnabled(flag);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        enLetterView = (EnLetterView) findView(listLayout,R.id.letter_bar);
        TextView textView = (TextView) findView(listLayout,R.id.character);
        enLetterView.setTextView(textView);
        enLetterView.setOnTouchingLetterChangedListener(new LetterIndexListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Before data loads, or for a letter with no rows, the touch does nothing.
                if (userPositionMap != null && userPositionMap.size() > 0) {
                    Integer position = userPositionMap.get(s);
                    if (position != null) {
                        mRecyclerView.scrollVerticallyToPosition(position);
                    }
                }
            }
        });
        // A single "#" placeholder stays until setListViewData replaces the letters with the
        // loaded keys.
        enLetterView.setLetters(new String[] { "#" });
    }

    /**
     * 初始化完成按钮状态
     *
     * @param number 选中人数的变化量
     */
    private void initTvSelect(int number) {
        // The argument is a change, not a total. For example, 3 plus -1 gives "(2/10)完成", while
        // reaching 0 clears the right text.
        selectCount += number;
        if (selectCount == 0) {
            mToolbarLogic.setRightText("");
        } else {
            String text = "(" + selectCount + "/10)" + "完成";
            mToolbarLogic.setRightText(text);
        }
    }

    private void initUserData() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", 5);
        params.put("userId", userId);
        params.put("token", UserSession.getToken(this));
        addSubscription(RetrofitClient.createFallbackService()
                .postUser("meiquan/user_rel.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UserPOJO>(mContext) {
                    @Override
                    public void failure(GsonResult<UserPOJO> result) {
                        super.failure(result);
                    }


                    @Override
                    public void success(GsonResult<UserPOJO> result) {
                        super.success(result);
                        userRelPOJOs = result.getModel().getList();

                        // A null or empty list leaves the placeholder letter bar and sets no
                        // adapter.
                        if (userRelPOJOs != null && userRelPOJOs.size() > 0) {
                            setKeyId();
                            setListViewData();
                        }
                    }
                }));
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.searvh_user_tv) {//点击搜索
            ActivityNavigator.getInstance().startActivity(MyFocusOnAct.this, SearchMyFocusAct.class, false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 返回选中的人员
     */
    private void resultAct() {
        // With nothing ticked, the screen finishes without setResult, so the caller gets Android's
        // default RESULT_CANCELED.
        if(selectedUser == null || selectedUser.size() == 0){
            finish();
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            Iterator<String> iterator = selectedUser.iterator();
            while (iterator.hasNext()){
                String next = iterator.next();
                // The LinkedHashSet keeps tick order, so "amy" then "bob" gives "@amy @bob " with
                // a trailing space.
                stringBuilder.append("@" + next + " ");
            }
            Intent intent = getIntent();
            setResult(RESULT_OK, intent.putExtra("text", stringBuilder.toString()));
            finish();
        }
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }

    /**
     * 按照名字，自己加一个 keyId
     */
    private void setKeyId() {
        // The id goes up each time a key differs from the previous entry's key, so only adjacent
        // equal keys share an id. For example, keys A, A, B, A get ids 1, 1, 2, 3.
        String preKey = null;
        int keyId = 0;
        for (UserRelPOJO userRel : userRelPOJOs) {
            if (preKey == null || !preKey.equals(userRel.getKey())) {
                keyId++;
            }
            userRel.setKeyId(keyId);
            preKey = userRel.getKey();
        }
    }

    private void setListViewData() {
        Intent intent = getIntent();
        if (intent != null) {
            // getBooleanExtra defaults to true, so an intent without "Flag" opens home pages
            // instead of allowing selection.
            flag = getIntent().getBooleanExtra("Flag", true);
        }

        final MyFocusListAdapter adapter = new MyFocusListAdapter(this, userRelPOJOs, flag, this);
        final StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
        mRecyclerView.addItemDecoration(headersDecoration);

        mRecyclerView.setAdapter(adapter);


        if (userPositionMap == null) {
            userPositionMap = new LinkedHashMap<String, Integer>();
        }
        userPositionMap.clear();

        final int itemCount = adapter.getAdapterItemCount();
        // 循环直接取出每一个字母的首次出现位置
        String preKey = "";
        for (int i = 0; i < itemCount; i++) {
            UserRelPOJO userRel = adapter.getItem(i);
            if (userRel != null) {
                String key = userRel.getKey();
                // Records the index at the start of each run of equal keys. A key that appears
                // again later overwrites its index but keeps its place in the map. For example, A,
                // A, B, A gives A→3 and B→2, with the letter order A, B.
                if (!key.equals(preKey)) {
                    userPositionMap.put(key, i);
                }
                preKey = key;
            }
        }
        // The letter bar shows the keys in order of first appearance, so a letter touch scrolls to
        // the position stored above.
        enLetterView.setLetters(userPositionMap.keySet().toArray(new String[] {}));
        enLetterView.invalidate();
    }

    @Override
    public void onClickItem(int position, View view) {
        if (flag) {//跳转到主页面
            long userId = userRelPOJOs.get(position).getUserId();
            GLViewPageDataModel glViewPageDataModel = new GLViewPageDataModel("我的关注页");
            ActivityLauncher.openHomePage(mContext,userId, glViewPageDataModel);
        } else {
            if (selectedUser == null) {
                selectedUser = new LinkedHashSet<>();
            }
            UserRelPOJO userRelPOJO = userRelPOJOs.get(position);
            final ImageView imageView = (ImageView) findView(view, R.id.itemCheck);
            // Selection is keyed by user name, so two rows with the same name toggle the same
            // entry. The check icon is looked up inside the tapped row view.
            if (selectedUser.contains(userRelPOJO.getUserName())) {//包含这个人，选中取消
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_unchecked));
                initTvSelect(-1);
                selectedUser.remove(userRelPOJO.getUserName());
            } else {//当有选中人时控制数量，不能超过10
                // At 10 ticked users a hint is shown, and the tap neither adds the user nor
                // changes the count.
                if(selectCount == 10){
                    svProgressHUD.showInfoWithStatus("最多只能@10个人，下次再@TA吧");
                }else{
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_checked));
                    initTvSelect(1);
                    selectedUser.add(userRelPOJO.getUserName());
                }
            }
        }

    }
}
