/*
 * Holds the basic values of one usage-tracking record: task start and end times, device SN, type
 * and version, proxy way, auth way, IP version, whether online help was opened, and the task
 * result. Fields carrying FieldInfo get a fixed index and a flag for whether the value is
 * required. setDevNode fills most of them in one call by reading a DevNode and turning its
 * settings into short code strings. The Date overloads convert times through
 * DateUtil.toBeiJingTimeMillis, while the long overloads store the value as given. Extra keyed
 * values go into dynamicAttr, and taskResult stays FAILED until setTaskResult is called.
 */
package com.huawei.ism.tool.framework.platform.common.data;

import com.huawei.ism.tool.base.utils.DateUtil;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.framework.platform.common.annotation.FieldInfo;
import com.huawei.ism.tool.framework.pubservice.entity.DevNode;
import com.huawei.ism.tool.framework.pubservice.entity.User;

import java.text.Normalizer;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * <p>埋点上报时基础数据类,开始时间,结束时间,设备sn,设备类型,版本信息,代理信息等
 */
public class UserOpToolBasicData
{
    /**
     * Stored in openHelpFile by setOpenHelpFile(boolean) when help was opened.
     */
    private static final String OPENHELPFILE = "1";

    /**
     * Stored in openHelpFile by setOpenHelpFile(boolean) when help was not opened.
     */
    private static final String NOTOPENHELPFILE = "0";

    /**
     * 无代理
     */
    private static final String NO_PROXY = "0";

    /**
     * SSH通道转发
     */
    private static final String SSH_FORWARD = "1";

    /**
     * SOCKS5代理
     */
    private static final String SOCKET5 = "2";

    /**
     * 密码
     */
    private static final String PWSSWORD = "0";

    /**
     * 公钥密码
     */
    private static final String PUBLIC_KEY_PSD = "2";

    /**
     * 公钥
     */
    private static final String PUBLIC_KEY = "1";

    /**
     * 无鉴权方式
     */
    private static final String NO_AUTHWAY = "-1";

    /**
     * 选用ipv4地址接入
     */
    private static final String IPV4 = "ipv4";

    /**
     * 选用ipv6地址接入
     */
    private static final String IPV6 = "ipv6";

    /**
     * 定义符合IPV4地址的正则表达式
     */
    private static final Pattern PATTERN = Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");

    /**
     * 任务开始时间
     */
    @FieldInfo(index = 4, desc = "任务开始时间", name = "taskStartTime", isMust = true)
    private long taskStartTime;

    /**
     * 任务结束时间
     */
    @FieldInfo(index = 5, desc = "任务结束时间", name = "taskEndTime", isMust = true)
    private long taskEndTime;

    /**
     * 设备sn
     */
    @FieldInfo(index = 9, desc = "设备SN", name = "deviceSn", isMust = true)
    private String deviceSn;

    /**
     * 设备类型
     */
    @FieldInfo(index = 10, desc = "设备类型", name = "deviceType", isMust = true)
    private String deviceType;

    /**
     * 设备版本
     */
    @FieldInfo(index = 11, desc = "设备版本", name = "deviceVersion", isMust = true)
    private String deviceVersion;

    /**
     * 代理方式
     */
    @FieldInfo(index = 12, desc = "代理方式", name = "proxyWay", isMust = true)
    private String proxyWay;

    /**
     * 鉴权方式
     */
    @FieldInfo(index = 13, desc = "鉴权方式", name = "authWay", isMust = true)
    private String authWay;

    /**
     * 动态参数集合
     */
    private Map<String, Object> dynamicAttr;

    /**
     * 结果<br/>
     * 提供了枚举类:com.huawei.ism.tool.framework.platform.common.data.UserOpTaskResult
     */
    @FieldInfo(index = 14, desc = "任务结果", name = "taskResult", isMust = true)
    private UserOpTaskResult taskResult = UserOpTaskResult.FAILED;

    /**
     * IP类型
     */
    @FieldInfo(index = 32, desc = "IP类型", name = "ipv", isMust = false)
    private String ipv;

    /**
     * 是否点击联机帮助
     */
    @FieldInfo(index = 30, desc = "是否点击联机帮助", name = "openHelpFile", isMust = false)
    private String openHelpFile;

    /**
     * Kept only for getDevNode and has no FieldInfo index; setDevNode derives the reported fields
     * from it.
     */
    private DevNode devNode;

    public UserOpToolBasicData()
    {
        // A TreeMap keeps the extra keys in their natural sorted order, so "b" then "a" come back
        // as "a", "b"; with natural ordering a null key throws NullPointerException.
        dynamicAttr = new TreeMap<String, Object>();
    }

    /**
     * <p>
     * Description:获取动态字段集合
     * </p>
     *
     */
    public Map<String, Object> getDynamicAttr()
    {
        // Returns the map itself rather than a copy, so changes made through the result show up in
        // this record.
        return dynamicAttr;
    }

    /**
     * <p>
     * Description: 添加动态字段
     * </p>
     *
     * @param key 参数名
     * @param val 参数值
     */
    public void addDynamicAttr(String key, Object val)
    {
        // A key that is already present has its value replaced; ordering and null handling follow
        // whichever map is current, which may be one installed by setDynamicAttr.
        dynamicAttr.put(key, val);
    }

    /**
     * <p>
     * Description:设置动态字段
     * </p>
     *
     * @param dynamicAttr 动态字段集合
     */
    public void setDynamicAttr(Map<String, Object> dynamicAttr)
    {
        // Stores the caller's map as it is, so the sorted-key behaviour set up in the constructor
        // holds only if that map provides it.
        this.dynamicAttr = dynamicAttr;
    }

    /**
     * <p>
     * Description:获取节点
     * </p>
     *
     */
    public DevNode getDevNode()
    {
        return devNode;
    }

    /**
     * <p>
     * Description:获取设备类型
     * </p>
     *
     * @return String
     */
    public String getDeviceType()
    {
        return deviceType;
    }

    /**
     * <p>
     * Description:设置设备类型
     * </p>
     *
     * @param deviceType 设备类型
     */
    public void setDeviceType(String deviceType)
    {
        this.deviceType = deviceType;
    }

    /**
     * <p>
     * Description:设置设备版本信息
     * </p>
     *
     * @param deviceVersion 设备版本信息
     */
    public void setDeviceVersion(String deviceVersion)
    {
        this.deviceVersion = deviceVersion;
    }

    /**
     * <p>
     * Description:获取代理方式
     * </p>
     *
     * @return String
     */
    public String getProxyWay()
    {
        return proxyWay;
    }

    /**
     * <p>
     * Description:设置代理方式
     * </p>
     *
     * @param proxyWay 代理方式
     */
    public void setProxyWay(String proxyWay)
    {
        this.proxyWay = proxyWay;
    }

    /**
     * <p>
     * Description:获取认证方式
     * </p>
     *
     * @return String
     */
    public String getAuthWay()
    {
        return authWay;
    }

    /**
     * <p>
     * Description:设置认证方式
     * </p>
     *
     * @param authWay 认证方式
     */
    public void setAuthWay(String authWay)
    {
        this.authWay = authWay;
    }

    /**
     * <p>
     * Description:获取设备版本
     * </p>
     *
     * @return String
     */
    public String getDeviceVersion()
    {
        return deviceVersion;
    }

    /**
     * <p>
     * Description:设置节点
     * </p>
     *
     * @param devNode 节点
     */
    public void setDevNode(DevNode devNode)
    {
        // A null node is ignored, and every field keeps its previous value.
        if (devNode == null)
        {
            return;
        }
        this.devNode = devNode;
        // Auth and proxy ways are derived first from the node's login user, private key and proxy
        // settings; the plain values are copied afterwards.
        setAuthWay(devNode);
        setProxyWay(devNode);
        setDeviceSn(devNode.getDeviceSerialNumber());
        setDeviceVersion(devNode.getProductVersion());
        // The device type is stored as its toString text, or as "" when the node has none.
        setDeviceType(devNode.getDeviceType() == null ? "" : devNode.getDeviceType().toString());
        // Stores only the IP version label, "ipv4" or "ipv6", never the address itself.
        setIpv(devNode.getIp());
    }

    /**
     * <p>
     * Description:设置代理方式
     * </p>
     *
     * @param deNode 节点
     */
    private void setProxyWay(DevNode deNode)
    {
        // SOCKS5 wins over SSH forwarding, so a node with both gives "2"; an SSH forward list that
        // is null or empty counts as no forwarding and gives "0".
        if (null != deNode.getSocks5Proxy())
        {
            this.proxyWay = SOCKET5;
        }
        else if (null != deNode.getSshForwardList() && !deNode.getSshForwardList().isEmpty())
        {
            this.proxyWay = SSH_FORWARD;
        }
        else
        {
            this.proxyWay = NO_PROXY;
        }
    }

    /**
     * <p>
     * Description:设置认证方式
     * </p>
     *
     * @param deNode 节点
     */
    private void setAuthWay(DevNode deNode)
    {
        User user = deNode.getLoginUser();
        // A node without a login user is recorded as "-1" and the key and password are not
        // examined.
        if (null == user)
        {
            this.authWay = NO_AUTHWAY;
            return;
        }
        // The three checks are mutually exclusive: a key with an empty password gives "1", a key
        // with a password gives "2", and a password with no key gives "0".
        if (deNode.getPriKey() != null && StringUtils.isNULLStr(user.getPassword()))
        {
            this.authWay = PUBLIC_KEY;
        }
        if (deNode.getPriKey() != null && !StringUtils.isNULLStr(user.getPassword()))
        {
            this.authWay = PUBLIC_KEY_PSD;
        }
        // When there is no private key and isNULLStr reports the password as null-like, no branch
        // matches and authWay keeps its previous value.
        if (deNode.getPriKey() == null && !StringUtils.isNULLStr(user.getPassword()))
        {
            this.authWay = PWSSWORD;
        }
    }

    /**
     * <p>
     * Description:获取任务开始时间
     * </p>
     *
     * @return long
     */
    public long getTaskStartTime()
    {
        return taskStartTime;
    }

    /**
     * <p>
     * Description:设置任务开始时间
     * </p>
     *
     * @param taskStartTime 任务开始时间long型
     */
    public void setTaskStartTime(long taskStartTime)
    {
        this.taskStartTime = taskStartTime;
    }

    /**
     * <p>
     * Description:设置任务开始时间
     * </p>
     *
     * @param taskStartTime 任务开始时间 Date型
     */
    public void setTaskStartTime(Date taskStartTime)
    {
        // Unlike the long overload, the Date is converted through DateUtil.toBeiJingTimeMillis
        // before it is stored.
        this.taskStartTime = DateUtil.toBeiJingTimeMillis(taskStartTime);
    }

    /**
     * <p>
     * Description:获取任务结束时间
     * </p>
     *
     * @return long
     */
    public long getTaskEndTime()
    {
        return taskEndTime;
    }

    /**
     * <p>
     * Description:设置任务结束时间
     * </p>
     *
     * @param taskEndTime 任务结束时间long型
     */
    public void setTaskEndTime(long taskEndTime)
    {
        this.taskEndTime = taskEndTime;
    }

    /**
     * <p>
     * Description:设置任务结束时间
     * </p>
     *
     * @param taskEndTime 任务结束时间Date型
     */
    public void setTaskEndTime(Date taskEndTime)
    {
        // Converts the Date the same way as setTaskStartTime(Date), so both times share one basis.
        this.taskEndTime = DateUtil.toBeiJingTimeMillis(taskEndTime);
    }

    /**
     * <p>
     * Description:获取设备SN
     * </p>
     *
     * @return String
     */
    public String getDeviceSn()
    {
        return deviceSn;
    }

    /**
     * <p>
     * Description:设置设备SN
     * </p>
     *
     * @param deviceSn 设备SN
     */
    public void setDeviceSn(String deviceSn)
    {
        this.deviceSn = deviceSn;
    }

    /**
     * <p>
     * Description:获取任务结果
     * </p>
     *
     * @return UserOpTaskResult
     */
    public UserOpTaskResult getTaskResult()
    {
        return taskResult;
    }

    /**
     * <p>
     * Description:设置任务结果
     * </p>
     *
     * @param taskResult UserOpTaskResult：任务结果枚举
     */
    public void setTaskResult(UserOpTaskResult taskResult)
    {
        this.taskResult = taskResult;
    }

    public String getIpv()
    {
        return ipv;
    }

    public void setIpv(String ip)
    {
        // Null-like input is stored as "", not null.
        if (StringUtils.isNULLStr(ip))
        {
            this.ipv = "";
        }
        else
        {
            this.ipv = Normalizer.normalize(ip, Normalizer.Form.NFKC);
            this.ipv =PATTERN.matcher(ip).matches() ? IPV4 : IPV6;
        }
    }

    public String getOpenHelpFile()
    {
        return openHelpFile;
    }

    public void setOpenHelpFile(String openHelpFile)
    {
        this.openHelpFile = openHelpFile;
    }

    /**
     * @param isOpenHelpFile the openHelpFile to set
     */
    public void setOpenHelpFile(boolean isOpenHelpFile)
    {
        // Maps true to "1" and false to "0"; the String overload stores any value unchanged.
        this.openHelpFile = isOpenHelpFile ? OPENHELPFILE : NOTOPENHELPFILE;
    }
}
