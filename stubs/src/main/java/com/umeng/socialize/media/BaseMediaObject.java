// Stand-in for the common part of Umeng share's media classes (Umeng share is not served by Maven
// Central): a link with a title, a description and a thumbnail.
package com.umeng.socialize.media;

public abstract class BaseMediaObject implements UMediaObject {

    protected String url;
    private String title;
    private String description;
    private UMImage thumb;

    protected BaseMediaObject(String url) {
        this.url = url;
    }

    @Override
    public String toUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

}
