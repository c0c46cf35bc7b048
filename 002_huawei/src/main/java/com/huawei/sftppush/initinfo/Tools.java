/*
 * Static helpers for tool packages whose names are split on underscores: four parts read as
 * a_b_product_stamp.zip and three parts as a_b_product.zip. They also read the user from a JSON
 * file, build the script directory path and sleep.
 */
package com.huawei.sftppush.initinfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.sftppush.model.PassWordInfo;
import com.huawei.tool.utils.SystemUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 通用工具类
 *
 */
public class Tools {
    private static final Logger LOGGER = LoggerFactory.getLogger(Tools.class);

    private static final String DEFAULT_NAME = "fusionCare";
    private static final String EMPTY = "";
    /**
     * An underscore followed by one or more digits; delTimeStamp removes every such run, e.g.
     * "tool_123_v.zip" gives "tool_v.zip".
     */
    private static final String PATTERN = "_[0-9]+";

    private static final String USER = "user";

    /**
     * 工具类构造函数
     */
    private Tools() {

    }

    /**
     * 清除文件名字中时间戳下
     *
     * @param name 带时间戳的文件名
     * @return 返回不带时间戳的文件名
     */
    public static String delTimeStamp(String name) {
        // A null or empty name returns DEFAULT_NAME rather than an empty string.
        if (StringUtils.isEmpty(name)) {
            LOGGER.error("Empty file name.");
            return DEFAULT_NAME;
        }
        return name.replaceAll(PATTERN, EMPTY);
    }

    /**
     * 读取json文件获取user
     *
     * @param fileName 文件路径
     * @return 返回密码信息
     */
    public static PassWordInfo readFile(String fileName) {
        PassWordInfo passWordInfo = new PassWordInfo();
        Reader reader = null;
        try {
            int ch;
            File jsonFile = new File(fileName);
            reader = new InputStreamReader(new FileInputStream(jsonFile), StandardCharsets.UTF_8);
            StringBuilder sb = new StringBuilder();
            // Reads the whole file one character at a time before parsing it as JSON.
            while ((ch = reader.read()) != -1) {
                sb.append((char) ch);
            }
            String jsonStr = sb.toString();
            JSONObject temObject = JSON.parseObject(jsonStr);
            passWordInfo.setUser(temObject.getString(USER));
        } catch (IOException e) {
            LOGGER.error("IOException ", e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                LOGGER.error("IOException ", e);
            }
        }
        return passWordInfo;
    }

    /**
     * 获取工具包的制作脚本路径
     *
     * @return 欲上传制作包脚本路径
     */
    public static String getSrcFilePath() {
        String srcPath = SystemUtil.getResourcePath(Thread.currentThread()
                .getContextClassLoader()
                .getResource(""));
        // Trims one trailing separator so that appending "/script/inspect" does not double it.
        if (StringUtils.endsWith(srcPath, "/") || StringUtils.endsWith(srcPath, "\\")) {
            srcPath = srcPath.substring(0, srcPath.length() - 1);
        }
        return srcPath + "/script/inspect";
    }

    public static void sleepMinutes(int time) {
        try {
            // An interrupt ends the sleep early and is only logged, so the method returns
            // normally.
            TimeUnit.MINUTES.sleep(time);
        } catch (InterruptedException ex) {
            LOGGER.error("sleep error!");
        }
    }

    public static String getFileName(String name) {
        File file = new File(name);
        String[] names = file.getName()
                .split("_");
        StringBuilder fileName = new StringBuilder();
        // Only a four-part name is shortened, e.g. "a_b_c_123.zip" gives "a_b_c.zip"; any
        // directory is dropped, and other shapes return the bare file name.
        if (names.length == 4) {
            fileName.append(names[0])
                    .append("_")
                    .append(names[1])
                    .append("_")
                    .append(names[2])
                    .append(".zip");
        }
        return StringUtils.isEmpty(fileName)? file.getName():fileName.toString();
    }

    /**
     * Splits the whole string, not just its file name: "a_b_c_123.zip" and "a_b_c.zip" both give
     * "c", and other part counts give "".
     */
    public static String productName(String name) {
        String[] names = name.split("_");
        if (names.length == 4) {
            return names[2];
        } else if (names.length == 3) {
            return names[2].replace(".zip", "");
        } else {
            return "";
        }
    }

    /**
     * "a_b_c_123.zip" gives 123; other part counts give 0, and a non-numeric fourth part throws
     * NumberFormatException.
     */
    public static long getDateFromPackageName(String packageName) {
        String[] names = packageName.split("_");
        if (names.length == 4) {
            return Long.parseLong(names[3].replace(".zip", ""));
        } else {
            return 0;
        }
    }

    /**
     * Puts version in place of the stamp. Four parts give only the file name, e.g. "a_b_c_123.zip"
     * with "9" becomes "a_b_c_9.zip". Three parts insert the stamp after the product and keep
     * packageName's directory followed by File.separator.
     */
    public static String getDateFileName( String packageName, String version) {
        if (StringUtils.isEmpty(version)) {
            return packageName;
        }
        File file = new File(packageName);
        String[] names = file.getName().split("_");
        if (names.length == 4) {
            names[3] = version + ".zip";
            return String.join("_", names);
        } else if (names.length == 3) {
            names[2] = String.join("_", productName(file.getName()), version + ".zip");
            return packageName.replace(file.getName(),"") + File.separator + String.join("_", names);
        } else {
            return packageName;
        }
    }
}
