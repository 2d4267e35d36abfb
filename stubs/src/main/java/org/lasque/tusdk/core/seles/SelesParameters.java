// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): SelesParameters, a filter's adjustable values; written from its callers.
package org.lasque.tusdk.core.seles;

public class SelesParameters {
}
