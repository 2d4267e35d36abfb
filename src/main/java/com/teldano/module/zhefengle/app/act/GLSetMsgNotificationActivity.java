/*
 * Lets a signed-in user switch notification sound and vibration on or off. initView reads both
 * stored flags through NotificationUtil and sets each toggle to match, and setListener then
 * attaches handlers that write each change straight back. Nothing is held in the activity beyond
 * the two toggle views, so the stored flags are the only state.
 */
package com.teldano.module.zhefengle.app.act;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.zcw.togglebutton.ToggleButton;

import app.album.logic.TitleBar;
import app.share.ActivityNavigator;
import app.util.NotificationUtil;

/**
 * 消息通知设置
 */
public class GLSetMsgNotificationActivity extends GLParentActivity {

    private ToggleButton tbtnSwitchSound = null;
    private ToggleButton tbtnSwitchVibration = null;

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle("消息通知设置");
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case TitleBar.CLICK_LEFT_ICON:
                        // Back closes the page; the toggles have already saved their values.
                        ActivityNavigator.getInstance().finishActivity(GLSetMsgNotificationActivity.this);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public boolean needUserLogin() {
        // Returning true marks this page as needing a signed-in user.
        return true;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_msg_notify_layouot);

        tbtnSwitchSound = (ToggleButton) findView(R.id.tbtnSwitchSound);
        tbtnSwitchVibration = (ToggleButton) findView(R.id.tbtnSwitchVibration);

        initHeaderBar();

        // The toggles are set from the stored values here, before setListener adds its handlers.
        boolean soundStatus = NotificationUtil.isSoundNotify();
        boolean vibrationStatus = NotificationUtil.isVibrationNotify();
        if (soundStatus) {
            tbtnSwitchSound.setToggleOn();
        } else {
            tbtnSwitchSound.setToggleOff();
        }
        if (vibrationStatus) {
            tbtnSwitchVibration.setToggleOn();
        } else {
            tbtnSwitchVibration.setToggleOff();
        }
    }

    @Override
    public void setListener() {
        // Each change is saved at once, with no confirm step.
        tbtnSwitchSound.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean isToggleOn) {
                NotificationUtil.setSoundNotify(isToggleOn);
            }
        });
        tbtnSwitchVibration.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean isToggleOn) {
                NotificationUtil.setVibrationNotify(isToggleOn);
            }
        });
    }
}
