package com.mivonor.moyu.uikit.business.session.emoji;

import com.mivonor.moyu.uikit.impl.MOYUUIKitImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The sticker sets: each folder under the app's assets "sticker/" is one category.
 */
public class StickerManager {
    private static final StickerManager INSTANCE = new StickerManager();
    private final List<String> categories = new ArrayList<>();

    public static StickerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        categories.clear();
        try {
            String[] names = MOYUUIKitImpl.getContext().getAssets().list("sticker");
            if (names != null) {
                for (String name : names) {
                    categories.add(name);
                }
            }
        } catch (IOException ignored) {
        }
    }
}
