package com.downloader;

/**
 * Stand-in for PRDownloader's error report.
 */
public class Error {
    public final String message;

    public Error(String message) {
        this.message = message;
    }
}
