/*
 * Sets up the TuSdk image SDK, builds its camera and crop-and-rotate edit screens, and applies a
 * named filter group directly to a bitmap. initTuSdk configures the SDK through static TuSdk
 * calls. The instance methods use the Context given at construction for the filter-manager message
 * and the camera support check. Two static lists, filled once in the static initializer, describe
 * the filters: the group codes handed to the filtered edit screen, and the code/label pairs
 * exposed through getFilterItems. Both edit-fragment factories request an 800 by 800 cut size and
 * turn off online filters and filter history.
 */
package app.album.logic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.R;
import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.seles.tusdk.FilterLocalPackage;
import org.lasque.tusdk.core.seles.tusdk.FilterManager;
import org.lasque.tusdk.core.seles.tusdk.FilterWrap;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.core.utils.image.ImageOrientation;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutFragment;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutOption;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

public class FilterHelper {
    /**
     * Filter group codes given to the filtered edit screen. It holds the same eleven codes as
     * FILTER_ITEMS, without the leading "Normal" entry.
     */
    private static final List<String> FILTER_GROUP_NAMES = new ArrayList<>();
    /**
     * Picker entries in display order, each pairing a filter code with the string resource for its
     * label. "Normal" comes first, and the labels are drawn from two different R classes.
     */
    private static final List<FilterItem> FILTER_ITEMS = new ArrayList<>();
    static {
        FILTER_GROUP_NAMES.add("SkinNature");
        FILTER_GROUP_NAMES.add("DeepWhitening");
        FILTER_GROUP_NAMES.add("PinkLady");
        FILTER_GROUP_NAMES.add("Brightly");
        FILTER_GROUP_NAMES.add("Cheerful");
        FILTER_GROUP_NAMES.add("Firefly");
        FILTER_GROUP_NAMES.add("Tiffany");
        FILTER_GROUP_NAMES.add("Relaxed");
        FILTER_GROUP_NAMES.add("Instant");
        FILTER_GROUP_NAMES.add("Artistic");
        FILTER_GROUP_NAMES.add("Noir");

        FILTER_ITEMS.add(new FilterItem("Normal", R.string.lsq_filter_Normal));
        FILTER_ITEMS.add(new FilterItem("SkinNature", R.string.lsq_filter_SkinNature));
        FILTER_ITEMS.add(new FilterItem("DeepWhitening", com.teldano.module.zhefengle.app.R.string.lsq_filter_DeepWhitening));
        FILTER_ITEMS.add(new FilterItem("PinkLady", com.teldano.module.zhefengle.app.R.string.lsq_filter_PinkLady));
        FILTER_ITEMS.add(new FilterItem("Brightly", com.teldano.module.zhefengle.app.R.string.lsq_filter_Brightly));
        FILTER_ITEMS.add(new FilterItem("Cheerful", R.string.lsq_filter_Cheerful));
        FILTER_ITEMS.add(new FilterItem("Firefly", com.teldano.module.zhefengle.app.R.string.lsq_filter_Firefly));
        FILTER_ITEMS.add(new FilterItem("Tiffany", com.teldano.module.zhefengle.app.R.string.lsq_filter_Tiffany));
        FILTER_ITEMS.add(new FilterItem("Relaxed", R.string.lsq_filter_Relaxed));
        FILTER_ITEMS.add(new FilterItem("Instant", R.string.lsq_filter_Instant));
        FILTER_ITEMS.add(new FilterItem("Artistic", R.string.lsq_filter_Artistic));
        FILTER_ITEMS.add(new FilterItem("Noir", R.string.lsq_filter_Noir));
    }

    /**
     * Used by initFilterManager to show its message and by openCamera for the support check.
     * openCamera presents the camera from the Activity it receives, not from this context.
     */
    private final Context context;

    public FilterHelper(Context ctx) {
        this.context = ctx;
    }

    /**
     * Returns the shared static list itself, not a copy, so any change a caller makes is seen by
     * every later caller.
     */
    public static List<FilterItem> getFilterItems() {
        return FILTER_ITEMS;
    }

    public static void initTuSdk(Context ctx) {
        // 关闭调试日志
        TuSdk.enableDebugLog(false);
        // 指定资源包所在的 R 类
        TuSdk.setResourcePackageClazz(com.teldano.module.zhefengle.app.R.class);
        // Runs after the two settings above, so the SDK starts with logging off and the resource
        // class already set. The application context is passed so that no Activity is handed to
        // the SDK.
        TuSdk.init(ctx.getApplicationContext(), "YOUR_TUSDK_APP_KEY");
    }

    public static Bitmap applyFilter(Bitmap bitmap, String groupName) {
        FilterWrap filterWrap = FilterLocalPackage.shared().getFilterWrap(groupName);
        // An unknown group name is not an error: the input bitmap is returned unchanged, so the
        // caller may get back the same object it passed in.
        if (filterWrap == null) {
            return bitmap;
        }
        filterWrap.setFilterParameter(null);
        return filterWrap.process(bitmap, ImageOrientation.Up, 0);
    }

    public void initFilterManager() {
        checkFilterManager(new FilterManager.FilterManagerDelegate() {
            @Override
            public void onFilterManagerInited(FilterManager manager) {
                // Runs once the SDK reports its filter manager ready. The message is shown with
                // the Context stored at construction.
                TuSdk.messageHub().showSuccess(context, R.string.lsq_inited);
            }
        });
    }

    /**
     * 检查滤镜配置状态
     *
     * @param delegate 滤镜管理委托
     */
    public void checkFilterManager(FilterManager.FilterManagerDelegate delegate) {
        TuSdk.checkFilterManager(delegate);
    }

    /**
     * Differs from createEditFragmentWithFilters only in its filter settings: here the filter bar
     * is off and no cell layout or filter group is set.
     */
    public TuEditTurnAndCutFragment createEditFragment(Class<?> componentClazz, int rootViewLayoutId) {
        TuEditTurnAndCutOption editOption = new TuEditTurnAndCutOption();
        // 注册第三方组建
        editOption.setComponentClazz(componentClazz);
        editOption.setRootViewLayoutId(rootViewLayoutId);

        // 禁用滤镜栏
        editOption.setEnableFilters(false);
        // 禁用滤镜历史记录
        editOption.setEnableFiltersHistory(false);
        // 禁用在线滤镜
        editOption.setEnableOnlineFilter(false);
        // 隐藏滤镜副标题
        editOption.setDisplayFiltersSubtitles(false);
        // 输出尺寸
        editOption.setCutSize(new TuSdkSize(800, 800));
        // 隐藏结果预览
        editOption.setShowResultPreview(false);
        // 显示滤镜缩略图
        editOption.setRenderFilterThumb(true);
        return editOption.fragment();
    }

    /**
     * Same crop-and-rotate setup as createEditFragment, but with the filter bar on, its rows built
     * from filterTableCellLayoutId, and the offered groups limited to FILTER_GROUP_NAMES.
     */
    public TuEditTurnAndCutFragment createEditFragmentWithFilters(Class<?> componentClazz, int rootViewLayoutId, int filterTableCellLayoutId) {
        TuEditTurnAndCutOption editOption = new TuEditTurnAndCutOption();
        // 注册第三方组建
        editOption.setComponentClazz(componentClazz);
        editOption.setRootViewLayoutId(rootViewLayoutId);

        // 重设滤镜栏子项
        editOption.setFilterTableCellLayoutId(filterTableCellLayoutId);
        // 启用滤镜栏
        editOption.setEnableFilters(true);
        // 禁用滤镜历史记录
        editOption.setEnableFiltersHistory(false);
        // 禁用在线滤镜
        editOption.setEnableOnlineFilter(false);
        // 隐藏滤镜副标题
        editOption.setDisplayFiltersSubtitles(false);
        // 输出尺寸
        editOption.setCutSize(new TuSdkSize(800, 800));
        // 隐藏结果预览
        editOption.setShowResultPreview(false);
        // 显示滤镜缩略图
        editOption.setRenderFilterThumb(true);

        // 设定滤镜组
        editOption.setFilterGroup(FILTER_GROUP_NAMES);
        return editOption.fragment();
    }

    /**
     * 开启一个滤镜拍摄组件
     *
     * @param delegate 滤镜拍摄结果委托
     */
    public void openCamera(final Activity activity, TuCameraFragment.TuCameraFragmentDelegate delegate) {
        // A true result from the support check ends the call before any option is built, so no
        // camera screen opens.
        if (CameraHelper.showAlertIfNotSupportCamera(context)) {
            return;
        }
        // 初始化相机配置选项
        TuCameraOption tuOpt = new TuCameraOption();
        // 启用保存到系统相册
        tuOpt.setSaveToAlbum(true);
        // 显示滤镜面板
        tuOpt.setEnableFilters(true);
        // 显示滤镜面板时，默认弹出滤镜面板
        tuOpt.setShowFilterDefault(true);
        // 禁用滤镜设置界面
        tuOpt.setEnableFilterConfig(false);
        // 保存最后一次使用的滤镜
        tuOpt.setSaveLastFilter(true);
        // 自动选择同类型中的默认滤镜
        tuOpt.setAutoSelectGroupDefaultFilter(true);
        // 启用滤镜历史记录
        tuOpt.setEnableFiltersHistory(true);
        // 启用滤镜在线更新功能
        tuOpt.setEnableOnlineFilter(true);
        // 隐藏滤镜副标题
        tuOpt.setDisplayFiltersSubtitles(false);
        // 启用快速长按进入连续拍摄
        tuOpt.setEnableLongTouchCapture(true);
        // 启用人脸识别
        tuOpt.enableFaceDetection = true;

        TuCameraFragment fragment = tuOpt.fragment();
        // Capture results reach the caller through this delegate, which is attached before the
        // fragment is presented.
        fragment.setDelegate(delegate);

        // Presented from the Activity argument rather than the stored Context, which need not be
        // an Activity.
        new TuSdkHelperComponent(activity).presentModalNavigationActivity(fragment, true);
    }

    /**
     * Immutable pair of a filter code, in the same form applyFilter takes as groupName, and the
     * string resource id of its display label.
     */
    public static class FilterItem {
        public final String name;
        public final int nameResId;

        public FilterItem(String name, int nameResId) {
            this.name = name;
            this.nameResId = nameResId;
        }
    }
}
