/*
 * Static helpers shared by health-check, log-collection and archive tasks: they build script
 * paths, find or create per-node task detail rows, check whether work for a product or environment
 * is still active, parse item XML, decrypt stored credentials and send token-authenticated REST
 * requests. Service and DAO beans are looked up once, from static field initializers, when the
 * class is first initialized, and every helper then reads those shared fields. Credentials flow
 * from getRegionConf through getScUserPwd into getToken, and the token then feeds sendReq2Mo and
 * sendReq2MoV2. Encrypted values are decrypted with AES128.dencrytorAesNew. getHcNodeInfoByIp and
 * getProductInfo change the loaded object, while taskNodedencrytor decrypts a clone. The filter
 * methods remove shell metacharacters from command strings and from string values in parameter
 * maps.
 */
package com.huawei.tool.common;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.google.common.collect.Maps;
import com.huawei.fusioncare.utils.AccessUtil;
import com.huawei.importinspectionpackage.dao.PackageIniDAOImpl;
import com.huawei.importinspectionpackage.dao.SysconfDAOImpl;
import com.huawei.importinspectionpackage.dao.entity.PackageIni;
import com.huawei.importinspectionpackage.dao.entity.Product;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.rest.OCRestUtil;
import com.huawei.tool.common.rest.factory.OCRestUtilFactory;
import com.huawei.tool.common.rest.inter.IamAuthInterface;
import com.huawei.tool.common.status.TaskStatus;
import com.huawei.tool.dao.DaoWrapper;
import com.huawei.tool.dao.impl.HcNodeInfoDAOImpl;
import com.huawei.tool.dao.impl.HcTaskDetailDAOImpl;
import com.huawei.tool.dao.impl.NodeInfoDAOImpl;
import com.huawei.tool.dao.impl.ProductAccessInfoDAOImpl;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.ProductAccessInfo;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.entities.RestConfig;
import com.huawei.tool.entities.dossiercollect.DossierInfo;
import com.huawei.tool.entities.healthcheck.AddItem;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.healthcheck.HcTask;
import com.huawei.tool.entities.healthcheck.HcTaskDetail;
import com.huawei.tool.entities.logcollect.LcNodeInfo;
import com.huawei.tool.entities.logcollect.LcTask;
import com.huawei.tool.exception.RestException;
import com.huawei.tool.exception.ServiceRunTimeExecption;
import com.huawei.tool.service.DossierService;
import com.huawei.tool.service.HcInitialResultService;
import com.huawei.tool.service.HcItemService;
import com.huawei.tool.service.HcTaskDetailService;
import com.huawei.tool.service.HcTaskService;
import com.huawei.tool.service.LcNodeService;
import com.huawei.tool.service.LcTaskService;
import com.huawei.tool.service.ProductService;
import com.huawei.tool.service.RestConfigService;
import com.huawei.tool.utils.SystemUtil;
import com.huawei.tool.utils.TaskUtil;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;
import org.xml.sax.SAXException;

/**
 * 公共一些使用方法
 *
 */
public class ScriptUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(ScriptUtil.class);
    
    /**
     * Properties file name read by getRegionHost and isHideScene through
     * PropertiesUtil.getPropertiesFromFile.
     */
    private static final String SOLUTION_FILE_NAME = "SolutionConfig.properties";

    /**
     * 脚本路径定义
     */
    public static final String LOTION_SCRIPT_PATH = "script/inspect/product/";

    /**
     * 告警路径定义
     */
    private static final String LOTION_ALARM_PATH = "alarm";

    /**
     * key words
     */
    private static final String PWD_KEY_WORDS = "pwd";

    /**
     * key words
     */
    private static final String PASSWORD_KEY_WORDS = "password";

    protected static final String RES = "res";
    
    public static volatile Map<String, JSONArray> productItems = new ConcurrentHashMap<>();

    /**
     * These beans are resolved a single time by the static initializer when ScriptUtil is first
     * touched, and every helper shares these fields. A bean replaced in the context later is not
     * picked up.
     */
    public static HcInitialResultService hcInitialResultService = (HcInitialResultService) ContextUtils.getBean("hcInitialResultService");

    public static HcItemService hcItemService = (HcItemService) ContextUtils.getBean("hcItemService");

    public static NodeInfoDAOImpl nodeInfoDAO = (NodeInfoDAOImpl) ContextUtils.getBean("nodeInfoDAO");

    public static HcTaskDetailService hcTaskDetailService = (HcTaskDetailService) ContextUtils.getBean("hcTaskDetailService");

    public static HcTaskService hcTaskService = (HcTaskService) ContextUtils.getBean("hcTaskService");

    public static ProductService productService = (ProductService) ContextUtils.getBean("productService");

    public static SysconfDAOImpl sysconfDAO = (SysconfDAOImpl) ContextUtils.getBean("sysconfDAO");

    public static HcNodeInfoDAOImpl hcNodeInfoDAO = (HcNodeInfoDAOImpl) ContextUtils.getBean("hcNodeInfoDAO");

    public static RestConfigService restConfigService = (RestConfigService) ContextUtils.getBean("restConfigService");

    public static HcTaskDetailDAOImpl hcTaskDetailDAO = (HcTaskDetailDAOImpl) ContextUtils.getBean("hcTaskDetailDAO");

    /**
     * Unlike the neighbouring fields, this one is fetched through SpringHelper rather than
     * ContextUtils.
     */
    public static LcTaskService lcTaskService = (LcTaskService) SpringHelper.getBean("lcTaskService");

    public static volatile Map<String, String> addressPWD = new ConcurrentHashMap<>();
    public static volatile Map<String, String> accessPWD = new ConcurrentHashMap<>();

    public static DaoWrapper daoWrapper = (DaoWrapper) ContextUtils.getBean("daoWrapper");
    
    public static Map<String, String> fusionAccessItems = new ConcurrentHashMap<>();

    /**
     * 获取脚本路径
     *
     * @param env env
     * @return path
     */
    public static String getPath(String env) {
        // The three parts are joined by plain concatenation with no separator added. A class root
        // R and env "kvm" give R + "script/inspect/product/kvm".
        String path = SystemUtil.getClassRootPath();
        return path + LOTION_SCRIPT_PATH + env;
    }
    
    
    /**
     * 获取脚本路径
     *
     * @param env env
     * @param midPath 中间路径
     * @return path
     */
    public static String getPath(String env,String midPath) {
        // Same plain concatenation, but the caller supplies the middle segment in place of the
        // fixed script directory, so it must carry its own separators.
        String path = SystemUtil.getClassRootPath();
        return path + midPath + env;
    }

    /**
     * 获取告警脚本路径
     *
     * @return path
     */
    public static String getAlarmPath() {
        String path = SystemUtil.getClassRootPath();
        // Gives the class root followed directly by "alarm".
        return path + LOTION_ALARM_PATH;
    }

    /**
     * getTaskItem
     *
     * @param itemStr  item列表
     * @param itemMod item类型
     * @return 用逗号分开的字符串
     */
    public static String getTaskItem(String itemStr, int itemMod) {
        // Each comma-separated item number is checked on its own. An empty input splits to one
        // empty string, so one query still runs.
        String[] items = itemStr.split(",");
        // One query object is reused for every item. That works because all three filter fields
        // are overwritten at the start of each iteration.
        HcItem hcItem = new HcItem();
        StringBuilder sItems = new StringBuilder();
        for (String item : items) {
            hcItem.setIsSelect(1);
            hcItem.setItemMode(itemMod);
            hcItem.setItemNo(item);
            List<HcItem> hcItemList = hcItemService.query(hcItem);
            if (CollectionUtils.isNotEmpty(hcItemList)) {
                // Only items that exist as selected items of the given mode are kept. Each kept
                // item is followed by a comma, so "A,B,C" with only A and C matching returns
                // "A,C," with a trailing comma.
                sItems.append(item).append(",");
            }
        }
        return sItems.toString();
    }

    /**
     * 获取任务详情
     *
     * @param taskID   任务ID
     * @param nodeId   主机ID
     * @param taskMode 任务类型
     * @param productId 产品ID
     * @return 任务详情
     */
    public static HcTaskDetail getTaskDetail(Long taskID, Long nodeId, int taskMode,Long productId) {
        // Find-or-create: an existing row for this task, node, mode and product is returned as
        // stored.
        HcTaskDetail hcTaskDetail = hcTaskDetailService.getHcTaskDetail(taskID, nodeId, taskMode,productId);
        if (hcTaskDetail == null) {
            hcTaskDetail = new HcTaskDetail();
            hcTaskDetail.setTaskId(taskID);
            hcTaskDetail.setNodeId(nodeId);
            hcTaskDetail.setProductId(productId);
            // A new row starts with every counter at the string "0", an empty error code and
            // status "running", and with start and end time both set to now.
            hcTaskDetail.setFailItemNum("0");
            hcTaskDetail.setNogetItemNum("0");
            hcTaskDetail.setSuccessItemNum("0");
            hcTaskDetail.setWarnItemNum("0");
            hcTaskDetail.setCheckItemNum("0");
            hcTaskDetail.setQueryItemNum("0");
            hcTaskDetail.setErrorCode("");
            hcTaskDetail.setStatus("running");
            hcTaskDetail.setStartTime(System.currentTimeMillis());
            hcTaskDetail.setEndTime(System.currentTimeMillis());
            hcTaskDetail.setTaskType(taskMode);

            LOGGER.info("insert data : {}", hcTaskDetail);

            if (!hcTaskDetailService.add(hcTaskDetail)) {
                LOGGER.error("insert hcTaskDetail error, {}", hcTaskDetail);
            } else {
                // After a successful insert the row is read back, so the caller gets the stored
                // record and not the in-memory template. If the insert fails or the read-back
                // finds nothing, the unsaved template is returned instead, and callers get a
                // usable object either way.
                HcTaskDetail storedDetail = hcTaskDetailService.getHcTaskDetail(taskID, nodeId, taskMode,productId);
                if (storedDetail != null) {
                    return storedDetail;
                } else {
                    LOGGER.error("getHcTaskDetail return null, " + taskID + "," + nodeId + "," + taskMode);
                }
            }
        }
        return hcTaskDetail;
    }

    /**
     * 更新任务表
     *
     * @param hcTaskDetail 任务表
     */
    public static void updateTaskDetail(HcTaskDetail hcTaskDetail) {
        // Failures are only logged. Both a false result and any exception are swallowed, so
        // callers never learn that the update did not happen.
        try {
            boolean updateResult = hcTaskDetailService.update(hcTaskDetail);
            if (!updateResult) {
                LOGGER.error("updateTaskDetail fail.taskId:{}, taskDetailId:{}", hcTaskDetail.getTaskId(), hcTaskDetail.getTaskDetailId());
            }
        } catch (Exception exception) {
            LOGGER.error("updateTaskDetail,taskId:{}, taskDetailId:{}, exception:", hcTaskDetail.getTaskId(), hcTaskDetail.getTaskDetailId(), exception);
        }
    }

    /**
     * 根据产品ID获取产品名
     *
     * @param productID 产品ID
     * @return productName
     */
    public static String getProduceName(Long productID) {
        ProductInfo productInfo = productService.queryProductInfoById(productID);
        // Returns null when no product has this ID, and callers such as isNeedAlarm treat that as
        // "no product".
        return productInfo != null ? productInfo.getProductName() : null;
    }

    /**
     * 根据nodeId数组，获取HCNodeInfo
     *
     * @param nodeIds nodeId数组
     * @return HcNodeInfo
     */
    public static List<HcNodeInfo> getNodeInfo(String[] nodeIds) {
        Map<Object, Object> param = new HashMap<>();
        // The DAO expects the IDs as a list under the key "ids".
        param.put("ids", Arrays.asList(nodeIds));
        return hcNodeInfoDAO.queryHcNodeInfoByIdsGroupProductInfoId(param);
    }

    /**
     * 根据产品产品ID，判断是否包含告警平台，ManageOne
     *
     * @param productID 产品ID
     * @return true为包含告警平台，false为不包含
     */
    public static boolean isNeedAlarm(Long productID) {
        // Without a resolvable product name the answer is false, and the product table is not
        // consulted.
        String produceName = getProduceName(productID);
        if (StringUtils.isEmpty(produceName)) {
            return false;
        }
        try {
            List<Product> products = sysconfDAO.getProduct(produceName);
            if (products == null || products.size() <= 0) {
                return false;
            }
            for (Product product : products) {
                String alarm = product.getAlarm();
                // Each product's alarm field is parsed as JSON. A null or malformed value throws,
                // which the catch below turns into false, even if a later product would have
                // matched.
                JSONObject jsonObject = new JSONObject(alarm);
                if (jsonObject.has("involve")) {
                    // The value is compared through toString, so both a JSON boolean true and the
                    // string "true" count. For example {"involve":true} returns true at the first
                    // such product.
                    String flag = jsonObject.get("involve").toString();
                    if ("true".equals(flag)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.error("judge need alarm error!", e);
        }
        return false;
    }


    /**
     * Synchronized on the class, so concurrent callers read and decrypt access records one at a
     * time. The record is matched by product name and by the node's environment.
     */
    public static synchronized Map<String, Object> queryAccess(HcNodeInfo hcNodeInfo, String productName) {
        ProductAccessInfoDAOImpl productAccessInfoDAO = (ProductAccessInfoDAOImpl) ContextUtils.getBean("productAccessInfoDAO");
        ProductAccessInfo productAccessInfo = productAccessInfoDAO.queryByProductName(productName, hcNodeInfo.getEnvironmentName());
        if (null == productAccessInfo) {
            // When no record exists, an empty map without a "version" key is returned. When a
            // record exists but its info is empty, the map still gets "version".
            return Maps.newHashMap();
        }
        String accessInfo = productAccessInfo.getInfo();
        Map<String, Object> param;
        if (StringUtils.isEmpty(accessInfo)) {
            param = new HashMap<>();
        } else {
            // The stored info is decrypted first and the plaintext is parsed by fastjson into a
            // string-keyed map.
            param = com.alibaba.fastjson.JSONObject.parseObject(AES128.dencrytorAesNew(accessInfo), new TypeReference<Map<String, Object>>() {
            }, new Feature[0]);
        }
        // The node's version is added last, so it overwrites any "version" key that came from the
        // stored info.
        param.put("version", hcNodeInfo.getNodeVersion());
        return param;

    }

    /**
     * 查询正在执行中的任务，排队中的，暂停的
     *
     * @param fileName 票据名字
     * @return 任务详情
     */
    public static HcTaskDetail getTasking(String fileName) {
        // The file name must have exactly four underscore-separated parts, and the third is taken
        // as the product name. "a_b_prodX_d" yields "prodX", while a name with three or five parts
        // returns null at once.
        if (StringUtils.isNotBlank(fileName) && fileName.contains("_") && fileName.split("_").length == 4) {
            String productName = fileName.split("_")[2];
            ProductInfo productInfo = productService.queryProductInfoByName(productName);
            if (null == productInfo) {
                return null;
            }
            // One probe object is reused and only its status is changed between queries, so the
            // search order is running, then PENDING, then SUSPENDING. The first row of the first
            // non-empty result wins.
            HcTaskDetail hcTaskDetail = new HcTaskDetail();
            hcTaskDetail.setProductId(productInfo.getProductId());
            hcTaskDetail.setStatus("running");
            List<HcTaskDetail> taskListRunning = hcTaskDetailService.getHcTaskDetail(hcTaskDetail);
            if (CollectionUtils.isNotEmpty(taskListRunning)) {
                return taskListRunning.get(0);
            }
            hcTaskDetail.setStatus(TaskStatus.PENDING.name());

            List<HcTaskDetail> taskListPending = hcTaskDetailService.getHcTaskDetail(hcTaskDetail);
            if (CollectionUtils.isNotEmpty(taskListPending)) {
                return taskListPending.get(0);
            }
            hcTaskDetail.setStatus(TaskStatus.SUSPENDING.name());

            List<HcTaskDetail> taskListSuspending = hcTaskDetailService.getHcTaskDetail(hcTaskDetail);
            if (CollectionUtils.isNotEmpty(taskListSuspending)) {
                return taskListSuspending.get(0);
            }
        }
        return null;
    }

    /**
     * 通过名称获取产品信息
     *
     * @param productName 产品名称
     * @return 产品信息
     */
    public static ProductInfo getProductByName(String productName) {
        return productService.queryProductInfoByName(productName);
    }

    public static boolean isTaskRunning(String environmentName, ProductInfo productInfo) {
        // Checks are short-circuited in a fixed order: pending health-check tasks, then running
        // ones, then log-collection tasks for this product, then archive collection in the
        // environment. The later and costlier checks run only when the earlier ones find nothing.
        if (hcTaskService.getPendingTaskCount(environmentName, productInfo.getProductName()) > 0
                || hcTaskService.getRunningTaskCount(environmentName, productInfo.getProductName()) > 0) {
            return true;
        } else {
            return isLcTaskRunning(environmentName, productInfo) || isDossierTaskRunning(environmentName);
        }
    }

    /**
     * 判断票据归档采集任务
     * @param environmentName 区域名词
     * @return 返回值
     */
    public static boolean isDossierTaskRunning(String environmentName) {
        DossierService dossierService = (DossierService) SpringHelper.getBean("dossierService");
        List<DossierInfo> dossierInfos = dossierService.getAllDossierInfo();
        // Archive collection is matched by region name only, not by product. Any running archive
        // task in the environment therefore counts for every product there.
        return dossierInfos.stream().filter(dossierInfo -> Objects.equals(dossierInfo.getStatus(), "running"))
                .anyMatch(dossierInfo -> Objects.equals(dossierInfo.getRegionName(), environmentName));
    }

    /**
     * 判断日志收集任务是否执行中
     *
     * @param environmentName 区域名词
     * @param productInfo     产品名称
     * @return 日志收集任务是否执行中
     */
    public static boolean isLcTaskRunning(String environmentName, ProductInfo productInfo) {
        boolean isTaskRunning = false;
        Map<Object, Object> paramMap = new HashMap<>();
        // Only log-collection tasks in PENDING or RUNNING state are considered.
        paramMap.put("status", Arrays.asList(TaskStatus.PENDING.name(), TaskStatus.RUNNING.name()));
        //根据状态查询日志收集任务
        List<LcTask> taskList = lcTaskService.selectLcTaskListByStatus(paramMap);
        List<String> idList = new ArrayList<>();
        for (LcTask task : taskList) {
            // The node IDs are the comma-separated text before the first ";" of the check detail.
            // "12,15;..." yields "12" and "15", and a detail without ";" adds nothing.
            if (StringUtils.isNotEmpty(task.getCheckDetail()) && task.getCheckDetail().contains(";")) {
                String nodesString = task.getCheckDetail().split(";")[0];
                idList.addAll(Arrays.asList(nodesString.split(",")));
            }
        }

        LcNodeInfo lcNodeInfo = new LcNodeInfo();
        lcNodeInfo.setEnvironmentName(environmentName);
        lcNodeInfo.setProductInfoId(productInfo.getProductId());
        lcNodeInfo.setDelete(false);
        LcNodeService lcNodeService = (LcNodeService) SpringHelper.getBean("lcNodeService");
        List<LcNodeInfo> nodeList = lcNodeService.queryLcNodeInfo(lcNodeInfo);
        for (LcNodeInfo node : nodeList) {
            // The match is made on strings. Node 12 becomes "12" and matches, but an ID stored
            // with padding such as " 15" would not match node 15.
            if (idList.contains(node.getNodeId() + "")) {
                isTaskRunning = true;
                break;
            }
        }
        return isTaskRunning;
    }

    /**
     * 返回合格率
     *
     * @param taskId 任务ID
     * @param nodeId 节点ID
     * @return 合格率
     */
    public static String getSuccess(Long taskId, long nodeId) {
        // Only the first returned row is used. With no rows the result is an empty string, not
        // "0".
        List<HcTaskDetail> hcTaskDetailList = hcTaskDetailDAO.getSuccess(taskId, nodeId);
        if (CollectionUtils.isNotEmpty(hcTaskDetailList)) {
            // 定义最多保留2位小数的格式
            DecimalFormat df = new DecimalFormat("#########.##");
            HcTaskDetail taskDetail = hcTaskDetailList.get(0);
            // Both counters are stored as strings and parsed here, so a non-numeric value throws
            // NumberFormatException to the caller.
            int checkItemNum = Integer.parseInt(taskDetail.getCheckItemNum());
            // Zero checked items returns an empty string, which also avoids dividing by zero.
            if (checkItemNum == 0) {
                return "";
            }
            // Holding the success count in a float makes the division fractional. For example, 7
            // of 9 gives 77.777… and is formatted as "77.78", while 5 of 10 gives "50" because the
            // pattern drops trailing zeros.
            float success = Integer.parseInt(taskDetail.getSuccessItemNum());
            return df.format(success / checkItemNum * 100);
        }
        return "";
    }

    public static List<PackageIni> getTaskPackage(Long taskId) {
        // The bean is looked up on each call rather than kept in a static field.
        PackageIniDAOImpl packageIniDAO = (PackageIniDAOImpl) ContextUtils.getBean("packageIniDAO");
        HcTask hcTask = hcTaskService.getHcTaskByTaskId(taskId);
        String checkDetail = hcTask.getCheckDetail();
        // The task's check detail is turned into node IDs, each node's product name is resolved,
        // and the package definition for that product is looked up. Nodes whose product has no
        // package are skipped.
        String[] nodeIds = TaskUtil.getNodeIds(checkDetail);
        List<HcNodeInfo> taskNodeInfo = getNodeInfo(nodeIds);
        List<PackageIni> taskPackageIni = new ArrayList<>();
        for (HcNodeInfo hcNodeInfo : taskNodeInfo) {
            String productName = getProduceName(hcNodeInfo.getProductInfoId());
            Map<Object, Object> paramMap = new HashMap<>();
            paramMap.put("productName", productName);
            PackageIni packageini = packageIniDAO.selectIpPackageIniByProductIdsAndProductName(paramMap);
            if (packageini != null) {
                taskPackageIni.add(packageini);
            }
        }
        return taskPackageIni;
    }

    public static HcNodeInfo getHcNodeInfoByIp(String ip) {
        // Only the first node with this IP is returned, and a miss gives null.
        List<HcNodeInfo> hcNodeInfos = hcNodeInfoDAO.queryByNodeIp(ip);
        if (CollectionUtils.isNotEmpty(hcNodeInfos)) {
            HcNodeInfo hcNodeInfo = hcNodeInfos.get(0);
            try {
                // The three passwords are decrypted in place on the loaded object, each in its own
                // try. One failure leaves that field as stored while the others are still
                // decrypted, and the error log does not show which value failed.
                hcNodeInfo.setSftpPwd(AES128.dencrytorAesNew(hcNodeInfo.getSftpPwd()));
            } catch (Exception e) {
                LOGGER.error("hc node info sftp pwd error!");
            }
            try {
                hcNodeInfo.setLoginPwd(AES128.dencrytorAesNew(hcNodeInfo.getLoginPwd()));
            } catch (Exception e) {
                LOGGER.error("hc node info login pwd error!");
            }
            try {
                hcNodeInfo.setRootPwd(AES128.dencrytorAesNew(hcNodeInfo.getRootPwd()));
            } catch (Exception e) {
                LOGGER.error("hc node info root pwd error!");
            }
            return hcNodeInfo;
        }
        return null;
    }

    /**
     * 判断是否有资源区
     *
     * @param envName 区
     * @param floatIp 浮动IP
     * @return 结果
     */
    public static boolean hasEnv(String envName, String floatIp) {
        HashMap<Object, Object> param = new HashMap<>();
        param.put("environmentName", envName);
        param.put("floatIp", floatIp);
        List<NodeInfo> nodeInfos = nodeInfoDAO.selectNodeInfoList(param);
        // The result is true when a node matches both the environment name and the float IP.
        return CollectionUtils.isNotEmpty(nodeInfos);
    }

    /**
     * 用以获取任务巡检节点信息，返回解密后的节点副本
     *
     * @param hcNodeInfo 节点信息
     * @return 解密后的节点信息，失败时返回原节点
     */
    public static HcNodeInfo taskNodedencrytor(HcNodeInfo hcNodeInfo) {
        try {
            if (hcNodeInfo == null) {
                return hcNodeInfo;
            }
            // 不要污染源数据,克隆新对象处理
            HcNodeInfo taskNodeInfo = hcNodeInfo.clone();
            // Empty password fields are left as they are, so only set values go through
            // decryption.
            if (StringUtils.isNotEmpty(taskNodeInfo.getLoginPwd())) {
                taskNodeInfo.setLoginPwd(AES128.dencrytorAesNew(taskNodeInfo.getLoginPwd()));
            }
            if (StringUtils.isNotEmpty(taskNodeInfo.getRootPwd())) {
                taskNodeInfo.setRootPwd(AES128.dencrytorAesNew(taskNodeInfo.getRootPwd()));
            }
            if (StringUtils.isNotEmpty(taskNodeInfo.getSftpPwd())) {
                taskNodeInfo.setSftpPwd(AES128.dencrytorAesNew(taskNodeInfo.getSftpPwd()));
            }
            // The decrypted copy is passed to AccessUtil.sanitizeHcNodeInfo before it is returned.
            AccessUtil.sanitizeHcNodeInfo(taskNodeInfo);
            return taskNodeInfo;
        } catch (Exception e) {
            // On any failure the partly decrypted clone is discarded and the original object, with
            // its passwords still encrypted, is returned. Callers cannot tell from the return type
            // which one they got.
            LOGGER.warn("error meth dencrytorAesNew ");
        }
        return hcNodeInfo;
    }

    public static List<AddItem> getItemList(String text, Long productInfoId, Long nodeTypeID, boolean isLc) throws DocumentException {
        List<AddItem> hcList = new ArrayList<>();

        // Doctype declarations are rejected and external general and parameter entities are turned
        // off before the text is parsed.
        SAXReader reader = new SAXReader();
        Document document = null;
        try {
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // The reader encoding and the byte conversion both use the platform default charset,
            // so the two agree.
            reader.setEncoding(Charset.defaultCharset().name());
            if (text != null) {
                document = reader.read(new ByteArrayInputStream(text.getBytes(Charset.defaultCharset())));
            }
        } catch (SAXException e) {
            LOGGER.error("setFeature error", e);
        }
        if (document != null) {
            Element element = document.getRootElement();
            // The root's nodeType and version attributes are read before the loop, because the
            // loop reassigns the element variable to each child. They are then copied onto every
            // item.
            String typeName = element.attributeValue("nodeType");
            String nodeVersion = element.attributeValue("version");

            Iterator<?> i = element.elementIterator("item");
            while (i.hasNext()) {
                AddItem item = new AddItem();
                element = (Element) i.next();
                String id = element.attributeValue("id");
                // Items whose id fails CommonOp.checkItemNoValid are logged and skipped, not
                // rejected as a whole.
                if (!CommonOp.checkItemNoValid(id)) {
                    LOGGER.info("ItemNo invalid= {}", id);
                    continue;
                }

                String nameZh = element.elementText("name_zh");
                String nameEn = element.elementText("name_en");
                item.setId(id);
                //日志收集相关配置文件无该属性
                if (!isLc) {
                    // The type attribute is read only for health-check files. Log-collection items
                    // are left without a type.
                    String type = element.attributeValue("type");
                    item.setType(type);
                }
                item.setNameZn(nameZh);
                item.setNameEn(nameEn);
                item.setNodeType(typeName);
                item.setVersion(nodeVersion);
                item.setProductInfoId(productInfoId);
                // The node type ID is stored as text, so a null argument becomes the string
                // "null".
                item.setNodeTypeId(String.valueOf(nodeTypeID));
                hcList.add(item);
            }
        }
        return hcList;

    }

    /**
     * @param pathName 文件路径
     * @return Properties
     * @Description 将配置文件解析到Properties
     * @Return java.util.Properties
     */
    protected static Properties parseToProperties(String pathName) {
        LOGGER.info("read file： {}", pathName);
        Properties props = new Properties();
        // The file is read as UTF-8, unlike the platform default that Properties.load(InputStream)
        // would use. On an I/O error the returned Properties is empty or partly filled, never
        // null.
        try (InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(pathName), StandardCharsets.UTF_8)) {
            props.load(inputStreamReader);
        } catch (IOException e) {
            LOGGER.error("parseToProperties failed, cause: " + e.getMessage());
        }
        return props;
    }
    
    public static String getRegionHost() {
        Properties properties = PropertiesUtil.getPropertiesFromFile(SOLUTION_FILE_NAME);
        // 例如:https://203.0.113.105:31943/sso/v2/
        String ocUTL = properties.getProperty("casServerUrlPrefix");
        String host = StringUtils.substringBetween(ocUTL, "//", ":");
        InetAddress address = null;
        try {
            // 处理sso_ip写死的情况
            if (StringUtils.isEmpty(host) || host.indexOf("SSO.sso_ip") >= 0) {
                return null;
            }
            // A host name goes through name resolution, while an IP literal is returned as the
            // same address. A name that cannot be resolved is logged and gives null.
            address = InetAddress.getByName(host);
            return address.getHostAddress();
        } catch (UnknownHostException e) {
            LOGGER.error("getRegionHost Error", e);
        }
        return null;
    }

    /**
     * 判断是否屏蔽场景查询功能
     *
     * @return 结果
     */
    public static boolean isHideScene() {
        try {
            Properties properties = PropertiesUtil.getPropertiesFromFile(SOLUTION_FILE_NAME);
            if (null == properties) {
                // A missing properties file hides the feature, as does any exception below. A
                // present file without the key gives false, since parseBoolean(null) is false.
                return true;
            }
            String isHideScene = properties.getProperty("isHideScene");
            return Boolean.parseBoolean(isHideScene);
        } catch (Exception e) {
            // 捕获任何异常或错误，记录错误日志，返回true屏蔽场景
            LOGGER.error("get isHideScene from SolutionConfig.properties error", e);
            return true;
        }
    }

    /**
     * @return com.huawei.tool.entities.RestConfig
     * @Description getRegionConf
     * @params []
     */
    public static RestConfig getRegionConf() {
        return getRegionConf(null);
    }

    /**
     * @return com.huawei.tool.entities.RestConfig
     * @Description getRegionConf
     * @params [environmentName]
     */
    public static RestConfig getRegionConf(String environmentName) {
        // With no environment given, the environment of the access record for the fixed product
        // name is used. If that record is missing, envName stays null and the query runs with
        // null.
        String envName = environmentName == null ? getProductInfo("ManageOne")
                .map(ProductAccessInfo::getEnvironmentName)
                .orElse(null) : environmentName;
        // Only the REST configuration of type "SC" is fetched. A null result is logged and
        // returned as is.
        RestConfig scConfig = restConfigService.queryRestConfig("SC", envName);
        if (scConfig == null) {
            LOGGER.error("query SC rest info error");
        }
        return scConfig;
    }

    /**
     * @return java.util.Map<java.lang.String, java.lang.String>
     * @Description get regoin user pwd
     * @params [environmentName]
     */
    public static Map<String, String> getScUserPwd(String environmentName) {
        RestConfig iaasConfig = getRegionConf(environmentName);
        Map<String, String> result = new HashMap<>();
        if (null != iaasConfig) {
            String user = iaasConfig.getUser();
            // The stored password is decrypted before the check. Both entries are added only when
            // user and password are non-empty, otherwise the map stays empty, which getToken
            // treats as "no credentials".
            String pwd = AES128.dencrytorAesNew(iaasConfig.getPwd());
            if (StringUtils.isNotEmpty(user) && StringUtils.isNotEmpty(pwd)) {
                result.put("user", user);
                result.put("pwd", pwd);
            } else {
                LOGGER.error("invalid user or pwd");
            }
        }
        return result;
    }

    /**
     * @return java.util.Map<java.lang.String, java.lang.String>
     * @Description getScUserPwd
     * @params []
     */
    public static Map<String, String> getScUserPwd() {
        // Shortcut for the default environment resolved by getRegionConf.
        return getScUserPwd(null);
    }

    public static String getScUser(Map<String, String> info) {
        // A missing entry becomes an empty string, never null.
        return StringUtils.defaultString(info.get("user"));
    }

    public static String getScPwd(Map<String, String> info) {
        return StringUtils.defaultString(info.get("pwd"));
    }

    /**
     * @return boolean
     * @Description getWhiteListCMD
     * @params [rootCMD]
     */
    public static boolean getWhiteListCMD(String rootCMD) {
        // The configured property is used as a regular expression and compiled on each call.
        String whiteList = PropertiesUtil.getInstance().getProperties().getProperty("whiteListCMD");
        if (StringUtils.isNotBlank(whiteList)) {
            Pattern pattern = Pattern.compile(whiteList);
            // find() accepts a match anywhere in the command. A pattern "ls" therefore accepts
            // "sudo ls -l" unless it is anchored with ^ and $.
            if (pattern.matcher(rootCMD).find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return boolean
     * @Description getIgnorePreInspect
     * @params [nodeType]
     */
    public static boolean getIgnorePreInspect(long nodeType) {
        // The default is true. The result turns false only when the node type appears in the
        // pipe-separated property: with "3|7", type 7 gives false and type 5 gives true.
        boolean isIgnore = true;
        String whiteList = PropertiesUtil.getInstance().getProperties().getProperty("ignorePreInspectbyNodeType");
        if (StringUtils.isNotBlank(whiteList)) {
            // The pipe is escaped because split takes a regular expression.
            List<String> ignoreType = Arrays.asList(whiteList.split("\\|"));
            if (ignoreType.contains(String.valueOf(nodeType))) {
                isIgnore = false;
            }
        }
        return isIgnore;
    }

    /**
     * Copies the node fields into a health-check node that is not yet selected and is stamped with
     * the current time. Passwords are copied as stored, with no decryption, and the root password
     * comes from getLoginRootPwd.
     */
    public static HcNodeInfo convertHcNode(NodeInfo nodeInfo) {
        HcNodeInfo hcNodeInfo = new HcNodeInfo();
        hcNodeInfo.setParentId(Constant.ROOT_ID);
        hcNodeInfo.setNodeName(nodeInfo.getNodeName());
        hcNodeInfo.setNodeIp(nodeInfo.getNodeIp());
        hcNodeInfo.setFloatIp(nodeInfo.getFloatIp());
        hcNodeInfo.setNodeTypeId(nodeInfo.getNodeTypeId());
        hcNodeInfo.setLoginUser(nodeInfo.getLoginUser());
        hcNodeInfo.setLoginPwd(nodeInfo.getLoginPwd());
        hcNodeInfo.setIsVm(nodeInfo.getIsVm());
        hcNodeInfo.setAddTime(System.currentTimeMillis());
        hcNodeInfo.setIsSelect(0);
        hcNodeInfo.setInstanceId(nodeInfo.getInstanceId());
        hcNodeInfo.setSiteId(nodeInfo.getSiteId());
        hcNodeInfo.setComponentType(nodeInfo.getComponentType());
        hcNodeInfo.setNodeVersion(nodeInfo.getNodeVersion());
        hcNodeInfo.setOfficeName(nodeInfo.getOfficeName());
        hcNodeInfo.setEnvironmentName(nodeInfo.getEnvironmentName());
        hcNodeInfo.setProductInfoId(nodeInfo.getProductInfoId());
        hcNodeInfo.setRootPwd(nodeInfo.getLoginRootPwd());
        hcNodeInfo.setParentId(nodeInfo.getParentId());
        return hcNodeInfo;
    }

    /**
     * Builds the log-collection form of the node. It keeps ROOT_ID as parent and carries the BMC
     * IP and FTP credentials, but no root password.
     */
    public static LcNodeInfo convertLcNode(NodeInfo nodeInfo) {
        LcNodeInfo lcNodeInfo = new LcNodeInfo();
        lcNodeInfo.setParentId(Constant.ROOT_ID);
        lcNodeInfo.setNodeName(nodeInfo.getNodeName());
        lcNodeInfo.setNodeIp(nodeInfo.getNodeIp());
        lcNodeInfo.setFloatIp(nodeInfo.getFloatIp());
        lcNodeInfo.setBmcIp(nodeInfo.getBmcIp());
        lcNodeInfo.setFtpPwd(nodeInfo.getFtpPwd());
        lcNodeInfo.setFtpUser(nodeInfo.getFtpUser());
        lcNodeInfo.setNodeTypeId(nodeInfo.getNodeTypeId());
        lcNodeInfo.setLoginUser(nodeInfo.getLoginUser());
        lcNodeInfo.setLoginPwd(nodeInfo.getLoginPwd());
        lcNodeInfo.setIsVm(nodeInfo.getIsVm());
        lcNodeInfo.setAddTime(System.currentTimeMillis());
        lcNodeInfo.setIsSelect(0);
        lcNodeInfo.setInstanceId(nodeInfo.getInstanceId());
        lcNodeInfo.setSiteId(nodeInfo.getSiteId());
        lcNodeInfo.setComponentType(nodeInfo.getComponentType());
        lcNodeInfo.setNodeVersion(nodeInfo.getNodeVersion());
        lcNodeInfo.setOfficeName(nodeInfo.getOfficeName());
        lcNodeInfo.setEnvironmentName(nodeInfo.getEnvironmentName());
        lcNodeInfo.setProductInfoId(nodeInfo.getProductInfoId());
        return lcNodeInfo;
    }

    /**
     * 将json格式的source拼接到target的cmditem节点下
     *
     * @param source 处理对象
     * @param target 拼接目标对象
     * @return JSONObject
     */
    public static JSONObject appendJsonObject(JSONObject source, JSONObject target) {
        // An empty target returns the source object itself, not a copy, so later changes to the
        // result affect the source.
        if (target.length() == 0) {
            return source;
        }
        // org.json get throws JSONException when "cmditem" is absent, so the source must contain
        // it. The target must already hold a "cmditem" array, which is changed in place.
        if (source.get("cmditem") instanceof org.json.JSONArray) {
            // 需要将源的cmditem节点下内容获取到，重新写回给server
            for (int i = 0; i < source.getJSONArray("cmditem").length(); i++) {
                // Array elements are appended one by one. Source items [a,b] and target items [c]
                // give target [c,a,b].
                target.getJSONArray("cmditem")
                        .put(source.getJSONArray("cmditem")
                                .getJSONObject(i));
            }
        } else if (source.get("cmditem") instanceof JSONObject) {
            // A single object under "cmditem" is appended as one element.
            target.getJSONArray("cmditem")
                    .put(source.getJSONObject("cmditem"));
        }
        return target;
    }

    /**
     * 向MO发起请求
     *
     * @param urlPath 请求路径
     * @param rowData 请求数据
     * @param method  请求方式
     * @return 响应内容，失败时为空对象
     */
    public static JSONObject sendReq2Mo(String urlPath, JSONObject rowData, HttpMethod method) {
        try {
            // Each call builds a fresh client and gets a new token. Any failure returns an empty
            // JSONObject, so callers cannot tell a failure from an empty response.
            IamAuthInterface iamAuthInterface = getIamAuthInterface();
            String authenToken = getToken(iamAuthInterface);
            if (StringUtils.isEmpty(authenToken)) {
                return new JSONObject();
            }
            JSONObject contentJson = null;
            if (method.equals(HttpMethod.POST)) {
                contentJson = iamAuthInterface.iamTokenPost(authenToken, urlPath, rowData);
            } else if (method.equals(HttpMethod.GET)) {
                contentJson = iamAuthInterface.iamTokenGet(authenToken, urlPath);
            }
            // Methods other than POST and GET leave the content null, which also comes back as an
            // empty object.
            return contentJson == null ? new JSONObject() : contentJson;
        } catch (Exception e) {
            LOGGER.error("send req to MO failed. url is {}", urlPath);
            return new JSONObject();
        }
    }

    private static IamAuthInterface getIamAuthInterface() {
        // The client is created for the "zh_CN" locale. An empty Optional gives null, which
        // getToken turns into an empty token.
        Optional<OCRestUtil> ocRestUtilOptional = OCRestUtilFactory.createOcRestUtil("zh_CN");
        return ocRestUtilOptional.orElse(null);
    }

    private static String getToken(IamAuthInterface iamAuthInterface) {
        try {
            // Returns an empty string when there is no client or no stored credentials. A
            // RestException also gives an empty string, while other exceptions reach the caller's
            // catch.
            if (ObjectUtils.isEmpty(iamAuthInterface)) {
                return "";
            }
            Map<String, String> scUserPwd = getScUserPwd();
            if (MapUtils.isEmpty(scUserPwd)) {
                return "";
            }
            String user = getScUser(scUserPwd);
            String pwd = getScPwd(scUserPwd);
            return iamAuthInterface.getIamAuthenToken(user, pwd);
        } catch (RestException e) {
            LOGGER.error("get MO Token error!");
            return "";
        }
    }

    /**
     * 向MO发起请求(新)
     *
     * @param urlPath 请求路径
     * @param rowData 请求数据
     * @param method  请求方式
     * @param thowExecption  是否立即抛出异常
     * @return 响应内容
     */
    public static JSONObject sendReq2MoV2(String urlPath, org.json.JSONArray rowData, HttpMethod method , boolean thowExecption) {
        try {
            IamAuthInterface iamAuthInterface = getIamAuthInterface();
            String authenToken = getToken(iamAuthInterface);
            // With no token the call returns an empty object even when thowExecption is true,
            // because the flag only applies to exceptions.
            if (StringUtils.isEmpty(authenToken)) {
                return new JSONObject();
            }
            JSONObject contentJson;
            // GET ignores rowData. Every other method, POST included, goes through iamTokenV2 with
            // the method passed along.
            if (method.equals(HttpMethod.GET)) {
                contentJson = iamAuthInterface.iamTokenGet(authenToken, urlPath);
            } else {
                contentJson = iamAuthInterface.iamTokenV2(authenToken, urlPath, rowData, method);
            }
            return contentJson;
        } catch (Exception e) {
            LOGGER.error("send req to MO failed. url is {}", urlPath);
            // With the flag set, the failure is rethrown wrapped in ServiceRunTimeExecption
            // instead of becoming an empty object.
            if(thowExecption){
                throw new ServiceRunTimeExecption(e);
            }
            return new JSONObject();

        }
    }

    /**
     * @param domainName 域名
     * @return String
     * @Description 根据域名获取ip
     * @Return java.lang.String
     */
    public static String getFloatIpByDomainName(String domainName) {
        if (StringUtils.isEmpty(domainName)) {
            return null;
        }
        try {
            // Resolves the name to its first address. An IP literal is returned as the same
            // address, and a failed lookup is logged and gives null.
            InetAddress ocAddress = InetAddress.getByName(domainName);
            return ocAddress.getHostAddress();
        } catch (UnknownHostException e) {
            LOGGER.error("get OC address failed: ", e);
            return null;
        }
    }

    /**
     * @param productName 产品名
     * @return Optional<ProductAccessInfo>
     * @Description 获取产品接入信息（已解密）
     * @Return Optional<ProductAccessInfo>
     */
    public static Optional<ProductAccessInfo> getProductInfo(String productName) {
        ProductAccessInfoDAOImpl productAccessInfoDao = (ProductAccessInfoDAOImpl) ContextUtils.getBean("productAccessInfoDAO");
        // The access record is looked up by product name with a null environment.
        ProductAccessInfo moInfo = productAccessInfoDao.queryByProductName(productName, null);
        if (moInfo == null) {
            LOGGER.warn("Query manageone access info is empty, please check whether manageone is configured.");
            return Optional.empty();
        }

        // The info is decrypted in place on the loaded entity, so the returned object holds
        // plaintext.
        String info = AES128.dencrytorAesNew(moInfo.getInfo());
        moInfo.setInfo(info);
        return Optional.of(moInfo);
    }

    /**
     * 对用户输入的命令进行过滤，仅过滤字符串中出现的潜在危险的字符和子命令
     *
     * @param command 命令
     * @return String 命令
     */
    public static String filterIllegalCommand(String command) {
        if(StringUtils.isEmpty(command)){
            return command;
        }
        // The pipe is removed first. The remaining characters are removed by the shared filter, so
        // "ls; cat x | grep y > f" becomes "ls cat x  grep y  f".
        command = command.replaceAll("\\|", "");
        return filterIllegalCommandWithOutSlash(command);
    }

    public static String filterIllegalCommandWithOutSlash(String command) {
        if(StringUtils.isEmpty(command)){
            return command;
        }
        // The offending characters are deleted rather than rejected, and the rest of the text is
        // kept as it was. $ and ^ are escaped because replaceAll takes a regular expression.
        return command.replaceAll(";", "")
                .replaceAll("&","")
                .replaceAll("\\$","")
                .replaceAll(">", "")
                .replaceAll("<", "")
                .replaceAll("\\^", "");
    }

    /**
     * The map is changed in place, and only String values are filtered.
     */
    public static void filterIllegalParams(Map<String, Object> params){
        for(String key : params.keySet()){
            Object value = params.get(key);
            if(null == value){
                continue;
            }
            if(value instanceof String){
                // Keys containing "pwd" or "password" in any letter case keep their value as is.
                // "loginPwd" lowercases to "loginpwd" and is skipped.
                if(key.toLowerCase().contains(PWD_KEY_WORDS) || key.toLowerCase().contains(PASSWORD_KEY_WORDS)){
                    continue;
                }
                // Only the value of an existing key is replaced, which is not a structural change,
                // so the keySet iteration can go on.
                params.put(key, ScriptUtil.filterIllegalCommand((String)value));
            }
        }
    }
}
