// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): GroupFilterItem, one entry (a filter or a group of filters) of the filter strip; written from its callers.
package org.lasque.tusdk.modules.view.widget.filter;

public class GroupFilterItem {

    /** The filter's or group's name, shown under its picture. */
    public String title;

    public GroupFilterItem() {
    }

    public GroupFilterItem(String title) {
        this.title = title;
    }
}
