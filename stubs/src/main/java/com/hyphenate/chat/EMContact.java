// Stand-in for EaseMob's EMContact (the EaseMob SDK is not served by Maven Central): a user name
// with its display nickname.
package com.hyphenate.chat;

public class EMContact {

    protected String username;
    protected String nick;

    public EMContact(String username) {
        this.username = username;
    }

    /** The nickname, or the user name when none is set. */
    public String getNick() {
        return nick == null ? username : nick;
    }
}
