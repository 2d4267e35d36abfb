package com.teldano.module.zhefengle.app.common;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLHomeBaseFragment;
import com.teldano.module.zhefengle.app.fragment.GLCategoryAndSearchFragment;
import com.teldano.module.zhefengle.app.fragment.GLJunTuanFragment;
import com.teldano.module.zhefengle.app.fragment.GLNewHomeFragment;
import com.teldano.module.zhefengle.app.fragment.HotGoodsFragment;
import com.teldano.module.zhefengle.app.fragment.ShopCartFragment;
import com.teldano.module.zhefengle.app.fragment.GLUserCenterFragment;
import com.teldano.module.zhefengle.app.fragment.ZuiInFragment;
import com.teldano.module.zhefengle.app.pojo.HomeTabPOJO;

import app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * getFragment switches on these same int codes, so changing a code here also needs the matching
 * case changed there.
 */
public enum GLHomePageEnum {


    PAGE_HOME(0),
    PAGE_CATEGORY(1),
    PAGE_CUT(2),
    PAGE_CART(3),
    PAGE_USER_CENTER(4),
    PAGE_JUN_TUAN(5);

    private int mType;

    GLHomePageEnum(int type) {
        this.mType = type;
    }

    public int getType() {
        return mType;
    }

    /**
     * Builds five tabs in list order: home, category, cut price, cart, user center. PAGE_JUN_TUAN
     * gets no default tab.
     */
    public static List<HomeTabPOJO> getDefaultMenus() {
        List<HomeTabPOJO> mTabList = new ArrayList<>();

        HomeTabPOJO item1 = new HomeTabPOJO();
        // The normal and selected names are the same string for every default tab, so only the
        // icon changes when a tab is selected.
        item1.setNormalName(ResUtil.getString3(R.string.footer_index));
        item1.setSelectedName(ResUtil.getString3(R.string.footer_index));
        // The icons hold the drawable resource id written as decimal text, so whatever reads them
        // has to parse the text back to an int.
        item1.setSelectedIcon(String.valueOf(R.drawable.icon_new_home_pressed));
        item1.setNormalIcon(String.valueOf(R.drawable.icon_new_home));
        item1.setMenuType(PAGE_HOME.getType());
        mTabList.add(item1);
        HomeTabPOJO item2 = new HomeTabPOJO();
        item2.setNormalName(ResUtil.getString3(R.string.tab_category));
        item2.setSelectedName(ResUtil.getString3(R.string.tab_category));
        item2.setSelectedIcon(String.valueOf(R.drawable.icon_new_category_pressed));
        item2.setNormalIcon(String.valueOf(R.drawable.icon_new_category));
        item2.setMenuType(PAGE_CATEGORY.getType());
        mTabList.add(item2);
        HomeTabPOJO item3 = new HomeTabPOJO();
        item3.setNormalName(ResUtil.getString3(R.string.cut_price));
        item3.setSelectedName(ResUtil.getString3(R.string.cut_price));
        item3.setSelectedIcon(String.valueOf(R.drawable.icon_limit_buy_pressed));
        item3.setNormalIcon(String.valueOf(R.drawable.icon_limit_buy));
        item3.setMenuType(PAGE_CUT.getType());
        mTabList.add(item3);
        HomeTabPOJO item4 = new HomeTabPOJO();
        item4.setNormalName(ResUtil.getString3(R.string.shop_cart));
        item4.setSelectedName(ResUtil.getString3(R.string.shop_cart));
        item4.setSelectedIcon(String.valueOf(R.drawable.icon_new_shopcar_pressed));
        item4.setNormalIcon(String.valueOf(R.drawable.icon_new_shopcar));
        item4.setMenuType(PAGE_CART.getType());
        mTabList.add(item4);
        HomeTabPOJO item5 = new HomeTabPOJO();
        item5.setNormalName(ResUtil.getString3(R.string.footer_center));
        item5.setSelectedName(ResUtil.getString3(R.string.footer_center));
        item5.setSelectedIcon(String.valueOf(R.drawable.icon_new_mine_pressed));
        item5.setNormalIcon(String.valueOf(R.drawable.icon_new_mine));
        item5.setMenuType(PAGE_USER_CENTER.getType());
        mTabList.add(item5);

        return mTabList;
    }

    /**
     * Codes 0 to 5 match the enum constants. Code 6 has no constant but still gets its own
     * fragment. Any other code, negatives included, falls back to a new home fragment rather than
     * null.
     */
    public static GLHomeBaseFragment getFragment(int type) {
        GLHomeBaseFragment fragment;
        switch (type) {
            case 0:
                fragment = GLNewHomeFragment.newInstance();
                break;
            case 1:
                fragment = GLCategoryAndSearchFragment.newInstance();
                break;
            case 2:
                fragment = ZuiInFragment.newInstance();
                break;
            case 3:
                fragment = ShopCartFragment.newInstance();
                break;
            case 4:
                fragment = GLUserCenterFragment.newInstance();
                break;
            case 5:
                fragment = GLJunTuanFragment.newInstance();
                break;
            case 6:
                fragment = HotGoodsFragment.newInstance();
                break;
            default:
                fragment = GLNewHomeFragment.newInstance();
                break;
        }
        return fragment;
    }


}
