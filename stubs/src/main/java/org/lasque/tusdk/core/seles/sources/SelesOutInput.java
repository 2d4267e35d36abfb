// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): SelesOutInput, a stage of the SDK's GPU filter chain; written from its callers.
package org.lasque.tusdk.core.seles.sources;

public interface SelesOutInput {
}
