package com.huawei.tool.common;

import com.alibaba.fastjson.JSON;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.entities.SshConfig;
import com.huawei.tool.service.SshConfigService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 公共工具：配置读取、版本和功能判断、文件与JSON/XML读取、字符串处理等
 */
public class CommonUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(CommonUtil.class);

    private static final String SOLUTION_CONFIG_FILE = "SolutionConfig.properties";

    private static final String FUNCTION_SUPPORT_FILE = "FunctionSupport.properties";

    private static final String MIN_VERSION_SUFFIX = ".minVersion";

    private static final String IAAS_SERVICE_FILE = "iaas_service.json";

    private static final String DEFAULT_VERSION_KEY = "default";

    private static final String ITEM_TYPE_FILE = "item_type.json";

    private static final String WORD_INFO_FILE = "wordInfo.json";

    private static final String FTP_CONF_FILE = "../../../ftpconf.properties";

    private static final String OC_DEFAULT_PORT_KEY = "ocDefaultPort";

    private static final int OC_DEFAULT_PORT = 26335;

    private static final String ITEM_SERVICE_PORT_KEY = "itemServicePort";

    private static final String ITEM_SERVICE_PORT = "9443";

    private static final int RANDOM_PASSWORD_LENGTH = 16;

    private static final String[] PASSWORD_CHAR_GROUPS = {
        "ABCDEFGHJKLMNPQRSTUVWXYZ", "abcdefghijkmnpqrstuvwxyz", "23456789", "!@#%^*_+-="
    };

    private static final Pattern TIME_PATTERN = Pattern.compile("([01]\\d|2[0-3]):[0-5]\\d");

    private static final Pattern NUMERIC_PATTERN = Pattern.compile("\\d+");

    private static final Pattern FILE_NAME_PATTERN = Pattern.compile("[\\w.\\-]+");

    private static final Pattern B_VERSION_PATTERN = Pattern.compile("[._]?B\\d+$");

    private static final Pattern VERSION_NUMBER_PATTERN = Pattern.compile("\\d+");

    /**
     * Display names of the node types whose stored name differs from the one users know; the
     * reverse of CommonHcService.getInnerNodeTypeStr.
     */
    private static final Map<String, String> NODE_TYPE_SHOW_NAMES = new HashMap<>();

    /**
     * Product of each built-in node type.
     */
    private static final Map<Long, Long> NODE_TYPE_PRODUCT_ID = new HashMap<>();

    static {
        NODE_TYPE_SHOW_NAMES.put("GM/UHM", "FM");
        NODE_TYPE_SHOW_NAMES.put("OM", "FusionSphere OpenStack OM");
        NODE_TYPE_SHOW_NAMES.put("DSWARE", "FSM");
        NODE_TYPE_SHOW_NAMES.put("DSA", "FSA");
        NODE_TYPE_SHOW_NAMES.put("DSA/DB", "FusionStorageAgent_DB_NODE");
        NODE_TYPE_SHOW_NAMES.put("DSA/ST", "FusionStorageAgent_Storage_NODE");

        for (String nodeType : Arrays.asList("ESC", "VRM", "CNA", "VSAM", "VSA")) {
            NODE_TYPE_PRODUCT_ID.put(Constant.NODETYPE_NAME_ID.get(nodeType), Constant.PRODUCT_NAME_ID.get("FusionCompute"));
        }
        NODE_TYPE_PRODUCT_ID.put(Constant.NODETYPE_NAME_ID.get("GM/UHM"), Constant.PRODUCT_NAME_ID.get("FusionManager"));
        for (String nodeType : Arrays.asList("DSWARE", "DSA", "DSWareCluster")) {
            NODE_TYPE_PRODUCT_ID.put(Constant.NODETYPE_NAME_ID.get(nodeType), Constant.PRODUCT_NAME_ID.get("FusionStorage"));
        }
        NODE_TYPE_PRODUCT_ID.put(Constant.NODETYPE_NAME_ID.get("FusionAccess"), Constant.PRODUCT_NAME_ID.get("FusionAccess"));
        for (String nodeType : Arrays.asList("FusionSphereOpenStack", "OM")) {
            NODE_TYPE_PRODUCT_ID.put(Constant.NODETYPE_NAME_ID.get(nodeType),
                Constant.PRODUCT_NAME_ID.get("FusionSphereOpenStack"));
        }
        for (String nodeType : Arrays.asList("OC", "SC")) {
            NODE_TYPE_PRODUCT_ID.put(Constant.NODETYPE_NAME_ID.get(nodeType), Constant.PRODUCT_NAME_ID.get("ManageOne"));
        }
        NODE_TYPE_PRODUCT_ID.put(Constant.NODETYPE_NAME_ID.get("IaaSService"), Constant.PRODUCT_NAME_ID.get("IaaSService"));
    }

    private CommonUtil() {
    }

    /**
     * Whether a node version has a function: the version matches one of the regular expressions
     * listed, comma separated, under the function name in FunctionSupport.properties.
     *
     * @param function function name, e.g. "DswareRest"
     * @param version node version
     * @return true when the version is listed for the function
     */
    public static boolean isFunctionSupported(String function, String version) {
        String patterns = getFunctionSupport().getProperty(function);
        if (version == null || StringUtils.isBlank(patterns)) {
            return false;
        }
        return Arrays.stream(patterns.split(",")).map(String::trim).filter(StringUtils::isNotEmpty)
            .anyMatch(pattern -> Pattern.matches(pattern, version));
    }

    /**
     * Whether a node version is at or after the first version with the function, given under
     * "function.minVersion" in FunctionSupport.properties. Versions compare by their numbers in
     * order, e.g. V100R005C10 is 100, 5, 10.
     *
     * @param function function name
     * @param version node version
     * @return true when the version is not older than the minimum
     */
    public static boolean isVersionSupported(String function, String version) {
        String minVersion = getFunctionSupport().getProperty(function + MIN_VERSION_SUFFIX);
        if (version == null || StringUtils.isBlank(minVersion)) {
            return false;
        }
        List<Long> current = versionNumbers(version);
        List<Long> minimum = versionNumbers(minVersion.trim());
        for (int i = 0; i < Math.max(current.size(), minimum.size()); i++) {
            long left = i < current.size() ? current.get(i) : 0L;
            long right = i < minimum.size() ? minimum.get(i) : 0L;
            if (left != right) {
                return left > right;
            }
        }
        return true;
    }

    private static List<Long> versionNumbers(String version) {
        List<Long> numbers = new ArrayList<>();
        Matcher matcher = VERSION_NUMBER_PATTERN.matcher(version);
        while (matcher.find()) {
            numbers.add(Long.parseLong(matcher.group()));
        }
        return numbers;
    }

    private static Properties getFunctionSupport() {
        return FunctionSupportHolder.PROPERTIES;
    }

    /**
     * FunctionSupport.properties, read once on first use.
     */
    private static final class FunctionSupportHolder {
        private static final Properties PROPERTIES = readClasspathProperties(FUNCTION_SUPPORT_FILE);
    }

    private static Properties readClasspathProperties(String fileName) {
        if (Thread.currentThread().getContextClassLoader().getResource(fileName) == null) {
            LOGGER.error("{} not found", fileName);
            return new Properties();
        }
        Properties properties = PropertiesUtil.getPropertiesFromFile(fileName);
        return properties == null ? new Properties() : properties;
    }

    /**
     * @param nodeType stored node type name
     * @return the name shown for it; other names, and null, come back unchanged
     */
    public static String getNodeTypeShowStr(String nodeType) {
        return NODE_TYPE_SHOW_NAMES.getOrDefault(nodeType, nodeType);
    }

    /**
     * @param nodeTypeId node type id
     * @return the id of the product the built-in node type belongs to, null for other types
     */
    public static Long getProductIdByNodeTypeId(long nodeTypeId) {
        return NODE_TYPE_PRODUCT_ID.get(nodeTypeId);
    }

    /**
     * @param environmentName environment, null for the global setting
     * @param nodeTypeId node type id
     * @return the SSH port configured for the node type, 22 when none is
     */
    public static int getSshPort(String environmentName, Long nodeTypeId) {
        SshConfigService sshConfigService = (SshConfigService) ContextUtils.getBean("sshConfigService");
        return sshConfigService.getSshPort(nodeTypeId, environmentName);
    }

    /**
     * Stores one row of ssh_config.csv: column 1 the node type id, 2 the node type, 3 the port;
     * column 0 is not read.
     *
     * @param sshConfigItem the row's columns
     * @param environmentName environment, null for the global setting
     * @return whether the row was valid and stored
     */
    public static boolean setSshConfig(String[] sshConfigItem, String environmentName) {
        if (sshConfigItem == null || sshConfigItem.length < 4 || !isNumeric(sshConfigItem[1].trim())
            || !isNumeric(sshConfigItem[3].trim())) {
            LOGGER.error("invalid ssh config row");
            return false;
        }
        SshConfig sshConfig = new SshConfig();
        sshConfig.setNodeTypeId(Long.parseLong(sshConfigItem[1].trim()));
        sshConfig.setNodeType(sshConfigItem[2].trim());
        sshConfig.setPort(Integer.parseInt(sshConfigItem[3].trim()));
        sshConfig.setEnvironmentName(environmentName);
        SshConfigService sshConfigService = (SshConfigService) ContextUtils.getBean("sshConfigService");
        return sshConfigService.addSshConfig(sshConfig);
    }

    /**
     * Decrypts the OC REST password that the deployment wrote encrypted into
     * SolutionConfig.properties, with the tool's own key.
     *
     * @param cipherText encrypted password
     * @return the password, null when it cannot be decrypted
     */
    public static String getPasswordByPython(String cipherText) {
        String plainText = AES128.dencrytorAesNew(cipherText);
        return StringUtils.isEmpty(plainText) ? null : plainText;
    }

    /**
     * @return the region in SolutionConfig.properties
     */
    public static String getRegion() {
        return getSolutionConfig("region");
    }

    /**
     * @return the solution name in SolutionConfig.properties, "" when not set
     */
    public static String getSolution() {
        return StringUtils.defaultString(getSolutionConfig("solutionName"));
    }

    /**
     * @return the solution version in SolutionConfig.properties, "" when not set
     */
    public static String getSolutionVersion() {
        return StringUtils.defaultString(getSolutionConfig("solutionVersion"));
    }

    private static String getSolutionConfig(String key) {
        return readClasspathProperties(SOLUTION_CONFIG_FILE).getProperty(key);
    }

    /**
     * @return the web application's classes directory, ending with a separator
     */
    public static String getResourcePath() {
        return com.huawei.tool.utils.SystemUtil.getResourcePath(
            Thread.currentThread().getContextClassLoader().getResource(""));
    }

    /**
     * @return the FTP server's listen address, "ftpserver" in ftpconf.properties beside the web
     *     application; null when not set
     */
    public static String getFtpListenIp() {
        Properties properties = new Properties();
        try (InputStream in = Files.newInputStream(new File(getResourcePath() + FTP_CONF_FILE).toPath())) {
            properties.load(in);
        } catch (IOException e) {
            LOGGER.error("read ftpconf.properties failed", e);
            return null;
        }
        return properties.getProperty("ftpserver");
    }

    /**
     * @return the ManageOne OC port, "ocDefaultPort" in ToolConfig.properties, 26335 by default
     */
    public static int getOcDefortPort() {
        return PropertiesUtil.getInstance().getIntPropertyOrDefault(OC_DEFAULT_PORT_KEY, OC_DEFAULT_PORT);
    }

    /**
     * @return the item service's HTTPS port, "itemServicePort" in ToolConfig.properties
     */
    public static String getItemServicePort() {
        return PropertiesUtil.getInstance().getProperties().getProperty(ITEM_SERVICE_PORT_KEY, ITEM_SERVICE_PORT);
    }

    /**
     * @param ip IPv4 or IPv6 address
     * @param port port
     * @return the HTTPS base URI, e.g. "https://192.0.2.1:26335" or "https://[2001:db8::1]:26335"
     */
    public static String converIp2Uri(String ip, int port) {
        String host = ip.contains(":") && !ip.startsWith("[") ? "[" + ip + "]" : ip;
        return "https://" + host + ":" + port;
    }

    /**
     * @return the IPv4 addresses of this machine's network interfaces, loopback included
     */
    public static List<String> getLocalIPList() {
        List<String> ipList = new ArrayList<>();
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        ipList.add(address.getHostAddress());
                    }
                }
            }
        } catch (SocketException e) {
            LOGGER.error("get local ip failed", e);
        }
        return ipList;
    }

    /**
     * @return a random number generator for keys, codes and passwords
     */
    public static SecureRandom getSecureRandom() {
        return new SecureRandom();
    }

    /**
     * A random password of 16 characters with upper and lower case letters, digits and special
     * characters.
     *
     * @return the password
     * @throws NoSuchAlgorithmException when no strong random generator is available
     */
    public static String getRandomPassWord() throws NoSuchAlgorithmException {
        SecureRandom random = SecureRandom.getInstance("DRBG");
        List<Character> chars = new ArrayList<>();
        for (String group : PASSWORD_CHAR_GROUPS) {
            chars.add(group.charAt(random.nextInt(group.length())));
        }
        String all = String.join("", PASSWORD_CHAR_GROUPS);
        while (chars.size() < RANDOM_PASSWORD_LENGTH) {
            chars.add(all.charAt(random.nextInt(all.length())));
        }
        Collections.shuffle(chars, random);
        StringBuilder password = new StringBuilder();
        chars.forEach(password::append);
        return password.toString();
    }

    /**
     * @param str text, may be null
     * @return whether it is a non-empty run of digits
     */
    public static boolean isNumeric(String str) {
        return str != null && NUMERIC_PATTERN.matcher(str).matches();
    }

    /**
     * @param time time of day
     * @return whether it is a valid "HH:mm" time
     */
    public static boolean checkTimeParam(String time) {
        return time != null && TIME_PATTERN.matcher(time).matches();
    }

    /**
     * Unicode normalisation (NFKC), so that look-alike characters compare as the plain ones.
     *
     * @param str text, may be null
     * @return the normalised text
     */
    public static String canonicalizeStrings(String str) {
        return str == null ? null : Normalizer.normalize(str, Normalizer.Form.NFKC);
    }

    /**
     * @param str text, may be null
     * @return whether it holds a control character, such as a NUL or a line break
     */
    public static boolean isCharacterIllegal(String str) {
        return str != null && str.chars().anyMatch(Character::isISOControl);
    }

    /**
     * @param fileName name of an uploaded file
     * @return true when it is blank, holds a path part, or has characters other than letters,
     *     digits, "_", "-" and "."
     */
    public static boolean isInvalidFileName(String fileName) {
        return StringUtils.isBlank(fileName) || fileName.contains("..")
            || !FILE_NAME_PATTERN.matcher(fileName).matches();
    }

    /**
     * @param items texts
     * @return the texts that are not empty, in order
     */
    public static String[] splitWithoutEmptyEntries(String[] items) {
        return Arrays.stream(items).filter(StringUtils::isNotEmpty).toArray(String[]::new);
    }

    /**
     * @param items texts
     * @return the texts joined with commas, null when there are none
     */
    public static String conListToStr(List<String> items) {
        return items == null || items.isEmpty() ? null : String.join(",", items);
    }

    /**
     * Compares two texts; null comes before any text.
     *
     * @param left first text
     * @param right second text
     * @param ignoreCase whether case is ignored
     * @return negative, zero or positive as for compareTo
     */
    public static int nullSafeStringCompare(String left, String right, boolean ignoreCase) {
        if (left == null || right == null) {
            return left == null ? (right == null ? 0 : -1) : 1;
        }
        return ignoreCase ? left.compareToIgnoreCase(right) : left.compareTo(right);
    }

    /**
     * Sorts a list by several comparators, in priority order: the first that tells two elements
     * apart decides.
     *
     * @param list the list
     * @param comparators comparators, most significant first
     */
    public static <T> void sort(List<T> list, List<Comparator<T>> comparators) {
        list.sort((left, right) -> {
            for (Comparator<T> comparator : comparators) {
                int result = comparator.compare(left, right);
                if (result != 0) {
                    return result;
                }
            }
            return 0;
        });
    }

    /**
     * @param text text, may be null
     * @return its UTF-8 bytes compressed with gzip, null for null
     */
    public static byte[] compress(String text) {
        if (text == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (OutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LOGGER.error("compress failed", e);
            return null;
        }
        return bytes.toByteArray();
    }

    /**
     * @param bytes gzip data from compress, may be null
     * @return the text, null for null or data that is not gzip
     */
    public static String uncompress(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try (InputStream gzip = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            return IOUtils.toString(gzip, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOGGER.error("uncompress failed", e);
            return null;
        }
    }

    /**
     * @param date date text
     * @param format its SimpleDateFormat pattern
     * @return the time in milliseconds, 0 for null or text that does not match the pattern
     */
    public static long strDateToLong(String date, String format) {
        if (date == null) {
            return 0L;
        }
        try {
            return new SimpleDateFormat(format).parse(date).getTime();
        } catch (ParseException e) {
            LOGGER.error("parse date failed", e);
            return 0L;
        }
    }

    /**
     * A version for display: the build number ("B" and digits at the end) is left out, the same
     * for every node type.
     *
     * @param version node version
     * @param nodeType node type
     * @return the version to show, "" for null
     */
    public static String versionProcess(String version, String nodeType) {
        return version == null ? "" : truncateBVersion(version.trim());
    }

    /**
     * @param version version, e.g. "V100R006C10SPC100B050"
     * @return it without the build number at the end, e.g. "V100R006C10SPC100"
     */
    public static String truncateBVersion(String version) {
        return version == null ? null : B_VERSION_PATTERN.matcher(version).replaceFirst("");
    }

    /**
     * @param dirPath directory
     * @return whether it is a directory with something in it
     */
    public static boolean isDirNotEmpty(String dirPath) {
        String[] names = new File(FileUtil.normalizePath(dirPath)).list();
        return names != null && names.length > 0;
    }

    /**
     * Deletes everything in a directory and keeps the directory.
     *
     * @param dirPath directory
     */
    public static void deleteSubFile(String dirPath) {
        FileUtil.deleteDirAllFile(dirPath);
    }

    /**
     * @param file file or directory
     * @return its size in bytes, everything in it counted; 0 when it does not exist
     */
    public static long getDirSize(File file) {
        return FileUtil.getListFiles(file).stream().mapToLong(File::length).sum();
    }

    /**
     * @param filePath file
     * @return its content read as UTF-8, empty when it cannot be read
     */
    public static Optional<String> readFileToString(String filePath) {
        try {
            return Optional.of(new String(Files.readAllBytes(new File(FileUtil.normalizePath(filePath)).toPath()),
                StandardCharsets.UTF_8));
        } catch (IOException e) {
            LOGGER.error("read file failed", e);
            return Optional.empty();
        }
    }

    /**
     * Reads an XML file as JSON; element text is kept as text, numbers included.
     *
     * @param filePath XML file
     * @return the JSON, null when the file cannot be read or parsed
     */
    public static JSONObject parseXmlToJson(String filePath) {
        Optional<String> xml = readFileToString(filePath);
        if (!xml.isPresent()) {
            return null;
        }
        try {
            return XML.toJSONObject(xml.get(), true);
        } catch (JSONException e) {
            LOGGER.error("parse xml to json failed", e);
            return null;
        }
    }

    /**
     * Reads the elements of one name from an XML file as objects: each element's attributes and
     * the text of its child elements fill the properties of the same names.
     *
     * @param filePath XML file
     * @param elementName name of the elements to read
     * @param parentName name of their parent element, null for any
     * @param clazz type of the objects
     * @return the objects, empty when the file cannot be read
     */
    public static <T> List<T> parseXmlToObject(String filePath, String elementName, String parentName,
        Class<T> clazz) {
        List<T> result = new ArrayList<>();
        Document document;
        try {
            document = XmlUtil.getDocumentFromXML(new File(FileUtil.normalizePath(filePath)));
        } catch (DocumentException e) {
            LOGGER.error("parse xml file failed", e);
            return result;
        }
        List<Element> elements = new ArrayList<>();
        collectElements(document.getRootElement(), elementName, parentName, elements);
        for (Element element : elements) {
            Map<String, String> values = new LinkedHashMap<>();
            for (Attribute attribute : element.attributes()) {
                values.put(attribute.getName(), attribute.getValue());
            }
            for (Element child : element.elements()) {
                values.put(child.getName(), child.getTextTrim());
            }
            result.add(JSON.parseObject(JSON.toJSONString(values), clazz));
        }
        return result;
    }

    private static void collectElements(Element element, String elementName, String parentName,
        List<Element> found) {
        if (element.getName().equals(elementName)
            && (parentName == null || element.getParent() != null && parentName.equals(element.getParent().getName()))) {
            found.add(element);
        }
        for (Element child : element.elements()) {
            collectElements(child, elementName, parentName, found);
        }
    }

    /**
     * Reads a JSON array file from the classes directory.
     *
     * @param fileName file name
     * @param clazz type of the elements
     * @return the elements, empty when the file cannot be read or parsed
     */
    public static <T> List<T> parseJsonFile2Array(String fileName, Class<T> clazz) {
        Optional<String> text = readFileToString(getResourcePath() + fileName);
        if (!text.isPresent()) {
            return new ArrayList<>();
        }
        try {
            List<T> list = JSON.parseArray(text.get(), clazz);
            return list == null ? new ArrayList<>() : list;
        } catch (com.alibaba.fastjson.JSONException e) {
            LOGGER.error("parse json file {} failed", fileName, e);
            return new ArrayList<>();
        }
    }

    /**
     * The IaaS service definitions for the solution version: iaas_service.json holds an array of
     * services under each solution version, and under "default" for other versions.
     *
     * @return the services, null when the file or the entry is missing
     */
    public static JSONArray queryLocalIaasServiceJsonByVersion() {
        JSONObject servicesByVersion = readJsonObject(IAAS_SERVICE_FILE);
        if (servicesByVersion == null) {
            return null;
        }
        String version = getSolutionVersion();
        if (servicesByVersion.has(version)) {
            return servicesByVersion.optJSONArray(version);
        }
        return servicesByVersion.optJSONArray(DEFAULT_VERSION_KEY);
    }

    /**
     * @return item_type.json: item ids by category and by level; null when missing
     */
    public static JSONObject queryItemTypeJson() {
        return readJsonObject(ITEM_TYPE_FILE);
    }

    /**
     * @return the customer information last entered for the Word report; null when none was
     */
    public static JSONObject queryWordInfoJson() {
        return readJsonObject(WORD_INFO_FILE);
    }

    /**
     * Keeps the customer information entered for the Word report, for the next report.
     *
     * @param wordInfo the information
     */
    public static void writeWordInfoJson(JSONObject wordInfo) {
        try {
            Files.write(new File(getResourcePath() + WORD_INFO_FILE).toPath(),
                wordInfo.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LOGGER.error("write word info failed", e);
        }
    }

    private static JSONObject readJsonObject(String fileName) {
        File file = new File(getResourcePath() + fileName);
        if (!file.isFile()) {
            LOGGER.warn("{} not found", fileName);
            return null;
        }
        Optional<String> text = readFileToString(file.getPath());
        if (!text.isPresent()) {
            return null;
        }
        try {
            return new JSONObject(text.get());
        } catch (JSONException e) {
            LOGGER.error("parse json file {} failed", fileName, e);
            return null;
        }
    }
}
