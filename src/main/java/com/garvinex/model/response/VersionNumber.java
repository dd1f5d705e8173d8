/*
 * Holds the latest version string from the version-check reply, with a platform prefix before the
 * number.
 */
package com.garvinex.model.response;

/**
 * 服务器上的最新版本，如 "android-1.0.0"
 */
public class VersionNumber {
    private int statusCode;
    private String version;

    public String getVersion() {
        return version;
    }
}
