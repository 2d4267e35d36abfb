/*
 * Sizes a toolbar so its content clears the status bar and any display cutout: the toolbar becomes
 * 44 dp plus a top inset tall, and its compatStatusView child is pushed down by that inset. The
 * constructor lets the window draw into the cutout, through the platform attribute on Android P
 * and later or vendor flag helpers on older versions, then applies the status bar height.
 * updateCutoutPadding takes the inset from the cutout's safe top inset on P and later, or from
 * manufacturer-specific sources, falling back to the status bar height plus 5 dp. Static
 * manufacturer checks and reflective notch probes serve both paths.
 */
package app.album.logic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.application.ZFLApplication;

import app.util.DensityUtils;
import app.util.DeviceUtils;
import app.util.XiaomiNotchUtil;
import app.util.HuaweiNotchUtil;
import app.util.WebTextUtil;

import java.lang.reflect.Method;
import java.util.List;

public class CutoutLogic {
    private String tag = "GLCutoutLogic";
    private Toolbar toolbar;
    private Activity activity;

    /**
     * The toolbar must contain a RelativeLayout with id compatStatusView, which applyTopMargin
     * reads. SHORT_EDGES lets window content extend into a cutout on the screen's short edges.
     */
    public CutoutLogic(Activity activity, Toolbar toolbar) {
        this.toolbar = toolbar;
        this.activity = activity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //Android P及以上版本，使用Google官方提供的API即可
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(attributes);
        } else if (isHuawei() && hasNotch(activity)) {
            HuaweiNotchUtil.addNotchFlag(activity.getWindow());
        } else if (isXiaomi() && hasNotch(activity)) {
            XiaomiNotchUtil.addNotchFlag(activity.getWindow());
        }
        applyDefaultTopMargin();
    }

    private void updateCutoutPadding() {
        // Fallback inset: status bar height plus 5 dp.
        int defaultTopMargin = DeviceUtils.getStatusBarHeight() + DensityUtils.dpToPx(activity, 5f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //Android P及以上版本，使用Google官方提供的API即可
            //已缓存安全区域顶部距离时直接使用
            if (ZFLApplication.getApplication().stopCount > 0) {
                applyTopMargin(ZFLApplication.getApplication().stopCount);
            } else {
                final View decorView = activity.getWindow().getDecorView();
                // Posting defers the read until the decor view is attached; before that,
                // getRootWindowInsets returns null.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        WindowInsets windowInsets = decorView.getRootWindowInsets();
                        if (windowInsets != null) {
                            DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                            if (displayCutout != null) {
                                //获取刘海屏信息
                                List<Rect> rects = displayCutout.getBoundingRects();
                                // A cutout object with no bounding rects is treated as having no
                                // notch.
                                if (rects == null || rects.size() == 0) {
                                    applyTopMargin(defaultTopMargin);
                                    return;
                                }
                                int safeInsetTop = displayCutout.getSafeInsetTop();
                                ZFLApplication.getApplication().stopCount = safeInsetTop;
                                applyTopMargin(safeInsetTop);
                                Log.e(tag, "安全区域距离屏幕顶部的距离 SafeInsetTop:" + displayCutout.getSafeInsetTop());
                            } else {
                                applyTopMargin(defaultTopMargin);
                            }
                        } else {
                            applyTopMargin(defaultTopMargin);
                        }
                    }
                });
            }
        } else if (!hasNotch(activity)) {
            // On versions before P, a device with no detected notch uses the fallback inset.
            applyTopMargin(defaultTopMargin);
        } else if (isXiaomi()) {
            //适配小米刘海屏
            int resourceId = activity.getResources().getIdentifier("notch_height", "dimen", "android");
            int notchHeight = resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : defaultTopMargin;
            applyTopMargin(notchHeight);
        } else if (isHuawei()) {
            //适配华为刘海屏
            int notchHeight = getHuaweiNotchHeight(activity);
            applyTopMargin(notchHeight);
        } else if (isOppo()) {
            //适配OPPO刘海屏
            applyTopMargin(defaultTopMargin);
        } else if (isVivo()) {
            //适配VIVO刘海屏
            applyTopMargin(defaultTopMargin);
        } else {
            //其他品牌屏幕有刘海屏的，统一适配
            applyTopMargin(defaultTopMargin);
        }
    }

    /**
     * 华为刘海屏高度
     *
     * @return notch height
     */
    public static int getHuaweiNotchHeight(Context context) {
        // Calls HwNotchSizeUtil.getNotchSize by reflection and returns the second array element.
        // If the class or method cannot be loaded or invoked, the {0, 0} default makes the result
        // 0.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("NotchScreenUtil", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("NotchScreenUtil", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("NotchScreenUtil", "getNotchSize Exception");
        }
        return ret[1];
    }

    /**
     * 华为刘海屏判断
     *
     * @return has notch screen
     */
    private static boolean hasHuaweiNotch(Activity activity) {
        // Same reflective lookup; any failure is reported as no notch.
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    /**
     * 判断是否有刘海屏的统一方法
     */
    public static boolean hasNotch(Activity activity) {
        //如何判断手机是否有刘海
        String brand = Build.MANUFACTURER;
        // Dispatches on Build.MANUFACTURER case-insensitively; a blank value or any brand not
        // listed counts as no notch.
        if (WebTextUtil.isBlank(brand)) {
            return false;

        } else if (brand.equalsIgnoreCase("HUAWEI")) {
            return hasHuaweiNotch(activity);

        } else if (brand.equalsIgnoreCase("xiaomi")) {
            return hasXiaomiNotch(activity);

        } else if (brand.equalsIgnoreCase("oppo")) {
            return hasOppoNotch(activity);

        } else if (brand.equalsIgnoreCase("vivo")) {
            return hasVivoNotch(activity);
        }

        return false;
    }

    /**
     * OPPO刘海屏判断
     */
    private static boolean hasOppoNotch(Activity activity) {
        // Depends on the device declaring the system feature named here.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * VIVO刘海屏判断
     */
    private static boolean hasVivoNotch(Activity activity) {
        final int VIVO_NOTCH = 0x00000020;
        boolean ret = false;
        try {
            // Invokes FtFeature.isFeatureSupport by reflection with the VIVO_NOTCH constant; a
            // missing class or any invocation failure prints the stack trace and yields false.
            Class FtFeature = Class.forName("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) method.invoke(FtFeature, VIVO_NOTCH);
        } catch (Exception e) {
            ret = false;
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 小米刘海屏判断
     */
    private static boolean hasXiaomiNotch(Activity activity) {
        try {
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            Method method = SystemProperties.getMethod("getInt", String.class, int.class);
            // Reads the ro.miui.notch property through the reflected SystemProperties.getInt with
            // default 0; only the value 1 counts as a notch.
            int hasNotch = (int) method.invoke(SystemProperties, "ro.miui.notch", 0);
            return hasNotch == 1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断是否为华为手机
     *
     * @return 是：true, 否：false
     */
    public static boolean isHuawei() {
        // Each manufacturer check compares case-insensitively, so any capitalization of the brand
        // matches.
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 判断是否为小米手机
     *
     * @return 是：true, 否：false
     */
    public static boolean isXiaomi() {
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否为OPPO手机
     *
     * @return 是：true, 否：false
     */
    public static boolean isOppo() {
        if ("OPPO".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否为Vivo手机
     *
     * @return 是：true, 否：false
     */
    public static boolean isVivo() {
        if ("vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        } else {
            return false;
        }
    }

    private void applyDefaultTopMargin() {
        // The initial inset is the bare status bar height, without the extra 5 dp used by
        // updateCutoutPadding's fallback.
        applyTopMargin(DeviceUtils.getStatusBarHeight());
    }

    private void applyTopMargin(int topHeight) {
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        // For example, if dpToPx(44) returns 132 (density 3) and topHeight is 72 px, the toolbar
        // becomes 204 px tall.
        params.height = DensityUtils.dpToPx(activity, 44f) + topHeight;
        toolbar.setLayoutParams(params);

        // The casts require compatStatusView to be a RelativeLayout with margin layout params; its
        // top margin equals the inset, so it sits below the status bar or cutout.
        RelativeLayout relativeLayout = (RelativeLayout) toolbar.findViewById(R.id.compatStatusView);
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) relativeLayout.getLayoutParams();
        mp.topMargin = topHeight;
        relativeLayout.setLayoutParams(mp);
    }
}
