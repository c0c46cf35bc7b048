/*
 * Runs the security startup steps in a fixed order: touch the Pkcs12Manager singleton, load
 * health-check items from agent XML files on the classpath, build a lookup from hash strings to
 * node addresses, make sure the two FA certificate passwords are stored, and register certificates
 * through CareCertMgmtInit. The address lookup and password steps log their exceptions, and the
 * item step logs parse errors, instead of throwing. init returns true once all five steps have
 * run.
 */
package com.huawei.fusioncare.init.impl;

import com.huawei.certregister.impl.CareCertMgmtInit;
import com.huawei.secas.framework.AppRuntimeException;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.DefaultConfigUtil;
import com.huawei.tool.common.FAConfigUtil;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.FloatIpHashMap;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.certinfo.Pkcs12Manager;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.service.NodeService;
import com.huawei.tool.utils.SystemUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.DocumentException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecuritySetInit implements InitInterface
{
    
    /**
     * Logger
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SecuritySetInit.class);
    
    @Override
    public boolean init(String path)
    {
        // 初始化证书管理
        initCertCheck();
        // 初始化错误码
        initErrorInfo();
        //初始化浮动ip及用户ip和hashcode映射map
        initFloatIpMap();
        //初始化fa证书口令
        initFaCertPWD();
        // 初始化证书注册
        initCertRegister();
        return true;
    }
    
    /**
     * 作用描述: 初始化证书管理
     * 
     */
    private void initCertCheck()
    {
        LOGGER.info("certCheck init");
        // Only the side effect of getInstance is wanted; the instance is not kept.
        Pkcs12Manager.getInstance();
    }
    
    /**
     * 
     * 作用描述: 初始化错误码
     * 
     */
    private void initErrorInfo()
    {
        //加载配置文件信息
        String path =
                SystemUtil.getResourcePath(Thread.currentThread().getContextClassLoader()
                        .getResource(""));
        try
        {
            // If decoding fails, the raw, still-escaped path is used for the search and the step
            // goes on.
            path = URLDecoder.decode(path, "UTF-8");
        }
        catch (UnsupportedEncodingException ex)
        {
            LOGGER.error("charset is not supported!");
        }
        List<String> filelist = null;
        // Files are found by name suffix under the resource root and joined in the order vrm, cna,
        // vsa, vsam; a null or empty result for one type is skipped, so the combined list may be
        // empty.
        List<String> vrmHcFileList = FileUtil.searchFile(path, "_vrmHCAgent.xml");
        List<String> cnaHcFileList = FileUtil.searchFile(path, "_cnaHCAgent.xml");
        List<String> vsaHcFileList = FileUtil.searchFile(path, "_vsaHCAgent.xml");
        List<String> vsamHcFileList = FileUtil.searchFile(path, "_vsamHCAgent.xml");
        filelist = new ArrayList<String>();
        if (CollectionUtils.isNotEmpty(vrmHcFileList))
        {
            filelist.addAll(vrmHcFileList);
        }
        if (CollectionUtils.isNotEmpty(cnaHcFileList))
        {
            filelist.addAll(cnaHcFileList);
        }
        if (CollectionUtils.isNotEmpty(vsaHcFileList))
        {
            filelist.addAll(vsaHcFileList);
        }
        if (CollectionUtils.isNotEmpty(vsamHcFileList))
        {
            filelist.addAll(vsamHcFileList);
        }
        try
        {
            // A DocumentException from parsing is logged and does not stop the remaining security
            // steps.
            CommonOp.getHcItemList(filelist);
        }
        catch (DocumentException ex)
        {
            LOGGER.error(ex.getMessage(), ex);
        }
    }
    
    private void initFloatIpMap()
    {
        LOGGER.info("init floatip to hashcode start");
        try
        {
            NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
            List<NodeInfo> nodeList = nodeService.selectNodeInfoList(new HashMap<>());
            HashMap<String, String> floathashMap = new HashMap<String, String>();
            // Each node gives at most one entry, picked in priority order: float IP if set,
            // otherwise site ID, otherwise node IP; a node with none of these is skipped, and a
            // colliding key overwrites the earlier entry.
            for (NodeInfo nodeInfo : nodeList)
            {
                if (nodeInfo.getFloatIp() != null)
                {
                    String hashcode =
                            String.valueOf(nodeInfo.getFloatIp().hashCode()).replaceAll("-", "N");
                    floathashMap.put(hashcode, nodeInfo.getFloatIp());
                }
                else if (nodeInfo.getSiteId() != null)
                {
                    // This is string concatenation, not addition: a site ID of site1 is hashed as
                    // site14, while the stored value stays the plain site ID.
                    String faInfoId = nodeInfo.getSiteId() + 4L;
                    String hashcode = String.valueOf(faInfoId.hashCode()).replaceAll("-", "N");
                    floathashMap.put(hashcode, nodeInfo.getSiteId());
                }
                else
                {
                    if (nodeInfo.getNodeIp() != null)
                    {
                        String hashcode =
                                String.valueOf(nodeInfo.getNodeIp().hashCode()).replaceAll("-", "N");
                        floathashMap.put(hashcode, nodeInfo.getNodeIp());
                    }
                }
            }
            FloatIpHashMap floatIpHashMap = FloatIpHashMap.getInstance();
            // The map is replaced only after the loop completes; if anything throws, the error is
            // logged and the singleton keeps its previous map.
            floatIpHashMap.setFloatMap(floathashMap);
        }
        catch (Exception e)
        {
            LOGGER.error("Exception:", e);
        }
    }
    
    private void initFaCertPWD()
    {
        LOGGER.info("start to initFaCertPasswd");
        try
        {
            Properties properties =
                    PropertiesUtil.getPropertiesFromFile("FA/FAConfig.properties");
            // Without the FA config file there is nothing to check, and both passwords are left as
            // they are.
            if (properties == null)
            {
                return;
            }
            String keystorePValue = properties.getProperty("FA.VDesktop6000Keystore.PValue");
            // 检查keystore.p口令
            if (StringUtils.isEmpty(keystorePValue))
            {
                keystorePValue = DefaultConfigUtil.getInstance().getFAKeyStonePValue();
                // 加密keystore.p口令并写入配置文件
                FAConfigUtil.storeFAConfig("FA.VDesktop6000Keystore.PValue", keystorePValue);
            }
            else
            {
                try
                {
                    // A stored value that decrypts counts as already encrypted and stays in the
                    // file; one that fails to decrypt is taken as plain text, then encrypted and
                    // written back.
                    keystorePValue = AES128.dencrytorAesNew(keystorePValue);
                }
                catch (Exception e)
                {
                    // 记录日志提示
                    LOGGER.info(" fa cert is changed!");
                    // 对输入的密钥进行加密并存入配置文件中
                    FAConfigUtil.storeFAConfig("FA.VDesktop6000Keystore.PValue",
                            AES128.encrytorAesNew(keystorePValue));
                }
            }
            // 检查p12口令
            String p12PValue = properties.getProperty("FA.ItaClient.PValue");
            // The p12 password follows the same rules as the keystore password, under the
            // FA.ItaClient.PValue key.
            if (StringUtils.isEmpty(p12PValue))
            {
                p12PValue = DefaultConfigUtil.getInstance().getFAP12PValue();
                // 加密p12口令并写入配置文件
                FAConfigUtil.storeFAConfig("FA.ItaClient.PValue", p12PValue);
            }
            else
            {
                try
                {
                    p12PValue = AES128.dencrytorAesNew(p12PValue);
                }
                catch (Exception e)
                {
                    // 记录日志提示
                    LOGGER.info(" fa cert is changed!");
                    // 对输入的密钥进行加密并存入配置文件中
                    FAConfigUtil.storeFAConfig("FA.ItaClient.PValue", AES128.encrytorAesNew(p12PValue));
                }
            }
        }
        catch (Exception ex)
        {
            // AppRuntimeException gets its own message so encryption failures stand out in the
            // log; either way the method finishes and logs its end.
            if (ex instanceof AppRuntimeException)
            {
                LOGGER.error("encryt passwd failure!", ex);
            }
            else
            {
                LOGGER.error("Exception:", ex);
            }
        }
        LOGGER.info("end initFaCertPasswd");
    }
    
    private void initCertRegister()
    {
        CareCertMgmtInit certMgmtInit = new CareCertMgmtInit();
        // A new CareCertMgmtInit is created on each call and is not kept after init.
        certMgmtInit.init();
    }
    
}
