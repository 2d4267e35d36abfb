/*
 * Returns the same fixed service name for every session id and type; both arguments are ignored.
 */
package app.message.service;

import app.session.type.SessionType;

public class ServiceNameHelper {
    public static String getServiceName(String sessionId, SessionType type){
        return "我的客服";
    }
}
