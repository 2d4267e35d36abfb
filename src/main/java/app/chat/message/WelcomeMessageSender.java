/*
 * Saves the company welcome message and company greeting as local middle messages the first time a
 * given session id is opened, using prompt settings stored through setSystemPrompt; the robot
 * config is only stored and returned.
 */
package app.chat.message;

import app.event.ImSession;
import app.event.data.SessionDataStore;
import app.message.MessageManager;

import android.content.Context;

import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.im.protocal.common.MOYUMsgStatusEnum;
import com.mivonor.im.udp.utils.open.MOYUMessageBuilder;
import com.mivonor.moyu.uikit.http.pojo.SystemConfigPOJO;
import com.mivonor.moyu.uikit.impl.MOYUUIKitImpl;

/**
 * 功能: 聊天欢迎语发送器
 */
public class WelcomeMessageSender {
    private static WelcomeMessageSender instance;
    private SystemConfigPOJO.RobotConfigBean robotConfig;
    private SystemConfigPOJO.SystemPromptBean systemPrompt;
    /**
     * Value the prompt's enabled fields must equal for a message to be saved.
     */
    private final int flagOn = 1;
    private final int flagOff = 0;
    public static WelcomeMessageSender getInstance() {
        if (instance == null) {
            instance = new WelcomeMessageSender();
        }
        return instance;
    }

    public void sendWelcomeMessages(Context context, long sessionId) {
        MessageManager messageManager = MOYUUIKitImpl.getMessagesProvider();
        SessionDataStore.getInstance();
        long loadedSessionId = ImSession.getInstance().getSessionId();
        // Runs only when the session id differs from the one ImSession holds; setSystemPrompt must
        // have been called first, since systemPrompt is read without a null check.
        if (loadedSessionId != sessionId) {
            long welcomeId = 0;
            if (systemPrompt.getCompanyWelcomeMsgEnabled() == flagOn) {
                // 保存企业欢迎语
                MOYUMessage message = MOYUMessageBuilder.createMiddleMsg(systemPrompt.getCompanyWelcomeMsg());
                message.setStatus(MOYUMsgStatusEnum.success);
                // Ids come from the current time in milliseconds; welcomeId stays 0 when the
                // welcome message is disabled.
                welcomeId = System.currentTimeMillis();
                message.setMessageID(welcomeId);
                messageManager.saveMessage(context, message);
            }


            if (systemPrompt.getCompanyGreetingEnabled() == flagOn) {
                // 保存企业问候语
                MOYUMessage greetings = MOYUMessageBuilder.createMiddleMsg(systemPrompt.getCompanyGreeting());
                // Keeps the greeting's id above the welcome's: if both are made in the same
                // millisecond, say 1000, the greeting gets 1001.
                greetings.setMessageID(Math.max(System.currentTimeMillis(), welcomeId + 1));
                greetings.setStatus(MOYUMsgStatusEnum.success);
                messageManager.saveMessage(context, greetings);
            }
            // Storing the id after saving makes a repeat call for the same session save nothing.
            ImSession.getInstance().setSessionId(sessionId);
        }
    }

    public void setRobotConfig(SystemConfigPOJO.RobotConfigBean robotConfig) {
        this.robotConfig = robotConfig;
    }

    public void setSystemPrompt(SystemConfigPOJO.SystemPromptBean systemPrompt) {
        this.systemPrompt = systemPrompt;
    }

    public SystemConfigPOJO.RobotConfigBean getRobotConfig() {
        return robotConfig;
    }

    public SystemConfigPOJO.SystemPromptBean getSystemPrompt() {
        return systemPrompt;
    }
}
