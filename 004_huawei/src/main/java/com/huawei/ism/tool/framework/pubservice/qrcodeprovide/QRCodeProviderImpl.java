/*
 * Implements IQRCodeProvider by packing the URL text, target folder and file name into a
 * QRCodeInputParams and passing it to the shared QRCodeGenerator. The second overload also packs
 * an overwrite flag. Any ToolException from generation propagates unchanged to the caller.
 */
package com.huawei.ism.tool.framework.pubservice.qrcodeprovide;

import com.huawei.ism.tool.framework.platform.exception.ToolException;
import com.huawei.ism.tool.framework.pubservice.common.IQRCodeProvider;
import com.huawei.ism.tool.framework.pubservice.utils.qrcodeprovide.QRCodeInputParams;

/**
 *〈二维码生成〉
 */
public class QRCodeProviderImpl
    implements
        IQRCodeProvider
{

    @Override
    public void createQRCPic(String urlPath, String path, String name)
        throws ToolException
    {
        QRCodeInputParams qrCodeGenerator = new QRCodeInputParams(urlPath, path, name);
        QRCodeGenerator.getInstance().createQRCodePic(qrCodeGenerator);
    }

    @Override
    public void createQRCPic(String urlPath, String path, String name, boolean converage)
        throws ToolException
    {
        // The converage value becomes the overwrite flag that checkFullPath and the image writer
        // consult.
        QRCodeInputParams qrCodeGenerator = new QRCodeInputParams(urlPath, path, name, converage);
        QRCodeGenerator.getInstance().createQRCodePic(qrCodeGenerator);
    }

}
