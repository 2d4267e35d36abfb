/*
 * Routes taps on home-page modules to the screens they open. A single ModuleActionListener
 * switches on an integer relate type and passes the module and extra arguments to a jump method
 * for that type. Most jump methods null-check their input and cast params[0] to the layout object
 * they expect. They then either call an ActivityLauncher entry directly or pass the item's
 * BasePageJumpPOJO through openJumpPage to AdvertClickAction. Both routes attach a
 * GLViewPageDataModel holding the home tab label, module name and position, tab position -1 and
 * the home refer value. Share taps also read static id maps held by GLNewHomeFragment.
 */
package app.album.logic;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.callback.ModuleActionListener;
import app.util.ActivityLauncher;
import app.util.AdvertClickAction;

import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.fragment.GLNewHomeFragment;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.AuthorPOJO;
import com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO;
import com.teldano.module.zhefengle.app.pojo.GroupBuyInfoListPOJO;
import com.teldano.module.zhefengle.app.pojo.LayoutBaseGridPOJO;
import com.teldano.module.zhefengle.app.pojo.LayoutClosetPOJO;
import com.teldano.module.zhefengle.app.pojo.LayoutGoodsScrollPOJO;
import com.teldano.module.zhefengle.app.pojo.LayoutImageTimerPOJO;
import com.teldano.module.zhefengle.app.pojo.LayoutMixGridPOJO;
import com.teldano.module.zhefengle.app.pojo.LayoutSingleImagePOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;
import com.teldano.module.zhefengle.app.pojo.SharePOJO;

import java.util.HashMap;

public class HomePageHelper {

    /**
     * Launch context for every ActivityLauncher and AdvertClickAction call made by this helper.
     */
    private final Context context;

    /**
     * Label given to the constructor of every GLViewPageDataModel this class builds.
     */
    public static final String homeTabName = "首页";

    public HomePageHelper(Context context) {
        this.context = context;
    }

    /**
     * Single dispatcher returned by getPageJumpListener. Unknown relate types fall to default and
     * do nothing. Several codes share a handler: 108/109, 201/204, 202/203 and 209/401, and
     * 105/501 both go to jumpCloset. Each handler that reads params[0] needs at least one element
     * of the type it casts to, or the index or cast throws.
     */
    private ModuleActionListener pageJumpListener = new ModuleActionListener() {
        @Override
        public void onModuleAction(int relateType, ModulePOJO module, Object... params) {
            String message = "relateType=" + relateType;
            switch (relateType) {
                case 101:
                    jumpGoodsScroll(module, params);
                    break;
                case 102:
                    jumpSingleImage(module, params);
                    break;
                case 103:
                    jumpImageTimer(module, params);
                    break;
                case 104:
                    jumpBaseGridRow(module, params);
                    break;
                case 105:
                    jumpCloset(module, params);
                    break;
                case 106:
                    jumpBaseGrid(module, params);
                    break;
                case 107:
                    jumpMixGrid(module, params);
                    break;
                case 108:
                case 109:
                    jumpBaseGridCell(module, params);
                    break;
                case 201:
                case 204:
                    // 分享
                    jumpShare(module, params);
                    break;
                case 202:
                case 203:
                    jumpMoreList(module, params);
                    break;
                case 205:
                    jumpGroupBuy(module, params);
                    break;
                case 206:
                    openPageModel(module, params);
                    break;
                case 208:
                    openMoreUrl(module, params);
                    break;
                case 209:
                    jumpBaseGridItem(module, params);
                    break;
                case 401:
                    jumpBaseGridItem(module, params);
                    break;
                case 402:
                    jumpClosetSimple(module, params);
                    break;
                case 501:
                    jumpCloset(module, params);
                    break;
                case 6:
                    jumpAuthor(params);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Copies the group-buy item's id into its transition info before opening it, so the jump
     * object carries that id when AdvertClickAction handles it. Items without transition info are
     * ignored.
     */
    private void jumpGroupBuy(ModulePOJO module, Object... params) {
        if (params == null || module == null) {
            return;
        }
        String moduleName = module.getModuleName();
        GroupBuyInfoListPOJO baseGiftPojo = (GroupBuyInfoListPOJO) params[0];
        if (baseGiftPojo != null) {
            BasePageJumpPOJO transitionInfo = baseGiftPojo.getTransitionInfo();
            if (transitionInfo == null) {
                return;
            }
            transitionInfo.setGroupBuyId(baseGiftPojo.getId());
            openJumpPage(transitionInfo, moduleName, module.getModulePosition());
        }
    }

    /**
     * params is only null-checked, never read; the launch depends only on the module's name and
     * position through createViewModel.
     */
    private void openPageModel(ModulePOJO module, Object... params) {
        if (params == null || module == null) {
            return;
        }
        GLViewPageDataModel model = createViewModel(module);
        ActivityLauncher.openGroupBuyListAll(context, model);
    }

    /**
     * Case 6 passes no module here, so the name and position come from the AuthorPOJO itself.
     */
    private void jumpAuthor(Object... params) {
        if (params == null) {
            return;
        }
        AuthorPOJO authorPojo = (AuthorPOJO) params[0];
        if (authorPojo != null) {
            openJumpPage(authorPojo.getSkipInfomation(), authorPojo.getAuthorModuleName(), authorPojo.getModulePosition());
        }
    }

    /**
     * The grid, mix-grid, grid-row, grid-cell and grid-item handlers all follow this pattern: cast
     * params[0] and, if it is present, open its transition info through openJumpPage.
     */
    private void jumpBaseGrid(ModulePOJO module, Object... params) {
        if (params == null || module == null) {
            return;
        }
        String moduleName = module.getModuleName();
        LayoutBaseGridPOJO baseGiftPojo = (LayoutBaseGridPOJO) params[0];
        if (baseGiftPojo != null) {
            openJumpPage(baseGiftPojo.getTransitionInfo(), moduleName, module.getModulePosition());
        }
    }

    /**
     * Opens only when the item has a non-empty request URL; the item id and the module's
     * proportion go to the active detail screen along with that URL.
     */
    private void jumpImageTimer(ModulePOJO module, Object... params) {
        if (params == null || module == null) {
            return;
        }
        double proportion = module.getProportion();
        LayoutImageTimerPOJO poJo = (LayoutImageTimerPOJO) params[0];
        if (poJo != null && !TextUtils.isEmpty(poJo.getRequestUrl())) {
            GLViewPageDataModel model = createViewModel(module);
            ActivityLauncher.openActiveDetail(context, poJo.getId(), proportion, poJo.getRequestUrl(), model);
        }
    }

    /**
     * params[0] must be a LayoutMixGridPOJO here, not the LayoutBaseGridPOJO the other grid
     * handlers cast to.
     */
    private void jumpMixGrid(ModulePOJO module, Object... params) {
        if (params == null || module == null) {
            return;
        }
        String moduleName = module.getModuleName();
        LayoutMixGridPOJO baseGiftPojo = (LayoutMixGridPOJO) params[0];
        if (baseGiftPojo != null) {
            openJumpPage(baseGiftPojo.getTransitionInfo(), moduleName, module.getModulePosition());
        }
    }

    private void jumpBaseGridItem(ModulePOJO module, Object... params) {
        if (params == null || module == null) {
            return;
        }
        String moduleName = module.getModuleName();
        LayoutBaseGridPOJO poJo = (LayoutBaseGridPOJO) params[0];
        if (poJo != null) {
            openJumpPage(poJo.getTransitionInfo(), moduleName, module.getModulePosition());
        }
    }

    /**
     * params[0] must be a boxed Integer, and it is cast before the URL check. Orientation 1 opens
     * the oversea list screen and any other value opens the default more list. Nothing opens when
     * the module has no more URL.
     */
    private void jumpMoreList(ModulePOJO module, Object... params) {
        if (params == null || module == null) {
            return;
        }
        int orientation = (int) params[0];
        double proportion = module.getProportion();
        String url = module.getMoreUrl();
        String moduleName = module.getModuleName();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        GLViewPageDataModel model = createViewModel(module);
        if (orientation == 1) {
            ActivityLauncher.openOverseaActiveDefault(context, moduleName, proportion, url, model);
        } else {
            ActivityLauncher.openMoreActiveDefault(context, moduleName, proportion, url, model);
        }
    }

    private void jumpBaseGridCell(ModulePOJO module, Object... params) {
        if (params == null || module == null) {
            return;
        }
        String moduleName = module.getModuleName();
        LayoutBaseGridPOJO poJo = (LayoutBaseGridPOJO) params[0];
        if (poJo != null) {
            openJumpPage(poJo.getTransitionInfo(), moduleName, module.getModulePosition());
        }
    }

    /**
     * Unlike jumpMoreList, the more URL is passed on without an emptiness check.
     */
    private void openMoreUrl(ModulePOJO module, Object... params) {
        if (params == null || module == null) {
            return;
        }
        GLViewPageDataModel model = createViewModel(module);

        String url = module.getMoreUrl();
        String moduleName = module.getModuleName();
        ActivityLauncher.openSellingGoods(context, url, moduleName, model);
    }

    /**
     * Opens only when the image item has a non-empty URL; the proportion comes from the module,
     * not the item.
     */
    private void jumpSingleImage(ModulePOJO module, Object... params) {
        if (params == null || module == null) {
            return;
        }
        double proportion = module.getProportion();
        String moduleName = module.getModuleName();
        LayoutSingleImagePOJO poJo = (LayoutSingleImagePOJO) params[0];
        if (poJo != null && !TextUtils.isEmpty(poJo.getUrl())) {
            GLViewPageDataModel model = createViewModel(module);
            ActivityLauncher.openLightWasteful(context, poJo.getUrl(), proportion, moduleName, model);
        }
    }

    /**
     * Builds the tracking model passed to ActivityLauncher, with the same field values
     * openJumpPage sets inline. The module must be non-null; every caller checks this first.
     */
    @NonNull
    private GLViewPageDataModel createViewModel(ModulePOJO module) {
        String moduleName = module.getModuleName();
        int modulePosition = module.getModulePosition();

        GLViewPageDataModel model = new GLViewPageDataModel(homeTabName);
        model.setTabName(getTabName());
        model.setTabPosition(-1);

        model.setModuleName(moduleName);
        model.setModulePosition(modulePosition);
        model.setPageRefer(GLPageReferEnum.REFER_HOME.value);
        return model;
    }

    /**
     * Returns false only when the URL starts with the exclude path and not the official-detail
     * path. Empty or null input and everything else give true. A leading slash switches both paths
     * to their slash-prefixed forms. For example, "detail/haitao_recommend.html?id=1" and
     * "/detail/haitao_recommend.html" both give false, while "activity/x.html" gives true.
     */
    private boolean shouldOpenNative(String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        String prefix = "activity/official/activity_official_detail.html";
        String excludePrefix = "detail/haitao_recommend.html";
        if (str.startsWith("/")) {
            prefix = "/activity/official/activity_official_detail.html";
            excludePrefix = "/detail/haitao_recommend.html";
        }

        if (!str.startsWith(prefix) && str.startsWith(excludePrefix)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds the same tracking model as createViewModel, attaches it to the jump object and hands
     * the object to AdvertClickAction, which picks the destination. A null jump object is ignored.
     */
    private void openJumpPage(BasePageJumpPOJO pageJumpPOJO, String moduleName, int modulePosition) {
        if (pageJumpPOJO == null) {
            return;
        }
        GLViewPageDataModel model = new GLViewPageDataModel(homeTabName);
        model.setTabName(getTabName());
        model.setModuleName(moduleName);
        model.setPageRefer(GLPageReferEnum.REFER_HOME.value);
        model.setTabPosition(-1);
        model.setModulePosition(modulePosition);
        pageJumpPOJO.setViewPageDataModel(model);
        AdvertClickAction.handleClick(context, pageJumpPOJO);
    }

    /**
     * Needs a non-empty request URL. URLs that pass shouldOpenNative open the active detail screen
     * with the item's data type. URLs on the excluded recommend path open the series recommend
     * screen by item id, and the URL is not passed on.
     */
    private void jumpCloset(ModulePOJO module, Object... params) {
        if (params == null || module == null) {
            return;
        }
        double proportion = module.getProportion();
        LayoutClosetPOJO poJo = (LayoutClosetPOJO) params[0];
        if (poJo != null && !TextUtils.isEmpty(poJo.getRequestUrl())) {
            int dataType = poJo.getDataType();
            if (shouldOpenNative(poJo.getRequestUrl())) {
                GLViewPageDataModel model = createViewModel(module);
                ActivityLauncher.openActiveDetailWithDateType(context, poJo.getId(), proportion, poJo.getRequestUrl(), model, dataType);
            } else {
                GLViewPageDataModel model = createViewModel(module);
                ActivityLauncher.openSeriesRecommend(context, poJo.getId(), proportion, model);
            }
        }
    }

    /**
     * A share id of zero or less opens nothing. When a closet id is recorded for the share id, it
     * is parsed to long and the data-type entry for the same id is parsed to int. That entry must
     * therefore exist and hold an integer, or parsing throws. Without a closet id, the simple
     * goods detail opens.
     */
    private void jumpShare(ModulePOJO module, Object... params) {
        if (params == null || module == null) {
            return;
        }
        SharePOJO sharePOJO = (SharePOJO) params[0];
        HashMap<Long, String> map = GLNewHomeFragment.shareIdToDataType;
        HashMap<Long, String> closetIdMap = GLNewHomeFragment.shareIdToClosetId;
        if (sharePOJO != null && sharePOJO.getShareId() > 0) {
            // 分享
            if (closetIdMap.get(sharePOJO.getShareId()) != null) {
                //跳转带衣柜和日期类型的详情页
                GLViewPageDataModel model = createViewModel(module);
                ActivityLauncher.openGoodsDetailWithActivityDefault(context, sharePOJO.getShareId(), model, Long.parseLong(closetIdMap.get(sharePOJO.getShareId())), Integer.parseInt(map.get(sharePOJO.getShareId())));
            } else {
                GLViewPageDataModel viewPageDataModel = createViewModel(module);
                ActivityLauncher.openGoodsDetailSimple(context, sharePOJO.getShareId(), viewPageDataModel);
            }
        }
    }

    /**
     * Differs from jumpCloset: the proportion comes from the closet item rather than the module,
     * and the URL always goes to the active detail screen with no shouldOpenNative check.
     */
    private void jumpClosetSimple(ModulePOJO module, Object... params) {
        if (params == null || module == null) {
            return;
        }
        LayoutClosetPOJO poJo = (LayoutClosetPOJO) params[0];
        if (poJo != null && !TextUtils.isEmpty(poJo.getRequestUrl())) {
            double proportion = poJo.getProportion();
            long itemId = poJo.getId();
            GLViewPageDataModel model = createViewModel(module);
            ActivityLauncher.openActiveDetailWithDateType(context, itemId, proportion, poJo.getRequestUrl(), model, poJo.getDataType());
        }
    }

    /**
     * Opens the simple goods detail for the item's share id, only when that id is positive.
     */
    private void jumpGoodsScroll(ModulePOJO module, Object... params) {
        if (params == null || module == null) {
            return;
        }

        LayoutGoodsScrollPOJO poJo = (LayoutGoodsScrollPOJO) params[0];
        HashMap<Long, String> map = GLNewHomeFragment.shareIdToDataType;
        HashMap<Long, String> closetIdMap = GLNewHomeFragment.shareIdToClosetId;
        if (poJo != null && poJo.getShareId() > 0) {
            // 商品滚动推荐
            GLViewPageDataModel viewPageDataModel = createViewModel(module);
            ActivityLauncher.openGoodsDetailSimple(context, poJo.getShareId(), viewPageDataModel);
        }

    }

    private void jumpBaseGridRow(ModulePOJO module, Object... params) {
        if (params == null || module == null) {
            return;
        }
        String moduleName = module.getModuleName();
        LayoutBaseGridPOJO baseGiftPojo = (LayoutBaseGridPOJO) params[0];
        if (baseGiftPojo != null) {
            openJumpPage(baseGiftPojo.getTransitionInfo(), moduleName, module.getModulePosition());
        }
    }

    /**
     * Supplies the tab name set on every view model; the home label itself goes in through the
     * constructor.
     */
    private String getTabName() {
        return "";
    }

    /**
     * Returns the one dispatcher instance created with this helper.
     */
    public ModuleActionListener getPageJumpListener() {
        return pageJumpListener;
    }

}
