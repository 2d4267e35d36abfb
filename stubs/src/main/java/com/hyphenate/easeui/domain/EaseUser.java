// Stand-in for EaseUI's EaseUser (EaseMob is not served by Maven Central): a chat user with a
// nickname and an avatar URL.
package com.hyphenate.easeui.domain;

import com.hyphenate.chat.EMContact;

public class EaseUser extends EMContact {

    private String avatar;

    public EaseUser(String username) {
        super(username);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }
}
