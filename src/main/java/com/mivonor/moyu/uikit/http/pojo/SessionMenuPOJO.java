package com.mivonor.moyu.uikit.http.pojo;

import java.io.Serializable;

/**
 * A quick-menu entry of the chat (session/session_menu_list); tapping it sends its name.
 */
public class SessionMenuPOJO implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
