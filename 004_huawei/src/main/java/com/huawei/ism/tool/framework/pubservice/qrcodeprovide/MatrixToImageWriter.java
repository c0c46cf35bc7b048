/*
 * Renders a zxing BitMatrix pixel for pixel into an RGB image, with set bits black and clear bits
 * white, and writes it to a file with ImageIO.
 */
package com.huawei.ism.tool.framework.pubservice.qrcodeprovide;

import com.google.zxing.common.BitMatrix;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * 〈二维码矩阵写成图片文件〉
 */
public final class MatrixToImageWriter {
    private static final int BLACK = 0xFF000000;

    private static final int WHITE = 0xFFFFFFFF;

    private MatrixToImageWriter() {
    }

    /**
     * 将二维码矩阵按指定格式写入文件
     *
     * @param matrix 二维码矩阵
     * @param format 图片格式，如png
     * @param file 目标文件
     * @param coverage 是否覆盖已有文件
     * @throws IOException 文件已存在且不覆盖，或无法写入时抛出
     */
    public static void writeToFile(BitMatrix matrix, String format, File file, boolean coverage) throws IOException {
        // The existence check runs before any drawing, so a refused overwrite does no work; with
        // coverage true an existing file is overwritten.
        if (file.exists() && !coverage) {
            throw new IOException("File exists: " + file.getName());
        }
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? BLACK : WHITE);
            }
        }
        // ImageIO.write returns false when no writer handles the format name, e.g. an unknown one,
        // and that becomes an IOException.
        if (!ImageIO.write(image, format, file)) {
            throw new IOException("Could not write an image of format " + format);
        }
    }
}
