package app.ui.hud;

import com.bigkoo.svprogresshud.SVProgressHUD;

/**
 * 进度提示框（HUD）的回调接口
 */
public interface HudListener {
    /**
     * 进度提示框回调方法
     *
     * @param hudView 一个 {@link SVProgressHUD} 实例
     */
    void onProgressHud(SVProgressHUD hudView);
}
