package com.mivonor.moyu.uikit.common.util.storage;

/**
 * Kinds of files the kit keeps, each in its own folder under the storage root.
 */
public enum StorageType {
    TYPE_LOG("log/"),
    TYPE_TEMP("temp/"),
    TYPE_IMAGE("image/");

    private final String storageDirectoryName;

    StorageType(String storageDirectoryName) {
        this.storageDirectoryName = storageDirectoryName;
    }

    public String getStoragePath() {
        return storageDirectoryName;
    }
}
