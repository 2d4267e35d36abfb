package com.mivonor.im.protocal;

import java.util.UUID;

/**
 * One UDP packet, sent as JSON. type is a MOYUProtocalType code, fp a fingerprint the receiver
 * echoes in its ACK, QoS whether the sender waits for that ACK.
 */
public class MOYUProtocal {
    private int type;
    private String data;
    private String from;
    private String to;
    private String fp;
    private String token;
    private boolean QoS;

    public MOYUProtocal(int type, String data, String from, String to, String token) {
        this(type, data, from, to, token, type == MOYUProtocalType.COMMON_DATA);
    }

    public MOYUProtocal(int type, String data, String from, String to, String token, boolean QoS) {
        this.type = type;
        this.data = data;
        this.from = from;
        this.to = to;
        this.token = token;
        this.QoS = QoS;
        this.fp = QoS ? UUID.randomUUID().toString() : null;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getFp() {
        return fp;
    }

    public String getToken() {
        return token;
    }

    public boolean isQoS() {
        return QoS;
    }
}
