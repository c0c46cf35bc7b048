/*
 * Immutable request for one QR code image: content, target directory, file name and overwrite
 * flag. Size and format cannot be changed; every instance reports 300 by 300 and png.
 */
package com.huawei.ism.tool.framework.pubservice.utils.qrcodeprovide;

/**
 * 二维码参数：内容、存放目录、文件名、是否覆盖已有文件，图片为300x300的png
 */
public class QRCodeInputParams {
    private static final int SIZE = 300;

    private static final String FORMAT = "png";

    private final String urlPath;

    private final String path;

    private final String name;

    private final boolean coverage;

    /**
     * The three-argument form sets coverage to false, so an existing file is not overwritten.
     */
    public QRCodeInputParams(String urlPath, String path, String name) {
        this(urlPath, path, name, false);
    }

    public QRCodeInputParams(String urlPath, String path, String name, boolean coverage) {
        this.urlPath = urlPath;
        this.path = path;
        this.name = name;
        this.coverage = coverage;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public boolean isCoverage() {
        return coverage;
    }

    public int getWidth() {
        return SIZE;
    }

    public int getHeight() {
        return SIZE;
    }

    public String getFormat() {
        return FORMAT;
    }
}
