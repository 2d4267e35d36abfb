// Stand-in for the GeTui push SDK's Tag (GeTui is not served by Maven Central): one push tag name.
package com.igexin.sdk;

public class Tag {

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
