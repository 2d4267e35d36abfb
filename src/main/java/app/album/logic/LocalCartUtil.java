/*
 * Keeps a cart for use before login, stored as a JSON list under the "localCart" key in AppCache.
 * Every mutator reads a fresh list through getLocalCart, edits it, and writes the whole list back,
 * so edits never reach the cache without that write. syncLocalCart posts the list to the server.
 * On success it clears the list, closes the login and verify screens, and broadcasts a cart
 * reload.
 */
package app.album.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldano.module.zhefengle.app.act.SafeVerifyActivity;
import com.teldano.module.zhefengle.app.act.UserLoginOrRegisterAct;
import com.teldano.module.zhefengle.app.act.VerifyActivity;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.CartAddPOJO;
import com.teldano.module.zhefengle.app.pojo.LocalAddToCartPOJO;
import com.teldano.module.zhefengle.app.pojo.ShopCartListPOJO;
import com.teldano.module.zhefengle.app.pojo.ShopCartPOJO;
import com.teldano.module.zhefengle.app.pojo.UserInfoPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.RegisterDialog;

import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.share.ActivityNavigator;
import app.share.AppCache;
import app.util.CollectionUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocalCartUtil {

    /**
     * An existing line is found with equals against the new entry, and its quantities are summed:
     * adding 2 to a line holding 3 stores 5. A line that is not yet present is appended, but when
     * the list already has 20 entries the last one is dropped first. So with 20 entries, adding X
     * replaces index 19, and the next new item replaces X.
     */
    public static void addToLocalCart(long shareId, long sku, int buyNum, long groupBuyId) {
        List<LocalAddToCartPOJO> localAddToCartPOJOs = getLocalCart();
        LocalAddToCartPOJO cartPOJO = new LocalAddToCartPOJO(shareId, sku, buyNum, groupBuyId);
        if (localAddToCartPOJOs == null) {
            localAddToCartPOJOs = new ArrayList<>();
            localAddToCartPOJOs.add(cartPOJO);
        } else {
            int index = -1;
            for (int i = 0; i < localAddToCartPOJOs.size(); i++) {
                if (localAddToCartPOJOs.get(i).equals(cartPOJO)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                long newBuyNum = localAddToCartPOJOs.get(index).getBuyNum() + cartPOJO.getBuyNum();
                localAddToCartPOJOs.get(index).setBuyNum(newBuyNum);
            } else {
                if (localAddToCartPOJOs.size() >= 20) {
                    localAddToCartPOJOs.remove(localAddToCartPOJOs.size() - 1);
                }
                localAddToCartPOJOs.add(cartPOJO);
            }
        }

        // Written in every branch, including the one that creates the list for the first time.
        AppCache.getInstance().putString("localCart", new Gson().toJson(localAddToCartPOJOs));
    }

    /**
     * Converts every disabled server line into a local entry and removes the local entries equal
     * to it. Matching therefore depends on LocalAddToCartPOJO.equals. Nothing is written when no
     * local cart is stored.
     */
    public static void removeDisabledFromLocalCart(List<ShopCartPOJO> shopCartPOJOList) {
        List<LocalAddToCartPOJO> localAddToCartPOJOs = getLocalCart();
        List<LocalAddToCartPOJO> disabledPOJOs = new ArrayList<>();
        for (ShopCartPOJO shopCartPOJO : shopCartPOJOList) {
            for (ShopCartListPOJO shopCartListPOJO : shopCartPOJO.getShoppingCartListPOJOs()) {
                if (shopCartListPOJO.isDisabled()) {
                    LocalAddToCartPOJO localAddToCartPOJO = new LocalAddToCartPOJO(shopCartListPOJO.getShareId(), shopCartListPOJO.getSkuId(), shopCartListPOJO.getBuyNum(), shopCartListPOJO.getGroupBuyId());
                    disabledPOJOs.add(localAddToCartPOJO);
                }
            }
        }

        if (localAddToCartPOJOs == null) {
            return;
        }
        localAddToCartPOJOs.removeAll(disabledPOJOs);
        AppCache.getInstance().putString("localCart", new Gson().toJson(localAddToCartPOJOs));
    }

    /**
     * Stores an empty JSON list instead of removing the key, so afterwards getLocalCart returns an
     * empty list, not null.
     */
    public static void clearLocalCart() {
        List<LocalAddToCartPOJO> localAddToCartPOJOs = new ArrayList<>();
        AppCache.getInstance().putString("localCart", new Gson().toJson(localAddToCartPOJOs));
    }

    /**
     * Matches on shareId and skuId only and removes just the first match. Removing inside the loop
     * is harmless because the loop breaks right after. The cache is rewritten only when a match is
     * found.
     */
    public static void removeFromLocalCart(long shareId, long sku) {
        List<LocalAddToCartPOJO> localAddToCartPOJOS = getLocalCart();
        if (!CollectionUtils.isCollectionEmpty(localAddToCartPOJOS)) {
            for (int i = 0; i < localAddToCartPOJOS.size(); i++) {
                LocalAddToCartPOJO localAddToCartPOJO = localAddToCartPOJOS.get(i);
                if (localAddToCartPOJO.getShareId() == shareId && localAddToCartPOJO.getSkuId() == sku) {
                    localAddToCartPOJOS.remove(localAddToCartPOJO);
                    AppCache.getInstance().putString("localCart", new Gson().toJson(localAddToCartPOJOS));
                    break;
                }
            }
        }
    }

    /**
     * Returns null when the key is absent, because Gson gives null for null input. Each call
     * builds a new list, so changes must be written back with putString.
     */
    public static List<LocalAddToCartPOJO> getLocalCart() {
        Type type =
                new TypeToken<ArrayList<LocalAddToCartPOJO>>() {
                }.getType();

        String localAddToCartPOJOsStr = AppCache.getInstance().getString("localCart", null);
        return new Gson().fromJson(localAddToCartPOJOsStr, type);
    }

    public static int getLocalCartCount() {
        List<LocalAddToCartPOJO> localAddToCartPOJOS = getLocalCart();
        if (localAddToCartPOJOS == null) {
            return 0;
        }
        return localAddToCartPOJOS.size();
    }

    /**
     * Uses the same shareId and skuId match as removeFromLocalCart and replaces the quantity
     * outright instead of adding to it. If nothing matches, nothing is written.
     */
    public static void updateLocalCartBuyNum(long shareId, long sku, long buyNum) {
        List<LocalAddToCartPOJO> localAddToCartPOJOS = getLocalCart();
        if (!CollectionUtils.isCollectionEmpty(localAddToCartPOJOS)) {
            for (int i = 0; i < localAddToCartPOJOS.size(); i++) {
                LocalAddToCartPOJO localAddToCartPOJO = localAddToCartPOJOS.get(i);
                if (localAddToCartPOJO.getShareId() == shareId && localAddToCartPOJO.getSkuId() == sku) {
                    localAddToCartPOJO.setBuyNum(buyNum);
                    AppCache.getInstance().putString("localCart", new Gson().toJson(localAddToCartPOJOS));
                    break;
                }
            }
        }
    }

    /**
     * Passes no user info, so the register picture dialog is never shown on this path.
     */
    public static void syncLocalCart(Context context) {
        syncLocalCart(context, null);
    }

    /**
     * 同步本地购物车
     */
    public static void syncLocalCart(Context context, UserInfoPOJO userInfo) {
        List<LocalAddToCartPOJO> localAddToCartPOJOs = getLocalCart();
        // With nothing to sync, no request is made; only the login screen is closed.
        if (CollectionUtils.isCollectionEmpty(localAddToCartPOJOs)) {
            ActivityNavigator.getInstance().finishActivity(UserLoginOrRegisterAct.class);
            return;
        }

        Map<String, Object> paramsMap = new LinkedHashMap<>();
        // The whole list goes under the single "jsonParam" key, and signParams works on this map
        // before posting.
        paramsMap.put("jsonParam", localAddToCartPOJOs);
        // The request runs on the io scheduler and the callbacks run on the main thread, so the
        // screen and dialog calls in success run on the UI thread.
        final Subscription subscription = RetrofitClient.createFallbackService()
                .postCartAdd("cart/cart_sync.html", RetrofitClient.signParams(context, paramsMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CartAddPOJO>(context) {
                    @Override
                    public void success(GsonResult<CartAddPOJO> gsonResult) {
                        super.success(gsonResult);

                        //清空本地数据
                        LocalCartUtil.clearLocalCart();

                        ActivityNavigator.getInstance().finishActivity(UserLoginOrRegisterAct.class);
                        ActivityNavigator.getInstance().finishActivity(VerifyActivity.class);
                        ActivityNavigator.getInstance().finishActivity(SafeVerifyActivity.class);

                        //是否需要显示注册图片
                        if (userInfo != null && userInfo.getRegisterPopupInfo() != null && userInfo.getRegisterPopupInfo().getImg() != null) {
                            Activity currentActivity = ActivityNavigator.getInstance().getCurrentActivity();
                            RegisterDialog registerDialog = new RegisterDialog();
                            registerDialog.showRegisterPic((FragmentActivity) currentActivity, userInfo.getRegisterPopupInfo());
                        }

                        //刷新购物车数据
                        Intent intent = new Intent();
                        intent.setAction("module.zhefengle.on_receive_reloadShopCart_action");
                        // Receivers registered for this action reload the cart from the server.
                        context.sendBroadcast(intent);
                    }

                    @Override
                    public void tokenExpired() {
                        // On an expired token only the login screen is closed; the local cart is
                        // left as is.
                        ActivityNavigator.getInstance().finishActivity(UserLoginOrRegisterAct.class);
                    }
                });

        // Only a GLParentActivity context takes the subscription via addSubscription; for any
        // other context it is not tracked here.
        if (context instanceof GLParentActivity) {
            ((GLParentActivity) context).addSubscription(subscription);
        }
    }
}
