/*
 * Persists the results of tool runs within a scene as XML and reads them back, through one shared
 * instance. initSceneEnvir recreates the scene-data file and holds an exclusive lock on an open
 * stream to it. finishedSceneTask then normalizes the caller's key/value maps and writes them as a
 * fresh scene document through that stream, releasing the lock and closing the stream. It then
 * merges one device record per map into the device-list file under a toolId element.
 * getDataVarByKey and getDataVarMap parse the device list back into records keyed by toolId and
 * serial number, and getEnvirValueByKey turns process environment variables into scene beans.
 */
package com.huawei.ism.tool.framework.pubservice.sceneimpl;

import com.huawei.ism.tool.base.utils.SceneUtils;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.base.utils.XmlUtils;
import com.huawei.ism.tool.framework.platform.exception.ToolException;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;
import com.huawei.ism.tool.framework.pubservice.common.devmanage.ISceneBean;
import com.huawei.ism.tool.framework.pubservice.common.devmanage.ISceneEnvironment;
import com.huawei.ism.tool.framework.pubservice.entity.DevNode;
import com.huawei.ism.tool.framework.pubservice.entity.ScenePathValue;
import com.huawei.ism.tool.framework.pubservice.entity.SceneUserValue;
import com.huawei.ism.tool.framework.pubservice.entity.SceneValue;
import com.huawei.ism.tool.framework.pubservice.entity.TaskResult;
import com.huawei.ism.tool.framework.pubservice.entity.ToolSceneData;
import com.huawei.ism.tool.framework.pubservice.entity.ToolSceneDataKey;
import com.huawei.ism.tool.framework.pubservice.scenedata.SceneDataConstant;
import com.huawei.ism.tool.framework.pubservice.scenedata.SceneDeviceData;
import com.huawei.ism.tool.framework.pubservice.scenedata.SceneXmlData;
import com.huawei.ism.tool.framework.pubservice.utils.DateFormatUtil;
import com.huawei.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Extends SceneDataConstant for the file path constants and the xmlDeviceName tag it uses. Because
 * the constructor is private, getInstance is the only way to obtain an instance.
 */
public class SceneEnvironmentImpl extends SceneDataConstant implements ISceneEnvironment {
    private static final String TOOLS = "tools";
    private static final String SCENE_DEVICE_LIST_XML = "sceneDeviceList.xml";
    /**
     * Resolved by SceneUtils in the static block. The File built from it is the default target of
     * every device-list read and write here.
     */
    private static String sceneDevicelistXmlPath;
    /**
     * Created during static initialization, before LOGGER and the static block below have run. The
     * constructor must therefore not touch LOGGER, documentBuilder or the device-list file; it
     * only fills strKey.
     */
    private static final ISceneEnvironment INSTANCE = new SceneEnvironmentImpl();
    /**
     * Child-count threshold read by createToolIdFirstExec: a root with at most this many child
     * nodes gets a fresh toolId element.
     */
    private static final int IS_FIRST_WRITE = 1;
    private static File sceneDeviceListXml;
    /**
     * Scene-data file used when running inside the tool; initSceneEnvir picks
     * SCENE_DATA_XML_TB_PATH instead otherwise.
     */
    private static final File SCENEDATAXML = new File(SCENE_DATA_XML_PATH);
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(SceneEnvironmentImpl.class);
    /**
     * Whitelist of keys a result map may carry. checkIsContainsKey rejects any other key and seeds
     * every listed key with null, so all 25 are present afterwards.
     */
    private List<String> strKey = new LinkedList<String>();
    /**
     * toolId.device element
     */
    private String[] xmlToolIdDevElement = new String[] {"status", "fileName", "fileLog"};
    /**
     * device attr
     */
    private static final String SKIP_DEVICE = "isSkipDeviceAdd";
    /**
     * scene toolShowInfo
     */
    private String[] xmlDynamicStepElement =
        new String[] {"infoUrl_id", "type", "title_zh", "title_en"};
    /**
     * scene operation_result
     */
    private String[] xmlToolFurtherProcess =
        new String[] {"info_title", "info_description", "link_title", "link_path",
        "operation_status"};
    /**
     * deviceInfo.device
     */
    private String[] xmlNoRelatedDevElement = new String[] {"deviceName", "productVersion",
        "hotpatchversion", "deviceType", "itDeviceType", "devTypeLevel2", "socks5Proxy",
        "sshForwardList", "ipList", "tlvSocketType", "peerIp", "userName", "hostFCLauncherWwns",
        "password", "developerPwd", "rootPassword", "createTime", "port", "tlvPort",
        "hostISCSILauncherWwns", "devInfoPkgPath", "isHyperMetroHost", "nodeAddType",
        "ipListAreInnerIp", "PriKeyInfo", "remoteSNs", "hostAssociatedRemoteSN", "dbName",
        "useJdbc", "adminName", "adminPassword", "domainName", "status", "reason", "isSVPSupport",
        "highDevSVPModuleInfo", "hostIbLauncherWwns", "hostNvmeLauncherWwns", "canEnterDiagnose",
        "isVerifyCertificate", "computeStorageInfoFcvOpenApiUserName",
        "computeStorageInfoFcvStorageUserName",
        "computeStorageInfoList", "computeStorageInfoFcvOpenApiUserPwd", "computeStorageInfoChassisNum",
        "computeStorageInfoFcvPort", "computeStorageInfoFcvDeviceId", "computeStorageInfoFcvIp", "storageDeviceType",
        "computeStorageIp","sshUsername","sshPassword","scenarioInfo","selectNodeIps"};
    /**
     * xml写锁
     */
    private FileLock fileLock = null;
    /**
     * Together with fileLock, opened by initSceneEnvir and consumed by writeToSceneData, which
     * writes through the stream and then releases the lock and closes it.
     */
    private FileOutputStream fos = null;
    /**
     * One parser shared for building the scene document and for parsing the device-list file.
     */
    private static DocumentBuilder documentBuilder = null;
    static {
        // Builder creation comes first in the same try block, so if it throws, the device-list
        // path and file stay unset along with the builder.
        try {
            documentBuilder = XmlUtils.newDocumentBuilder();
            sceneDevicelistXmlPath = SceneUtils.getSceneFilePath(SCENE_DEVICE_LIST_XML);
            sceneDeviceListXml = new File(sceneDevicelistXmlPath);
        } catch (ParserConfigurationException e) {
            LOGGER.error("documentBuilder build faild", e);
        }
    }

    private SceneEnvironmentImpl() {
        initKeyStrList();
    }

    private void initKeyStrList() {
        strKey.add("status");
        strKey.add("IP");
        strKey.add("SN");
        strKey.add("toolId");
        strKey.add("chm_click_event");
        strKey.add("fileName");
        strKey.add("startTime");
        strKey.add("endTime");
        strKey.add("disabledStepList");
        strKey.add("displayStepList");
        strKey.add("disableDesc");
        strKey.add("operation_result");
        strKey.add("operation_status");
        strKey.add("info_title");
        strKey.add("info_description");
        strKey.add("link_title");
        strKey.add("link_path");
        strKey.add("toolShowInfo");
        strKey.add("infoUrl_id");
        strKey.add("title_en");
        strKey.add("title_zh");
        strKey.add("type");
        strKey.add("resultFileSavePath");
        strKey.add("executeType");
        strKey.add(SKIP_DEVICE);
    }

    /**
     * 获取SceneEnvironmentImpl的单例模式实例
     * 
     * @return 单例实例
     */
    public static ISceneEnvironment getInstance() {
        return INSTANCE;
    }

    /**
     * 创建scene data的XML存储文件
     */
    @Override
    public TaskResult initSceneEnvir() throws ToolException {
        // SUCCESS is set only after the lock is taken. Any failure along the way is logged, and
        // the TaskResult comes back without a result being set.
        TaskResult ret = new TaskResult();
        try {
            // tools/中SceneData的路径需要特殊处理
            boolean isToolBox = !ApplicationContext.isRunInTool();
            File filePath = isToolBox ? new File(SCENE_DATA_XML_TB_PATH) : SCENEDATAXML;
            File parentFolder = new File(filePath.getParent());
            // 如果没有SceneData所在的父文件夹就创建这个文件夹
            if (!parentFolder.exists()) {
                // mkdir creates only the last directory level. If a higher folder is missing,
                // createNewFile below throws and the catch logs it.
                boolean isMkdir = parentFolder.mkdir();
                LOGGER.info("mkdir result:" + isMkdir);
            }
            // 如果SceneData存在就先删除
            if (filePath.exists()) {
                // deleteFile gives up silently after two failed attempts; opening the
                // FileOutputStream below empties the file either way.
                deleteFile(filePath);
            }
            // 创建存储SceneData的文件
            boolean retCF = filePath.createNewFile();
            if (!retCF) {
                LOGGER.error("Creat file error" + filePath.getName());
            }
            // 打开存储SceneData的文件输出流
            fos = new FileOutputStream(filePath);
            // 加锁
            fileLock = fos.getChannel().lock();
            LOGGER.info("fileLock Lock locked.");
            ret.setResult(TaskResult.Result.SUCCESS);
        } catch (Exception e) {
            LOGGER.error("Init environment error!", e);
        }
        return ret;
    }

    private void deleteFile(File file) throws Exception {
        final int retryTimes = 2;
        for (int i = 0; i < retryTimes; i++) {
            // Two delete attempts; a file that still cannot be removed is left in place without
            // any error.
            if (file.delete()) {
                return;
            }
        }
    }

    /**
     * 写入前一站点信息
     * 
     * @param doc 根元素（document）
     * @param root 根元素（element）
     * @param listMap sceneData
     * @return TaskResult
     */
    public TaskResult writeDataToStore(Document doc, Element root, List<Map<String, String>> listMap) {
        // The shorter overloads fill in the device-list file and indentation "yes" as defaults.
        return writeDataToStore(doc, root, listMap, sceneDeviceListXml);
    }

    /**
     * 写入前一站点信息
     * 
     * @param doc 根元素（document）
     * @param root 根元素（element）
     * @param listMap sceneData
     * @param indent 是否缩进
     * @return TaskResult
     */
    public TaskResult writeDataToStore(Document doc, Element root,
            List<Map<String, String>> listMap, String indent) {
        return writeDataToStore(doc, root, listMap, sceneDeviceListXml, indent);
    }

    /**
     * 写入前一站点信息
     * 
     * @param doc 根元素（document）
     * @param root 根元素（element）
     * @param listMap sceneData
     * @param file sceneDataXML
     * @return TaskResult
     */
    public TaskResult writeDataToStore(Document doc, Element root,
            List<Map<String, String>> listMap, File file) {
        return writeDataToStore(doc, root, listMap, file, "yes");
    }

    /**
     * 写入前一站点信息
     * 
     * @param doc 根元素（document）
     * @param root 根元素（element）
     * @param listMap sceneData
     * @param file sceneDataXML
     * @param indent 是否缩进
     * @return TaskResult
     */
    public TaskResult writeDataToStore(Document doc, Element root,
            List<Map<String, String>> listMap, File file, String indent) {
        FileOutputStream fops = null;
        TaskResult result = new TaskResult();
        try {
            // mkdirs creates every missing parent level, not just the last one.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // Opening the stream empties the file before any data is added. The doc passed in must
            // therefore already hold every element that should survive, because the whole tree is
            // written back.
            fops = new FileOutputStream(file);
            // For each map, the device is filed under its toolId element, and a detailed copy also
            // goes into the shared deviceInfo section.
            addChooserDeviceData(doc, root, listMap);
            result = tranformerResult(doc, fops, indent);
        } catch (Exception e) {
            LOGGER.error("File write error.", e);
            // The finally block still closes the stream on this early return.
            return result;
        } finally {
            fileOutDtreamClosed(fops);
        }
        return result;
    }

    /**
     * Stamps the given element with an endTime child holding the current time as CDATA, formatted
     * by DateFormatUtil. Every device filed under a toolId gets one.
     */
    private Document writeFinishedTime(Document newdoc, Element toolId) {
        Date date = new Date();
        String time = new DateFormatUtil().getDateString(date);
        Element endTime = newdoc.createElement("endTime");
        toolId.appendChild(endTime);
        Text endTimeText = newdoc.createCDATASection(time);
        endTime.appendChild(endTimeText);
        return newdoc;
    }

    /**
     * Indentation-on overload, used for both file writes made by finishedSceneTask.
     */
    private TaskResult tranformerResult(Document newdoc, FileOutputStream fops) {
        return tranformerResult(newdoc, fops, "yes");
    }

    /**
     * Serializes the whole document into fops. indent goes straight to OutputKeys.INDENT, which
     * takes "yes" or "no". The stream is left open for the caller to close.
     */
    private TaskResult tranformerResult(Document newdoc, FileOutputStream fops, String indent) {
        TaskResult result = new TaskResult();
        try {
            Transformer transformer = XmlUtils.newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, indent);
            transformer.setOutputProperty(OutputKeys.METHOD, "xml");
            transformer.transform(new DOMSource(newdoc), new StreamResult(fops));
            // Reached only after transform returns; any exception instead sets FAILED.
            result.setResult(TaskResult.Result.SUCCESS);
        } catch (RuntimeException e) {
            LOGGER.error("xml write failed.", e);
            result.setResult(TaskResult.Result.FAILED);

        } catch (Exception e) {
            LOGGER.error("xml write failed.", e);
            result.setResult(TaskResult.Result.FAILED);

        }
        return result;
    }

    /**
     * SN,IP,toolId为空或其他情况的写数据方法
     * 
     * @param doc
     * @param root
     * @param listMap
     */
    private void addChooserDeviceData(Document doc, Element root, List<Map<String, String>> listMap) {
        // Collected once for the whole list and updated by appendToolId. Two maps with the same
        // new toolId therefore share one toolId element instead of creating two.
        Set<String> existedNodes = getExistsToolIds(root);
        for (Map<String, String> map : listMap) {
            appendToolId(doc, root, existedNodes, map);
            // Every map also gets a device copy in deviceInfo, whatever its toolId.
            appendDeviceInfoData(doc, root, map);
        }
    }

    /**
     * Builds the detailed device entry: SN and IP as attributes, then one CDATA child per name in
     * xmlNoRelatedDevElement. A key absent from the map is written as the text "null", because
     * String.valueOf receives a null reference.
     */
    private void appendDeviceInfoData(Document doc, Element root, Map<String, String> map) {
        Element device = doc.createElement(xmlDeviceName);
        device.setAttribute("SN", map.get("SN"));
        device.setAttribute("IP", map.get("IP"));
        for (String tag : xmlNoRelatedDevElement) {
            Element element = doc.createElement(tag);
            String key = element.getTagName();
            Text elementContext = doc.createCDATASection(String.valueOf(map.get(key)));
            device.appendChild(element);
            element.appendChild(elementContext);
        }
        // getElementsByTagName searches all descendants, not only direct children, so a deviceInfo
        // element nested anywhere under root counts.
        NodeList deviceInfoExist = root.getElementsByTagName("deviceInfo");
        createDeviceInfoData(doc, root, device, deviceInfoExist);
    }

    private void createDeviceInfoData(Document doc, Element root, Element device,
            NodeList deviceInfoExist) {
        // With no deviceInfo yet, one is created at the end of root. Otherwise the device goes
        // into the first deviceInfo element in document order.
        if (deviceInfoExist.getLength() == 0) {
            Element deviceInfoEle = doc.createElement("deviceInfo");
            root.appendChild(deviceInfoEle);
            deviceInfoEle.appendChild(device);
            return;
        }

        for (int i = 0; i < deviceInfoExist.getLength(); i++) {
            Node deviceInfoNode = deviceInfoExist.item(i);
            if (deviceInfoNode instanceof Element) {
                Element deviceInfoEle = (Element) deviceInfoNode;
                deviceInfoEle.appendChild(device);
                return;
            }
        }
    }

    /**
     * Gathers the toolId attribute of each element directly under root. Elements without that
     * attribute contribute the empty string, which DOM getAttribute returns for a missing
     * attribute.
     */
    private Set<String> getExistsToolIds(Element root) {
        Set<String> exists = new HashSet<String>();
        NodeList toolIdList = root.getChildNodes();
        for (int i = 0; i < toolIdList.getLength(); i++) {
            Node toolId = toolIdList.item(i);
            if (toolId instanceof Element) {
                Element toolIdEle = (Element) toolId;
                String toolIdattr = toolIdEle.getAttribute("toolId");
                if (toolIdattr != null) {
                    exists.add(toolIdattr);

                }
            }
        }

        return exists;
    }

    /**
     * Files one device record under the toolId element for the map's toolId, creating that element
     * when needed. Example: root holds a toolId element for "A" and the map's toolId is "B". The
     * attribute differs, the tag is toolId and "B" is not yet known, so "B" is recorded and a new
     * toolId element holding the device is appended.
     */
    private void appendToolId(Document doc, Element root, Set<String> existedNodes,
            Map<String, String> map) {
        NodeList toolIdList = root.getChildNodes();
        for (int i = 0; i < toolIdList.getLength(); i++) {
            Node toolId = toolIdList.item(i);
            if (toolId instanceof Element) {
                Element toolIdEle = (Element) toolId;
                String toolIdStr = map.get("toolId");
                // The attribute match ignores case. A map without a toolId never matches, because
                // equalsIgnoreCase(null) returns false.
                if (toolIdEle.getAttribute("toolId").equalsIgnoreCase(toolIdStr)) {
                    appendDeviceData(doc, toolIdEle, map);
                    break;
                } else if (toolIdEle.getTagName().equalsIgnoreCase("toolId")) {
                    // Skipped when the toolId is already known, so the loop keeps scanning for the
                    // element that carries it instead of creating a duplicate.
                    if (!existedNodes.contains(toolIdStr)) {
                        existedNodes.add(toolIdStr);
                        createNewToolId(doc, root, map);
                        break;
                    }
                }
            }
        }
        // Runs after the loop against the live child list, so elements appended above are counted.
        // On an empty root nothing matched, the length is 0, and the first toolId element is
        // created here.
        createToolIdFirstExec(doc, root, map, toolIdList);
    }

    private void createToolIdFirstExec(Document doc, Element root, Map<String, String> map,
            NodeList toolIdList) {
        if (toolIdList.getLength() <= IS_FIRST_WRITE) {
            createNewToolId(doc, root, map);
        }
    }

    /**
     * The new element is named toolId and also carries the id as its toolId attribute.
     * appendToolId reads the tag when deciding to create and the attribute when matching.
     */
    private void createNewToolId(Document doc, Element root, Map<String, String> map) {
        Element newToolId = doc.createElement("toolId");
        newToolId.setAttribute("toolId", map.get("toolId"));
        root.appendChild(newToolId);
        appendDeviceData(doc, newToolId, map);
    }

    /**
     * Device entry under a toolId: SN and IP attributes, then status, fileName and fileLog
     * children, with an endTime stamp of the current time added last.
     */
    private void appendDeviceData(Document doc, Element toolId, Map<String, String> map) {
        Element device = doc.createElement(xmlDeviceName);
        device.setAttribute("SN", map.get("SN"));
        device.setAttribute("IP", map.get("IP"));
        appendDevData(doc, map, device);
        toolId.appendChild(device);
        writeFinishedTime(doc, device);
    }

    /**
     * Missing keys again become the text "null". Because checkIsContainsKey seeds unset keys with
     * null, this is the usual outcome for fields the caller left out.
     */
    private void appendDevData(Document doc, Map<String, String> map, Element device) {
        for (String tag : xmlToolIdDevElement) {
            Element element = doc.createElement(tag);
            String key = element.getTagName();
            Text elementContext = doc.createCDATASection(String.valueOf(map.get(key)));
            device.appendChild(element);
            element.appendChild(elementContext);
        }
    }

    /**
     * 将任务结果写入持久层
     * 
     * @param listMap 某场景下某工具中站点集合
     * @return 返回TaskResult
     */
    @Override
    public TaskResult finishedSceneTask(List<Map<String, String>> listMap) throws ToolException {
        // Maps are normalized first, so an unknown key aborts the whole call before either file is
        // touched. The resulting IllegalArgumentException, like any other failure, is rethrown as
        // ToolException.
        try {
            List<Map<String, String>> finalResMapList = new LinkedList<Map<String, String>>();
            for (Map<String, String> map : listMap) {
                finalResMapList.add(checkIsContainsKey(map));
            }
            return wirteDevDataToFile(finalResMapList);
        } catch (Exception e) {
            LOGGER.error("The map is error...." + listMap, e);
            throw new ToolException("The map is error....", e);
        }
    }

    /**
     * Two files are written in order: the scene-data file through the locked stream, then the
     * device-list file. A FAILED scene-data result returns before the device list is changed.
     */
    private TaskResult wirteDevDataToFile(List<Map<String, String>> listMap) {
        if (LOGGER.isInfoEnabled()) {
            // Newlines in the map text are replaced with underscores so the logged entry stays on
            // one line.
            LOGGER.info("get finishedSceneTask params..."
                    + listMap.toString().replace('\n', '_').replace('\r', '_'));
        }
        TaskResult sceneDataResult = writeToolSceneData(listMap);
        if (sceneDataResult.getResult() == TaskResult.Result.FAILED) {
            LOGGER.error("return scenedata xml..." + sceneDataResult);
            return sceneDataResult;
        }

        TaskResult result = addDeviceResult(listMap);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("return sceneDeviceList data to xml..." + result);
        }
        return result;
    }

    /**
     * Builds a brand-new scene document on each call; unlike the device list, scene data is never
     * merged with earlier content.
     */
    private TaskResult writeToolSceneData(List<Map<String, String>> listMap) {
        Logger logger = LoggerFactory.getLogger(getClass());
        logger.info("scenedata file write ");
        Document doc = null;
        TaskResult result = new TaskResult();
        try {
            doc = documentBuilder.newDocument();
            Element root = doc.createElement("scene");
            // isSkipDeviceAdd becomes a status attribute on the root scene element only for a
            // single-map call; with several maps this step ignores it.
            if (listMap.size() == 1 && null != listMap.get(0).get(SKIP_DEVICE)) {
                root.setAttribute("status", listMap.get(0).get(SKIP_DEVICE));
            }
            doc.appendChild(root);
            result = writeToSceneData(doc, root, listMap);
        } catch (RuntimeException e) {
            logger.error("xml writer failed.");
        } catch (Exception e) {
            logger.error("xml writer failed.");
        }
        return result;
    }

    /**
     * Example: {toolId=T1, SN=S1} passes and returns all 25 keys, 23 of them null. {toolId=T1,
     * foo=x} throws because foo is not listed. The exception message lists the allowed keys, not
     * the offending one.
     */
    private Map<String, String> checkIsContainsKey(Map<String, String> map) {
        for (String keyStr : map.keySet()) {
            if (!strKey.contains(keyStr)) {
                throw new IllegalArgumentException("Missing must-input column:" + strKey);
            }
        }
        Map<String, String> resultMap = new HashMap<String, String>();
        for (String keyStr : strKey) {
            resultMap.put(keyStr, null);
        }
        // putAll runs last so caller values override the null seeds.
        resultMap.putAll(map);
        return resultMap;
    }

    /**
     * Each map appends its elements flat under the same root, one after another. The finally block
     * always releases the lock and closes the stream, so a further write needs a fresh
     * initSceneEnvir.
     */
    private TaskResult writeToSceneData(Document doc, Element root, List<Map<String, String>> listMap) {
        TaskResult result = new TaskResult();
        try {
            boolean hasExecuteType = false;
            for (Map<String, String> map : listMap) {
                addToolSceneData(doc, root, map);
                if (!StringUtils.isNULLStr(map.get("executeType"))) {
                    hasExecuteType = true;
                }
            }
            // At most one executeType element is written, with the fixed text "0", when any map
            // carries a non-empty executeType. The supplied values themselves are not written.
            if (hasExecuteType) {
                writeSceneDataExeType(doc, root);
            }
            // fos is still null if initSceneEnvir never opened it; the exception that follows is
            // caught below.
            LoggerFactory.getLogger(getClass()).info("scenedata file start " + fos.getChannel());
            result = tranformerResult(doc, fos);
            LOGGER.info("File write success.");
        } catch (Exception e) {
            LOGGER.error("File write error.", e);
            return result;
        } finally {
            lockClose();
        }
        return result;
    }

    /**
     * Release and close are tried separately, so a failed release still lets the stream close.
     * Both only log on error.
     */
    private void lockClose() {
        LOGGER.info("fileLock Lock released.");
        try {
            fileLock.release();
        } catch (Exception e) {
            LOGGER.error("FileUnlock failed.", e);
        }
        try {
            fos.close();
        } catch (Exception e) {
            LOGGER.error("File close failed.", e);
        }
    }

    /**
     * Append order per map: timing with disabledStepList, displayStepList, timing with
     * disableDesc, operation_result, the device, then timing with chm_click_event, toolShowInfo
     * and resultFileSavePath. Each of the three timing calls writes its own startTime/endTime
     * pair, so one map yields up to three pairs.
     */
    private void addToolSceneData(Document doc, Element root, Map<String, String> map) {
        writeSceneDataDis(doc, root, map);
        writeSceneDisplayDesc(doc, root, map);
        writeSceneDataDesc(doc, root, map);
        appendDevDataOperation(root, doc, map);
        if (!StringUtils.isNULLStr(map.get("SN"))) {
            Element device = doc.createElement(xmlDeviceName);
            device.setAttribute("SN_IP",
                    map.get("SN") + "_" + map.get("IP"));
            appendDevData(doc, map, device);
            root.appendChild(device);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("SN is  not null..." + map.get("SN"));
            }
        }
        writeSceneData(doc, root, map);
    }

    /**
     * operation_status decides whether the block is written at all. Once it is present, all five
     * fields are written, and unset ones read "null".
     */
    private void appendDevDataOperation(Element root, Document doc, Map<String, String> map) {
        if (StringUtils.isNULLStr(map.get("operation_status"))) {
            return;
        }
        Element operation = doc.createElement("operation_result");
        for (String tag : xmlToolFurtherProcess) {
            Element element = doc.createElement(tag);
            String key = element.getTagName();
            Text elementContext = doc.createCDATASection(String.valueOf(map.get(key)));
            operation.appendChild(element);
            element.appendChild(elementContext);
        }
        root.appendChild(operation);
    }

    private void writeSceneDataDis(Document doc, Element root, Map<String, String> map) {
        writeSceneDataFinishedTime(doc, root, map);
        if (!StringUtils.isNULLStr(map.get("disabledStepList"))) {
            writeSceneDateDisableStep(doc, root, map);
        }
    }

    private void writeSceneDataDesc(Document doc, Element root, Map<String, String> map) {
        writeSceneDataFinishedTime(doc, root, map);
        if (!StringUtils.isNULLStr(map.get("disableDesc"))) {
            writeSceneDateDisableDesc(doc, root, map);
        }
    }

    /**
     * The displayStepList value is copied verbatim as CDATA.
     */
    private void writeSceneDisplayDesc(Document doc, Element root, Map<String, String> map) {
        if (!StringUtils.isNULLStr(map.get("displayStepList"))) {
            Element displayItem = doc.createElement("displayStepList");
            root.appendChild(displayItem);
            Text displayStepText = doc.createCDATASection(map.get("displayStepList"));
            displayItem.appendChild(displayStepText);
        }
    }

    private Document writeSceneDateDisableStep(Document doc, Element root, Map<String, String> map) {
        Element chmClickEvent = doc.createElement("disabledStepList");
        root.appendChild(chmClickEvent);
        Text disableStepText = doc.createCDATASection(map.get("disabledStepList"));
        chmClickEvent.appendChild(disableStepText);
        return doc;
    }

    /**
     * disableDesc always carries the fixed attribute id="hostEvaluation".
     */
    private Document writeSceneDateDisableDesc(Document doc, Element root, Map<String, String> map) {        final String theId = "id";
        final String id = "hostEvaluation";
        Element chmClickEvent = doc.createElement("disableDesc");
        chmClickEvent.setAttribute(theId,id);
        root.appendChild(chmClickEvent);
        Text disableDescText = doc.createCDATASection(map.get("disableDesc"));
        chmClickEvent.appendChild(disableDescText);
        return doc;
    }

    private void writeSceneData(Document doc, Element root, Map<String, String> map) {
        writeSceneDataFinishedTime(doc, root, map);
        if (!StringUtils.isNULLStr(map.get("chm_click_event"))) {
            writeSceneDateChmClickEvent(doc, root, map);
        }
        if (!StringUtils.isNULLStr(map.get("toolShowInfo"))) {
            LOGGER.info("enter append dynamic step");
            appendDynamicStep(doc, root, map);
        }
        // resultFileSavePath is written as CDATA directly under root.
        if (!StringUtils.isNULLStr(map.get("resultFileSavePath"))) {
            Element element = doc.createElement("resultFileSavePath");
            Text elementContext =
                doc.createCDATASection(String.valueOf(map.get("resultFileSavePath")));
            element.appendChild(elementContext);
            root.appendChild(element);
        }
    }

    /**
     * Written only when toolShowInfo is non-empty, yet that value itself is not stored. The
     * children come from the infoUrl_id, type, title_zh and title_en keys, each "null" when unset.
     */
    private void appendDynamicStep(Document doc, Element root, Map<String, String> map) {
        Element dynamicStep = doc.createElement("toolShowInfo");
        for (String tag : xmlDynamicStepElement) {
            Element element = doc.createElement(tag);
            String key = element.getTagName();
            Text elementContext = doc.createCDATASection(String.valueOf(map.get(key)));
            dynamicStep.appendChild(element);
            element.appendChild(elementContext);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("elementContex=" + elementContext);
            }
        }
        root.appendChild(dynamicStep);
    }

    private Document writeSceneDateChmClickEvent(Document doc, Element root,
            Map<String, String> map) {
        Element chmClickEvent = doc.createElement("chm_click_event");
        root.appendChild(chmClickEvent);
        Text chmClickEventText = doc.createCDATASection(map.get("chm_click_event"));
        chmClickEvent.appendChild(chmClickEventText);
        return doc;
    }

    /**
     * startTime is copied only when given. endTime defaults to the current time from
     * DateFormatUtil and is replaced by the map's endTime when one is present. Both are plain text
     * nodes, escaped by the serializer, unlike the CDATA used elsewhere.
     */
    private Document writeSceneDataFinishedTime(Document doc, Element root, Map<String, String> map) {
        if (!StringUtils.isNULLStr(map.get("startTime"))) {
            String startTime = map.get("startTime");
            Element startTimeEle = doc.createElement("startTime");
            root.appendChild(startTimeEle);
            Text startTimeText = doc.createTextNode(startTime);
            startTimeEle.appendChild(startTimeText);
        }
        Date endDate = new Date();
        String endTime = new DateFormatUtil().getDateString(endDate);
        if (!StringUtils.isNULLStr(map.get("endTime"))) {
            endTime = map.get("endTime");
        }
        Element endTimeEle = doc.createElement("endTime");
        root.appendChild(endTimeEle);
        Text endTimeText = doc.createTextNode(endTime);
        endTimeEle.appendChild(endTimeText);
        return doc;
    }

    private Document writeSceneDataExeType(Document doc, Element root) {
        Element executeTypeEle = doc.createElement("executeType");
        root.appendChild(executeTypeEle);
        Text executeTypeText = doc.createTextNode("0");
        executeTypeEle.appendChild(executeTypeText);
        return doc;
    }

    /**
     * Merges the maps into the existing device-list document. Parsing must come before the output
     * stream opens, because opening empties the file; a failed parse leaves the file untouched.
     * Unlike writeDataToStore, this path adds no deviceInfo copy.
     */
    private TaskResult addDeviceResult(List<Map<String, String>> listMap) {
        Document doc = null;
        FileOutputStream fops = null;
        TaskResult result = new TaskResult();
        try {
            doc = documentBuilder.parse(sceneDeviceListXml);
            fops = new FileOutputStream(sceneDeviceListXml);
            Element root = doc.getDocumentElement();
            Set<String> existedNodes = getExistsToolIds(root);
            for (Map<String, String> map : listMap) {
                appendToolId(doc, root, existedNodes, map);
            }
            result = tranformerResult(doc, fops);
        } catch (RuntimeException e) {
            LoggerFactory.getLogger(getClass()).error("xml builder failed.");
            return result;
        } catch (Exception e) {
            LoggerFactory.getLogger(getClass()).error("xml builder failed.");
            return result;
        } finally {
            fileOutDtreamClosed(fops);
        }
        return result;
    }

    /**
     * Accepts a null stream left by an open that failed. Close errors are only logged.
     */
    private void fileOutDtreamClosed(FileOutputStream fops) {
        try {
            if (null != fops) {
                fops.close();
            }

        } catch (Exception e) {
            LOGGER.error("File close failed.", e);
        }
    }

    /**
     * 根据传入的JSON字符串中的toolId和SN去设备列表文件中查找相应的状态
     * 
     * @return 根据传入的toolId和SN返回对应状态值
     */
    @Override
    public String getDataVarByKey(String jsonStr) throws ToolException {
        // Example: {"toolId":"T1","SN":"S1"} with a stored status "success" returns "SUCCESS". An
        // empty string returns "" without reading the file.
        try {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("SceneEnvironmentImpl.getDataVarByKey: " + jsonStr);
            }
            if (StringUtils.isNULLStr(jsonStr)) {
                LOGGER.error("jsonStr can not null.");
                return "";
            }
            List<Map<ToolSceneDataKey, ToolSceneData>> toolIdListMap = getDeviceData();
            // xml文件遍历找不到，则抛出空指针异常
            if (null == toolIdListMap) {
                // Thrown so that the catch below turns an unreadable device list into
                // ToolException.
                throw new NullPointerException();
            }
            String status = analysisEnvirKey(jsonStr, toolIdListMap);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("return device status..." + status);
            }
            return status;
        } catch (Exception e) {
            LOGGER.error("json string is error...");
            throw new ToolException("json string is error...", e);
        }
    }

    private String analysisEnvirKey(String jsonStr,
            List<Map<ToolSceneDataKey, ToolSceneData>> toolIdListMap) {
        // Scans every record and keeps the status of the last one whose toolId and SN match
        // exactly, case included. With no match, the string form of the CANCELED constant is
        // returned. A matched record without a status element makes get return null, so
        // toUpperCase throws.
        JSONObject object = new JSONObject(jsonStr);
        String toolId = object.getString("toolId");
        String deviceSerialNumber = object.getString("SN");
        String status = String.valueOf(TaskResult.Result.CANCELED);
        for (Map<ToolSceneDataKey, ToolSceneData> toolIdMap : toolIdListMap) {
            for (Map.Entry<ToolSceneDataKey, ToolSceneData> entry : toolIdMap.entrySet()) {
                ToolSceneDataKey keyData = entry.getKey();
                if (toolId.equals(keyData.getToolId())
                        && deviceSerialNumber.equals(keyData.getDeviceSerialNumber())) {
                    status = entry.getValue().getDeviceMap().get("status")
                        .toUpperCase(Locale.getDefault());
                }
            }
        }
        return status;
    }

    /**
     * 根据传入的toolId获取多个站点记录集合
     * 
     * @return 以SN为键的站点记录集合
     */
    @Override
    public Map<String, ToolSceneData> getDataVarMap(String keyStr) throws ToolException {
        try {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("get device data key..." + keyStr);
            }
            Map<String, ToolSceneData> dataVarMap = new HashMap<String, ToolSceneData>();
            // An empty key returns an empty map instead of throwing.
            if (StringUtils.isNULLStr(keyStr)) {
                LOGGER.error("key can not null..." + keyStr);
                return dataVarMap;
            }
            List<Map<ToolSceneDataKey, ToolSceneData>> toolIdListMap = getDeviceData();
            if (null == toolIdListMap) {
                throw new NullPointerException();
            }
            for (Map<ToolSceneDataKey, ToolSceneData> toolIdMap : toolIdListMap) {
                for (Map.Entry<ToolSceneDataKey, ToolSceneData> entry : toolIdMap.entrySet()) {
                    ToolSceneDataKey dataKey = entry.getKey();
                    // toolId is matched ignoring case. Results are keyed by serial number, so a
                    // later record with the same SN overwrites an earlier one. The ToolException
                    // thrown below does not carry the cause; the cause is only logged.
                    if (keyStr.equalsIgnoreCase(dataKey.getToolId())) {
                        dataVarMap.put(dataKey.getDeviceSerialNumber(), entry.getValue());
                    }
                }
            }
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("return data Map..." + dataVarMap);
            }
            return dataVarMap;
        } catch (Exception e) {
            LOGGER.error("toolId is error...", e);
            throw new ToolException("toolId is error...");
        }
    }

    /**
     * Parses the whole device-list file on every call. Any failure, including a missing file, is
     * logged and turned into null, which the public callers convert into an exception.
     */
    private List<Map<ToolSceneDataKey, ToolSceneData>> getDeviceData() {
        try {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("file xml..." + sceneDeviceListXml);
            }
            return getChildren(documentBuilder.parse(sceneDeviceListXml).getDocumentElement());
        } catch (FileNotFoundException e) {
            LOGGER.error("file {} not found.", sceneDeviceListXml.getName());
        } catch (RuntimeException e) {
            LOGGER.error("xml builder failed.", e);
        } catch (Exception e) {
            LOGGER.error("xml builder failed.", e);
        }
        return null;
    }

    /**
     * 获取环境变量值
     * 
     * @param envirKeyStr 业务层传入的对应key
     * @return 返回ISceneBean，由jsonString转换成对象
     */
    @Override
    public ISceneBean getEnvirValueByKey(String envirKeyStr) throws ToolException {

        try {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("scene get envir value..." + envirKeyStr);
            }
            // The key names a process environment variable; an unset or empty one gives null.
            String envirStrValue = System.getenv(envirKeyStr);
            if (StringUtils.isNULLStr(envirStrValue)) {
                LOGGER.error("envirKeyStr value can not null.");
                return null;
            }
            // Checked before JSON parsing because this variable holds a plain path, not JSON.
            if (envirKeyStr.equalsIgnoreCase("jsonSceneResultPath")) {
                ScenePathValue sceneResultPath = new ScenePathValue(envirStrValue);
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("return scene path envir value..." + sceneResultPath);
                }
                return sceneResultPath;
            }
            // Parsed before the key is checked. For an unknown key, a value that is not valid JSON
            // therefore ends in ToolException, while valid JSON ends in null.
            JSONObject jsonObject = new JSONObject(envirStrValue);
            if (envirKeyStr.equalsIgnoreCase("jsonScene")) {
                ISceneBean sceneBean = getSceneValue(jsonObject);
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("return scene envir value..." + sceneBean);
                }
                return sceneBean;
            } else if (envirKeyStr.equalsIgnoreCase("jsonSceneUser")) {
                ISceneBean sceneUser = getSceneUserValue(jsonObject);
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("return scene user envir value..." + sceneUser);
                }
                return sceneUser;
            } else {
                LOGGER.error("key is error." + envirKeyStr);
                return null;
            }
        } catch (Exception e) {
            LOGGER.error("envirKeyStr is error...", e);
            throw new ToolException("envirKeyStr is error...");
        }

    }

    /**
     * Reads the charctor and location fields exactly as spelled here.
     */
    private ISceneBean getSceneUserValue(JSONObject jsonObject) {
        String charctor = jsonObject.getString("charctor");
        String location = jsonObject.getString("location");
        return new SceneUserValue(charctor, location);
    }

    /**
     * 由JSON对象构造场景值
     * 
     * @param jsonObject 环境变量中的场景JSON对象
     * @return 返回ISceneBean，由jsonObject转换成对象
     */
    private ISceneBean getSceneValue(JSONObject jsonObject) {
        String mainScene = jsonObject.getString("mainScene");
        String subScene = jsonObject.getString("subScene");
        String field = jsonObject.getString("field");
        String stepID = jsonObject.getString("stepID");
        String stepTitleEn = jsonObject.getString("stepTitleEn");
        // executedSteps is optional and falls back to the empty string; the other five fields are
        // read with getString.
        String executedSteps = jsonObject.getStringOrDefault("executedSteps", "");
        
        return new SceneValue(mainScene, subScene, field, stepID, stepTitleEn, executedSteps);
    }

    /**
     * 获取根节点下子节点集合
     * 
     * @param parent 父节点（根节点）
     * @return List<Map<ToolSceneDataKey, ToolSceneData>>
     */
    public List<Map<ToolSceneDataKey, ToolSceneData>> getChildren(Element parent) {
        // Each element child of root is read as one toolId group, and its device records become
        // one map in the list, in document order. A deviceInfo section is read the same way; its
        // element has no toolId attribute, so its records get the empty string as toolId.
        List<Map<ToolSceneDataKey, ToolSceneData>> listMap =
            new ArrayList<Map<ToolSceneDataKey, ToolSceneData>>();
        if (null == parent) {
            return listMap;
        }
        NodeList toolId = parent.getChildNodes();
        for (int i = 0; i < toolId.getLength(); i++) {
            Node toolIdNode = toolId.item(i);
            if (toolIdNode instanceof Element) {
                Element node = (Element) toolIdNode;
                listMap.add(getToolIdNode(node));
            }
        }
        return listMap;
    }

    /**
     * getDataMap returns the shared deviceDataMap every time, so after the loop dataMap is that
     * shared map. With no element children, the empty initial map is returned.
     */
    private Map<ToolSceneDataKey, ToolSceneData> getToolIdNode(Node toolIdNode) {
        Map<ToolSceneDataKey, ToolSceneData> dataMap =
            new HashMap<ToolSceneDataKey, ToolSceneData>();
        NodeList toolIdChild = toolIdNode.getChildNodes();
        Map<ToolSceneDataKey, ToolSceneData> deviceDataMap =
            new HashMap<ToolSceneDataKey, ToolSceneData>();
        for (int i = 0; i < toolIdChild.getLength(); i++) {
            Node node = toolIdChild.item(i);
            if (node instanceof Element) {
                dataMap = getDataMap(node, deviceDataMap);
            }
        }
        return dataMap;
    }

    private Map<ToolSceneDataKey, ToolSceneData> getDataMap(Node node,
            Map<ToolSceneDataKey, ToolSceneData> deviceDataMap) {
        // Child element tags become keys with their text content. The SN and IP attributes are put
        // afterwards, so they replace any child element of the same name. The key pairs the
        // parent's toolId attribute with that SN.
        Map<String, String> map = new HashMap<String, String>();
        fillDevData2Map(node, map);
        String attr = ((Element) node.getParentNode()).getAttribute("toolId");
        if (node instanceof Element) {
            map.put("SN", ((Element) node).getAttribute("SN"));
            map.put("IP", ((Element) node).getAttribute("IP"));
        }
        ToolSceneData data = new ToolSceneData();
        data.setDeviceMap(map);
        ToolSceneDataKey key = new ToolSceneDataKey(attr, map.get("SN"));
        checkAndAddToResult(deviceDataMap, data, key);
        return deviceDataMap;
    }

    /**
     * Only direct element children are read; getTextContent flattens CDATA and any nested text
     * into one string.
     */
    private void fillDevData2Map(Node node, Map<String, String> map) {
        for (Node deviceData = node.getFirstChild(); deviceData != null; deviceData =
            deviceData.getNextSibling()) {
            if (deviceData instanceof Element) {
                Element element = (Element) deviceData;
                String tagName = element.getTagName();
                String contentData = element.getTextContent();
                map.put(tagName, contentData);
            }
        }
    }

    /**
     * When the key is already present, both endTime values are read and compared as strings before
     * the current record is stored under the key.
     */
    private void checkAndAddToResult(Map<ToolSceneDataKey, ToolSceneData> deviceDataMap,
            ToolSceneData data, ToolSceneDataKey key) {
        ToolSceneData oldData = deviceDataMap.get(key);
        if (oldData != null) {
            String oldEndTime = oldData.getDeviceMap().get("endTime");
            String currEndTime = data.getDeviceMap().get("endTime");
            if (oldEndTime.compareTo(currEndTime) < 0) {
                deviceDataMap.put(key, data);
                return;
            }
        }
        deviceDataMap.put(key, data);

    }

    /**
     * 刷新设备版本
     * 
     * @param devs 设备节点集合
     */
    @Override
    public void refreshDevVersion(List<DevNode> devs) {
        // Refreshes the nodes through SceneDeviceData and converts the refreshed nodes to
        // key/value maps. It then hands both the original list and those maps to SceneXmlData for
        // writing.
        SceneDeviceData sceneDevData = new SceneDeviceData();
        List<DevNode> devNodes = sceneDevData.refreshDeviceNodes(devs);
        List<Map<String, String>> listMap = SceneDeviceData.injectDeviceData(devNodes);
        SceneXmlData.getInstance().writeDevData2File(devs, listMap);
    }

    /**
     * 获取运行chm所需要的sceneTitle
     * 
     * @return 场景步骤英文标题
     */
    public static String getSceneStepTitle() {
        // Returns the trimmed English step title from the jsonScene variable. It returns null when
        // the variable is missing, holds another bean type or cannot be read. A null title fails
        // in trim and also ends in null through the RuntimeException handler.
        try {
            Object sceneValueObject = getInstance().getEnvirValueByKey("jsonScene");
            if (sceneValueObject == null) {
                LOGGER.error("sceneValueObject is null.");
                return null;
            }
            if (!(sceneValueObject instanceof SceneValue)) {
                return null;
            }
            SceneValue sceneValue = (SceneValue) sceneValueObject;
            return sceneValue.getStepTitleEn().trim();
        } catch (ToolException e) {
            LOGGER.error("initScenseParam error:" + e.toString());
        } catch (RuntimeException e) {
            LOGGER.error("initScenseParam error:" + e.toString());
        }
        return null;
    }

    /**
     * 获取搜集信息存放路径
     */
    @Override
    public String getSceneDir() {
        // Returns the raw jsonSceneResultPath value, or the empty string when reading fails.
        ScenePathValue scenePathValue = null;
        try {
            ISceneEnvironment environmentImpl = SceneEnvironmentImpl.getInstance();
            ISceneBean envirValueByKey =
                environmentImpl.getEnvirValueByKey("jsonSceneResultPath");
            if (envirValueByKey instanceof ScenePathValue) {
                scenePathValue = (ScenePathValue) envirValueByKey;
            }
        } catch (ToolException e) {
            LOGGER.error("git scence path faild!", e);
            return "";
        }

        // Reached when the variable is unset or yields another bean type; both cases return the
        // empty string.
        if (scenePathValue == null) {
            LOGGER.info("get scence path null!");
            return "";
        }
        return scenePathValue.getJsonSceneResultPathValue();
    }

}
