/*
 * Replaces the web server's TLS keystore on a background thread and records the outcome against a
 * task id. run checks for a freshly generated tomcat.p12 in the resource directory's certTemp
 * folder. If it is there, the current server.xml and tomcat.p12 are backed up and the new keystore
 * is copied in. A shell script then derives the keystore password, which is written into
 * server.xml. On success the certificate details are pushed to every execute host, temporary and
 * backup files are removed, and the services restart. On any failure the backups are copied back
 * and a failed status is saved.
 */
package com.huawei.certregister.impl;

import com.alibaba.fastjson.JSON;
import com.huawei.fusioncare.utils.FusionCareManager;
import com.huawei.inspect.servcie.ItemExecuteHostMgr;
import com.huawei.tool.common.Base64Util;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.ProcessExecuter;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.itemsevice.ItemServiceManager;
import com.huawei.tool.common.rest.PythonRestUtil;
import com.huawei.tool.dao.impl.CertInfoDAOImpl;
import com.huawei.tool.dao.impl.CertUpdateTaskDAOImpl;
import com.huawei.tool.entities.CertInfo;
import com.huawei.tool.utils.SystemUtil;
import com.huawei.tool.utils.VerifyUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Each instance handles one update task, so taskId ties every saved status to that task.
 */
public class UpdateCertThread extends Thread {
    private static final Logger LOGGER = Logger.getLogger(UpdateCertThread.class);

    private String taskId;

    private String tomcatCertPwd;

    private CertUpdateTaskDAOImpl certUpdateTaskDAO;

    public UpdateCertThread(String taskId, String tomcatCertPwd, CertUpdateTaskDAOImpl certUpdateTaskDAO) {
        this.taskId = taskId;
        this.tomcatCertPwd = tomcatCertPwd;
        this.certUpdateTaskDAO = certUpdateTaskDAO;
    }

    @Override
    public void run() {
        // The root of the context class loader's resources is the base for both the certTemp input
        // folder and the relative paths to the server's conf directory.
        String path = SystemUtil.getResourcePath(Thread.currentThread().getContextClassLoader().getResource(""));

        File tomcatP12 = new File(path + File.separator + "certTemp" + File.separator + "tomcat.p12");
        if (tomcatP12.exists()) {
            replaceCertAndExceptionGoBack(path, tomcatP12);
        } else {
            LOGGER.error("tomcat.p12 generate failed");
            // When the generated keystore is missing, nothing on disk is touched and only the
            // failed status is recorded.
            certUpdateTaskDAO.saveUpdateTask(taskId, "failed", "p12 cert generate failed");
        }
    }

    // 替换证书并异常时返回
    private void replaceCertAndExceptionGoBack(String path, File tomcatP12) {
        File serverFilePath = new File(path + "../../../../" + "/conf/server.xml");
        File certFilePath = new File(path + "../../../../" + "/conf/tomcat.p12");
        File serverBakFilePath = new File(serverFilePath.getPath() + ".bak");
        File certBakFilePath = new File(certFilePath.getPath() + ".bak");
        try {
            // Backups are made before anything is overwritten, because goBack restores from these
            // .bak copies.
            FileUtils.copyFile(serverFilePath, serverBakFilePath);
            FileUtils.copyFile(certFilePath, certBakFilePath);

            // p12证书授予读写权限
            boolean changePermissionFlag = (!tomcatP12.setReadable(true) | !tomcatP12.setWritable(true));
            if (changePermissionFlag) {
                LOGGER.error("change permission error!");
            }
            // 替换p12证书
            FileUtils.copyFile(tomcatP12, certFilePath);

            // A single shell command pipes two lines into the script: the server's bin directory
            // and the escaped certificate password. The script's standard output is parsed by
            // getTruststorePass.
            String[] passCmd = {"echo \"" + path + "../../../../" + "bin" + "\n"
                + escapeShellDoubleQuoted(tomcatCertPwd) + "\" | bash " + path + File.separator + "tomcatCertEncrypt"
                + File.separator + "generateTrustStorePassShell.sh"};
            // 获取加密后的truststorePass
            String truststorePass = getTruststorePass(passCmd);
            // getTruststorePass returns "" rather than null on failure, so an empty result is
            // caught here and the new keystore is rolled back.
            if (VerifyUtil.isEmpty(truststorePass)) {
                LOGGER.warn("truststorePass is null.");
                goBack(serverFilePath, certFilePath, serverBakFilePath, certBakFilePath);
                certUpdateTaskDAO
                    .saveUpdateTask(taskId, "failed", "KeystorePass generation failed");
                return;
            }
            boolean flag = replaceKeystorePassValue(serverFilePath, truststorePass);
            // 替换server.xml中的keystorePass
            if (!flag) {
                goBack(serverFilePath, certFilePath, serverBakFilePath, certBakFilePath);
                LOGGER.error("replace KeystorePass Value failed");
                certUpdateTaskDAO
                    .saveUpdateTask(taskId, "failed", "Replace KeystorePass Value failed");
            } else {
                //通知其他采集节点的item-service更新证书参数
                updateCert4ItemService();

                // 删除中间文件
                FileUtil.deleteDirAllFile(path + File.separator + "certTemp");
                // 删除备份的证书文件
                FileUtil.delete(certBakFilePath.getPath());
                // 删除备份的server.xml文件
                FileUtil.delete(serverBakFilePath.getPath());
                LOGGER.info("replaceKeystorePassValue success.");
                // The success status is saved before restart, because restarting the services
                // comes last.
                certUpdateTaskDAO.saveUpdateTask(taskId, "success", null);
                restart();
            }
        } catch (Exception e) {
            // Any exception, including a parse or write failure in replaceKeystorePassValue,
            // records its message and then restores both backed-up files.
            certUpdateTaskDAO.saveUpdateTask(taskId, "failed", e.getMessage());
            goBack(serverFilePath, certFilePath, serverBakFilePath, certBakFilePath);
            LOGGER.error("update cert failed.", e);
        }
    }

    // 转义在bash双引号内有特殊含义的字符
    private static String escapeShellDoubleQuoted(String value) {
        if (value == null) {
            return null;
        }
        // Each backslash, double quote, dollar sign or backtick gets a backslash in front, so a
        // password like pa$s"1 becomes pa\$s\"1. This keeps those characters from being expanded
        // inside the echo's double quotes. A null password stays null.
        return value.replaceAll("([\\\\\"$`])", "\\\\$1");
    }

    //通知其他采集节点的item-service更新证书参数
    private void updateCert4ItemService() {
        String requestStr = buildCertInfo();
        // With no certificate record there is nothing to send, so no host is notified. The local
        // update still counts as a success.
        if (null == requestStr) {
            return;
        }
        List<String> hostIpList = ItemExecuteHostMgr.getInstance().getAllExecuteHost();
        // Each host gets its own PythonRestUtil call with the same JSON body. Results are not
        // checked, and one host's outcome does not stop the loop.
        for (String hostIp : hostIpList) {
            PythonRestUtil pythonRestUtil = new PythonRestUtil();
            pythonRestUtil.updateCert(hostIp, requestStr);
        }
    }

    private String buildCertInfo() {
        CertInfoDAOImpl certInfoDAO = (CertInfoDAOImpl) SpringHelper.getBean("certInfoDAO");

        List<CertInfo> certInfos = certInfoDAO.getCertInfo();
        if (CollectionUtils.isEmpty(certInfos)) {
            LOGGER.warn("certInfos is empty");
            return null;
        }
        // Only the first stored record is sent. Its id and Tomcat password are cleared so they are
        // left out of the JSON.
        CertInfo certInfo = certInfos.get(0);
        certInfo.setId(null);
        certInfo.setTomcatCertPwd(null);
        certInfo.setCaContent(Base64Util.encode(certInfo.getCaContent()));
        certInfo.setCertContent(Base64Util.encode(certInfo.getCertContent()));
        certInfo.setPrivateKey(Base64Util.encode(certInfo.getPrivateKey()));
        // The private key password is replaced with whatever AES128.dencrytorAesNew returns for
        // the stored value before serialising.
        certInfo.setPrivateKeyPwd(AES128.dencrytorAesNew(certInfo.getPrivateKeyPwd()));

        return JSON.toJSONString(certInfo);
    }

    //重启item-service和FusionCare
    private void restart() {
        // The item service restarts before FusionCare.
        ItemServiceManager.restartItemService();
        FusionCareManager.restartFusionCare();
    }

    //更新操作有异常时回退
    private boolean goBack(File serverFilePath, File certFilePath, File serverBakFilePath,
        File certBakFilePath) {
        try {
            // The live files are restored from the .bak copies and the backups are then deleted.
            // If a copy throws, the method logs it and returns false, and the backups are not
            // deleted.
            FileUtils.copyFile(serverBakFilePath, serverFilePath);
            FileUtils.copyFile(certBakFilePath, certFilePath);
            // 删除备份的server.xml文件
            FileUtil.delete(serverBakFilePath.getPath());
            // 删除备份的证书文件
            FileUtil.delete(certBakFilePath.getPath());
            LOGGER.info("go back success.");
            return true;
        } catch (IOException e) {
            LOGGER.error("go back failed.", e);
            return false;
        }
    }

    private String getTruststorePass(String[] cmd) {
        // Each non-blank output line is trimmed and joined with no separator. The text after the
        // last colon is the password. For example, the lines "result" and "pass: abc " join into
        // "resultpass:abc" and give "abc". Java's split drops trailing empty pieces, so "a:b:"
        // yields "b".
        List<String> resultList = ProcessExecuter.executeMutiCmd(Arrays.asList(cmd));

        StringBuilder resultBuilder = new StringBuilder();
        for (String result : resultList) {
            if (StringUtils.isNotBlank(result)) {
                resultBuilder.append(result.trim());
            }
        }
        String excResultStr = resultBuilder.toString();
        if (StringUtils.isNotBlank(excResultStr)) {
            String[] excResultArray = excResultStr.split(":");
            String pass = excResultArray[excResultArray.length - 1];

            if (StringUtils.isNotBlank(pass)) {
                return pass.trim();
            } else {
                LOGGER.error("pass is blank.");
            }
        } else {
            LOGGER.error("excResultStr is blank.");
        }
        return "";
    }

    private boolean replaceKeystorePassValue(File serverFilePath, String truststorePass)
        throws DocumentException, IOException {
        LOGGER.info("replaceKeystorePassValue start.");
        SAXReader saxReader = new SAXReader();
        try {
            // This feature makes the parser reject any DOCTYPE in server.xml. If setting it fails,
            // the error is logged and parsing continues with the entity resolver below.
            saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (SAXException e) {
            LOGGER.error("saxReader setFeature error.");
        }
        // The resolver hands back the same in-memory stream for every external entity, so no file
        // or URL named by systemId is opened.
        saxReader.setEntityResolver(new EntityResolver() {
            String emptyDtd = "";
            ByteArrayInputStream bytels = new ByteArrayInputStream(emptyDtd.getBytes());

            @Override
            public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
                return new InputSource(bytels);
            }
        });
        Document document = saxReader.read(serverFilePath);
        Element rootElement = document.getRootElement();
        // Only the first Service element under the root is searched for Connector children.
        Element service = rootElement.element("Service");
        List<Element> connectors = service.elements("Connector");
        // The method returns false only when that Service has no Connector at all. In that case
        // the caller rolls back.
        if (CollectionUtils.isEmpty(connectors)) {
            LOGGER.error("parse server.xml is fail.");
            return false;
        }
        // Every Connector that already has a keystorePass gets the new value. Connectors without
        // the attribute are left as they are, and no attribute is added.
        connectors.forEach((element) -> {
            Attribute attribute = element.attribute("keystorePass");
            if (attribute != null) {
                attribute.setValue(truststorePass);
            }
        });
        FileOutputStream fileOutputStream = null;
        try {
            // The parsed document is written back over the original server.xml, and the stream is
            // closed in finally even if writing throws.
            fileOutputStream = new FileOutputStream(serverFilePath);
            XMLWriter xmlWriter = new XMLWriter(fileOutputStream);
            xmlWriter.write(document);
            xmlWriter.flush();
        } finally {
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
        return true;
    }
}
