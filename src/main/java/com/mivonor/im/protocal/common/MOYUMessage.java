/*
 * Carries one chat message through Gson, which writes every field not marked transient, so the
 * packet data, the parcel form and these field names are tied together. Parcelling writes the
 * message's Gson JSON as one string and CREATOR reads it back, so the parent packet and measured
 * height are lost on the way through a Parcel. isTheSame matches a message against another copy of
 * it by uuid, then fingerprint, then server id, and getTransPayload passes dataType and payload to
 * MessagePreviewFormatter for preview text.
 */
package com.mivonor.im.protocal.common;

import app.chat.message.MessagePreviewFormatter;

import com.mivonor.im.protocal.MOYUProtocal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * A chat message: the data of a COMMON_DATA packet, a row of the local message table and an item
 * of the message list. userType 2 = sent by this user; senderID -1 = system.
 * Parcelled as its JSON (without the parent packet).
 */
public class MOYUMessage implements Serializable, Parcelable {
    private String appKey;
    private long sessionID;
    private long messageID;
    private int userType;
    private String nickname;
    private String avatar;
    private String dataType;
    /**
     * Kept as a String; the parsers of MOYUCommonDataPayloadFactory read it as JSON for the types
     * they cover.
     */
    private String payload;
    private long timestamp;
    private int isAutoMessage;
    private String fp;
    /**
     * The initializer runs in the empty constructor that Gson uses here, so a message parsed from
     * JSON without a status key starts as sending. Gson writes this enum as its name, not as
     * getValue().
     */
    private MOYUMsgStatusEnum status = MOYUMsgStatusEnum.sending;
    private int referenceDisplayStatus;
    private long referenceID;
    private String uuid;
    private int isCut;
    private int foldTag;
    private String protocol;
    private int senderID;
    private boolean hasBanKeywords;
    private String banKeywords;
    private String correctedPayload;
    private int readFlag;
    private String readFlagTime;
    /**
     * No setter and no constructor argument, so here it gets a value only from JSON.
     */
    private long delayTimeMs;
    /** the packet this message came in or went out with; kept apart from the JSON */
    private transient MOYUProtocal parent;
    /** measured height of the folded text view */
    private transient int contentHeight;

    public MOYUMessage() {
    }

    /**
     * Leaves fp, uuid and the flags at their defaults and status at sending.
     */
    public MOYUMessage(String appKey, long sessionID, long messageID, int userType, String nickname, String avatar,
                       String dataType, String payload, long timestamp) {
        this.appKey = appKey;
        this.sessionID = sessionID;
        this.messageID = messageID;
        this.userType = userType;
        this.nickname = nickname;
        this.avatar = avatar;
        this.dataType = dataType;
        this.payload = payload;
        this.timestamp = timestamp;
    }

    /** the same message: same uuid when both have one, else same fingerprint or same server id */
    public boolean isTheSame(MOYUMessage other) {
        // Null never matches.
        if (other == null) {
            return false;
        }
        // When both sides have a non-empty uuid, uuid equality alone decides. uuid "a" against "b"
        // is false even if both messageIDs are 7.
        if (uuid != null && !uuid.isEmpty() && other.uuid != null && !other.uuid.isEmpty()) {
            return uuid.equals(other.uuid);
        }
        // A null fp on this side never matches, even when the other fp is null too.
        if (fp != null && fp.equals(other.fp)) {
            return true;
        }
        // A zero messageID never matches, so two messages that both still hold 0 are not the same;
        // 7 and 7 are.
        return messageID != 0 && messageID == other.messageID;
    }

    /** the text shown for this message in previews such as the unread row */
    public String getTransPayload() {
        // Uses the raw payload; correctedPayload takes no part here.
        return MessagePreviewFormatter.getMessagePreview(dataType, payload);
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public long getSessionID() {
        return sessionID;
    }

    public void setSessionID(long sessionID) {
        this.sessionID = sessionID;
    }

    public long getMessageID() {
        return messageID;
    }

    public void setMessageID(long messageID) {
        this.messageID = messageID;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getIsAutoMessage() {
        return isAutoMessage;
    }

    public void setIsAutoMessage(int isAutoMessage) {
        this.isAutoMessage = isAutoMessage;
    }

    public String getFp() {
        return fp;
    }

    public void setFp(String fp) {
        this.fp = fp;
    }

    public MOYUMsgStatusEnum getStatus() {
        return status;
    }

    public void setStatus(MOYUMsgStatusEnum status) {
        this.status = status;
    }

    public int getReferenceDisplayStatus() {
        return referenceDisplayStatus;
    }

    public void setReferenceDisplayStatus(int referenceDisplayStatus) {
        this.referenceDisplayStatus = referenceDisplayStatus;
    }

    public long getReferenceID() {
        return referenceID;
    }

    public void setReferenceID(long referenceID) {
        this.referenceID = referenceID;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getIsCut() {
        return isCut;
    }

    public void setIsCut(int isCut) {
        this.isCut = isCut;
    }

    public int getFoldTag() {
        return foldTag;
    }

    public void setFoldTag(int foldTag) {
        this.foldTag = foldTag;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public int getSenderID() {
        return senderID;
    }

    public void setSenderID(int senderID) {
        this.senderID = senderID;
    }

    public boolean isHasBanKeywords() {
        return hasBanKeywords;
    }

    public void setHasBanKeywords(boolean hasBanKeywords) {
        this.hasBanKeywords = hasBanKeywords;
    }

    public String getBanKeywords() {
        return banKeywords;
    }

    public void setBanKeywords(String banKeywords) {
        this.banKeywords = banKeywords;
    }

    public String getCorrectedPayload() {
        return correctedPayload;
    }

    public void setCorrectedPayload(String correctedPayload) {
        this.correctedPayload = correctedPayload;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public String getReadFlagTime() {
        return readFlagTime;
    }

    public void setReadFlagTime(String readFlagTime) {
        this.readFlagTime = readFlagTime;
    }

    public long getDelayTimeMs() {
        return delayTimeMs;
    }

    public MOYUProtocal getParent() {
        return parent;
    }

    public void setParent(MOYUProtocal parent) {
        this.parent = parent;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
    }
    @Override
    public int describeContents() {
        // 0 because the parcel holds only a string and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole message goes in as one JSON string from a new Gson on each call; flags are
        // ignored.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<MOYUMessage> CREATOR = new Creator<MOYUMessage>() {
        @Override
        public MOYUMessage createFromParcel(Parcel source) {
            // Rebuilds the message from that string, so the copy has a null parent and a
            // contentHeight of 0; a null string yields null.
            return new Gson().fromJson(source.readString(), MOYUMessage.class);
        }

        @Override
        public MOYUMessage[] newArray(int size) {
            return new MOYUMessage[size];
        }
    };
}
