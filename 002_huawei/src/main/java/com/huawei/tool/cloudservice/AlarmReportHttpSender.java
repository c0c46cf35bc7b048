/*
 * Builds JSON payloads from the stored cloud-service configuration and posts them over HTTPS to a
 * message-notification URL derived from the configured server domain. Each public send method
 * reads the configuration afresh through Spring-looked-up services and turns it into
 * InternetParams: the domain, the site ID and an optional proxy. It wraps its payload under one
 * top-level key (alarm list, site info, device list, both of the last two, or nothing for a
 * heartbeat) and treats a sender return code of 0 as success. Site info is assembled as a Jackson
 * tree and then converted to fastjson, while the device list is built directly with fastjson.
 * Nothing is shared between calls except the lazily created singleton.
 */
package com.huawei.tool.cloudservice;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.huawei.tool.cloudservice.net.HttpProxy;
import com.huawei.tool.cloudservice.net.HttpsChannelSender;
import com.huawei.tool.cloudservice.net.HttpsPropUtils;
import com.huawei.tool.cloudservice.net.InternetParams;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.entities.CloudServiceConfig;
import com.huawei.tool.service.CloudServiceConfigService;
import com.huawei.tool.service.NodeService;
import com.huawei.tool.service.ProductService;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * 告警上报http发送
 *
 */
public class AlarmReportHttpSender {
    private static final Logger LOGGER = Logger.getLogger(AlarmReportHttpSender.class);

    /**
     * Created lazily by getInstance; the class has no other fields, so this single instance only
     * serves as an access point to the send methods.
     */
    private static AlarmReportHttpSender instance;

    private AlarmReportHttpSender() {

    }

    /**
     * Synchronized so that concurrent first calls cannot each create their own instance.
     */
    public static synchronized AlarmReportHttpSender getInstance() {
        if (instance == null) {
            instance = new AlarmReportHttpSender();
        }
        return instance;
    }

    /**
     * Returns null when no configuration is stored; otherwise returns an object holding the
     * company, site, region and time zone, one fixed business entry and the parsed contacts.
     */
    private JSONObject getSiteInfo() {
        CloudServiceConfigService cloudServiceConfigService = (CloudServiceConfigService) SpringHelper.getBean("cloudServiceConfigService");
        CloudServiceConfig config = cloudServiceConfigService.queryCloudServiceConfig();
        // One mapper builds the tree nodes here and also performs the final conversion into a
        // fastjson JSONObject.
        ObjectMapper objectMapper = new ObjectMapper().configure(MapperFeature.SORT_PROPERTIES_ALPHABETICALLY,true);
        if (config != null) {
            // The business list always holds exactly one entry, and none of its values come from
            // the configuration.
            ArrayNode businessList= objectMapper.createArrayNode();
            businessList.add(objectMapper.createObjectNode()
                        .put("pluginVersion", "")
                        .put("status", 0)
                        .put("enableUpdate", false)
                        .put("name", "alarm")
                        .putPOJO("domains", objectMapper.createArrayNode().add("CLOUDCOMPUTE"))
                        .put("policy", 1)
                        .put("pluginDate", "")
                        .put("type", 0));

            ArrayNode contactList = objectMapper.createArrayNode();
            // Stays null when no contact list is stored, which skips the parsing block below and
            // leaves contactList empty.
            String contacts = null;
            String oldContacts = config.getContactList();
            if (StringUtils.isNotEmpty(oldContacts)) {
                // If decryption throws, the stored string is used as plain text, so both encrypted
                // and unencrypted stored lists are accepted.
                try {
                    contacts = AES128.dencrytorAesNew(oldContacts);
                } catch (Exception e) {
                    LOGGER.info("contactList is imported from 500 or earlier!");
                    contacts = oldContacts;
                }
            }

            if (contacts != null && !contacts.isEmpty()) {
                // Contacts are separated by '#' and their fields by '|'. The -1 limit keeps
                // trailing empty fields, so "Ann|Lee|86|123|" still yields five fields with an
                // empty email. An entry with any other field count, such as "Ann|Lee", is dropped
                // without a log message.
                String[] contactArray = contacts.split("#");
                for (String strContact : contactArray) {
                    String[] contactInfo = strContact.split("\\|", -1);
                    if (contactInfo.length == 5) {
                        contactList.add(objectMapper.createObjectNode()
                                .put("firstName", contactInfo[0])
                                .put("lastName", contactInfo[1])
                                .put("phoneCode", contactInfo[2])
                                .put("phone", contactInfo[3])
                                .put("email", contactInfo[4])
                                .put("description", "1"));
                    }
                }
            }

            // A null getter value becomes a JSON null in the tree, since ObjectNode.put stores a
            // null string as a null node.
            JsonNode node = objectMapper.createObjectNode()
                    .put("name", config.getCompanyName())
                    .put("siteName", config.getSiteName())
                    .put("country", config.getRegion())
                    .put("timezone", config.getTimeZone())
                    .put("convertTime", true)
                    .put("channel", "internet")
                    .put("version", "SmartKit 24.0.0")
                    .putPOJO("businessList", businessList)
                    .putPOJO("contactList", contactList);

            // convertValue turns the Jackson tree into a fastjson JSONObject so it can be nested
            // in the fastjson request body built by the callers.
            return objectMapper.convertValue(node, JSONObject.class);
        }

        LOGGER.error("query CloudServiceConfig return null.");
        return null;
    }

    /**
     * Returns null when no configuration is stored or its monitor list is null or empty. Otherwise
     * it returns an array that is empty if no entry has exactly seven fields.
     */
    private JSONArray getDeviceList() {
        ProductService productService = (ProductService)SpringHelper.getBean("productService");
        NodeService nodeService =(NodeService)SpringHelper.getBean("nodeService") ;
        CloudServiceConfigService cloudServiceConfigService = (CloudServiceConfigService) SpringHelper.getBean("cloudServiceConfigService");

        // product type -> product type id
        Map<String, Long> productInfoMap = productService.queryAllProductInfoMapString();

        CloudServiceConfig config = cloudServiceConfigService.queryCloudServiceConfig();
        if (config != null) {
            String monitors = config.getMonitorList();
            if (monitors != null && !monitors.isEmpty()) {
                JSONArray deviceList = new JSONArray();
                // Monitors use the same '#' and '|' layout as contacts but need exactly seven
                // fields; only fields 0, 1, 2 and 4 are read.
                String[] monitorArray = monitors.split("#");
                for (String strMonitor : monitorArray) {
                    String[] monitorInfo = strMonitor.split("\\|", -1);
                    if (monitorInfo.length == 7) {
                        // The version lookup takes fields 1, 0 and 2 in that order, so field 1
                        // goes first. A null result is sent as an empty string.
                        String version = nodeService.queryNodeVersion(monitorInfo[1], monitorInfo[0], monitorInfo[2]);
                        if (version == null) {
                            version = "";
                        }
                        JSONObject deviceObj = new JSONObject();
                        deviceObj.put("sn", monitorInfo[4]);
                        deviceObj.put("type", monitorInfo[0]);
                        // Left null when field 0 is not a key of the product map.
                        deviceObj.put("typeId", productInfoMap.get(monitorInfo[0]));
                        deviceObj.put("version", version);
                        deviceObj.put("ip", monitorInfo[2]);
                        deviceObj.put("domain", "CLOUD");
                        deviceObj.put("business", "");

                        deviceList.add(deviceObj);
                    }
                }
                return deviceList;
            }
        } else {
            LOGGER.error("query CloudServiceConfig return null.");
        }

        return null;
    }

    /**
     * Sends the same array under "alarmRestoreList" when restoreAlarm is true and under
     * "alarmList" otherwise, for example {"alarmList":[...]}. Returns true only when the sender
     * reports code 0.
     */
    public boolean sendAlarmList(JSONArray alarmList, boolean restoreAlarm) {
        LOGGER.info("sendAlarmList start.");
        InternetParams internetParams = getInternetParams();
        if (internetParams == null) {
            LOGGER.error("get internetParams fail!");
            return false;
        }

        HttpsChannelSender httpSender = new HttpsChannelSender(internetParams);
        // All send methods here post to this same URL, so only the top-level key of the body tells
        // the kinds of message apart.
        String url = HttpsPropUtils.getMsgNotifyUrl(internetParams.getInternetDomain());
        JSONObject content = new JSONObject();
        content.put((restoreAlarm ? "alarmRestoreList" : "alarmList"), alarmList);
        int retCode = httpSender.send(url, content.toString());
        if (retCode == 0) {
            LOGGER.info("sendAlarmList successfully.");
            return true;
        }

        LOGGER.error("sendAlarmList return code: " + retCode);
        return false;
    }

    /**
     * Sends {"siteInfo":{...}}, with the object built by getSiteInfo. The configuration is read
     * twice: once for the connection parameters and once for the payload.
     */
    public boolean sendSiteInfo() {
        LOGGER.info("sendSiteInfo start.");
        InternetParams internetParams = getInternetParams();
        if (internetParams == null) {
            LOGGER.error("get internetParams fail!");
            return false;
        }

        HttpsChannelSender httpSender = new HttpsChannelSender(internetParams);
        String url = HttpsPropUtils.getMsgNotifyUrl(internetParams.getInternetDomain());
        JSONObject siteInfo = getSiteInfo();
        JSONObject content = new JSONObject();
        content.put("siteInfo", siteInfo);
        int retCode = httpSender.send(url, content.toString());
        if (retCode == 0) {
            LOGGER.info("sendSiteInfo successfully.");
            return true;
        }

        LOGGER.error("sendSiteInfo return code: " + retCode);
        return false;
    }

    /**
     * Wraps the array from getDeviceList under "deviceList" and posts it to the shared
     * notification URL.
     */
    public boolean sendDeviceList() {
        LOGGER.debug("sendDeviceList start.");
        InternetParams internetParams = getInternetParams();
        HttpsChannelSender httpSender = new HttpsChannelSender(internetParams);
        if (internetParams == null) {
            LOGGER.error("get internetParams fail!");
            return false;
        }

        String url = HttpsPropUtils.getMsgNotifyUrl(internetParams.getInternetDomain());
        JSONArray deviceList = getDeviceList();
        JSONObject content = new JSONObject();
        content.put("deviceList", deviceList);
        int retCode = httpSender.send(url, content.toString());
        if(retCode == 0) {
            LOGGER.debug("sendDeviceList successfully.");
            return true;
        }

        LOGGER.error("sendDeviceList return code: " + retCode);
        return false;
    }

    /**
     * Puts both payloads into one body, so a single request carries
     * {"deviceList":[...],"siteInfo":{...}}.
     */
    public boolean sendDeviceAndSiteInfo() {
        LOGGER.debug("sendDeviceAndSiteInfo start.");
        InternetParams internetParams = getInternetParams();
        if (internetParams == null) {
            LOGGER.error("get internetParams fail!");
            return false;
        }

        HttpsChannelSender httpSender = new HttpsChannelSender(internetParams);
        String url = HttpsPropUtils.getMsgNotifyUrl(internetParams.getInternetDomain());
        JSONArray deviceList = getDeviceList();
        JSONObject siteInfo = getSiteInfo();
        JSONObject content = new JSONObject();
        content.put("deviceList", deviceList);
        content.put("siteInfo", siteInfo);
        int retCode = httpSender.send(url, content.toString());
        if (retCode == 0) {
            LOGGER.debug("sendDeviceAndSiteInfo successfully.");
            return true;
        }

        LOGGER.error("sendDeviceAndSiteInfo return code: " + retCode);
        return false;
    }

    /**
     * The body is the empty object "{}", so success depends only on the return code of the request
     * itself.
     */
    public boolean sendHeartBeat() {
        LOGGER.debug("sendHeartBeat start.");
        InternetParams internetParams = getInternetParams();
        if (internetParams == null) {
            LOGGER.error("get internetParams fail!");
            return false;
        }

        HttpsChannelSender httpSender = new HttpsChannelSender(internetParams);
        String url = HttpsPropUtils.getMsgNotifyUrl(internetParams.getInternetDomain());
        JSONObject content = new JSONObject();
        int retCode = httpSender.send(url, content.toString());
        if (retCode == 0) {
            LOGGER.debug("sendHeartBeat successfully.");
            return true;
        }

        LOGGER.error("sendHeartBeat return code: " + retCode);
        return false;
    }

    /**
     * Returns null only when no configuration is stored. The proxy is switched on exactly when the
     * proxy server string is non-empty.
     */
    private InternetParams getInternetParams() {
        CloudServiceConfigService cloudServiceConfigService = (CloudServiceConfigService)SpringHelper.getBean("cloudServiceConfigService");
        CloudServiceConfig config = cloudServiceConfigService.queryCloudServiceConfig();
        if (config != null) {
            InternetParams internetParams = new InternetParams();
            internetParams.setSiteId(config.getClientID());
            internetParams.setInternetDomain(config.getServerDomain());

            if (StringUtils.isEmpty(config.getProxyServer())) {
                internetParams.setUseProxy(false);
            } else {
                internetParams.setUseProxy(true);
                internetParams.setAuthPassed(config.getProxyAuthenticateEnable());
                String proxyUserPwd = "";
                // The proxy password is decrypted only when authentication is enabled and a
                // password is stored; otherwise HttpProxy receives an empty string.
                if (config.getProxyAuthenticateEnable() && !StringUtils.isEmpty(config.getProxyUserPwd())) {
                    proxyUserPwd = AES128.dencrytorAesNew(config.getProxyUserPwd());
                }
                internetParams.setHttpProxy(new HttpProxy(config.getProxyServer(), config.getProxyPort(),config.getProxyUserName(),
                        proxyUserPwd,config.getProxyType()));
            }
            return internetParams;
        }

        return null;

    }
}
