/*
 * Reads the user name from the sftpInfo.json resource: getInfoFileName turns the resource location
 * into a file path, and Tools.readFile parses that file's user field into userName.
 */
package com.huawei.sftppush.initinfo;

import com.huawei.sftppush.model.PassWordInfo;
import com.huawei.tool.utils.SystemUtil;

import java.util.Properties;

import lombok.Builder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mo获取密码
 *
 */
@Builder
public class GetMoPasswordInfo extends GetPasswordInfo {

    private static final Logger LOGGER = LoggerFactory.getLogger(GetMoPasswordInfo.class);

    private static final String FILE_PATH = "sftpInfo.json";

    private static final String SLASH = "/";

    @Override
    public void getInfo() {
        String fileName = getInfoFileName();
        // readFile still returns an object when reading fails, with its user left unset.
        PassWordInfo passWordInfo = Tools.readFile(fileName);
        userName = passWordInfo.getUser();
    }

    /**
     * 获取密码信息文件的路径
     *
     * @return 密码信息文件路径
     */
    private String getInfoFileName() {
        String basePath = SystemUtil.getResourcePath(Thread.currentThread()
                .getContextClassLoader()
                .getResource(FILE_PATH));
        LOGGER.info("File path is {}", basePath);
        // Backslashes become slashes; on Windows the first character is then dropped, so "/C:/x"
        // would become "C:/x".
        basePath = basePath.replaceAll("\\\\", SLASH);
        Properties props = System.getProperties();
        String envName = props.get("os.name").toString();
        if (envName.contains("Windows")) {
            LOGGER.info("Windows env.");
            basePath = basePath.substring(1);
        }
        return basePath;
    }


}
