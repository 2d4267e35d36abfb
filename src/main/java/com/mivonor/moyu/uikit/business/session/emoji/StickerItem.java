/*
 * Value object naming a sticker by category and name; equality and hash both combine the two
 * fields, so items can serve as map keys or set members, and getIdentifier joins them with a
 * slash.
 */
package com.mivonor.moyu.uikit.business.session.emoji;

public class StickerItem {
    private String category;
    private String name;

    public StickerItem(String category, String name) {
        this.category = category;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if ((o == null) || (!(o instanceof StickerItem))) {
            return false;
        }
        StickerItem stickerItem = (StickerItem) o;
        return ((stickerItem.getCategory().equals(this.category))
                && (stickerItem.getName().equals(this.name)));
    }

    @Override
    public int hashCode() {
        int result = category == null ? 0 : category.hashCode();
        return 31 * result + (name == null ? 0 : name.hashCode());
    }

    public String getCategory() {
        return category;
    }

    public String getIdentifier() {
        // For category "a" and name "b" this yields "a/b".
        return category + "/" + name;
    }

    public String getName() {
        return name;
    }

}
