/*
 * Holds the latest-version details: an int version code, the version name, its feature text, and
 * the package's size, time and download address as text. It implements Serializable, so it can be
 * written and read through Java serialization.
 */
package com.calsalix.hrwealththrough.entity.my;

import java.io.Serializable;

/**
 * 描述：最新版本信息
 */
public class Version implements Serializable {
    /**
     * Keeping this fixed lets serialized data stay readable after fields are added to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Kept as an int, unlike the other fields, so two version codes can be compared numerically.
     */
    private int version_code;
    private String version_name;
    private String version_features;
    private String apk_size;
    private String apk_time;
    private String apk_url;

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getVersion_features() {
        return version_features;
    }

    public void setVersion_features(String version_features) {
        this.version_features = version_features;
    }

    public String getApk_size() {
        return apk_size;
    }

    public void setApk_size(String apk_size) {
        this.apk_size = apk_size;
    }

    public String getApk_time() {
        return apk_time;
    }

    public void setApk_time(String apk_time) {
        this.apk_time = apk_time;
    }

    public String getApk_url() {
        return apk_url;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }
}
