package app.message.service;

import app.im.config.ChatType;

public class ServiceNameHelper {
    /**
     * Always returns the same fixed label, whatever session or type is passed.
     */
    public static String getServiceName(String sessionId, ChatType type){
        return "我的客服";
    }
}
