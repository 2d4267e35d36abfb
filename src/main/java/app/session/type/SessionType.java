/*
 * Session types with fixed integer codes. fromValue scans every constant for a matching code and
 * falls back to P2P for unknown ones, so 42 maps to P2P while -1 maps to None.
 */
package app.session.type;

/**
 * 会话类型
 */
public enum SessionType {

    None(-1),

    P2P(0),

    Team(1),

    SUPER_TEAM(5),  //超大群

    System(10001),

    ChatRoom(10002);


    private int value;

    private SessionType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    public static SessionType fromValue(int value) {
        SessionType[] arr = values();
        int len = arr.length;

        for (int i = 0; i < len; ++i) {
            SessionType type = arr[i];
            if (type.getValue() == value) {
                return type;
            }
        }

        return P2P;
    }
}
