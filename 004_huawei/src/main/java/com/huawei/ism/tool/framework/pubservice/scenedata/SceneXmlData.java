/*
 * Loads and saves the scene's device list, which is kept as XML. Reading parses a file with a
 * shared DocumentBuilder. For each device element it gathers the IP and SN attributes and the text
 * of each child element into a string map, then builds a DevNode from that map. Stored passwords
 * are decrypted with AESEncrypt, and bracketed comma lists and JSON fragments are expanded into
 * lists, routes, proxies and keys. Writing builds a new document with a "scene" root and passes
 * it, with the caller's maps, to SceneEnvironmentImpl.writeDataToStore. Callers reach both paths
 * through the singleton from getInstance, whose constructor creates the shared parser.
 */
package com.huawei.ism.tool.framework.pubservice.scenedata;

import com.huawei.ism.tool.base.utils.AESEncrypt;
import com.huawei.ism.tool.base.utils.SceneUtils;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.base.utils.XmlUtils;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.framework.pubservice.entity.ComputeStorageDevNode;
import com.huawei.ism.tool.framework.pubservice.entity.DevNode;
import com.huawei.ism.tool.framework.pubservice.entity.DeviceType;
import com.huawei.ism.tool.framework.pubservice.entity.ItDeviceType;
import com.huawei.ism.tool.framework.pubservice.entity.MultiRouteNode;
import com.huawei.ism.tool.framework.pubservice.entity.PriKeyInfo;
import com.huawei.ism.tool.framework.pubservice.entity.Socks5Proxy;
import com.huawei.ism.tool.framework.pubservice.entity.TaskResult;
import com.huawei.ism.tool.framework.pubservice.entity.User;
import com.huawei.ism.tool.framework.pubservice.entity.enums.NodeAddEnum;
import com.huawei.ism.tool.framework.pubservice.sceneimpl.SceneEnvironmentImpl;
import com.huawei.json.JSONArray;
import com.huawei.json.JSONException;
import com.huawei.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.IntStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * scene解析和写入xml类
 *
 */
public class SceneXmlData {
    /**
     * The literal text "null" that list-valued fields may hold. It is compared case-insensitively
     * and treated like an absent value.
     */
    private static final String NO_SNS_NULL = "null";

    /**
     * Removed from list strings before splitting. String.replace removes every occurrence, not
     * only the outer ones.
     */
    private static final String RIGHT = "]";

    private static final String LEFT = "[";

    private static final String EMPTY = "";

    /**
     * Separator for String.split. A comma has no special meaning as a regex, so it splits on each
     * literal comma.
     */
    private static final String REGEX = ",";

    private static final String REMOTE_SNS = "remoteSNs";

    /**
     * Char forms of the brackets, used by fillIpList and fillhostAssociatedRemoteSNList instead of
     * the string constants.
     */
    private static final char RIGHT_BRACKET = ']';

    private static final char LEFT_BRACKET = '[';

    private static final String IP_LIST = "ipList";

    private static final String HOST_ASSOCIATED_REMOTESN = "hostAssociatedRemoteSN";

    /**
     * Map key under which createDeviceDataMap stores the device element's SN attribute.
     */
    private static final String DEVICE_SERIAL_NUMBER = "deviceSerialNumber";

    private static final String TLV_PORT = "tlvPort";

    private static final String IP_LIST_ARE_INNER_IP = "ipListAreInnerIp";

    private static final String PASSW = "password";

    private static final String ADMIN_NAME = "adminName";

    private static final String ADMIN_PASSWORD = "adminPassword";

    private static final String DOMAIN_NAME = "domainName";

    private static final String USER_NAME = "userName";

    private static final String DEVELOPER_PWD = "developerPwd";

    /**
     * Attribute name read from each device element. In the data map, the key "SN" only exists when
     * a child element has that tag.
     */
    private static final String SN = "SN";

    private static final String SSH_FORWARDLIST = "sshForwardList";

    private static final String SOCKS5PROXY = "socks5Proxy";

    private static final String DEVICE_NAME = "deviceName";

    private static final String PORT = "port";

    private static final String PRODUCT_VERSION = "productVersion";

    private static final String HOTPATCH_VERSION = "hotpatchversion";

    private static final String DEVICE_TYPE = "deviceType";

    private static final String IT_DEVICE_TYPE = "itDeviceType";

    private static final String DEV_TYPE_LEVEL2 = "devTypeLevel2";

    private static final String DB_NAME = "dbName";

    private static final String USE_JDBC = "useJdbc";

    /**
     * Serves both as the attribute name on a device element and as the data map key that holds its
     * value.
     */
    private static final String IP = "IP";

    private static final String PRI_KEY_INFO = "PriKeyInfo";

    private static final Logger LOGGER = ToolLoggerFactory.getLogger(SceneXmlData.class);

    private static final String HOST_ISCSI_LAUN_WWNS = "hostISCSILauncherWwns";

    private static final String HOST_FC_LAUN_WWNS = "hostFCLauncherWwns";

    private static final String HOST_IB_LAUN_WWNS = "hostIbLauncherWwns";

    private static final String HOST_NVME_LAUN_WWNS = "hostNvmeLauncherWwns";

    private static final String IS_SVP_SUPPORT = "isSVPSupport";

    private static final String NODE_ADD_TYPE = "nodeAddType";

    private static final String IS_VERIFY_CERTIFICATE = "isVerifyCertificate";

    private static final String HIGH_DEV_SVP_MODULE_INFO = "highDevSVPModuleInfo";

    private static final String CAN_ENTER_DIAGNOSE = "canEnterDiagnose";

    private static final String CMP_FCV_OPENAPI_USER_NAME = "computeStorageInfoFcvOpenApiUserName";

    private static final String CMP_FCV_OPENAPI_USER_P = "computeStorageInfoFcvOpenApiUserPwd";

    private static final String CMP_FCV_STORAGE_USER_NAME = "computeStorageInfoFcvStorageUserName";

    private static final String CMP_FCV_IP = "computeStorageInfoFcvIp";

    private static final String CMP_STORAGE_IP = "computeStorageIp";

    private static final String STORAGE_DEVICE_TYPE = "storageDeviceType";

    private static final String CMP_FCV_DEVICE_ID = "computeStorageInfoFcvDeviceId";

    private static final String CMP_FCV_STORAGE_INFO_LIST = "computeStorageInfoList";

    private static final String CMP_FCV_STORAGE_INFO_CHASSISNUM = "computeStorageInfoChassisNum";

    private static final String DEVICE_INFO = "deviceInfo";

    /**
     * Default scene file. getDoc reads it when no file name is given, and getDeviceToModify checks
     * that it exists.
     */
    private static final String XML_PATH = SceneUtils.getSceneFilePath("sceneDeviceList.xml");

    private static File file = new File(XML_PATH);

    /**
     * Set once by the constructor and shared by getDoc and loadDeviceFromFile. The write methods
     * create their own builder instead.
     */
    private static DocumentBuilder documentBuilder = null;

    private static SceneXmlData instance = null;

    /**
     * If parser setup throws, the error is logged and documentBuilder stays null. No exception
     * reaches the caller.
     */
    private SceneXmlData() {
        try {
            initBuilder();
        } catch (ParserConfigurationException e) {
            LoggerFactory.getLogger(XmlUtils.class).error("documentBuilder build faild", e);
        }
    }

    private static void initBuilder() throws ParserConfigurationException {
        documentBuilder = XmlUtils.newDocumentBuilder();
    }

    /**
     * 获取实例
     *
     * @return SceneXmlData
     */
    public static synchronized SceneXmlData getInstance() {
        // getInstance is synchronized, so concurrent first callers still create only one instance
        // and one shared builder.
        if (instance == null) {
            instance = new SceneXmlData();
        }
        return instance;
    }

    /**
     * Returns null instead of throwing when the file is missing or cannot be parsed, so every
     * caller must check for null.
     */
    private Document getDoc(String fileName) {
        Document doc = null;
        try {
            // A null-like name selects the default file. Any other name is resolved relative to
            // the scene directory through SceneUtils.getSceneFilePath.
            if (StringUtils.isNULLStr(fileName)) {
                doc = documentBuilder.parse(file);
            } else {
                String currentFile = SceneUtils.getSceneFilePath(fileName);
                doc = documentBuilder.parse(currentFile);
            }
        } catch (FileNotFoundException e) {
            LOGGER.error("file not found.");
        } catch (Exception e) {
            LOGGER.error("Could not found the file.", e);
        }

        return doc;
    }

    /**
     * Writes a whole new scene rather than patching the existing file. It creates an empty
     * document with a "scene" root and lets writeDataToStore fill and store it from listMap. If
     * the builder or the document cannot be created, a freshly constructed TaskResult is returned,
     * and doModify logs it as an error whenever its result is not SUCCESS.
     */
    public TaskResult writeDevData2File(List<DevNode> devs, List<Map<String, String>> listMap) {
        DocumentBuilder builder;
        try {
            builder = XmlUtils.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            LOGGER.error("DocumentBuilder builder error.", e);
            return new TaskResult();
        }
        if (null == builder) {
            LOGGER.error("DocumentBuilder builder is null.");
            return new TaskResult();
        }
        Document newdoc = null;
        try {
            newdoc = builder.newDocument();
        } catch (Exception e) {
            LOGGER.error("scene xml create failed");
            return new TaskResult();
        }
        Element root = newdoc.createElement("scene");
        newdoc.appendChild(root);
        SceneEnvironmentImpl scene = (SceneEnvironmentImpl) SceneEnvironmentImpl.getInstance();
        // The cast assumes SceneEnvironmentImpl.getInstance returns that concrete class. Any other
        // implementation would throw ClassCastException here.
        return scene.writeDataToStore(newdoc, root, listMap);
    }

    /**
     * Same as the two-list variant, but passes an indent string on to writeDataToStore to control
     * output layout.
     */
    public TaskResult writeDevData2File(List<Map<String, String>> listMap, String indent) {
        DocumentBuilder builder;
        try {
            builder = XmlUtils.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            LOGGER.error("DocumentBuilder builder error.", e);
            return new TaskResult();
        }
        if (Objects.isNull(builder)) {
            LOGGER.error("DocumentBuilder builder is null.");
            return new TaskResult();
        }
        Document newdoc = builder.newDocument();
        Element root = newdoc.createElement("scene");
        newdoc.appendChild(root);
        SceneEnvironmentImpl scene = (SceneEnvironmentImpl) SceneEnvironmentImpl.getInstance();
        return scene.writeDataToStore(newdoc, root, listMap, indent);
    }

    /**
     * Same as the two-list variant, but passes aimFile so the store writes to the given file.
     */
    public TaskResult writeDevData2File(List<DevNode> devs, List<Map<String, String>> listMap, File aimFile) {
        DocumentBuilder builder;
        try {
            builder = XmlUtils.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            LOGGER.error("DocumentBuilder builder error.", e);
            return new TaskResult();
        }
        if (null == builder) {
            LOGGER.error("DocumentBuilder builder is null.");
            return new TaskResult();
        }
        Document newdoc = null;
        try {
            newdoc = builder.newDocument();
        } catch (Exception e) {
            LOGGER.error("scene xml create failed");
            return new TaskResult();
        }
        Element root = newdoc.createElement("scene");
        newdoc.appendChild(root);
        SceneEnvironmentImpl scene = (SceneEnvironmentImpl) SceneEnvironmentImpl.getInstance();
        return scene.writeDataToStore(newdoc, root, listMap, aimFile);
    }

    /**
     * 从xml中加载DevNode使用 loadSceneFromFile
     *
     * @return List
     */
    public List<DevNode> loadSceneFromFile() {
        // Passing null makes getDoc read the default scene file.
        return loadSceneFromFile(null);
    }

    /**
     * 从xml中加载DevNode
     *
     * @param FileName 文件名
     * @return List
     */
    public List<DevNode> loadSceneFromFile(String FileName) {
        // Returns null when the file cannot be read. A readable file with no deviceInfo elements
        // gives an empty list.
        List<DevNode> nodeList = new ArrayList<>();
        Document doc = getDoc(FileName);
        if (null == doc) {
            LOGGER.error("Could not found file.");
            return null;
        }

        Element root = doc.getDocumentElement();

        // 读取deviceInfo标签
        NodeList deviceInfoData = root.getElementsByTagName(DEVICE_INFO);
        // getElementsByTagName matches deviceInfo elements at any depth, so devices from every
        // such section go into one list in document order.
        for (int i = 0; i < deviceInfoData.getLength(); i++) {
            getDeviceInfoChildren(deviceInfoData.item(i), nodeList);
        }
        return nodeList;
    }

    /**
     * 根据文件路径获取设备
     *
     * @param FileName 文件名
     * @return List
     */
    public List<DevNode> loadDeviceFromFile(String FileName) {
        // Unlike loadSceneFromFile, the name is passed as-is to DocumentBuilder.parse(String),
        // which treats it as a URI. It is not resolved against the scene directory.
        List<DevNode> nodeList = new ArrayList<>();
        Document doc = null;
        try {
            doc = documentBuilder.parse(FileName);
        } catch (Exception e) {
            LOGGER.error("Could not found file.");
        }
        if (null == doc) {
            LOGGER.error("Could not found file.");
            return null;
        }

        Element root = doc.getDocumentElement();

        // 读取deviceInfo标签
        NodeList deviceInfoData = root.getElementsByTagName(DEVICE_INFO);
        // Any exception from building a device, such as a missing required tag, escapes here and
        // aborts the whole load.
        for (int i = 0; i < deviceInfoData.getLength(); i++) {
            getDeviceInfoChildren(deviceInfoData.item(i), nodeList);
        }
        LOGGER.info("loadDeviceFromFile:{}", nodeList);
        return nodeList;
    }

    /**
     * 加载工具运行结果
     *
     * @return Map<String, List<ToolRunResult>>
     */
    public Map<String, List<ToolRunResult>> loadToolResultFromFile() {
        // Maps each toolId attribute to its device results. If the same toolId appears twice,
        // HashMap.put keeps only the later element's results.
        Map<String, List<ToolRunResult>> nodeMap = new HashMap<>();

        Document doc = getDoc("");
        if (null == doc) {
            LOGGER.error("Could not found file.");
            return null;
        }

        Element root = doc.getDocumentElement();

        // 读取toolId标签
        NodeList toolIdData = root.getElementsByTagName("toolId");
        for (int i = 0; i < toolIdData.getLength(); i++) {
            Node oneToolIdNode = toolIdData.item(i);
            // Only element nodes carry the toolId attribute. The check also protects the cast in
            // getToolInfoChildren.
            if (oneToolIdNode instanceof Element) {
                String toolId = ((Element) oneToolIdNode).getAttribute("toolId");
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("parse device data, toolId = " + toolId);
                }
                // Entries with a null-like toolId are skipped, so they never appear as map keys.
                if (!StringUtils.isNULLStr(toolId)) {
                    List<ToolRunResult> oneToolRunResults = getToolInfoChildren(oneToolIdNode);
                    nodeMap.put(toolId, oneToolRunResults);
                }
            }
        }

        return nodeMap;
    }

    /**
     * Each child element of a toolId element is one device record, read with the same attribute
     * and child-tag mapping used for scene devices.
     */
    private List<ToolRunResult> getToolInfoChildren(Node oneToolIdNode) {
        List<ToolRunResult> results = new ArrayList<>();
        if (oneToolIdNode instanceof Element) {
            for (Element device : XmlUtils.getChildren((Element) oneToolIdNode)) {
                Map<String, String> deviceDatamap = createDeviceDataMap(device);
                // A record is kept only when both the IP attribute and the SN attribute, stored as
                // deviceSerialNumber, are present.
                if (!StringUtils.isNULLStr(deviceDatamap.get(IP)) && !StringUtils
                    .isNULLStr(deviceDatamap.get(DEVICE_SERIAL_NUMBER))) {
                    ToolRunResult result = createDeviceResult(deviceDatamap);
                    results.add(result);
                } else {
                    LOGGER.info("the step result is null.");
                }
            }
        }
        return results;
    }

    /**
     * The SN value read here comes from a child element tagged "SN", not from the SN attribute,
     * which createDeviceDataMap stores under deviceSerialNumber.
     */
    private ToolRunResult createDeviceResult(Map<String, String> deviceDatamap) {
        ToolRunResult result = new ToolRunResult();
        result.setIp(deviceDatamap.get(IP));
        result.setSn(deviceDatamap.get(SN));
        // status is copied only when a status child exists, so otherwise ToolRunResult keeps
        // whatever its constructor set.
        if (deviceDatamap.containsKey("status")) {
            result.setStatus(deviceDatamap.get("status"));
        }
        return result;
    }

    /**
     * 获取修改的设备信息
     *
     * @param devNode node
     * @return 要修改的设备
     */
    public List<DevNode> getDeviceToModify(DevNode devNode) {
        // Returns null when there is no node or the default file is missing. In both cases nothing
        // is loaded.
        if (devNode == null || !new File(XML_PATH).exists()) {
            return null;
        }

        List<DevNode> devices = loadSceneFromFile();
        if (null == devices) {
            // Reached when the file exists but cannot be parsed, since loadSceneFromFile then
            // returns null.
            throw new NullPointerException();
        }
        int i = 0;
        // Replaces the first stored device with the same serial number by devNode, at the same
        // position. For stored serials [A, B, C] and devNode B, i reaches 1, B is removed and
        // devNode is inserted at index 1, giving [A, B', C]. The break is required because
        // list.add invalidates the iterator, and another next() would throw
        // ConcurrentModificationException. If nothing matches, the list is returned as loaded.
        for (Iterator<DevNode> devNodeIterator = devices.iterator(); devNodeIterator.hasNext(); ) {
            DevNode dn = devNodeIterator.next();
            // devNode must have a serial number; calling equals on a null one throws
            // NullPointerException.
            if (devNode.getDeviceSerialNumber().equals(dn.getDeviceSerialNumber())) {
                devNodeIterator.remove();
                devices.add(i, devNode);
                break;
            }
            i++;
        }
        return devices;
    }

    /**
     * 设备信息写入到scene中
     *
     * @param devices 设备
     * @param listMap 设备信息Map
     */
    public void doModify(List<DevNode> devices, List<Map<String, String>> listMap) {
        // A null or empty list does nothing, so the scene file is never rewritten as an empty
        // scene by this method.
        if (devices == null || devices.isEmpty()) {
            return;
        }
        TaskResult tr = writeDevData2File(devices, listMap);
        if (!TaskResult.Result.SUCCESS.equals(tr.getResult())) {
            LOGGER.error("update device info to File error!" + tr.getErrorLocaleDescription());
        } else {
            LOGGER.info("update device info to File success!");
        }
    }

    /**
     * 加载设备节点信息
     *
     * @param deviceinfoNode 节点数据
     * @param nodeList 节点列表
     */
    private void getDeviceInfoChildren(Node deviceinfoNode, List<DevNode> nodeList) {
        // Each child element of a deviceInfo element becomes one DevNode, appended to nodeList in
        // document order.
        if (deviceinfoNode instanceof Element) {
            for (Element device : XmlUtils.getChildren((Element) deviceinfoNode)) {
                Map<String, String> deviceDatamap = createDeviceDataMap(device);
                createDevice(deviceDatamap, nodeList);
            }
        }
    }

    /**
     * Child tag names become keys and their text becomes values. A repeated tag keeps the last
     * text.
     */
    private Map<String, String> createDeviceDataMap(Element device) {
        Map<String, String> deviceDatamap = new HashMap<>();
        String ip = device.getAttribute(IP);
        String deviceSerialNumber = device.getAttribute(SN);

        for (Element deviceData : XmlUtils.getChildren(device)) {
            deviceDatamap.put(deviceData.getTagName(), deviceData.getTextContent());
        }

        // These are written after the child loop, so the attributes win over any child elements
        // tagged IP or deviceSerialNumber.
        deviceDatamap.put(IP, ip);
        deviceDatamap.put(DEVICE_SERIAL_NUMBER, deviceSerialNumber);
        return deviceDatamap;
    }

    /**
     * setGeneralParams runs first. It fills the type fields and returns the login user, which
     * setIndividualParams completes with a domain and attaches.
     */
    private void createDevice(Map<String, String> deviceDatamap, List<DevNode> nodeList) {
        DevNode devNode = new DevNode();
        User user = setGeneralParams(deviceDatamap, devNode);
        setIndividualParams(deviceDatamap, devNode, user);
        LOGGER.info("highDevSVPModuleInfo:" + deviceDatamap.get(HIGH_DEV_SVP_MODULE_INFO));
        devNode.setHighDevSVPModuleInfo(deviceDatamap.get(HIGH_DEV_SVP_MODULE_INFO));
        nodeList.add(devNode);
    }

    private User setGeneralParams(Map<String, String> deviceDatamap, DevNode devNode) {
        devNode.setIp(deviceDatamap.get(IP));
        // Required: Enum.valueOf throws NullPointerException when the tag is missing, and
        // IllegalArgumentException when the name is unknown.
        devNode.setDeviceType(DeviceType.valueOf(deviceDatamap.get(DEVICE_TYPE)));
        String iTDeviceType = deviceDatamap.get(IT_DEVICE_TYPE);
        LOGGER.info("iTDeviceType:{}", iTDeviceType);
        if (!StringUtils.isNULLStr(iTDeviceType)) {
            // Accepts either the enum constant name or the value from getName() for FUSIONCUBE.
            // Every other value is resolved by ItDeviceType.of.
            if (org.apache.commons.lang3.StringUtils
                .equalsAny(iTDeviceType, ItDeviceType.FUSIONCUBE.name(), ItDeviceType.FUSIONCUBE.getName())) {
                devNode.setItDeviceType(ItDeviceType.FUSIONCUBE);
            } else {
                devNode.setItDeviceType(ItDeviceType.of(iTDeviceType));
            }
        }
        // Also required; the same valueOf failure rules apply as for deviceType.
        devNode.setDevTypeLevel2(DeviceType.valueOf(deviceDatamap.get(DEV_TYPE_LEVEL2)));
        devNode.setProductVersion(deviceDatamap.get(PRODUCT_VERSION));
        devNode.setHotPatchVersion(deviceDatamap.get(HOTPATCH_VERSION));
        // Required: Integer.parseInt throws NumberFormatException for a missing or non-numeric
        // port.
        devNode.setPort(Integer.parseInt(deviceDatamap.get(PORT)));
        devNode.setDbName(deviceDatamap.get(DB_NAME));
        devNode.setUseJdbc(Boolean.parseBoolean(deviceDatamap.get(USE_JDBC)));
        devNode.setDeviceName(deviceDatamap.get(DEVICE_NAME));
        devNode.setDeviceSerialNumber(deviceDatamap.get(DEVICE_SERIAL_NUMBER));
        devNode.setDeveloperPwd(AESEncrypt.decrypt(deviceDatamap.get(DEVELOPER_PWD)));
        devNode.setDevInfoPkgPath(deviceDatamap.get("devInfoPkgPath"));
        devNode.setHyperMetroHost(Boolean.parseBoolean(deviceDatamap.get("isHyperMetroHost")));
        devNode.setCanEnterDiagnose(Boolean.parseBoolean(deviceDatamap.get(CAN_ENTER_DIAGNOSE)));
        // A missing key gives a one-element list holding an empty string, because splitting an
        // empty string returns one element. "a,b" gives [a, b].
        devNode.setSelectedNodeIps(
            Arrays.asList(deviceDatamap.getOrDefault("selectNodeIps", "").split(REGEX)));
        // Optional. It is left unset when absent or null-like, and an unknown name throws
        // IllegalArgumentException from valueOf.
        if (!StringUtils.isNULLObjectOrNullStr(deviceDatamap.get(NODE_ADD_TYPE))) {
            devNode.setNodeAddType(NodeAddEnum.valueOf(deviceDatamap.get(NODE_ADD_TYPE)));
        }
        if (!StringUtils.isNULLObjectOrNullStr(deviceDatamap.get(IS_VERIFY_CERTIFICATE))) {
            devNode.setVerifyCertificate(Boolean.parseBoolean(deviceDatamap.get(IS_VERIFY_CERTIFICATE)));
        }
        List<String> iscsiList = handleHostWWN(deviceDatamap, HOST_ISCSI_LAUN_WWNS);
        devNode.setHostISCSILauncherWwns(iscsiList);
        List<String> fcList = handleHostWWN(deviceDatamap, HOST_FC_LAUN_WWNS);
        devNode.setHostFCLauncherWwns(fcList);
        List<String> ibList = handleHostWWN(deviceDatamap, HOST_IB_LAUN_WWNS);
        devNode.setHostIbLauncherWwns(ibList);
        List<String> nvmeList = handleHostWWN(deviceDatamap, HOST_NVME_LAUN_WWNS);
        devNode.setHostNvmeLauncherWwns(nvmeList);
        // Without the tag, the Storage type's name is used, then resolved through
        // ItDeviceType.valueOf.
        devNode.setStorageDeviceType(
            ItDeviceType.valueOf(deviceDatamap.getOrDefault(STORAGE_DEVICE_TYPE, ItDeviceType.Storage.getName())));
        // Must follow setStorageDeviceType, because setComputeDevInfo reads getStorageDeviceType()
        // to decide whether to act.
        setComputeDevInfo(deviceDatamap, devNode);
        // The returned login user carries the decrypted password. setIndividualParams adds the
        // domain before attaching it to the node.
        return new User(deviceDatamap.get(USER_NAME), AESEncrypt.decrypt(deviceDatamap.get(PASSW)));
    }

    /**
     * Builds a ComputeStorageDevNode only for COMPUTE_STORAGE devices that have an FCV IP other
     * than the text "null". Other devices get none.
     */
    private void setComputeDevInfo(Map<String, String> deviceDataMap, DevNode devNode) {
        String fcvIp = deviceDataMap.getOrDefault(CMP_FCV_IP, "");
        if (devNode.getStorageDeviceType().equals(ItDeviceType.COMPUTE_STORAGE) &&
            !StringUtils.isNULLStr(fcvIp) && !NO_SNS_NULL.equalsIgnoreCase(fcvIp)) {
            User user = new User(deviceDataMap.getOrDefault(CMP_FCV_OPENAPI_USER_NAME, ""),
                AESEncrypt.decrypt(deviceDataMap.getOrDefault(CMP_FCV_OPENAPI_USER_P, "")));
            ComputeStorageDevNode csDevNode = new ComputeStorageDevNode();
            csDevNode.setOpenapiUser(user);
            csDevNode.setFcvIp(deviceDataMap.getOrDefault(CMP_FCV_IP, ""));
            csDevNode.setComputeStorageFcvDeviceId(deviceDataMap.getOrDefault(CMP_FCV_DEVICE_ID, ""));
            // The chassis count defaults to "1" when the tag is absent.
            csDevNode.setChassisNum(deviceDataMap.getOrDefault(CMP_FCV_STORAGE_INFO_CHASSISNUM, "1"));

            String storageJson = deviceDataMap.getOrDefault(CMP_FCV_STORAGE_INFO_LIST, "");
            if (!StringUtils.isNULLStr(storageJson) && !NO_SNS_NULL.equalsIgnoreCase(storageJson)) {
                // The list tag holds a JSON array of flat objects. A non-empty value that is not
                // valid JSON throws here.
                csDevNode.setStorageNodesInfo(jsonToListHashMap(new JSONArray(storageJson)));
            }
            devNode.setComputeStorageDevNode(csDevNode);
        }
    }

    /**
     * json转ListHashMap
     *
     * @param jsonArray json数组
     * @return ListHashMap
     */
    public static List<Map<String, String>> jsonToListHashMap(JSONArray jsonArray) {
        // Turns each array element into one map, in array order. For [{"ip":"a"},{"ip":"b"}] the
        // result is [{ip=a}, {ip=b}]. Every element must be a JSON object, and every value must be
        // a string, because of the cast below.
        List<Map<String, String>> objlist = new ArrayList<>();
        IntStream.range(0, jsonArray.length()).mapToObj(jsonArray::getJSONObject).forEach(obj -> {
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = obj.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                // A non-string value, such as a number, fails this cast with ClassCastException.
                String value = (String) obj.get(key);
                map.put(key, value);
            }
            objlist.add(map);
        });
        return objlist;
    }

    private void setIndividualParams(Map<String, String> deviceDatamap, DevNode devNode, User user) {
        // An admin user is created only when both name and password are present. Otherwise the
        // node has no admin user set.
        if (!StringUtils.isNULLObjectOrNullStr(deviceDatamap.get(ADMIN_NAME)) && !StringUtils
            .isNULLObjectOrNullStr(deviceDatamap.get(ADMIN_PASSWORD))) {
            User adminUser = new User(deviceDatamap.get(ADMIN_NAME),
                AESEncrypt.decrypt(deviceDatamap.get(ADMIN_PASSWORD)));
            devNode.setAdminUser(adminUser);
        }

        // The domain is added to the login user before it is attached, so the node receives the
        // completed user.
        if (!StringUtils.isNULLObjectOrNullStr(deviceDatamap.get(DOMAIN_NAME))) {
            user.setDomainName(deviceDatamap.get(DOMAIN_NAME));
        }
        devNode.setLoginUser(user);

        setFusionCubeInfo(deviceDatamap, devNode);

        // The root user always has the fixed name "root", and only its password comes from the
        // data.
        String rootPassword = deviceDatamap.get("rootPassword");
        if (!StringUtils.isNULLObjectOrNullStr(rootPassword)) {
            User rootUser = new User("root", AESEncrypt.decrypt(rootPassword));
            devNode.setRootUser(rootUser);
        }

        // Boolean.valueOf returns false for a missing tag.
        devNode.setIpListAreInnerIp(Boolean.valueOf(deviceDatamap.get(IP_LIST_ARE_INNER_IP)));
        // Required: a missing or non-numeric tlvPort throws NumberFormatException and aborts
        // loading of the whole file.
        devNode.setTlvPort(Integer.parseInt(deviceDatamap.get(TLV_PORT)));
        handleSNS(deviceDatamap, devNode);
        String ipListStr = deviceDatamap.get(IP_LIST);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Dev iplist" + ipListStr);
        }
        fillIpList(devNode, ipListStr);
        String hostAssociatedRemoteSNStr = deviceDatamap.get(HOST_ASSOCIATED_REMOTESN);
        fillhostAssociatedRemoteSNList(devNode, hostAssociatedRemoteSNStr);

        // Each JSON fragment is optional. Its handler catches its own parse errors and stores
        // null, so one bad fragment does not stop the device from loading.
        if (deviceDatamap.containsKey(SSH_FORWARDLIST) && !StringUtils
            .isNULLStr(deviceDatamap.get(SSH_FORWARDLIST))) {
            handleDevSshForward(deviceDatamap.get(SSH_FORWARDLIST), devNode);
        }

        if (deviceDatamap.containsKey(SOCKS5PROXY) && !StringUtils.isNULLStr(deviceDatamap.get(SOCKS5PROXY))) {
            handleDevSocks5(deviceDatamap.get(SOCKS5PROXY), devNode);
        }

        if (deviceDatamap.containsKey(PRI_KEY_INFO) && !StringUtils
            .isNULLStr(deviceDatamap.get(PRI_KEY_INFO))) {
            handleDevPublicKey(deviceDatamap.get(PRI_KEY_INFO), devNode);
        }
    }

    private void setFusionCubeInfo(Map<String, String> deviceDatamap, DevNode devNode) {
        // The SSH user and scenario info are read only for nodes that report isFusionCube().
        if (devNode.isFusionCube()) {
            String sshUsername = deviceDatamap.get("sshUsername");
            String sshPassword = deviceDatamap.get("sshPassword");
            // Both the name and the encrypted password must be present before a login user is
            // built.
            if (!StringUtils.isNULLObjectOrNullStr(sshUsername) && !StringUtils
                .isNULLObjectOrNullStr(sshPassword)) {
                User fusionCubeUser = new User(sshUsername, AESEncrypt.decrypt(sshPassword));
                devNode.setFusionCubeLoginUser(fusionCubeUser);
            }
            String scenarioInfo = deviceDatamap.get("scenarioInfo");
            if (!StringUtils.isNULLObjectOrNullStr(scenarioInfo)) {
                devNode.setScenarioInfo(scenarioInfo);
            }
        }
    }

    /**
     * 设备wwn号匹配
     *
     * @param deviceDatamap 设备数据
     * @param key key
     * @return wwn号
     */
    public List<String> handleHostWWN(Map<String, String> deviceDatamap, String key) {
        // Always returns a list, never null. For "[a, b,,c]" the brackets are stripped to "a,
        // b,,c", split into ["a", " b", "", "c"], then trimmed with blanks dropped, giving [a, b,
        // c]. A missing value or the text "null" gives an empty list.
        List<String> resList = new ArrayList<>();
        String tmpString = deviceDatamap.get(key);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info(key + tmpString);
        }
        if (!StringUtils.isNULLStr(tmpString) && !NO_SNS_NULL.equalsIgnoreCase(tmpString)) {
            String[] strList = tmpString.replace(LEFT, EMPTY).replace(RIGHT, EMPTY).split(REGEX);
            for (int i = 0; i < strList.length; i++) {
                if (!StringUtils.isNULLStr(strList[i].trim())) {
                    resList.add(strList[i].trim());
                }
            }
        }
        return resList;
    }

    /**
     * 远程设备Sn号匹配
     *
     * @param deviceDatamap 设备数据
     * @param devNode node
     */
    public void handleSNS(Map<String, String> deviceDatamap, DevNode devNode) {
        // Same bracket-and-comma parsing as handleHostWWN. When the value is absent or "null", the
        // node's remoteSNs are left untouched instead of being set to an empty list.
        String remoteSNs = deviceDatamap.get(REMOTE_SNS);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info(REMOTE_SNS + remoteSNs);
        }
        if (!StringUtils.isNULLStr(remoteSNs) && !NO_SNS_NULL.equalsIgnoreCase(remoteSNs)) {
            String[] sns = remoteSNs.replace(LEFT, EMPTY).replace(RIGHT, EMPTY).split(
                REGEX);
            List<String> snsList = new ArrayList<>();
            for (int i = 0; i < sns.length; i++) {
                if (!StringUtils.isNULLStr(sns[i].trim())) {
                    snsList.add(sns[i].trim());
                }
            }
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("snsList" + snsList);
            }
            devNode.setRemoteSNs(snsList);
        }
    }

    /**
     * 填充主机关联的远程设备Sn号
     *
     * @param devNode node
     * @param hostAssociatedRemoteSNStr 主机关联的远程设备Sn号列表字符串
     */
    private void fillhostAssociatedRemoteSNList(DevNode devNode, String hostAssociatedRemoteSNStr) {
        // Appends to the list DevNode already holds, rather than replacing it. Repeated calls
        // therefore accumulate entries.
        if (!StringUtils.isNULLStr(hostAssociatedRemoteSNStr)) {
            String hostAssociatedRemoteSNS = hostAssociatedRemoteSNStr.replace(String.valueOf(LEFT_BRACKET), "")
                .replace(String.valueOf(RIGHT_BRACKET), "");
            String[] hostAssociatedRemoteSNArr = hostAssociatedRemoteSNS.split(REGEX);

            for (String hostAssociatedRemoteSN : hostAssociatedRemoteSNArr) {
                if (!StringUtils.isNULLStr(hostAssociatedRemoteSN)) {
                    devNode.getHostAssociatedRemoteSN().add(hostAssociatedRemoteSN.trim());
                }
            }
        }
    }

    private void fillIpList(DevNode devNode, String ipListStr) {
        if (!StringUtils.isNULLStr(ipListStr)) {
            String ips = ipListStr.replace(String.valueOf(LEFT_BRACKET), "").replace(
                String.valueOf(RIGHT_BRACKET), "");

            String[] ipArr = ips.split(REGEX);

            for (String ip : ipArr) {
                devNode.addIp(ip.trim());
            }
        }
    }

    /**
     * Expects a JSON array of objects with host, port as an integer, uname, and an encrypted pwd.
     * If any element fails, the whole list is set to null, and no hops parsed earlier are kept.
     */
    private void handleDevSshForward(String jsonObject, DevNode devNode) {
        try {
            JSONArray jsonArraySsh = new JSONArray(jsonObject);
            List<MultiRouteNode> muList = new ArrayList<>();
            for (int k = 0; k < jsonArraySsh.length(); k++) {
                JSONObject jsonSsh = jsonArraySsh.getJSONObject(k);

                MultiRouteNode multiRouteNode = new MultiRouteNode(jsonSsh.getString("host"),
                    jsonSsh.getInt("port"),
                    jsonSsh.getString("uname"),
                    AESEncrypt.decrypt(jsonSsh.getString("pwd")));

                muList.add(multiRouteNode);
            }
            devNode.setSshForwardList(muList);
        } catch (Exception e) {
            LOGGER.error("SSH does not exist on the device", e);
            devNode.setSshForwardList(null);
        }
    }

    private void handleDevSocks5(String jsonObject, DevNode devNode) {
        try {
            if (LOGGER.isInfoEnabled()) {
                // The raw fragment includes the proxy password, so only the masked form is logged.
                LOGGER.info("get para in handleDevSocks5 : " + StringUtils.maskPassword(jsonObject));
            }
            JSONObject jsonDevSocks5 = new JSONObject(jsonObject);
            Socks5Proxy socks5Proxy = toDevNodeSocks5(jsonDevSocks5);
            devNode.setSocks5Proxy(socks5Proxy);
        } catch (Exception e) {
            LOGGER.error("Socks5 does not exist on the device", e);
            devNode.setSocks5Proxy(null);
        }
    }

    /**
     * All seven keys are required; getString or getBoolean throws on a missing key, and
     * handleDevSocks5 then stores null. The port is kept as a string.
     */
    private Socks5Proxy toDevNodeSocks5(JSONObject jsonSocks5) throws JSONException {
        Socks5Proxy socks5Proxy = new Socks5Proxy();
        socks5Proxy.setPort(jsonSocks5.getString("port"));
        socks5Proxy.setName(jsonSocks5.getString("name"));
        socks5Proxy.setServerIp(jsonSocks5.getString("serverIp"));
        socks5Proxy.setUuid(jsonSocks5.getString("uuid"));
        socks5Proxy.setUser(jsonSocks5.getString("user"));
        socks5Proxy.setPass(AESEncrypt.decrypt(jsonSocks5.getString("pass")));
        socks5Proxy.setAuthentic(jsonSocks5.getBoolean("authentic"));
        return socks5Proxy;
    }

    /**
     * The fragment holds keyPath, keyPwd and keyName. Any missing key or JSON error leaves the
     * node's key info null.
     */
    private void handleDevPublicKey(String jsonObject, DevNode devNode) {
        try {
            LOGGER.info("get para in handleDevPublicKey success.");
            JSONObject jsonDevPublicKey = new JSONObject(jsonObject);
            PriKeyInfo publicKeyInfo = toDevPublicKey(jsonDevPublicKey);
            devNode.setPriKey(publicKeyInfo);
        } catch (Exception e) {
            LOGGER.error("PublicKey does not exist on the device", e);
            devNode.setPriKey(null);
        }
    }

    /**
     * Only keyPwd is decrypted; the path and name are stored as given.
     */
    private PriKeyInfo toDevPublicKey(JSONObject jsonPublicKey) throws JSONException {
        PriKeyInfo publicKeyInfo = new PriKeyInfo();
        publicKeyInfo.setKeyPath(jsonPublicKey.getString("keyPath"));
        publicKeyInfo.setKeyPwd(AESEncrypt.decrypt(jsonPublicKey.getString("keyPwd")));
        publicKeyInfo.setKeyName(jsonPublicKey.getString("keyName"));
        return publicKeyInfo;
    }
}
