/*
 * Defines the home-screen pages by integer type, and builds both their tab descriptors and their
 * fragments. getDefaultMenus() yields HomeTabPOJO entries whose menu type is a constant's type.
 * getFragment(int) turns such a type back into a freshly created GLHomeBaseFragment, so the two
 * methods must agree on the numbering. The default menu holds five tabs, so PAGE_JUN_TUAN (5) and
 * the bare code 6 are reachable only through getFragment.
 */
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

public enum GLHomePageEnum {


    PAGE_HOME(0),
    PAGE_CATEGORY(1),
    PAGE_CUT(2),
    PAGE_CART(3),
    PAGE_USER_CENTER(4),
    PAGE_JUN_TUAN(5);

    /**
     * Holds the integer that getDefaultMenus() writes as a tab's menu type and that
     * getFragment(int) switches on.
     */
    private int mType;

    GLHomePageEnum(int type) {
        this.mType = type;
    }

    public int getType() {
        return mType;
    }

    /**
     * Builds a new list on each call, in display order: home, category, cut price, cart, user
     * center. Each tab uses the same string for its normal and selected name, so its label text is
     * identical in both states.
     */
    public static List<HomeTabPOJO> getDefaultMenus() {
        List<HomeTabPOJO> mTabList = new ArrayList<>();

        HomeTabPOJO homeTab = new HomeTabPOJO();
        homeTab.setNormalName(ResUtil.getString(R.string.footer_index));
        homeTab.setSelectedName(ResUtil.getString(R.string.footer_index));
        // Icons are stored as the decimal text of a drawable resource id, produced by
        // String.valueOf on the int id, rather than as a path or URL.
        homeTab.setSelectedIcon(String.valueOf(R.drawable.icon_new_home_pressed));
        homeTab.setNormalIcon(String.valueOf(R.drawable.icon_new_home));
        // The menu type comes from the constant, so a later getFragment(0) creates the matching
        // home fragment.
        homeTab.setMenuType(PAGE_HOME.getType());
        mTabList.add(homeTab);
        HomeTabPOJO categoryTab = new HomeTabPOJO();
        categoryTab.setNormalName(ResUtil.getString(R.string.tab_category));
        categoryTab.setSelectedName(ResUtil.getString(R.string.tab_category));
        categoryTab.setSelectedIcon(String.valueOf(R.drawable.icon_new_category_pressed));
        categoryTab.setNormalIcon(String.valueOf(R.drawable.icon_new_category));
        categoryTab.setMenuType(PAGE_CATEGORY.getType());
        mTabList.add(categoryTab);
        HomeTabPOJO cutPriceTab = new HomeTabPOJO();
        cutPriceTab.setNormalName(ResUtil.getString(R.string.cut_price));
        cutPriceTab.setSelectedName(ResUtil.getString(R.string.cut_price));
        cutPriceTab.setSelectedIcon(String.valueOf(R.drawable.icon_limit_buy_pressed));
        cutPriceTab.setNormalIcon(String.valueOf(R.drawable.icon_limit_buy));
        cutPriceTab.setMenuType(PAGE_CUT.getType());
        mTabList.add(cutPriceTab);
        HomeTabPOJO cartTab = new HomeTabPOJO();
        cartTab.setNormalName(ResUtil.getString(R.string.shop_cart));
        cartTab.setSelectedName(ResUtil.getString(R.string.shop_cart));
        cartTab.setSelectedIcon(String.valueOf(R.drawable.icon_new_shopcar_pressed));
        cartTab.setNormalIcon(String.valueOf(R.drawable.icon_new_shopcar));
        cartTab.setMenuType(PAGE_CART.getType());
        mTabList.add(cartTab);
        HomeTabPOJO userCenterTab = new HomeTabPOJO();
        userCenterTab.setNormalName(ResUtil.getString(R.string.footer_center));
        userCenterTab.setSelectedName(ResUtil.getString(R.string.footer_center));
        userCenterTab.setSelectedIcon(String.valueOf(R.drawable.icon_new_mine_pressed));
        userCenterTab.setNormalIcon(String.valueOf(R.drawable.icon_new_mine));
        userCenterTab.setMenuType(PAGE_USER_CENTER.getType());
        mTabList.add(userCenterTab);

        return mTabList;
    }

    /**
     * Creates a new fragment instance on every call. Cases 0-5 match getType() of the six
     * constants.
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
            // Code 6 has no enum constant but still yields a hot-goods fragment.
            case 6:
                fragment = HotGoodsFragment.newInstance();
                break;
            // Any unlisted type, such as -1 or 7, falls back to a new home fragment instead of
            // failing.
            default:
                fragment = GLNewHomeFragment.newInstance();
                break;
        }
        return fragment;
    }


}
