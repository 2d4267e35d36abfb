/*
 * Lists up to three promotion rows under one shared title, each row tappable. setData throws away
 * the previous rows and inflates new ones; the first row shows the title and the total count, and
 * later rows keep those views invisible so their content lines up with the first. A tap goes to
 * openPromotions with the full list, which opens the promotions activity when there are several
 * promotions and otherwise hands the single promotion to AdvertClickAction.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLBottompromotionsActivity;
import com.teldano.module.zhefengle.app.pojo.ShopSalesPromotionPOJO;

import app.share.ActivityNavigator;
import app.util.DensityUtils;
import app.util.FastClickGuard;
import app.util.AdvertClickAction;
import app.util.ViewSizeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 优惠活动UI
 */
public class GLPromotionsView extends LinearLayout {

    /**
     * Most rows shown; longer lists are cut to this many, though the count text still reports the
     * full size.
     */
    private final int DEFALUTSHOWLINES = 3;

    public Context mContext;



    public GLPromotionsView(Context context) {
        this(context,null);
    }

    public GLPromotionsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }
    public GLPromotionsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        setOrientation(VERTICAL);
    }

    public void setData(String title,List<ShopSalesPromotionPOJO> list){
        removeAllViews();

        // Taken from the full list before truncation, so with 5 promotions three rows appear and
        // the count reads 共5个; a null list throws here.
        int size = list.size();

        List<ShopSalesPromotionPOJO> tmplist = new ArrayList<ShopSalesPromotionPOJO>();
        if (size <= DEFALUTSHOWLINES){
            tmplist.addAll(list);
        }else {
            // subList returns a view backed by list, so later changes to the caller's list show
            // through in tmplist.
            tmplist = list.subList(0, DEFALUTSHOWLINES);
        }
        for (int i=0;i<tmplist.size();i++){
            ShopSalesPromotionPOJO pojo = tmplist.get(i);
            View viewParent = LayoutInflater.from(mContext).inflate(R.layout.item_goods_detail_promotions, this, false);
            TextView mTitle = (TextView) viewParent.findViewById(R.id.title);
            ImageView mLable = (ImageView) viewParent.findViewById(R.id.lable);
            TextView mContend = (TextView) viewParent.findViewById(R.id.content);
            TextView mAllNum = (TextView) viewParent.findViewById(R.id.allNum);
            mTitle.setText(title);
            if (pojo.getTagImg() != null){
                // The tag image is sized from an 18 dp value and the image's own proportion before
                // Glide loads it; rows without a tag image leave the label view as inflated.
                ViewSizeUtil.setViewSize(mLable, DensityUtils.dpToPx(mContext,18.0F),pojo.getTagImg().getProportion());
                Glide.with(mContext).load(pojo.getTagImg().getImgUrl()).into(mLable);
            }
            mContend.setText(pojo.getContent());
            // With a single promotion the count text is emptied and its drawable padding set to 0,
            // so no gap is left next to the icon.
            if (i == 0){
                if (size >= 2){
                    mAllNum.setText(String.format("共%d个",size));
                }else{
                    mAllNum.setText("");
                    mAllNum.setCompoundDrawablePadding(0);
                }
                mTitle.setVisibility(VISIBLE);
                mAllNum.setVisibility(VISIBLE);
            }else {
                mAllNum.setText(String.format("共%d个", size));
                // INVISIBLE rather than GONE keeps the title and count space, so the content
                // column starts at the same x as in the first row.
                mTitle.setVisibility(INVISIBLE);
                mAllNum.setVisibility(INVISIBLE);
            }

            FastClickGuard.setOnNoFastClickListener(viewParent, view -> {
                // The untruncated list is passed, so the detail screen can show promotions beyond
                // the three rows.
                openPromotions(list,pojo,view);
            });
            addView(viewParent);
        }
    }

    /**
     * 打开优惠详情
     */
    private void openPromotions(List<ShopSalesPromotionPOJO> list,ShopSalesPromotionPOJO pojo, View view) {
        if (list.size()>1){
            // Opened for result with request code 1 and slide-from-bottom animations; the cast
            // needs the caller's list to be Serializable at runtime.
            ActivityNavigator.getInstance().startActivityForResult(mContext, new Intent(mContext, GLBottompromotionsActivity.class).putExtra("promotionsList",(Serializable)list),1,R.anim.slide_in_from_bottom, R.anim.slide_out_from_bottom);
        }else{
            AdvertClickAction.handleClick(mContext,pojo);
        }

    }
}
