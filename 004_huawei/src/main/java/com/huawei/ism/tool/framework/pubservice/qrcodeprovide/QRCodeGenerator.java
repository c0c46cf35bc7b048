/*
 * Writes a QR code image to disk from a QRCodeInputParams bundle. The lazily created singleton's
 * createQRCodePic first has checkFullPath validate the target folder and build the file path. It
 * then encodes the URL text with ZXing into a bit matrix of the requested width and height, and
 * hands that to MatrixToImageWriter with the format and overwrite flag. Any exception during these
 * steps reaches the caller wrapped in a ToolException.
 */
package com.huawei.ism.tool.framework.pubservice.qrcodeprovide;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.huawei.ism.tool.framework.platform.exception.ToolException;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.framework.pubservice.utils.qrcodeprovide.QRCodeInputParams;

import java.io.File;
import java.text.Normalizer;

import org.slf4j.Logger;

/**
 * 〈二维码生成器〉
 */
public final class QRCodeGenerator {

    private static final Logger LOGGER = ToolLoggerFactory.getLogger(QRCodeGenerator.class);

    private static QRCodeGenerator instance = null;

    private QRCodeGenerator() {

    }

    /**
     * Synchronized so concurrent first calls cannot create two instances; the generator has no
     * instance fields, so all callers share one object.
     */
    public static synchronized QRCodeGenerator getInstance() {
        if (null == instance) {
            instance = new QRCodeGenerator();
        }
        return instance;
    }

    /**
     * 根据二维码参数生成二维码
     * 
     * @param qrCoderParameter 二维码参数
     * @throws ToolException 生成失败时抛出
     */
    public void createQRCodePic(QRCodeInputParams qrCoderParameter) throws ToolException
    {
        LOGGER.info("Start create QRCode....");
        try {
            // Runs before encoding, so a missing folder or a blocked overwrite fails without
            // encoding anything.
            String fullFilePath = checkFullPath(qrCoderParameter);

            // 生成二维码编码
            BitMatrix bitMatrix = new MultiFormatWriter().encode(qrCoderParameter.getUrlPath(),
                BarcodeFormat.QR_CODE, qrCoderParameter.getWidth(), qrCoderParameter.getHeight());
            File qrFile = new File(fullFilePath);
            MatrixToImageWriter.writeToFile(bitMatrix, qrCoderParameter.getFormat(), qrFile,
                qrCoderParameter.isCoverage());
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Save QRCode “" + fullFilePath + "” successful!");
            }
        }
        catch (RuntimeException e) {
            // Runtime failures are logged and rewrapped here, for example the NullPointerException
            // Normalizer.normalize throws for a null folder. A ToolException from checkFullPath is
            // also caught, here or in the next catch, and wrapped again as the cause of a new one.
            LOGGER.error("QRCodeGenerator getCode error.", e);
            throw new ToolException("QRCodeGenerator getCode error.",false, e);
        }
        catch (Exception e) {
            LOGGER.error("QRCodeGenerator getCode error.",e);
            throw new ToolException("QRCodeGenerator getCode error.",false, e);
        }
    }

    private String checkFullPath(QRCodeInputParams qrCoderParameter) throws ToolException {
        // 校验路径
        String abFolderPath = qrCoderParameter.getPath();
        // NFKC folds compatibility characters to their plain forms, for example a full-width
        // letter becomes its ASCII letter, before the path is checked.
        abFolderPath = Normalizer.normalize(abFolderPath, Normalizer.Form.NFKC);
        // The trailing separator lets the name be appended directly: folder /data/qr, name code
        // and format png give /data/qr/code.png on a system whose separator is a slash.
        if (!abFolderPath.endsWith(File.separator)) {
            abFolderPath += File.separator;
        }
        if (!new File(abFolderPath).exists()) {
            LOGGER.error("Path is error, please check.");
            throw new ToolException("Path is null or path is error, please check.",false);
        }
        String fullFolderPath = new StringBuilder(abFolderPath).append(qrCoderParameter.getName())
            .append(".")
            .append(qrCoderParameter.getFormat())
            .toString();

        // An existing file is replaced only when the coverage flag is set; otherwise the call
        // stops here.
        if (new File(fullFolderPath).exists() && !qrCoderParameter.isCoverage()) {
            LOGGER.error("File is exists , please change the path.");
            throw new ToolException("File is exists , please change the path.",false);
        }

        return fullFolderPath;
    }
}
