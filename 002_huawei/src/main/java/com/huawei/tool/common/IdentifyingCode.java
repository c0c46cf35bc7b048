/*
 * Produces image captchas: createVerifyCode builds a random string from the comma-separated
 * character set, and createImageCode paints it over a light background and random noise lines. The
 * image is either streamed straight into an HTTP response with caching turned off, or saved as a
 * JPEG under the web application root. Saving records the directory in imagePath, which
 * cleanImageFiles later reads to empty it, so cleaning does nothing until an image has been
 * written to disk. As a Spring component, which is singleton-scoped by default, that field is
 * shared by every caller.
 */
package com.huawei.tool.common;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * 验证码生成工具类
 * 
 * 
 */
@SuppressWarnings("unused")
@Component("identifyingCode")
public class IdentifyingCode {

    private static final Logger LOGGER = Logger
            .getLogger(IdentifyingCode.class.getName());
    
    /**
     * Default subdirectory under the web application root, used when createImageOnFile gets a null
     * or empty path.
     */
    private static final String VERIFY_CODE_PATH = "/verifycodeimg/";

    private static final int CODE_LEN = 4;

    private static final int CODE_FONT_SIZE = 22;

    private static final int CODE_WIDTH = 60;

    private static final int CODE_HEIGHT = 22;

    private static final int IMG_PADDING = 2;

    /**
     * Passed to nextInt as an exclusive bound, so each channel of the lines and text falls between
     * 0 and 254.
     */
    private static final int RGB_MAX_LEN = 255;

    /**
     * With BG_RGB_MAX, background channels fall between 180 and 249, so the backdrop is lighter
     * than most text colours.
     */
    private static final int BG_RGB_MID = 180;

    private static final int BG_RGB_MAX = 250;

    private static final int FONT_FINE_TUNING = 5;

    private int length = CODE_LEN;

    private int fontSize = CODE_FONT_SIZE;

    private int padding = IMG_PADDING;

    private boolean chaos = true;

    private int width = CODE_WIDTH;

    private int height = CODE_HEIGHT;

    private String[] fonts = { "Courier New" };

    private String codeSerial = "2,3,4,5,6,7,8,9,a,b,c,d,e,f,g,h,i,j,k,m,n,p,q,r,s,t,u,v,w,x,y,z,A,B,C,D,E,F,G,H,J,K,L,M,N,P,Q,R,S,T,U,V,W,X,Y,Z";

    /**
     * 绘制验证码图像
     * 
     * @param code
     * @return BufferedImage
     * @see
     */
    private BufferedImage createImageCode(String code) {
        // 定义图像buffer
        BufferedImage buffImg = new BufferedImage(width, height,
                BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = buffImg.createGraphics();
        SecureRandom random = CommonUtil.getSecureRandom();
        // 用随机浅色填充背景
        graphics.setColor(getRandColor(BG_RGB_MID, BG_RGB_MAX));
        graphics.fillRect(0, 0, width, height);
        // 创建字体
        Font font = new Font("Fixedsys", Font.BOLD, height - IMG_PADDING);
        // 设置字体
        graphics.setFont(font);
        // 干扰线颜色
        graphics.setColor(new Color(random.nextInt(RGB_MAX_LEN),
                random.nextInt(RGB_MAX_LEN), random.nextInt(RGB_MAX_LEN)));
        // 随机干扰线
        for (int j = 0; j < 160; j++) {
            int x = random.nextInt(width);
            int y = random.nextInt(height);
            int xl = random.nextInt(12);
            int yl = random.nextInt(12);
            graphics.drawLine(x, y, xl, yl);
        }
        // Each character gets its own colour. x is (i+1)*(width/(len+1)) - 6, so with width 60 and
        // four characters the slot is 12 and x is 6, 18, 30, 42; the baseline is height - 4, or
        // 18.
        for (int i = 0; i < code.length(); i++) {
            int red = random.nextInt(RGB_MAX_LEN);
            int green = random.nextInt(RGB_MAX_LEN);
            int blue = random.nextInt(RGB_MAX_LEN);
            graphics.setColor(new Color(red, green, blue));
            graphics.drawString(code.substring(i, i + 1),
                    (i + 1) * (width / (code.length() + 1)) - FONT_FINE_TUNING - 1,
                    height - FONT_FINE_TUNING + 1);
        }

        return buffImg;
    }

    /**
     * 生成验证码图片,写到web服务器
     * 
     * @param request
     * @param code
     * @param path
     * @return String
     * @see
     */
    public String createImageOnFile(HttpServletRequest request, String code, String path)
            throws IOException {
        String validPath = (null == path || "".equals(path)) ? VERIFY_CODE_PATH
                : path;
        // The millisecond timestamp gives each call a new name unless two calls land in the same
        // millisecond.
        String fileName = "VerifyCodeImage" + new Date().getTime() + ".jpg";
        // Kept in a field so that cleanImageFiles can find this directory later.
        imagePath = request.getSession().getServletContext().getRealPath("")  + validPath;
        File file = new File(imagePath);
        if (!file.exists()) {
            boolean isMkdirs = file.mkdirs();
            if (!isMkdirs) {
                LOGGER.error("make dir fail!");
            } 
        } else {
        	 // An existing directory is emptied first, so images written earlier, including those
        	 // of other sessions, are removed before the new one is saved.
        	 for(File imageFile : file.listFiles())  
        	    {  
        	        if(imageFile.exists()) { 
        	         boolean isdelete =   imageFile.delete();
        	         if(!isdelete)
        	         LOGGER.error("deleted file error!");
        	        }  
        	          
        	    }  
        }
        
        BufferedImage bi = createImageCode(code);
 
        File f = new File(imagePath + fileName);
        ImageIO.write(bi, "jpeg", f);
        // Only the bare file name is returned; the caller must prefix the directory path to reach
        // the image.
        return fileName;
    }

    private String imagePath;

    /**
     * 客户端cookie失效或者登录成功后，清除服务器上验证码文件
     * 
     * @return boolean
     * @see
     */
    public boolean cleanImageFiles() {
        boolean isClean = false;
        // imagePath stays null until createImageOnFile has run on this instance.
        if (null == imagePath || "".equalsIgnoreCase(imagePath)) {
            return false;
        }
        
    	File file = new File(imagePath);  
    	if(file.exists()) {
    		for(File imageFile : file.listFiles())  
    	    {  
    	        // Each pass overwrites isClean, so the result is the outcome of the last delete
    	        // only, and it stays false when the directory is missing or empty.
    	        isClean = imageFile.delete();  
    	    }  
    	}
        return isClean;
    }

    /**
     * 生成验证码
     * 
     * @param code
     * @param response
     * @see
     */
    public void createImageOnPage(String code, HttpServletResponse response) {
        // 设置页面不缓存
        response.setHeader("Pragma", "No-cache");
        response.setHeader("Cache-Control", "no-cache");
        response.setDateHeader("Expires", 0);
        BufferedImage bi = createImageCode(code);
        ServletOutputStream sos = null;
        try {
            sos = response.getOutputStream();
            ImageIO.write(bi, "JPEG", sos);
            sos.close();
        } catch (IOException e) {
            // On a write failure the stream is closed here and the IOException is not passed to
            // the caller.
            if (null != sos) {
                try {
                    sos.close();
                } catch (IOException e1) {
                    LOGGER.error("close stream fail!");
                }
            } 
        }
    }

    /**
     * 使用系统默认字符源生成验证码
     * 
     * @return String
     * @see
     */
    public String createVerifyCode() {
        // Passing zero selects the configured length, four by default.
        return createVerifyCode(0);
    }

    /**
     * 使用指定长度生成验证码，长度为0时使用默认长度
     * 
     * @param codeLen
     * @return String
     * @see
     */
    private String createVerifyCode(int codeLen) {
        // Any nonzero length is used as given.
        int validCodeLen = (codeLen == 0) ? length : codeLen;
        String[] arr = codeSerial.split(",");
        String code = "";
        int randValue = -1;
        SecureRandom random = CommonUtil.getSecureRandom();
        for (int i = 0; i < validCodeLen; i++) {
            // The index ranges from 0 to arr.length - 2.
            randValue = random.nextInt(arr.length - 1);
            code = code + arr[randValue];
        }
        return code;
    }

    /**
     * 随机取色
     * 
     * @param fc
     * @param bc
     * @return Color
     * @see
     */
    private Color getRandColor(int fc, int bc) {
        SecureRandom random = CommonUtil.getSecureRandom();
        // Each channel is fc plus nextInt(bc - fc), so it lies in [fc, bc); bc must be greater
        // than fc or nextInt throws.
        int randomR = fc + random.nextInt(bc - fc);
        int randomG = fc + random.nextInt(bc - fc);
        int randomB = fc + random.nextInt(bc - fc);
        return new Color(randomR, randomG, randomB);
    }

    public String getCodeSerial() {
        return codeSerial;
    }

    public String[] getFonts() {
        return fonts;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getHeight() {
        return height;
    }

    public int getLength() {
        return length;
    }

    public int getPadding() {
        return padding;
    }

    public int getWidth() {
        return width;
    }

    public boolean isChaos() {
        return chaos;
    }

    public void setChaos(boolean chaos) {
        this.chaos = chaos;
    }

    public void setCodeSerial(String codeSerial) {
        // The new value must keep the comma-separated format that createVerifyCode splits on.
        this.codeSerial = codeSerial;
    }

    public void setFonts(String[] fonts) {
        this.fonts = fonts;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setHeight(int height) {
        // Height sets the image size, the font size and the text baseline for the next image
        // drawn.
        this.height = height;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setWidth(int width) {
        // Width sets the image size and the spacing of the characters for the next image drawn.
        this.width = width;
    }

}
