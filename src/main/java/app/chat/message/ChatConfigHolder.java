/*
 * Keeps one process-wide holder for the robot and customer config beans, which setConfigs replaces
 * together, and declares a MessageListener callback that receives a single MOYUMessage.
 */
package app.chat.message;

import android.os.CountDownTimer;

import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.moyu.uikit.http.pojo.SystemConfigPOJO;

import java.util.Timer;

/**
 * 功能: 聊天配置项持有者
 */
public class ChatConfigHolder {

    private static ChatConfigHolder instance;
    private Timer timer;
    private SystemConfigPOJO.RobotConfigBean robotConfig;
    private SystemConfigPOJO.CustomerConfigBean customerConfig;
    private CountDownTimer countDownTimer;

    private ChatConfigHolder() {
    }

    /**
     * Creates the holder on the first call and returns that same object on every later call.
     */
    public static ChatConfigHolder getInstance() {
        if (instance == null) {
            instance = new ChatConfigHolder();
        }
        return instance;
    }

    public void setConfigs(SystemConfigPOJO.RobotConfigBean robotConfig, SystemConfigPOJO.CustomerConfigBean customerConfig) {
        this.robotConfig = robotConfig;
        this.customerConfig = customerConfig;
    }

    public interface MessageListener {
        void onMessage(MOYUMessage message);
    }
}
