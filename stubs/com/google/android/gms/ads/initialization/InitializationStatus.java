package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the ads SDK's start result; it carries nothing.
 */
public interface InitializationStatus {
}
