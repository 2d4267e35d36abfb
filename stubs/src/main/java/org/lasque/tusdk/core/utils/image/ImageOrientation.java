// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): ImageOrientation; written from its callers.
package org.lasque.tusdk.core.utils.image;

/**
 * How an image is turned for display. Up is as stored.
 */
public enum ImageOrientation {
    Up
}
