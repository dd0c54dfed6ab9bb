package com.downloader;

/**
 * Stand-in for PRDownloader's end callback.
 */
public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
