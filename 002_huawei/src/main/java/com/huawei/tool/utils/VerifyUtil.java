/*
 * Static checks for incoming values, each returning true only when the value is well-formed or
 * known. The IP, domain, port, length and ID checks work on the string alone. The environment,
 * product and node-type checks fetch a service bean through SpringHelper and compare against the
 * full list it returns, querying again on every call. The Optional-based checks return false for
 * null input instead of throwing. Weak-password detection hashes the candidate with SHA-256 and
 * scans a classpath list of hex digests.
 */
package com.huawei.tool.utils;

import com.google.common.net.InetAddresses;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.status.TaskStatus;
import com.huawei.tool.entities.OfficeInfo;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.service.NodeService;
import com.huawei.tool.service.OfficeService;
import com.huawei.tool.service.ProductService;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * 校验服务类
 */
public class VerifyUtil {
    private static final Logger LOGGER = Logger.getLogger(VerifyUtil.class);

    private VerifyUtil() {
    }

    /**
     * 判断对象是否为空
     *
     * @param obj Object
     * @return boolean
     */
    public static boolean isEmpty(Object obj) {
        // Only null counts as empty here. Overloads are chosen by static type, so a String,
        // Collection or JSONArray declared as Object lands here and its content is not checked.
        return obj == null;
    }

    /**
     * 判断JSONArray是否为空
     *
     * @param jsonArray com.alibaba.fastjson.JSONArray
     * @return boolean
     */
    public static boolean isEmpty(com.alibaba.fastjson.JSONArray jsonArray) {
        return jsonArray == null || jsonArray.isEmpty();
    }

    /**
     * 判断字符串是否为空
     *
     * @param string String
     * @return boolean
     */
    public static boolean isEmpty(String string) {
        return string == null || string.isEmpty();
    }

    /**
     * 判断集合是否为空
     *
     * @param collection Collection
     * @return boolean
     */
    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 判断IP是否合法
     *
     * @param ip String
     * @return boolean
     */
    public static boolean isIPLegal(String ip) {
        if (isEmpty(ip)) {
            return false;
        }
        // Guava accepts IPv4 and IPv6 literals only, not host names.
        return InetAddresses.isInetAddress(ip);
    }

    /**
     * 判断输入的string类型是否是合法的域名
     * 域名由一级域名+二级域名+..+顶级域名构成
     * 一级域名->二级域名 从右向左读, 如www.facebook.com
     * 二级域名必须由字母A-Z,数字0-9, 字符英文-和_组成
     * 一级域名除了有上面的以外，个别可以包含中文。
     *
     * @param domainName String
     * @return boolean
     */
    public static boolean isDomainNameLegal(String domainName) {
        if (StringUtils.isEmpty(domainName)) {
            return false;
        }

        String[] domainNames = domainName.split("\\.");
        if (domainNames.length < 2) {
            return false;
        }

        //第一个一级域名，可以是中文，所以在开始第一个继续独立判断
        if (domainNames[0].endsWith("-") || domainNames[0].endsWith("_")) {
            return false;
        }

        // The first label was only checked for a trailing '-' or '_', so any other characters pass
        // for it, including non-ASCII ones. result starts true and stays false once any later
        // label fails.
        boolean result = true;
        for (int i = 1; i < domainNames.length; i++) {
            //其余各级域名，以-和_结尾的都是非法的。
            if (domainNames[i].endsWith("-") || domainNames[i].endsWith("_")) {
                return false;
            }
            // reg1当有-和_时，不能连续出现
            String regex1 = "[-_]?[a-zA-Z0-9]+([-_][a-zA-Z0-9]+)*";
            // Each later label must be ASCII letters and digits, optionally led by one '-' or '_',
            // with single separators between runs. For example, "my-host" and "_a" match, while
            // "a--b" and the empty label produced by ".." do not.
            result &= Pattern.matches(regex1, domainNames[i]);
        }
        return result;
    }

    /**
     * 判断用户名密码是否合规
     *
     * @param userName String
     * @param password String
     * @return boolean
     */
    public static boolean isUserNameAndPassWordLegal(String userName, String password) {
        if (isEmpty(userName) || isEmpty(password)) {
            return false;
        }

        // Only the user name "systemman" is accepted, and only with a password of exactly 64
        // characters; the password's content is not examined.
        if (userName.equals("systemman") && password.length() == 64) {
            return true;
        }
        return false;
    }

    /**
     * 判断字符串是否合规
     *
     * @param str String
     * @return boolean
     */
    public static boolean isStringLegal(String str) {
        // The bound is exclusive: 255 characters pass, 256 fail.
        if (isEmpty(str) || str.length() >= 256) {
            return false;
        }
        return true;
    }

    /**
     * 控制数值0-65535
     *
     * @param port String
     * @return boolean
     */
    public static boolean isPortLegal(String port) {
        if (isEmpty(port)) {
            return false;
        }
        // The alternatives cover 0–65535 one digit count at a time and forbid leading zeros, so
        // "0" and "65535" match but "65536", "080" and "+80" do not. The anchors make find() act
        // as a full match.
        Pattern pattern = Pattern.compile("^([0-9]|[1-9]\\d|[1-9]\\d{2}|[1-9]\\d{3}|[1-5]\\d{4}"
            + "|6[0-4]\\d{3}|65[0-4]\\d{2}|655[0-2]\\d|6553[0-5])$");
        Matcher matcher = pattern.matcher(port);
        return matcher.find();
    }

    /**
     * 判断环境名称是否合法
     *
     * @param enviromentName String
     * @return boolean
     */
    public static boolean isLegalEnvironment(String enviromentName) {
        return Optional.ofNullable(enviromentName).map(name -> {
            // A new query runs on each call, and the name is compared with equals against every
            // returned environment name.
            OfficeService officeService = (OfficeService) SpringHelper.getBean("officeService");
            List<OfficeInfo> offices = officeService.queryOfficeInfo(new OfficeInfo());
            return offices.stream().map(OfficeInfo::getEnvironmentName).collect(Collectors.toList()).contains(name);
        }).orElse(false);
    }

    /**
     * 判断产品ID是否合法
     *
     * @param productId String
     * @return boolean
     */
    public static boolean isLegalProductId(String productId) {
        return Optional.ofNullable(productId).map(pId -> {
            long id;
            try {
                // A non-numeric value or one outside long range, e.g. "12a", returns false before
                // the service is consulted.
                id = Long.parseLong(productId);
            } catch (NumberFormatException ex) {
                return false;
            }
            ProductService productService = (ProductService) SpringHelper.getBean("productService");
            List<ProductInfo> productInfos = productService.queryAllProductInfo();
            return productInfos.stream().map(ProductInfo::getProductId).collect(Collectors.toList())
                .contains(id);
        }).orElse(false);
    }

    /**
     * 判断节点类型ID是否合法
     *
     * @param nodeTypeIdStr String
     * @return boolean
     */
    public static boolean isLegalNodeType(String nodeTypeIdStr) {
        return Optional.ofNullable(nodeTypeIdStr).map(type -> {
            long id;
            try {
                // Same parse-before-lookup rule as isLegalProductId.
                id = Long.parseLong(nodeTypeIdStr);
            } catch (NumberFormatException ex) {
                return false;
            }
            NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
            List<com.huawei.tool.entities.NodeType> list = nodeService.queryAllNodeTypeInfo();
            return list.stream().map(com.huawei.tool.entities.NodeType::getNodeTypeId).collect(Collectors.toList())
                .contains(id);
        }).orElse(false);
    }

    /**
     * 判断节点类型是否合法
     *
     * @param nodeTypeStr String
     * @return boolean
     */
    public static boolean isLegalNodeTypeStr(String nodeTypeStr) {
        return Optional.ofNullable(nodeTypeStr).map(type -> {
            NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
            List<com.huawei.tool.entities.NodeType> list = nodeService.queryAllNodeTypeInfo();
            // Comparison ignores case: stored types and the input are both lowercased, so "Host"
            // matches a stored "HOST".
            return list.stream().map(nodeType -> nodeType.getType().toLowerCase()).collect(Collectors.toSet())
                .contains(nodeTypeStr.toLowerCase());
        }).orElse(false);
    }

    /**
     * 弱密码检测代码
     *
     * @param newPassWord String
     * @return boolean
     */
    public static boolean weakPwdCheck(String newPassWord) {
        // The password is compared by its SHA-256 hex digest, so the list file holds one digest
        // per line, not plain passwords.
        String newPassWordEncode = DigestUtils.sha256Hex(newPassWord);
        // The list is found as weakPwdList.txt through the context class loader and opened by its
        // file-system path.
        String filePath = Thread.currentThread().getContextClassLoader().getResource("weakPwdList.txt").getPath();

        try (FileInputStream in = new FileInputStream(filePath);
            InputStreamReader isr = new InputStreamReader(in, "UTF-8");
            BufferedReader br = new BufferedReader(isr)) {
            String line = null;
            // Each line is compared exactly, so surrounding spaces or different letter case on a
            // line prevent a match.
            while ((line = br.readLine()) != null) {
                if (line.equals(newPassWordEncode)) {
                    return true;
                }
            }
        } catch (FileNotFoundException e) {
            LOGGER.error(LogUtil.logForging("can not find file: [weakPwdList.txt]"));
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("charset utf-8 is unsupported");
        } catch (IOException e) {
            LOGGER.error(LogUtil.logForging("read file: [weakPwdList.txt] fail!"));
        }
        // Reached when no line matches, and also when the file cannot be opened or read (logged
        // above), in which case the password is reported as not weak.
        return false;
    }

    /**
     * 判断输入参数是否是ID
     *
     * @param number String
     * @return boolean
     */
    public static boolean isId(String number) {
        return Optional.ofNullable(number).map(num -> {
            // matches() requires the whole string to fit, which allows positive integers without
            // leading zeros: "42" passes, "0" and "007" fail. There is no limit on the number of
            // digits.
            Pattern pattern = Pattern.compile("^[1-9][0-9]*");
            return pattern.matcher(num).matches();
        }).orElse(false);
    }

    /**
     * 校验任务详情状态是否合法
     *
     * @param result task detail result
     * @return boolean
     */
    public static boolean isLegalTaskDetailResult(String result) {
        // The set is rebuilt on each call as an anonymous HashSet subclass. Matching is
        // case-sensitive: the lowercase names must match exactly, and the pending state matches
        // only its enum constant name.
        Set<String> results = new HashSet<String>() {{
            add("normal");
            add("abnormal");
            add("nocheck");
            add("involving");
            add("optimization");
            add("attention");
            add(TaskStatus.PENDING.name());
            add("running");
        }};
        // A null result gives false, since HashSet accepts a null lookup.
        return results.contains(result);
    }
}
