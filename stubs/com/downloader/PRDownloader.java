package com.downloader;

/**
 * Stand-in for the PRDownloader library, which no registry here serves: the calls the app makes,
 * doing the real work (see DownloadRequest).
 */
public class PRDownloader {
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
