/*
 * Parses the text output of a device command line into single values, record maps and annotated
 * objects, and runs a few commands over an ICliConnection. Single-value lookups scan lines for a
 * key/value separator (":", "|" or a run of spaces) chosen from banner characters in the output.
 * Horizontal tables are parsed by finding a dashed underline, taking each dash run as a column
 * span, reading header keys above it and slicing every following row at the same spans. Records
 * can then be copied into new instances of a class through FieldInfo annotations and reflection.
 * The role checks run "show user" and read the Role ID and Level columns from the parsed table.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.base.utils.reflection.ReflectionUtils;
import com.huawei.ism.tool.framework.platform.common.annotation.FieldInfo;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.framework.pubservice.exception.EncapsulatedRuntimeException;
import com.huawei.ism.tool.obase.connection.ICliConnection;
import com.huawei.ism.tool.obase.connection.SshConnectionManager;
import com.huawei.ism.tool.obase.entity.DevNode;
import com.huawei.ism.tool.obase.exception.ToolException;

import java.lang.reflect.Field;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;

/**
 * 字符解析
 */
public final class CliResolverUtils
{
    /**
     * Separator between name and value in vertical "key : value" output; when a value holds more
     * colons, only the first one splits.
     */
    private static final String ARRT_SEP = ":";

    private static final Logger LOGGER = ToolLoggerFactory.getLogger(CliResolverUtils.class);

    /**
     * Matches a line made only of dash runs separated by whitespace, such as "  --  ----  ", which
     * is the underline below a horizontal table header.
     */
    private static final String LINE_SEP_ERG = "^\\s*-+(\\s+-+)*\\s*$";

    /**
     * Each match is one dash run plus the whitespace on both sides, so consecutive column spans
     * touch and each span covers its padding.
     */
    private static final String LINE_ATTR_FIND_REGX = "\\s*-+\\s*";

    /**
     * Used by buildNewKey to form suffixed keys such as "Name_0_".
     */
    private static final char DONW_LINE = '_';

    /**
     * The table and attribute parsers split only on CRLF, so text with bare "\n" line breaks stays
     * one line for them.
     */
    private static final String LINE_SEP = "\r\n";

    /**
     * Index of the second CRLF line, which isCLIResultInValid checks for "cat: " and "^".
     */
    private static final int SECOND_LINE = 1;

    private static final CharSequence UNSUPPORT_SIGN = "^";

    /**
     * Compared without case against the Level column in checkSuperAdminUserRole.
     */
    private static final String SUPER_ADMIN = "SUPER_ADMIN";

    /**
     * Compared against the Role ID column when the Level column is not SUPER_ADMIN.
     */
    private static final String SUPER_ADMIN_ROLEID = "1";

    /**
     * Timeout passed to execCmdWithTimout and execCmdNoLogTimout by the command helpers here.
     */
    private static final int TIMEOUT = 30;

    private CliResolverUtils()
    {
    }

    /**
     * 根据属性名获取设备信息
     * 
     * @param cliInput : cli的执行结果
     * @param name : 属性名
     * @return settingsInfo
     */
    public static String getDeviceInfo(String cliInput, String name)
    {
        String cli = cliInput;
        // NFKC folds compatibility forms, for example a full-width colon becomes ":", so the
        // separator checks below see plain ASCII.
        cli = Normalizer.normalize(cli, Normalizer.Form.NFKC);
        // Because both classes also admit line breaks, a match is ASCII text running from a line
        // end to a later line start with exactly one colon inside it; this is the test for
        // colon-separated output.
        Pattern pattern = Pattern.compile("$[\\p{ASCII}&&[^:]]+:[\\p{ASCII}&&[^:]]+^",
            Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(cli);
        // A "=" banner rules out colon parsing even when such a colon line exists.
        if (matcher.find() && !cli.contains("============================="))
        {
            return vertical(":", cli, name);
        }
        // Without an asterisk banner the output is read as "key | value" lines; with one,
        // whiteSpaceResolve handles the framed rows.
        if (!cli.contains("*******************************************"))
        {
            return vertical("|", cli, name);
        }
        return whiteSpaceResolve(cli, name);
    }

    /**
     * Reads rows framed by asterisks where four or more spaces separate key and value, for example
     * "* Serial Number      ABC123 *" splits into "* Serial Number" and "ABC123 *", and the
     * trailing "*" is dropped to give "ABC123". The key test is a substring match, so the first
     * matching row wins; returns "" when no row matches.
     */
    private static String whiteSpaceResolve(String cli, String name)
    {
        String[] lines = cli.split("\n");
        for (int i = 0; i < lines.length; i++ )
        {
            String line = lines[i].trim();
            if (line.contains("    ") && line.startsWith("*"))
            {
                String[] kval = line.split("\\s{4,}");
                String key = kval[0];
                if (key.contains(name) && kval.length >= 2)
                {
                    StringBuffer sbr = new StringBuffer(kval[1].trim());

                    if (sbr.toString().endsWith("*"))
                    {
                        sbr.deleteCharAt(sbr.length() - 1);
                    }
                    return sbr.toString().trim();
                }
            }
        }
        return "";
    }

    /**
     * 纵向属性解析
     * 
     * @param separator
     * @param cli
     * @param name
     * @return
     */
    public static String vertical(String separator, String cli, String name)
    {
        // Splits on "\n" only, so a "\r" may stay at the end of the returned value; getInfoByNames
        // trims it, but getDeviceInfo returns it untrimmed.
        String[] lines = cli.split("\n");
        for (int i = 0; i < lines.length; i++ )
        {
            String line = lines[i];
            if (line.contains(separator))
            {
                // The separator is escaped so "|" is taken literally by the regex split; any text
                // after a second separator on the line is not returned.
                String[] kv = line.split("\\" + separator);
                String key = kv[0];
                // Substring match: a lookup for "Serial Number" also matches a "Device Serial
                // Number" line if that line comes first.
                if (key.contains(name))
                {
                    // Index 1 is read through StringUtils.safetyGetStr rather than directly, for
                    // lines where nothing follows the separator.
                    return StringUtils.safetyGetStr(kv, 1);
                }
            }
        }
        return "";
    }

    /**
     * Get info by name alias
     * 
     * @param cli :键
     * @param names :alias数组
     * @return settingsInfo
     */
    public static String getInfoByNames(String cli, String... names)
    {
        // Tries each alias in order, redoing normalization and format detection every time, and
        // returns the first non-empty result trimmed; "" when all aliases miss.
        for (String name : names)
        {
            String ret = getDeviceInfo(cli, name);
            if (!StringUtils.isNULLStr(ret))
            {
                return ret.trim();
            }
        }
        return "";
    }

    public static String getSerialNumber(String cli)
    {
        // With a "=" or "*" banner, or a dashed table showing both labels, "Serial Number" is
        // looked up alone; otherwise the aliases are tried from most to least specific.
        if (cli.contains("===================") || cli.contains("**********************************")
            || (cli.contains("---------------") && cli.contains("Serial Number")
                && cli.contains("Device Serial Number")))
        {
            return getDeviceInfo(cli, "Serial Number");
        }

        return getInfoByNames(cli, "Device Serial Number", "Serial Number", "SN");
    }

    /**
     * 按"---"分割线解析横向表格，分割线之后的每一行数据生成一个记录map
     * 
     * @param cliRtn : cli的执行结果
     * @return list
     */
    public static List<Map<String, String>> resloveCliRetToList(String cliRtn)
    {
        // Example: header "ID  Name" over "--  ----" gives spans (0,4) and (4,8) and keys "ID" and
        // "Name"; row "1   abc" has length 7, so the second span is cut to (4,7) and the record is
        // {ID=1, Name=abc}. Always returns a list, empty for empty input or when no separator line
        // exists.
        List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();

        if (StringUtils.isNULLStr(cliRtn))
        {
            return resultList;
        }

        String[] rntLines = cliRtn.split(LINE_SEP);

        // The result is lines.length when no separator is found and 0 when the separator is the
        // first line; both leave no header line, so an empty list is returned.
        int findLineIdx = findSepLineIdx(rntLines);

        // 0-第一行 没有分割符 找不到分隔线
        if (findLineIdx <= 0 || findLineIdx > rntLines.length - 1)
        {
            return resultList;
        }
        List<Pair> borderList = getFieldPairList(rntLines, findLineIdx);

        // Header slices are not clamped like data rows, so the header line must reach the end of
        // the separator's last span.
        List<String> keyList = getAttrKeyList(rntLines, findLineIdx, borderList);

        // 从分割线的下一行开始，到以":/>"结尾的行结束，处理每行数据
        resloveToResult(resultList, rntLines, findLineIdx, borderList, keyList);

        return resultList;
    }

    /**
     * Splits the output into blocks at a dashed line and parses each block's "key : value" lines
     * into its own map. The loop does not stop, so the last dashed line found becomes the block
     * separator; "--------" is used when there is none. Every block yields a map, including any
     * text before the first separator, so maps may be empty.
     */
    public static List<Map<String, String>> resloveVerticalCliRetToList(String cliRtn)
    {
        List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();

        if (StringUtils.isNULLStr(cliRtn))
        {
            return resultList;
        }

        String[] lines = cliRtn.split(LINE_SEP);

        String sepLine = "--------";

        Pattern findHeadReg = Pattern.compile(LINE_SEP_ERG);

        for (String line : lines)
        {
            Matcher mache = findHeadReg.matcher(line);

            if (mache.matches())
            {
                sepLine = line;
            }
        }

        // The chosen line is used as a regex, which works because dashes and spaces carry no
        // special meaning there.
        String[] blockRets = cliRtn.split(sepLine);

        for (String blockRet : blockRets)
        {
            Map<String, String> recordMap = new HashMap<>();
            resloveAttribute(blockRet, recordMap);
            resultList.add(recordMap);
        }
        return resultList;
    }

    /**
     * 解析横向表格并映射成对象列表
     * 
     * @param cliRtn
     * @param rmapEntityClass
     * @return
     */
    public static <T> List<T> resloveAndMapCliRetToList(String cliRtn, Class<T> rmapEntityClass)
    {
        // 先解析成MAP，再根据属性注解映射

        List<Map<String, String>> resultList = resloveCliRetToList(cliRtn);

        // One new instance is made per table row; each FieldInfo field takes the first of its
        // comma-separated mapping names present in the row.
        T instance = null;
        List<Field> objectFileds = ReflectionUtils.getFieldOfClass(rmapEntityClass);
        List<Object> results = new ArrayList<>();
        for (Map<String, String> recordMap : resultList)
        {
            instance = newInstance(rmapEntityClass);
            for (Field field : objectFileds)
            {
                FieldInfo fi = field.getAnnotation(FieldInfo.class);
                if (fi == null)
                {
                    continue;
                }

                // A value above -1 selects the suffixed key that getAttrKeyList gives a repeated
                // header; -1 or less uses the plain header text.
                int appearIndex = fi.columnAppearIdx();

                String[] mappingNames = fi.mappingName().split(",");
                getAndSetFiledVal(instance, recordMap, field, appearIndex, mappingNames);
            }
            results.add(instance);
        }
        return (List<T>)results;
    }

    /**
     * inValid
     * 
     * @param cliResult
     * @return
     */
    public static boolean isCLIResultInValid(String cliResult)
    {
        // True when any listed error phrase appears anywhere in the output, or when the second
        // line contains "cat: " or is exactly "^"; substring matching means a normal result
        // containing "not exist" also counts as invalid.
        String[] lines = cliResult.split(LINE_SEP);

        String secondLine = StringUtils.safetyGetStr(lines, SECOND_LINE);

        return cliResult.contains("command not found") || cliResult.contains("not exist")
            || cliResult.contains("not supported") || cliResult.contains("command name is invalid")
            || cliResult.contains("No such file or directory") || secondLine.contains("cat: ")
            || secondLine.equals(UNSUPPORT_SIGN);
    }

    /**
     * Tries the names in order and stops at the first key present in the record; if setting that
     * value fails, for example for a non-String field, the error is logged and the next name is
     * tried.
     */
    private static <T> void getAndSetFiledVal(T instance, Map<String, String> recordMap, Field field, int appearIndex,
        String[] mappingNames)
    {
        for (String mName : mappingNames)
        {
            String mappingName = appearIndex > -1 ? buildNewKey(mName, appearIndex) : mName;
            field.setAccessible(true); // 强制可访问

            try
            {
                if (recordMap.get(mappingName) != null)
                {
                    field.set(instance, recordMap.get(mappingName));
                    break;
                }
            }
            catch (Exception e)
            {
                LOGGER.error("error occured while set val", e);
            }
        }
    }

    /**
     * cliRet解析成对象
     * 
     * @param cliRet :
     * @param clazz :
     * @return classInstance
     */
    public static <T> T mapCliRtnToEntity(String cliRet, Class<T> clazz)
    {
        // Returns null for empty input; otherwise every "key : value" line goes into one map, and
        // each annotated field is filled from it. Unlike the list mapper, mappingName is used
        // whole here and is not split on commas.
        if (StringUtils.isNULLStr(cliRet))
        {
            return null;
        }

        Map<String, String> recordMap = new HashMap<>();
        resloveAttribute(cliRet, recordMap);

        List<Field> objectFileds = ReflectionUtils.getFieldOfClass(clazz);

        return resloveToEntity(clazz, recordMap, objectFileds);
    }

    /**
     * resloveToEntity
     * 
     * @param clazz
     * @param recordMap
     * @param objectFileds
     * @return
     */
    private static <T> T resloveToEntity(Class<T> clazz, Map<String, String> recordMap, List<Field> objectFileds)
    {
        T instance;
        instance = newInstance(clazz);
        for (Field field : objectFileds)
        {
            /** 获取注解 */
            FieldInfo fi = field.getAnnotation(FieldInfo.class);
            if (fi == null)
            {
                continue;
            }

            int appearIndex = fi.columnAppearIdx();

            // A field whose key is missing from the map keeps the value the no-argument
            // constructor gave it.
            String mappingName = appearIndex > -1 ? buildNewKey(fi.mappingName(), appearIndex) : fi.mappingName();

            field.setAccessible(true); // 强制可访问

            try
            {
                Object val = recordMap.get(mappingName);

                if (val != null)
                {
                    field.set(instance, val);
                }
            }
            catch (Exception e)
            {
                LOGGER.error("error occured while set val", e);
            }
        }
        return instance;
    }

    /**
     * Later duplicate keys overwrite earlier ones. A line such as "Name:" splits into one element,
     * because trailing empty strings are dropped, so it adds nothing.
     */
    private static void resloveAttribute(String cliRet, Map<String, String> recordMap)
    {
        String[] lines = cliRet.split(LINE_SEP);
        for (String line : lines)
        {
            if (line.contains(ARRT_SEP))
            {
                String[] attrVal = line.split(ARRT_SEP);
                if (attrVal.length == 2)
                {
                    recordMap.put(attrVal[0].trim(), attrVal[1].trim());
                }
                if (attrVal.length > 2)
                {
                    // With several colons the line is cut at the first one, so "Time : 10:20:30"
                    // stores Time -> "10:20:30".
                    int idxOfSep = line.indexOf(ARRT_SEP.charAt(0));
                    String key = line.substring(0, idxOfSep);
                    String val = line.substring(idxOfSep + 1);
                    recordMap.put(key.trim(), val.trim());
                }
            }
        }
    }

    /**
     * ("Name", 0) gives "Name_0_".
     */
    private static String buildNewKey(String key, int appearIndex)
    {
        return key + DONW_LINE + appearIndex + DONW_LINE;
    }

    /**
     * Needs an accessible no-argument constructor; any failure is logged and rethrown as
     * EncapsulatedRuntimeException, so callers handle no checked exception.
     */
    private static <T> T newInstance(Class<T> rmapEntityClass)
    {
        T instance = null;
        try
        {
            instance = rmapEntityClass.newInstance();
        }
        catch (Exception e)
        {
            LOGGER.error("exec new instance error!", e);
            throw new EncapsulatedRuntimeException("new instance error!", e);
        }
        return instance;
    }

    private static void resloveToResult(List<Map<String, String>> resultList, String[] rntLines, int findLineIdx,
        List<Pair> borderList, List<String> keyList)
    {
        // Every line after the separator becomes a record until one ends with ":/>"; blank lines
        // still produce records whose values are all "".
        for (int i = findLineIdx + 1; i < rntLines.length; i++ )
        {
            String line = rntLines[i];

            if (line.endsWith(":/>"))
            {
                break;
            }

            resultList.add(resloveLineToRecord(line, keyList, borderList));
        }
    }

    private static Map<String, String> resloveLineToRecord(String dataLine, List<String> keyList,
        List<Pair> borderList)
    {
        Map<String, String> recordMap = new HashMap<>();
        // attribute value

        int dataIdx = 0;

        for (Pair point : borderList)
        {
            // Both span ends are clamped to the row length, so a short row gives "" for its
            // missing columns instead of throwing, and text past the separator's last span is
            // dropped.
            int y = dataLine.length() < point.y ? dataLine.length() : point.y;
            int x = y < point.x ? y : point.x;
            String attrVal = dataLine.substring(x, y).trim();
            // keyList and borderList come from the same spans, so they have equal length and the
            // same order.
            recordMap.put(keyList.get(dataIdx++ ), attrVal);
        }
        return recordMap;
    }

    private static List<Pair> getFieldPairList(String[] rntLines, int findLineIdx)
    {
        // Spans come only from the separator line; header and data columns are assumed to line up
        // under its dash runs.
        String sepLine = rntLines[findLineIdx];

        Pattern findKeyRegPtn = Pattern.compile(LINE_ATTR_FIND_REGX);
        // 存储当前行中 每个属性的-----------所在的开始于结束下标 : x: 开始 y : 结束
        Matcher matcher = findKeyRegPtn.matcher(sepLine);

        // 属性段的点的集合： 1.-----起始下标 2.结束下标
        List<Pair> points = new ArrayList<>();

        while (matcher.find())
        {
            Pair p = new Pair(matcher.start(), matcher.end());
            points.add(p);
        }
        return points;
    }

    private static List<String> getAttrKeyList(String[] rntLines, int findLineIdx, List<Pair> borderList)
    {
        List<String> keyList = new ArrayList<>();

        // The header is the line directly above the separator; findSepLineIdx callers ensure that
        // index is at least 1.
        String headLine = rntLines[findLineIdx - 1];

        int attrKeyIdx = 0;

        for (Pair point : borderList)
        {
            String key = headLine.substring(point.x, point.y).trim();
            if (keyList.contains(key))
            {
                // One counter is shared by all repeated headers and the first occurrence keeps its
                // plain name: headers ID, Name, Name, Name give ID, Name, Name_0_, Name_1_.
                key = buildNewKey(key, attrKeyIdx++ );
            }
            keyList.add(key);
        }
        return keyList;
    }

    /**
     * Returns the index of the first separator line, or rntLines.length when none matches.
     */
    private static int findSepLineIdx(String[] rntLines)
    {

        Pattern findHeadReg = Pattern.compile(LINE_SEP_ERG);

        int findLineIdx = 0;
        for (String line : rntLines)
        {
            Matcher mache = findHeadReg.matcher(line);

            if (mache.matches())
            {
                break;
            }
            findLineIdx++ ;
        }
        return findLineIdx;
    }

    /**
     * Column span in the separator line: x is the start index and y the end index, excluding y, as
     * passed to substring.
     */
    private static class Pair
    {
        int x;

        int y;

        public Pair(int x, int y)
        {
            this.x = x;
            this.y = y;
        }

        public int getX()
        {
            return x;
        }

        public void setX(int x)
        {
            this.x = x;
        }

        public int getY()
        {
            return y;
        }

        public void setY(int y)
        {
            this.y = y;
        }
    }

    public static int getRoleId(DevNode dev, ICliConnection con)
        throws ToolException
    {
        // Stays -1 when the table is empty or the Role ID value cannot be read or parsed.
        int pointRoleId = -1;
        // 得到当前登陆用户
        String userName = dev.getLoginUser().getUserName();
        // 查询当前角色
        String cliResult = con.execCmdWithTimout("show user user_name=" + changeUserName(userName), TIMEOUT);

        // 结果解析
        List<Map<String, String>> resultList = resloveCliRetToList(cliResult);

        // Output without any "Role ID" text is treated as role 1; a "--" value in that column is
        // treated the same way.
        if (!cliResult.contains("Role ID"))
        {
            return 1;
        }

        if (resultList.size() >= 1)
        {
            try
            {
                String roleID = resultList.get(0).get("Role ID");
                if (roleID.equals("--"))
                {
                    pointRoleId = 1;
                }
                else
                {
                    pointRoleId = Integer.parseInt(roleID);
                }
            }
            catch (Exception e)
            {
                LOGGER.error("Failed to get Role id, details: " + e);
            }

        }
        return pointRoleId;
    }

    /**
     * String.replace removes every "domain/" in the name, not just the leading one; "domain/admin"
     * becomes "admin".
     */
    public static String changeUserName(String userName)
    {
        if (userName.startsWith("domain/"))
        {
            userName = userName.replace("domain/", "");
        }
        return userName;
    }

    /**
     * Checking whether the user role is correct
     * 
     * @param dev
     * @param con
     * @param roleIds
     * @return true or false
     */

    public static boolean checkUserRole(DevNode dev, ICliConnection con, int... roleIds)
    {
        // True when the current role matches any of roleIds, and also when getRoleId throws; false
        // for an empty roleIds otherwise.
        try
        {
            int pointRoleId = getRoleId(dev, con);

            if (LOGGER.isInfoEnabled())
            {
                LOGGER.info("Dev RoleID = " + pointRoleId);
            }

            for (int roleId : roleIds)
            {
                if (roleId == pointRoleId)
                {
                    return true;
                }
            }
        }
        catch (Exception toolException)
        {
            return true;
        }
        return false;
    }

    /**
     * Checking User is SUPPER ADMIN,need 管理员权限用户传入
     * 
     * @param devNode
     * @return true or false
     */
    public static boolean checkSuperAdminUserRole(DevNode devNode)
    {
        // Returns false only when a table row exists, its Level is not SUPER_ADMIN and its Role ID
        // is not "1", a missing column included; an empty table or any exception gives true.
        ICliConnection sshConn = null;
        try
        {
            sshConn = SshConnectionManager.getSshConnection(devNode, null, true, false);
            String result = sshConn.execCmd("show user user_name=" + devNode.getLoginUser().getUserName());

            if (LOGGER.isInfoEnabled())
            {
                LOGGER.info("show user user_name:" + result);
            }

            List<Map<String, String>> cliRetList = resloveCliRetToList(result);
            if (cliRetList.isEmpty())
            {
                return true;
            }
            Map<String, String> retMap = cliRetList.get(0);
            if (SUPER_ADMIN.equalsIgnoreCase(retMap.get("Level")))
            {
                return true;
            }
            else if (!SUPER_ADMIN_ROLEID.equals(retMap.get("Role ID")))
            {
                return false;
            }
        }
        catch (Exception e)
        {
            LOGGER.error("ssh connection error, get supper admin level error", e);
        }
        return true;
    }

    /**
     * Never returns null: an exception, an invalid result or an "executed successfully" message,
     * which carries no table, all give an empty list.
     */
    public static List<Map<String, String>> queryStorageRemoteSNInfo(ICliConnection con, String command)
    {
        List<Map<String, String>> hyperMetroDevList = new ArrayList<>();
        try
        {
            // 执行命令
            String cliResult = con.execCmdWithTimout(command, 15);
            cliResult = Normalizer.normalize(cliResult, Normalizer.Form.NFKC);
            // 无效命令判断
            if (isCLIResultInValid(cliResult) || cliResult.contains("executed successfully"))
            {
                return hyperMetroDevList;
            }
            // 解析执行结果
            return resloveCliRetToList(cliResult);
        }
        catch (Exception e)
        {
            LOGGER.error("query remote device info error!", e);
            return hyperMetroDevList;
        }
    }

    /**
     * 横排表的解析
     * 
     * @param record 命令返回结果
     * @param tittleKeys 横排表的每列的key作为用户批量获取每列的value的key，需要每项的value的key
     * @param separator 每段间的分隔符
     * @return
     * @throws ToolException
     */

    public static List<Map<String, String>> parseHorizontalTable(String record, List<String> tittleKeys,
        String separator)
        throws ToolException
    {
        try
        {
            List<String> lineList = Arrays.asList(record.split(LINE_SEP));
            // The header is the first line containing every title key as a substring; if none
            // does, an immutable empty list is returned.
            String tittleLine = lineList.stream().filter(line -> isContainsAllTittleKey(tittleKeys, line)).findFirst()
                .orElse("");
            if (tittleLine.isEmpty())
            {
                return Collections.emptyList();
            }
            // The separator is a regex, as is usual with String.split. Example: header "Name |
            // Status | Id" with separator "\\|" and keys Name and Id gives 3 fields and the index
            // map Name->0, Id->2.
            int dataLength = tittleLine.split(separator).length;
            Map<String, Integer> keyIndexMap = initTittleKeyIndexMap(tittleKeys, separator, tittleLine);
            List<Map<String, String>> dataList = new ArrayList<>();

            // 遍历输出行
            lineList.stream().skip(lineList.indexOf(tittleLine) + 1).forEach(line -> {
                String[] data = line.split(separator);
                // A row is skipped unless it has more fields than there are keys and at least as
                // many as the header; "a | ok | 5" passes and becomes {Name=a, Id=5}.
                if (data.length <= tittleKeys.size() || data.length < dataLength)
                {
                    LOGGER.error("illegal data line: {}", line);
                    return;
                }
                Map<String, String> dataMap = new HashMap<>();
                // 解析每行的数据
                keyIndexMap.keySet().stream().forEach(key -> {
                    // Only keys that equal a whole trimmed header field are in keyIndexMap, so a
                    // key found only as part of a larger field is left out of every row.
                    String s = dataMap.put(key, data[keyIndexMap.get(key)].trim());
                });
                dataList.add(dataMap);
            });
            return dataList;
        }
        catch (Exception e)
        {
            LOGGER.error("Parse record error for cmd.", e);
            // Any failure, including a null record, reaches the caller as ToolException.
            throw new ToolException("Parse record error");
        }
    }

    private static boolean isContainsAllTittleKey(List<String> tittleKeys, String line)
    {
        return tittleKeys.stream().allMatch(key -> line.contains(key));
    }

    /**
     * 初始化保存横排表格头部的字段的索引的map
     * 
     * @param tittleKeys 横排表的每列的key
     * @param dataSeparator 每段间的分隔符
     * @param tittleLine :
     * @return
     */
    private static Map<String, Integer> initTittleKeyIndexMap(List<String> tittleKeys, String dataSeparator,
        String tittleLine)
    {
        // If a title key equals several header fields, the last index wins.
        Map<String, Integer> keyIndexMap = new HashMap<>();
        String[] tittleData = tittleLine.split(dataSeparator);
        for (int i = 0; i < tittleData.length; i++ )
        {
            for (String tittleKey : tittleKeys)
            {
                if (tittleData[i].trim().equals(tittleKey))
                {
                    keyIndexMap.put(tittleKey, i);
                }
            }
        }
        return keyIndexMap;
    }

    public static String executeCli(ICliConnection ssh, String cmd, boolean needSpilt)
        throws ToolException
    {
        // Returns "" when the connection is down, the command is empty or the normalized output is
        // invalid.
        if (!ssh.isConnected() || StringUtils.isNULLStr(cmd))
        {
            return "";
        }
        String record = ssh.execCmdWithTimout(cmd, TIMEOUT);
        record = Normalizer.normalize(record, Normalizer.Form.NFKC);
        if (isCLIResultInValid(record))
        {
            return "";
        }
        // With needSpilt the trimmed second CRLF line is returned; index 1 is not guarded, so the
        // output must have at least two lines.
        return needSpilt ? record.split(LINE_SEP)[1].trim() : record;
    }

    public static String executeNoLogCli(ICliConnection ssh, String cmd, boolean needSpilt)
        throws ToolException
    {
        if (!ssh.isConnected() || StringUtils.isNULLStr(cmd))
        {
            return "";
        }
        // Same flow as executeCli, but runs the command through execCmdNoLogTimout.
        String record = ssh.execCmdNoLogTimout(cmd, TIMEOUT);
        record = Normalizer.normalize(record, Normalizer.Form.NFKC);
        if (isCLIResultInValid(record))
        {
            return "";
        }
        return needSpilt ? record.split(LINE_SEP)[1].trim() : record;
    }

    /**
     * 设备信息获取：单个属性纵向获取通过split特殊字符
     * 
     * @param cli
     * @param name
     * @param split
     * @return
     */
    public static String getCliInfoWithSeparator(String cli, String name, String split)
    {
        // Applies vertical to each CRLF line on its own and returns the first non-empty value
        // untrimmed. vertical escapes only the separator's first character, so a one-character
        // separator is expected.
        if (StringUtils.isNULLStr(cli) || StringUtils.isNULLStr(name))
        {
            return "";
        }
        String[] record = cli.split(LINE_SEP);
        for (String tmpCli : record)
        {
            String ret = vertical(split, tmpCli, name);
            if (!StringUtils.isNULLStr(ret))
            {
                return ret;
            }
        }
        return "";
    }
}
