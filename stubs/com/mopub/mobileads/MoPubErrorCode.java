// Stand-in for MoPub's SDK: the error codes a custom event reports.
package com.mopub.mobileads;

/**
 * Only three of the codes that MoPub's own enum has.
 */
public enum MoPubErrorCode {
    ADAPTER_CONFIGURATION_ERROR,
    NO_FILL,
    NETWORK_NO_FILL
}
