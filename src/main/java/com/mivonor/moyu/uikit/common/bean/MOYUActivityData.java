/*
 * Serializable data for an activity block: a title, a jump target and a list of goods. Each goods
 * entry carries its own display strings and jump target, using the same JumpPOJO type as the
 * block. Every field is a plain get/set pair with no checks, so any of them may be null.
 */
package com.mivonor.moyu.uikit.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape, and
 * any field change alters it.
 */
public class MOYUActivityData implements Serializable {

    private String title;
    private JumpPOJO jump;
    /**
     * Stored and returned as given, so the list's own class must be serializable for this object
     * to serialize.
     */
    private List<GoodsData> itemList;

    public List<GoodsData> getItemList() {
        return itemList;
    }

    public JumpPOJO getJump() {
        return jump;
    }

    public String getTitle() {
        return title;
    }

    public void setItemList(List<GoodsData> itemList) {
        this.itemList = itemList;
    }

    public void setJump(JumpPOJO jump) {
        this.jump = jump;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class GoodsData implements Serializable {

        private String name;
        /**
         * Kept as strings exactly as set; nothing here parses, rounds or formats them.
         */
        private String price;
        private String originalPrice;
        private String image;
        private JumpPOJO jump;

        /**
         * Declared explicitly because the all-field constructor removes Java's implicit
         * no-argument one.
         */
        public GoodsData() {
        }

        public GoodsData(String name, String price, String originalPrice, String image, JumpPOJO jump) {
            this.name = name;
            this.price = price;
            this.originalPrice = originalPrice;
            this.image = image;
            this.jump = jump;
        }

        public String getImage() {
            return image;
        }

        public JumpPOJO getJump() {
            return jump;
        }

        public String getName() {
            return name;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public String getPrice() {
            return price;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setJump(JumpPOJO jump) {
            this.jump = jump;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    public static class JumpPOJO implements Serializable {
        private String extraData;
        private String jumpData;
        /**
         * Primitive, so it reads 0 until setJumpType is called.
         */
        private int jumpType;
        private String title;

        public String getExtraData() {
            return extraData;
        }

        public String getJumpData() {
            return jumpData;
        }

        public int getJumpType() {
            return jumpType;
        }

        public String getTitle() {
            return title;
        }

        public void setExtraData(String extraData) {
            this.extraData = extraData;
        }

        public void setJumpData(String jumpData) {
            this.jumpData = jumpData;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
