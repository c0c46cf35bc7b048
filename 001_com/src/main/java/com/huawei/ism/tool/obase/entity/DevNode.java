/*
 * Holds what the tool knows about one remote device: its login address and other addresses, ports,
 * login users, SOCKS5 proxy or SSH forwarding route, model and version strings, cluster nodes and
 * switch nodes. equals compares serial number and device type, and hashCode also mixes in taskId.
 * getDevKey builds a key from ip, forwarding hosts and proxy server on its first call and caches
 * it, and getCurLoginUser looks that key up in SshConnectionManager. So ip and the route must be
 * set before the key is first read. clone deep-copies the login user, proxy, ipList and forwarding
 * list.
 */
package com.huawei.ism.tool.obase.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.ism.tool.base.utils.AESEncrypt;
import com.huawei.ism.tool.framework.pubservice.entity.DevNodeCommon;
import com.huawei.ism.tool.framework.pubservice.entity.ItDeviceType;
import com.huawei.ism.tool.framework.pubservice.entity.Socks5Proxy;
import com.huawei.ism.tool.framework.pubservice.entity.User;
import com.huawei.ism.tool.obase.connection.MultiRouteNode;
import com.huawei.ism.tool.obase.connection.SshConnectionManager;
import com.huawei.ism.tool.obase.entity.json.DeviceTypeSerializer;
import com.huawei.ism.tool.obase.log.ToolLoggerFactory;
import com.huawei.ism.tool.obase.utils.DeviceTypeUtil;
import com.huawei.ism.tool.base.utils.StringUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;

import utils.Products;

/**
 * description: 描述远程设备节点信息
 */
public class DevNode extends DevNodeCommon implements Cloneable, Serializable {
    /**
     * Value of productModel that isMetaVision tests for; is2910 compares the same text as a
     * literal.
     */
    public static final String META_VISION = "MetaVision";
    /**
     * Fixed stream identity for Java serialization; changing it makes instances serialized earlier
     * fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = -1935711444152552935L;
    /**
     * Constant added to the weighted field hashes in hashCode, so a node with empty serial and
     * taskId still hashes to 171 plus seven times the type hash.
     */
    private static final int HASH_BASE = 171;
    /**
     * Used only by getAddressKey to log the composed key, after getCleanMessage has filtered it.
     */
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(DevNode.class);
    /**
     * Initial value for both port and fusionCubeSSHPort; the two fields are set independently
     * afterwards.
     */
    private static final int DEFAULT_PORT = 22;
    /**
     * Kept as a String, unlike the int SSH and TLV ports, because redFishPort is a String field.
     */
    private static final String DEFAULT_REDFISH_PORT = "443";
    /**
     * Initial value of tlvPort until setTlvPort replaces it.
     */
    private static final int DEFAULT_TLV_PORT = 8080;
    private Socks5Proxy socks5Proxy;
    private String productVersion = "";
    private String productModel = "";
    private String hotPatchVersion = "";
    /**
     * When this is blank, getProductVersionToShow joins productVersion with hotPatchVersion; when
     * it is non-blank, that method takes its second branch, which uses this value instead.
     */
    private String distributedHotPatchVersion = "";
    private String deviceName = "";
    private String deviceSerialNumber = "";
    /**
     * Stays null until setDeviceNodeIds is called, unlike the String fields that start as "".
     */
    private String deviceNodeIds = null;
    private boolean miniSystem = false;

    private boolean isSandboxOpen = false;
    private boolean upgrade = false;
    /**
     * Null until setClusterNodes is called; getSelectClusterNodeIds, getSelectClusterNodeIntIds,
     * getAllClusterNodeIds and isAllClusterNodeSelect each handle null without throwing.
     */
    private List<ClusterNode> clusterNodes;

    /**
     * Replaced wholesale by setSelectedNodeIps, so the list the caller passes is the one this node
     * holds.
     */
    private List<String> selectedNodeIps = new ArrayList<>();

    private User rootUser = null;
    private User kAdminUser;
    private User metaVisionUser;
    private String preCheckModel = "";
    private List<String> zoneIds;
    private String executeZoneIp;

    private ComputeStorageDevNode computeStorageDevNode = null;
    private String deviceModel = null;
    private String migrType = null;
    private boolean isSudoGrab = false;
    private String productSubModel = "";
    private String productSubVersion = "";
    private User fusionCubeLoginUser = null;
    private User clientUser;
    private User fusionCubeUser = null;

    private int fusionCubeSSHPort = DEFAULT_PORT;

    private User a3000LoginUser = null;

    // 标识SN号是否获取失败，默认获取失败，获取到一次SN号后更新
    private boolean isSnFail = true;

    // 标识是否校验服务器证书，默认false
    private boolean isVerifyCertificate = false;

    // 容器版本号
    private String containerVersion = "";
    // 是否支持容器
    private boolean isSupportedContainer = false;
    // 是否关闭通道
    private boolean isSshqueue = false;
    /**
     * Filled only through setStorageVersionInfo; nothing else in this class reads it.
     */
    private VersionAndModelInfo storageVersionInfo;
    // 扩展一个Map，用于保存“最小系统”设备的配置参数值，key-参数名，value-参数值
    private Map<String, Object> miniSystemProperties = new HashMap<>();

    /**
     * Plain flag stored for callers; getIpList and getRealPeerIp do not consult it.
     */
    private boolean ipListAreInnerIp = false;
    // 设备登录的IP地址
    private String ip = "";
    /**
     * Defaults to Storage, so a fresh node answers true to both isNeedRestQuery and
     * isNeedFcvQuery.
     */
    private ItDeviceType itDeviceType = ItDeviceType.Storage;
    // 不支持的设备种类后的标识。
    private String unSupportSign = "^";
    /**
     * Second-level device type stored for callers; equals and hashCode use deviceType, not this
     * field.
     */
    private DeviceType devTypeLevel2 = null;
    // 集群中的双机IP
    private String peerIp = "";
    /**
     * A new value is generated for each constructed instance; clone does not replace it, so a
     * clone keeps the uuid of its source.
     */
    private String uuid = StringUtils.getNoStripUUID();
    /**
     * SSH port used alongside ip; setPort stores any int without checking it.
     */
    private int port = DEFAULT_PORT;
    private String redFishPort = DEFAULT_REDFISH_PORT;
    private int tlvPort = DEFAULT_TLV_PORT;
    /**
     * JSON serialization and deserialization both go through DeviceTypeSerializer. The field
     * starts null, and equals and hashCode then treat it as DeviceType.ALL.
     */
    @JSONField(serializeUsing = DeviceTypeSerializer.class, deserializeUsing = DeviceTypeSerializer.class)
    private DeviceType deviceType = null;

    // 设备的OEM厂商OEM型号
    private String oemModel = null;
    // 设备的OEM厂商品牌
    private String brand = null;
    // 设备的OEM厂商
    private String vendor = null;
    /**
     * Fallback for getCurLoginUser when the connection manager has no user for this device's key;
     * clone gives the copy its own User clone.
     */
    private User loginUser = null;
    /**
     * Null and empty both mean direct connection according to isNotSshForward. The host of each
     * hop is appended, in order, to the address key.
     */
    private List<MultiRouteNode> sshForwardList;
    /**
     * Holds the AESEncrypt.encrypt output of whatever setDeveloperPwd received; getDeveloperPwd
     * decrypts on every read.
     */
    private String developerPwd = "";
    /**
     * Set to the wall-clock time when the object is built; setCreateTime can overwrite it.
     */
    private long createTime = System.currentTimeMillis();
    private long devCurrentTime = System.currentTimeMillis();
    /**
     * Alternate addresses added by addIp or reordered by setActiveIp; getIpList substitutes ip
     * when this is empty.
     */
    private List<String> ipList = new ArrayList<>();
    private String matchType = "";
    private String sshName = "";
    private PriKeyInfo priKey;
    /**
     * When blank, getUid answers with ip; setUid fills it from ip plus the proxy name or SSH name.
     */
    private String uid = "";
    private String errorDecs = "";
    /**
     * Filled on the first getDevKey call from getAddressKey and reused afterwards; setDevKey with
     * a blank value makes the next read rebuild it.
     */
    private String devKey;
    private String ultraPathVersion = "";
    private String ultraPathVRVersion = "";
    private String dbName = "";
    private boolean useJdbc;
    /**
     * Null or empty makes isHyperMetro false; that result is independent of the hyperMetroHost
     * flag.
     */
    private List<String> remoteSNs = null;
    private boolean hyperMetroHost = false;
    private Map<String, String> relatedSNIPs = null;

    // 主机的详细信息 单个主机信息
    private List<Object> hostInfo = new ArrayList<>();
    // 主机依赖的多路径软件启动器，用于保存查询特性的LUN 主机映射视图
    private List<String> hostFCLauncherWwns = new ArrayList<>();
    // 主机依赖的多路径软件启动器，用于保存查询特性的LUN主机映射视图
    private List<String> hostISCSILauncherWwns = new ArrayList<>();
    // 主机依赖的多路径软件启动器，用于保存查询特性的LUN主机映射视图
    private List<String> hostIbLauncherWwns = new ArrayList<>();
    // 主机依赖的多路径软件启动器，用于保存查询特性的LUN主机映射视图
    private List<String> hostNvmeLauncherWwns = new ArrayList<>();
    // 所有的主机信息
    private ConcurrentHashMap<String, HashMap<String, Object>> allStrgHyprMtrLns = new ConcurrentHashMap<>();
    // 存储池信息
    private List<FusionStorStoragePool> storagePools = new ArrayList<>();
    // 所有的硬盘信息
    private List<FusionStorDiskInfo> allDiskInfo = new ArrayList<>();
    /**
     * Set only through setBaseBoardType or setBaseBoardTypeByDevType, and only when the mapping
     * finds a type; it feeds the isPacificNode and isEastSea* checks.
     */
    private ClusterNode.BaseBoardType baseBoardType;
    // 判断设备是否是只支持密钥交换算法
    private boolean isOnlySecurityAlgorithm = false;
    /**
     * Defaults to "" so hashCode can call hashCode on it. It takes part in hashCode and in the
     * distributed-storage branch of equals.
     */
    private String taskId = "";
    private String scenarioInfo;
    // 保存switchNode节点
    private Set<SwitchNode> switchNodes = new HashSet<>();

    /**
     * 获得rootUser的值
     *
     * @return rootUser的值
     */
    public User getRootUser() {
        return rootUser;
    }

    /**
     * 获得productModel的值
     *
     * @return productModel的值
     */
    public String getProductModel() {
        return productModel;
    }

    /**
     * 设置productModel的值
     *
     * @param productModel 要赋的值
     */
    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    /**
     * 设置rootUser的值
     *
     * @param rootUser 要赋的值
     */
    public void setRootUser(User rootUser) {
        this.rootUser = rootUser;
    }

    /**
     * 是否有内部升级特性
     *
     * @return the upgrade
     */
    public boolean isUpgrade() {
        return upgrade;
    }

    /**
     * 设置是否有内部升级特性
     *
     * @param upgrade the upgrade to set
     */
    public void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }

    /**
     * 获得devCurrentTime的值
     *
     * @return devCurrentTime的值
     */
    public long getDevCurrentTime() {
        return devCurrentTime;
    }

    /**
     * 设置devCurrentTime的值
     *
     * @param devCurrentTime 要赋的值
     */
    public void setDevCurrentTime(long devCurrentTime) {
        this.devCurrentTime = devCurrentTime;
    }

    /**
     * 设置devKey的值
     *
     * @param devKey 要赋的值
     */
    public void setDevKey(String devKey) {
        this.devKey = devKey;
    }

    /**
     * 获得errorDecs的值
     *
     * @return errorDecs的值
     */
    public String getErrorDecs() {
        return errorDecs;
    }

    /**
     * 设置errorDecs的值
     *
     * @param errorDecs 要赋的值
     */
    public void setErrorDecs(String errorDecs) {
        this.errorDecs = errorDecs;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public String getOemModel() {
        return oemModel;
    }

    public void setOemModel(String oemModel) {
        this.oemModel = oemModel;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public User getLoginUser() {
        return loginUser;
    }

    public ItDeviceType getItDeviceType() {
        return itDeviceType;
    }

    public void setItDeviceType(ItDeviceType itDeviceType) {
        this.itDeviceType = itDeviceType;
    }

    public void setLoginUser(User loginUser) {
        this.loginUser = loginUser;
    }

    public String getIp() {
        return ip;
    }

    @Deprecated
    public boolean isDsStorage() {
        // Wider than isRealDsStorage: it also accepts A3000 and A800 OM devices, but it does not
        // include the 2910 V7 case that isLikeDsStorage adds.
        return "DStorage".equalsIgnoreCase(getItDeviceType().getName())
                || isFusionCube() || isA3000() || isA800DpcOm();
    }

    public boolean isRealDsStorage() {
        // True when the IT device type name is DStorage ignoring case, or when isFusionCube holds
        // through either itDeviceType or productSubModel.
        return ItDeviceType.DStorage.getName().equalsIgnoreCase(getItDeviceType().getName()) || isFusionCube();
    }

    // 包括isA3000和isA800DpcOm的使用
    public boolean isLikeDsStorage() {
        // isRealDsStorage widened by A3000, A800 OM and 2910 V7. Because of short-circuiting, the
        // costlier is2910V7 check runs only when the others are false.
        return isRealDsStorage() || isA3000() || isA800DpcOm() || is2910V7();
    }

    public boolean isMetaVision() {
        // Exact, case-sensitive match of productModel against META_VISION; a null productModel
        // gives false.
        return META_VISION.equals(productModel);
    }

    public DeviceType getDevTypeLevel2() {
        return devTypeLevel2;
    }

    public void setDevTypeLevel2(DeviceType devTypeLevel2) {
        this.devTypeLevel2 = devTypeLevel2;
    }

    public void setIp(String ip) {
        // Surrounding spaces are removed before storing, so a value such as " host " is kept as
        // "host". A null argument is stored as null rather than "".
        if (null != ip) {
            ip = ip.trim();
        }
        this.ip = ip;
    }

    /**
     * @return List<ClusterNode> return the clusterNodes
     */
    public List<ClusterNode> getClusterNodes() {
        return clusterNodes;
    }

    /**
     * @param clusterNodes the clusterNodes to set
     */
    public void setClusterNodes(List<ClusterNode> clusterNodes) {
        this.clusterNodes = clusterNodes;
    }

    /**
     * getter method
     *
     * @return String the deviceName
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * @param deviceName the deviceName to set
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    /**
     * getter method
     *
     * @return String the productVersion
     */
    public String getProductVersion() {
        return productVersion;
    }

    /**
     * @param productVersion the productVersion to set
     */
    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    /**
     * getter method
     *
     * @return String the hotPatchVersion
     */
    public String getHotPatchVersion() {
        return hotPatchVersion;
    }

    /**
     * @param hotPatchVersion the hotPatchVersion to set
     */
    public void setHotPatchVersion(String hotPatchVersion) {
        this.hotPatchVersion = hotPatchVersion;
    }

    /**
     * getter method
     *
     * @return List<MultiRouteNode> the sshForwardList
     */
    public List<MultiRouteNode> getSshForwardList() {
        return sshForwardList;
    }

    /**
     * @param sshForwardList the sshForwardList to set
     */
    public void setSshForwardList(List<MultiRouteNode> sshForwardList) {
        this.sshForwardList = sshForwardList;
    }

    /**
     * getter method
     *
     * @return int the port
     */
    public int getPort() {
        return port;
    }

    /**
     * @param port the port to set
     */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * getter method
     *
     * @return String the uuid
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * @param uuid the uuid to set
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public PriKeyInfo getPriKey() {
        return priKey;
    }

    public void setPriKey(PriKeyInfo priKey) {
        this.priKey = priKey;
    }

    /**
     * @param obj
     * @return boolean
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // Same reference short-circuits to true before any field is read.
        if (this == obj) {
            return true;
        }
        if (obj instanceof DevNode) {
            // 根据设备的序列号/ID判断是否为同一个设备

            final DevNode devNode = (DevNode) obj;
            // A null serial number on this side becomes "", so it is equal to another node's ""
            // serial but not to its null serial.
            String snNumber = getDeviceSerialNumber() == null ? "" : getDeviceSerialNumber();
            // A null type on this side is compared as DeviceType.ALL against the other node's
            // actual type.
            DeviceType type = getDeviceType() == null ? DeviceType.ALL : getDeviceType();
            boolean snSame = snNumber.equals(devNode.getDeviceSerialNumber());
            boolean typeSame = type.equals(devNode.getDeviceType());
            if (!typeSame) {
                // Two different type values still count as the same when DeviceTypeUtil.isHVS
                // accepts both of them.
                typeSame = DeviceTypeUtil.isHVS(devNode.getDeviceType()) && DeviceTypeUtil.isHVS(getDeviceType());
            }

            // 分布式存储节点的IP、序列号、任务ID均相同，则认为是同一节点
            if (this.isDsStorage() && devNode.getIp().equalsIgnoreCase(ip) && devNode.getDeviceSerialNumber()
                    .equalsIgnoreCase(deviceSerialNumber) && devNode.getTaskId().equals(this.taskId)) {
                return true;
            }
            // Otherwise both serial number and type (including the HVS case) must match; ip, uuid
            // and route do not matter.
            return snSame && typeSame;
        }
        return false;
    }

    public String getUnSupportSign() {
        return unSupportSign;
    }

    public void setUnSupportSign(String unSupportSign) {
        this.unSupportSign = unSupportSign;
    }


    /**
     * 用于判断此方法来判断是否是同一节点
     *
     * @return int
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Null serial number and null type get the same substitutes as in equals, so the two
        // methods see the same values for those fields.
        String snNumber = getDeviceSerialNumber() == null ? "" : getDeviceSerialNumber();

        DeviceType type = getDeviceType() == null ? DeviceType.ALL : getDeviceType();
        // Weighted sum of the three hashes; int overflow simply wraps. Example: with empty serial
        // and empty taskId both contribute 0, so the result is 171 + 7 * type.hashCode().
        return HASH_BASE + (3 * snNumber.hashCode()) + (7 * type.hashCode()) + (5 * this.taskId.hashCode());
    }

    /**
     * @return String
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // getStorageDeviceType comes from the parent class; the compute-storage node is printed
        // through its own toString.
        return "DevNode [deviceName=" + deviceName + ", storageDeviceType =" + getStorageDeviceType()
                + ", deviceSerialNumber=" + deviceSerialNumber + ", deviceType=" + deviceType + ", ip=" + ip
                + ", loginUser=" + loginUser + ", port=" + port + ", productVersion=" + productVersion
                + ", socks5Proxy=" + socks5Proxy + ", sshForwardList=" + sshForwardList + ",uuid=" + uuid + ",peerIP="
                + peerIp + "] compute storage dev node:" + computeStorageDevNode;
    }

    /**
     * @return boolean
     */
    public boolean isNotSshForward() {
        // Null and an empty list are treated the same: no forwarding hops.
        return null == sshForwardList || sshForwardList.isEmpty();
    }

    public boolean isNotSocks5Proxy() {
        // A proxy object whose server IP StringUtils.isNULLStr flags counts as no proxy, so only a
        // proxy with an address is treated as in use.
        return null == socks5Proxy || StringUtils.isNULLStr(socks5Proxy.getServerIp());
    }

    /**
     * getter method
     *
     * @return Socks5Proxy the socks5Proxy
     */
    public Socks5Proxy getSocks5Proxy() {
        return socks5Proxy;
    }

    /**
     * @param socks5Proxy the socks5Proxy to set
     */
    public void setSocks5Proxy(Socks5Proxy socks5Proxy) {
        this.socks5Proxy = socks5Proxy;
    }

    /**
     * setter method
     *
     * @param peerIp
     */
    public void setPeerIp(String peerIp) {
        this.peerIp = peerIp;
    }

    /**
     * getter method
     *
     * @return String the peerIP
     */
    public String getPeerIp() {
        return peerIp;
    }

    /**
     * @return String
     */
    public String getDeveloperPwd() {
        // Decrypts the stored value on each call, so callers get back what was last passed to
        // setDeveloperPwd.
        return AESEncrypt.decrypt(developerPwd);
    }

    /**
     * @param developerPwd
     */
    public void setDeveloperPwd(String developerPwd) {
        // Encrypts before storing, so the field itself never holds the argument as given.
        this.developerPwd = AESEncrypt.encrypt(developerPwd);
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * @return long 当前对象的创建时间
     */
    public long getCreateTime() {
        return createTime;
    }

    // 使用默认的反序列化
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        // Restores all non-static fields with the standard mechanism. Field initializers do not
        // run again, so devKey, uuid and createTime come back exactly as they were serialized.
        ois.defaultReadObject();
    }

    /**
     * 用于复制的DevNode中给DevNode的ipList赋值
     */
    public void addIp(String ipAddr) {
        // Appends without checks, so duplicates and nulls are kept; the first element is the one
        // setActiveIp moves to the front.
        ipList.add(ipAddr);
    }

    /**
     * @return List<String> ipList为空时返回仅包含ip的列表
     */
    public List<String> getIpList() {
        // Works on a copy, so callers cannot change ipList through the result. Example: with
        // ipList empty and ip "hostA", the result is ["hostA"].
        List<String> ips = new ArrayList<String>(ipList);
        if (ips.isEmpty()) {
            ips.add(ip);
        }
        return ips;
    }

    /**
     * 在刷新操作进行后刷新DevNode的ip
     */
    public void setActiveIp(String ipAddr) {
        // Moves a known address to the front and ignores unknown ones. Example: [a, b, c] with c
        // becomes [c, a, b]. remove drops only the first occurrence, so a duplicate further down
        // stays in place.
        if (ipList.contains(ipAddr)) {
            ipList.remove(ipAddr);
            ipList.add(0, ipAddr);
        }
    }

    /**
     * @return Object
     * @throws CloneNotSupportedException
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone gives the shallow copy; the steps below replace the fields that must not be
        // shared with the source.
        DevNode newNode = (DevNode) super.clone();
        if (null != loginUser) {
            newNode.loginUser = (User) loginUser.clone();
        }

        if (null != socks5Proxy) {
            newNode.socks5Proxy = (Socks5Proxy) socks5Proxy.clone();
        }
        // A fresh list with the same entries, so addIp and setActiveIp on the clone leave the
        // source untouched.
        newNode.ipList = new ArrayList<String>();
        newNode.ipList.addAll(ipList);

        // Cleared first so the clone never shares the source's list object, including when the
        // source list is null.
        newNode.sshForwardList = null;
        if (null != sshForwardList) {
            newNode.sshForwardList = new ArrayList<MultiRouteNode>();
            for (MultiRouteNode sshNode : sshForwardList) {
                // Each hop is cloned as well, so editing a hop in the clone does not change the
                // source's route.
                newNode.sshForwardList.add((MultiRouteNode) sshNode.clone());
            }
        }
        return newNode;
    }

    /**
     * @return String
     */
    public String getMatchType() {
        return matchType;
    }

    /**
     * @param matchType
     */
    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    /**
     * @return String
     */
    public String getSshName() {
        return sshName;
    }

    /**
     * @param sshName
     */
    public void setSshName(String sshName) {
        this.sshName = sshName;
    }

    /**
     * 获取TLV端口
     *
     * @return tlvPort
     */
    public int getTlvPort() {
        return tlvPort;
    }

    /**
     * 设置TLV端口
     */
    public void setTlvPort(int tlvPort) {
        this.tlvPort = tlvPort;
    }

    /**
     * ipListAreInnerIp
     *
     * @return boolean
     */
    public boolean isIpListAreInnerIp() {
        return ipListAreInnerIp;
    }

    /**
     * @param ipListAreInnerIp
     */
    public void setIpListAreInnerIp(boolean ipListAreInnerIp) {
        this.ipListAreInnerIp = ipListAreInnerIp;
    }

    public boolean isMiniSystem() {
        return miniSystem;
    }

    public void setMiniSystem(boolean miniSystem) {
        this.miniSystem = miniSystem;
    }

    public String getDeviceNodeIds() {
        return deviceNodeIds;
    }

    public void setDeviceNodeIds(String deviceNodeIds) {
        this.deviceNodeIds = deviceNodeIds;
    }

    /**
     * 获取“最小系统”设备的设备配置参数值
     *
     * @return Map<String key, Object value> - 返回key-参数名，value - 参数值
     */
    public Map<String, Object> getMiniSystemProperties() {
        return miniSystemProperties;
    }

    public void setMiniSystemProperties(Map<String, Object> miniSystemProperties) {
        this.miniSystemProperties = miniSystemProperties;
    }

    /**
     * 获取UID
     *
     * @return uid为空时返回ip，否则返回uid
     */
    public String getUid() {
        // Falls back to ip while setUid has not produced a value, so callers always get some
        // identifier when ip is set.
        return StringUtils.isNULLStr(uid) ? ip : uid;
    }

    public void setUid() {
        // A proxy wins over an SSH name; with proxy name "p1" the uid becomes ip + "(p1)". setUid
        // must run after ip and the proxy or sshName are set.
        if (null != socks5Proxy) {
            uid = this.ip + "(" + socks5Proxy.getName() + ")";
            return;
        }
        // With neither a proxy nor an SSH name, uid keeps its earlier value, which is "" on a new
        // node.
        if (!StringUtils.isNULLStr(sshName)) {
            uid = this.ip + "(" + sshName + ")";
            return;
        }
    }

    public String getDevKey() {
        // Built once and cached. Changing ip, forwarding hops or the proxy later does not change
        // the key unless setDevKey clears it first.
        if (StringUtils.isNULLStr(devKey)) {
            devKey = this.getAddressKey();
        }
        return devKey;
    }

    /**
     * 获取设备当前登录用户
     *
     * @return String
     */
    public String getCurLoginUser() {
        // A user registered with the connection manager under this device's key takes priority
        // over the configured loginUser.
        User user = SshConnectionManager.getDevRUser(getDevKey());
        if (user != null) {
            return user.getUserName();
        }

        // An empty string, not null, when neither source has a user.
        return null == loginUser ? "" : loginUser.getUserName();
    }

    private String getAddressKey() {
        // Concatenates ip, each forwarding host in order, then the proxy server IP, with no
        // separators. Example: ip "a", hops "b" and "c", proxy "d" gives "abcd".
        StringBuilder snSb = new StringBuilder(this.ip);
        if (null != sshForwardList) {
            for (final MultiRouteNode node : sshForwardList) {
                snSb.append(node.getHost());
            }
        }

        if (null != socks5Proxy) {
            snSb.append(socks5Proxy.getServerIp());
        }

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info(" use value:" + com.huawei.ism.tool.base.utils.StringUtils.getCleanMessage(snSb.toString()));
        }

        return snSb.toString();
    }

    /**
     * 获取存储对端IP
     *
     * @return String
     * @description 优先获取外部输入的PeerIP,如果未输入,则取IP列表中最后一个以101结尾的IP
     */
    public String getRealPeerIp() {
        // An explicit peerIp, when it is not null or "", is returned unchanged.
        String pIp = peerIp;
        if ((null == peerIp) || ("".equals(peerIp))) {
            String secondaryIP = "";
            // Scans all addresses and keeps the last one ending in "101". Example: [x.100, x.101,
            // y.101] gives "y.101". If none match, the result is "". With ipList empty, the scan
            // covers just ip.
            for (final String ips : getIpList()) {
                if (ips.endsWith("101")) {
                    secondaryIP = ips;
                }
            }
            pIp = secondaryIP;
        }
        return pIp;
    }

    /**
     * 获取设备下被选择的节点ID列表
     *
     * @return List<String>
     */
    public List<String> getSelectClusterNodeIds() {
        if (clusterNodes != null) {
            // Ids are turned into Strings by appending "", in the order of clusterNodes.
            return clusterNodes.stream().filter(ClusterNode::isSelected)
                    .map(nodeSelected -> nodeSelected.getId() + "").collect(Collectors.toList());
        }
        // A new mutable list when clusterNodes is null, unlike getAllClusterNodeIds.
        return new ArrayList<String>();
    }

    /**
     * 获取选中的Node ID
     *
     * @return List<Integer>
     */
    public List<Integer> getSelectClusterNodeIntIds() {
        // emptyIfNull turns a missing list into an empty result instead of a NullPointerException.
        return CollectionUtils.emptyIfNull(clusterNodes).stream().filter(ClusterNode::isSelected)
                .map(ClusterNode::getId).collect(Collectors.toList());
    }

    /**
     * 获取设备下全部的节点ID列表
     *
     * @return List
     */
    public List<Integer> getAllClusterNodeIds() {
        if (clusterNodes != null) {
            return clusterNodes.stream().map(ClusterNode::getId).collect(Collectors.toList());
        }
        // Collections.emptyList is immutable, so callers that add to this result get
        // UnsupportedOperationException when clusterNodes is null.
        return Collections.emptyList();
    }

    /**
     * @return String
     */
    public String getUltraPathVersion() {
        return ultraPathVersion;
    }

    /**
     * @param ultraPathVersion
     */
    public void setUltraPathVersion(String ultraPathVersion) {
        this.ultraPathVersion = ultraPathVersion;
    }

    /**
     * @return String
     */
    public String getUltraPathVRVersion() {
        return ultraPathVRVersion;
    }

    /**
     * @param ultraPathVRVersion
     */
    public void setUltraPathVRVersion(String ultraPathVRVersion) {
        this.ultraPathVRVersion = ultraPathVRVersion;
    }

    /**
     * @return String
     */
    public String getDbName() {
        return dbName;
    }

    /**
     * @param dbName
     */
    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    /**
     * @return boolean
     */
    public boolean isUseJdbc() {
        return useJdbc;
    }

    /**
     * @param useJdbc
     */
    public void setUseJdbc(boolean useJdbc) {
        this.useJdbc = useJdbc;
    }

    /**
     * @return List<String>
     */
    public List<String> getRemoteSNs() {
        return remoteSNs;
    }

    public void setRemoteSNs(List<String> remoteSNs) {
        this.remoteSNs = remoteSNs;
    }

    /**
     * @return Map<String , String>
     */
    public Map<String, String> getRelatedSNIPs() {
        return relatedSNIPs;
    }

    public void setRelatedSNIPs(Map<String, String> relatedSNIPs) {
        this.relatedSNIPs = relatedSNIPs;
    }

    /**
     * isHyperMetro
     *
     * @return boolean
     */
    public boolean isHyperMetro() {
        // Based only on remoteSNs holding at least one serial number; setHyperMetroHost has no
        // effect on it.
        return null != remoteSNs && !remoteSNs.isEmpty();
    }

    // 获取主机的详细信息 单个主机信息
    public List<Object> getHostInfo() {
        return hostInfo;
    }

    public void setHostInfo(List<Object> hostInfo) {
        this.hostInfo = hostInfo;
    }

    /**
     * 主机依赖的多路径软件启动器加载主机映射关系
     *
     * @return allStrgHyprMtrLns
     */
    public ConcurrentHashMap<String, HashMap<String, Object>> getAllStrgHyprMtrLns() {
        return allStrgHyprMtrLns;
    }

    /**
     * setAllStrgHyprMtrLns
     *
     * @param allStrgHyprMtrLns
     */
    public void setAllStrgHyprMtrLns(ConcurrentHashMap<String, HashMap<String, Object>> allStrgHyprMtrLns) {
        this.allStrgHyprMtrLns = allStrgHyprMtrLns;
    }

    /**
     * 主机依赖的多路径软件启动器iscsi iqn
     *
     * @return hostISCSILauncherWwns
     */
    public List<String> getHostISCSILauncherWwns() {
        return hostISCSILauncherWwns;
    }

    /**
     * setHostISCSILauncherWwns
     *
     * @param hostISCSILauncherWwns
     */
    public void setHostISCSILauncherWwns(List<String> hostISCSILauncherWwns) {
        this.hostISCSILauncherWwns = hostISCSILauncherWwns;
    }

    /**
     * 主机依赖的多路径软件启动器fc wwn
     *
     * @return hostFCLauncherWwns
     */
    public List<String> getHostFCLauncherWwns() {
        return hostFCLauncherWwns;
    }

    /**
     * setHostFCLauncherWwns
     *
     * @param hostFCLauncherWwns
     */
    public void setHostFCLauncherWwns(List<String> hostFCLauncherWwns) {
        this.hostFCLauncherWwns = hostFCLauncherWwns;
    }

    /**
     * 主机依赖的多路径软件启动器Ib wwn
     *
     * @return hostIbLauncherWwns
     */
    public List<String> getHostIbLauncherWwns() {
        return hostIbLauncherWwns;
    }

    /**
     * setHostIbLauncherWwns
     *
     * @param hostIbLauncherWwns
     */
    public void setHostIbLauncherWwns(List<String> hostIbLauncherWwns) {
        this.hostIbLauncherWwns = hostIbLauncherWwns;
    }

    /**
     * 主机依赖的多路径软件启动器Nvme wwn
     *
     * @return hostNvmeLauncherWwns
     */
    public List<String> getHostNvmeLauncherWwns() {
        return hostNvmeLauncherWwns;
    }

    /**
     * setHostNvmeLauncherWwns
     *
     * @param hostNvmeLauncherWwns
     */
    public void setHostNvmeLauncherWwns(List<String> hostNvmeLauncherWwns) {
        this.hostNvmeLauncherWwns = hostNvmeLauncherWwns;
    }

    /**
     * 获取设备的子型号deviceModel
     *
     * @return deviceModel
     */
    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * getMigrType
     *
     * @return migrType
     */
    public String getMigrType() {
        return migrType;
    }

    /**
     * setMigrType
     *
     * @param migrType
     */
    public void setMigrType(String migrType) {
        this.migrType = migrType;
    }

    /**
     * 主机类型是否为Hyper Metro
     *
     * @return hyperMetroHost
     */
    public boolean isHyperMetroHost() {
        return hyperMetroHost;
    }

    /**
     * 设置主机类型是否为Hyper Metro
     *
     * @param hyperMetroHost 是否为Hyper Metro
     */
    public void setHyperMetroHost(boolean hyperMetroHost) {
        this.hyperMetroHost = hyperMetroHost;
    }

    /**
     * 获取isSudoGrab
     *
     * @return isSudoGrab
     */
    public boolean isSudoGrab() {
        return isSudoGrab;
    }

    /**
     * 设置isSudoGrab
     *
     * @param sudoGrab 是否为要实现异常只抓sudo log的开关
     */
    public void setSudoGrab(boolean sudoGrab) {
        isSudoGrab = sudoGrab;
    }

    /**
     * 获取Redfish设备鉴权端口
     *
     * @return redFishPort
     */
    public String getRedFishPort() {
        return redFishPort;
    }

    /**
     * 设置Redfish设备鉴权端口
     */
    public void setRedFishPort(String redFishPort) {
        this.redFishPort = redFishPort;
    }

    /**
     * getStoragePools
     *
     * @return storagePools
     */
    public List<FusionStorStoragePool> getStoragePools() {
        return storagePools;
    }

    /**
     * 获取allDiskInfo
     *
     * @return allDiskInfo
     */
    public List<FusionStorDiskInfo> getAllDiskInfo() {
        return allDiskInfo;
    }

    public boolean isPacificNode() {
        // Compares the parsed board type by identity; a node with no mapped type gives false for
        // this and every isEastSea* check.
        return this.baseBoardType == ClusterNode.BaseBoardType.PACIFIC;
    }

    public boolean isEastSeaNode() {
        return this.baseBoardType == ClusterNode.BaseBoardType.DH_SERVER;
    }

    public boolean isEastSeaSingleNode() {
        // Single-server boards: both processor variants plus the 8054 double-processor variant.
        return this.baseBoardType == ClusterNode.BaseBoardType.DH_SINGLE_SERVER_DOUBLE_PROCESSOR
                || this.baseBoardType == ClusterNode.BaseBoardType.DH_SINGLE_SERVER_SINGLE_PROCESSOR
                || this.baseBoardType == ClusterNode.BaseBoardType.DH_SINGLE_SERVER_DOUBLE_PROCESSOR_8054;
    }

    public boolean isEastSeaDoubleNode() {
        // Double-server counterparts of the single-server set, again including the 8054 variant.
        return this.baseBoardType == ClusterNode.BaseBoardType.DH_DOUBLE_SERVER_DOUBLE_PROCESSOR
                || this.baseBoardType == ClusterNode.BaseBoardType.DH_DOUBLE_SERVER_SINGLE_PROCESSOR
                || this.baseBoardType == ClusterNode.BaseBoardType.DH_DOUBLE_SERVER_DOUBLE_PROCESSOR_8054;
    }

    public boolean isEastSeaSingleProcessor() {
        // Only the two single-processor boards; the 8054 variants appear only in the
        // double-processor check.
        return this.baseBoardType == ClusterNode.BaseBoardType.DH_SINGLE_SERVER_SINGLE_PROCESSOR
                || this.baseBoardType == ClusterNode.BaseBoardType.DH_DOUBLE_SERVER_SINGLE_PROCESSOR;
    }

    public boolean isEastSeaDoubleProcessor() {
        // All four double-processor boards, single- and double-server, with and without 8054.
        return this.baseBoardType == ClusterNode.BaseBoardType.DH_SINGLE_SERVER_DOUBLE_PROCESSOR
                || this.baseBoardType == ClusterNode.BaseBoardType.DH_DOUBLE_SERVER_DOUBLE_PROCESSOR
                || this.baseBoardType == ClusterNode.BaseBoardType.DH_SINGLE_SERVER_DOUBLE_PROCESSOR_8054
                || this.baseBoardType == ClusterNode.BaseBoardType.DH_DOUBLE_SERVER_DOUBLE_PROCESSOR_8054;
    }

    public boolean isEastSeaSingleNodeDualProcessor() {
        // Intersection of the single-server and double-processor sets.
        return this.baseBoardType == ClusterNode.BaseBoardType.DH_SINGLE_SERVER_DOUBLE_PROCESSOR
                || this.baseBoardType == ClusterNode.BaseBoardType.DH_SINGLE_SERVER_DOUBLE_PROCESSOR_8054;
    }

    public void setBaseBoardType(String baseBoardType) {
        // Assigns only when mappingEnum yields a type, so an unknown string leaves the earlier
        // board type in place rather than clearing it.
        ClusterNode.BaseBoardType.mappingEnum(baseBoardType).ifPresent(type -> this.baseBoardType = type);
    }

    public void setBaseBoardTypeByDevType(String devType) {
        // Same keep-on-miss rule as setBaseBoardType, but the lookup uses a device type string.
        ClusterNode.BaseBoardType.mappingEnumByType(devType).ifPresent(type -> this.baseBoardType = type);
    }

    public void setProductSubModel(String productSubModel) {
        this.productSubModel = productSubModel;
    }

    public String getProductSubModel() {
        return productSubModel;
    }

    public void setProductSubVersion(String productSubVersion) {
        this.productSubVersion = productSubVersion;
    }

    public String getProductSubVersion() {
        return productSubVersion;
    }

    /**
     * 展示版本号时获取版本号的统一入口
     *
     * @return productSubVersion不为空时返回productSubVersion，否则返回productVersion
     */
    public String getDisplayProductVersion() {
        // A non-blank productSubVersion replaces productVersion for display.
        if (!StringUtils.isNULLStr(productSubVersion)) {
            return productSubVersion;
        }

        return productVersion;
    }

    public boolean isFusionCube() {
        // Matches either the IT device type or the FusionCube name in productSubModel, so a
        // Storage node can still count as FusionCube.
        return ItDeviceType.FUSIONCUBE.equals(itDeviceType)
                || ItDeviceType.FUSIONCUBE.getName().equals(productSubModel);
    }

    public boolean isA3000() {
        return ItDeviceType.A3000.equals(itDeviceType) || ItDeviceType.A3000.getName().equals(productSubModel);
    }

    public boolean is2910V7() {
        // Three conditions joined with &&: a 2910 or MetaVision model, productVersion at or above
        // V700R001C00 by Products.compareVersion, and
        // EntityUtils.isComputeStorageDevLoginThroughFcv. The last is reached only when the first
        // two hold.
        return this.is2910() && (Products.compareVersion(productVersion, "V700R001C00") >= 0)
                && EntityUtils.isComputeStorageDevLoginThroughFcv(this);
    }

    private boolean is2910() {
        // Accepts the 2910 name in productModel or in the text of deviceType, and also
        // productModel MetaVision.
        return ItDeviceType.OCEANSTOR_2910.getName().equals(this.productModel) ||  "MetaVision".equals(productModel)
            || ItDeviceType.OCEANSTOR_2910.getName().equals(StringUtils.toString(this.deviceType));
    }

    public boolean isA800DpcOm() {
        // deviceType is compared through StringUtils.toString, so a null type cannot match the
        // name.
        return ItDeviceType.A800_OM.equals(itDeviceType) || ItDeviceType.A800_OM.getName().equals(
                StringUtils.toString(deviceType));
    }

    public boolean isOceanCyber() {
        return ItDeviceType.OCEAN_CYBER.equals(itDeviceType) || ItDeviceType.OCEAN_CYBER.getName()
                .equals(productSubModel);
    }

    public boolean isDataTurbo() {
        return ItDeviceType.DATATURBO.getName().equals(productModel);
    }

    public boolean isOceanStorA310() {
        return ItDeviceType.OCEAN_STOR_A310.getName().equals(StringUtils.toString(this.deviceType))
                || ItDeviceType.OCEAN_STOR_A310.getName().equals(this.productModel);
    }

    public void setFusionCubeLoginUser(User fusionCubeLoginUser) {
        this.fusionCubeLoginUser = fusionCubeLoginUser;
    }

    public User getFusionCubeLoginUser() {
        return fusionCubeLoginUser;
    }

    /**
     * setFusionCubeSSHPort
     *
     * @param port
     */
    public void setFusionCubeSSHPort(int port) {
        fusionCubeSSHPort = port;
    }

    /**
     * getSSHPort
     *
     * @return fusionCubeSSHPort
     */
    public int getFusionCubeSSHPort() {
        return fusionCubeSSHPort;
    }

    /**
     * 获取用于显示的产品版本号
     */
    public String getProductVersionToShow() {
        // Without a distributed patch: a blank hot patch, or a productVersion already containing
        // .SPH or .SPC in any case, gives productVersion. A hot patch containing productVersion is
        // returned as is; otherwise the two are joined. Example: "V1" and "SPH2" give "V1.SPH2".
        if (StringUtils.isNULLStr(distributedHotPatchVersion)) {
            if (StringUtils.isNULLStr(hotPatchVersion)) {
                return productVersion;
            }
            // 如果已经包含"SPH"或者"SPC"，则不需要补丁版本显示
            if (productVersion.toUpperCase(Locale.ROOT).contains(".SPH")
                    || productVersion.toUpperCase(Locale.ROOT).contains(".SPC")) {
                return productVersion;
            }

            // patchversion已包含productversion时直接返回
            if (hotPatchVersion.contains(productVersion)) {
                return hotPatchVersion;
            }

            return productVersion + "." + hotPatchVersion;
        } else {
            // With a distributed patch, FusionCube nodes and versions already holding .SPH show
            // productVersion alone.
            if (isFusionCube()) {
                return productVersion;
            }
            // 如果已经包含"SPH"，则不需要补丁版本显示
            if (productVersion.toUpperCase(Locale.ROOT).contains(".SPH")) {
                return productVersion;
            }
            // 已经拼接好了
            if (distributedHotPatchVersion.contains(".")) {
                return distributedHotPatchVersion;
            }
            // The result is upper-cased and cut before ".SPC". Example: "v8.spc100" with patch
            // "SPH3" gives "V8.SPH3".
            String mainVersion = productVersion.toUpperCase(Locale.ROOT);
            // 去掉".SPC"及之后的部分后和补丁版本拼接
            if (mainVersion.contains(".SPC")) {
                mainVersion = mainVersion.substring(0, mainVersion.indexOf(".SPC"));
            }
            return mainVersion + "." + distributedHotPatchVersion;
        }
    }

    /**
     * 添加需要登录的交换机
     *
     * @param loginSwitchNodes 需要登录的交换机列表
     */
    public void addSwitchNodes(List<SwitchNode> loginSwitchNodes) {
        // Each incoming node first gets this device's ip as its float IP. Then a node the set
        // rejects as already present goes to handleEqualNode. peek runs because forEach drives the
        // stream.
        loginSwitchNodes.stream().peek(switchNode -> switchNode.setFloatIp(getIp()))
                .filter(switchNode -> !this.switchNodes.add(switchNode))
                .forEach(this::handleEqualNode);
    }

    private void handleEqualNode(SwitchNode switchNode) {
        // HashSet.add does not replace an equal element, so the old entry is removed first; the
        // incoming object, with its new float IP, is then the one stored.
        this.switchNodes.remove(switchNode);
        this.switchNodes.add(switchNode);
    }

    /**
     * 获取交换机列表
     *
     * @return List<SwitchNode>
     */
    public List<SwitchNode> getSwitchNodes() {
        // A copy in HashSet iteration order, not insertion order; changing the list does not
        // change the set.
        return new ArrayList<>(switchNodes);
    }

    public void updateSwitchConfig(SwitchNode switchNode) {
        // Matches stored nodes to the given one by ip only; with no match nothing changes.
        switchNodes.stream().filter(node -> node.getIp().equals(switchNode.getIp()))
                .forEach(node -> updateSwitchPort(node, switchNode.getSwitchPort()));
    }

    private void updateSwitchPort(SwitchNode node, List<SwitchPort> switchPort) {
        // The node is marked as configured even when none of the given port names are found.
        node.setConfigdPorts(true);
        Map<String, SwitchPort> portMap = node.getSwitchPort().stream()
                .collect(Collectors.toMap(SwitchPort::getPortName, Function.identity(), (port1, port2) -> port1));
        // Only the selected flag is copied, and only onto stored ports with the same name; ports
        // with new names are ignored.
        switchPort.stream().filter(newPort -> portMap.containsKey(newPort.getPortName()))
                .forEach(newPort -> portMap.get(newPort.getPortName()).setSelected(newPort.isSelected()));
    }

    /**
     * 清除需要登录的交换机信息
     */
    public void removeSwitchNodes(List<SwitchNode> loginSwitchNodes) {
        // Removal uses the set's equality rule, so any element equal to a listed node is dropped,
        // whatever its float IP.
        loginSwitchNodes.forEach(this.switchNodes::remove);
    }

    /**
     * 是否所有的节点都被选择
     *
     * @return boolean
     */
    public boolean isAllClusterNodeSelect() {
        // The emptiness check matters: allMatch is true on an empty stream, so without it a node
        // with no cluster nodes would count as all selected.
        return CollectionUtils.isNotEmpty(clusterNodes)
                && clusterNodes.stream().allMatch(ClusterNode::isSelected);
    }

    /**
     * isNeedAuthClusterNodes
     *
     * @return boolean
     */
    public boolean isNeedAuthClusterNodes() {
        // Returns false for every node, whatever its fields hold.
        return false;
    }

    /**
     * isNeedRestQuery
     *
     * @return boolean
     */
    public boolean isNeedRestQuery() {
        // True for plain Storage devices and for FusionCube or A3000 devices of any IT type.
        return (getItDeviceType().equals(ItDeviceType.Storage) || isFusionCube() || isA3000());
    }

    /**
     * isNeedFcvQuery
     *
     * @return boolean
     */
    public boolean isNeedFcvQuery() {
        // True for Storage, and for any device that is neither FusionCube nor A3000. Example: a
        // FusionCube-type node gives REST true, FCV false; a Storage node whose sub-model is
        // FusionCube gives both true.
        return (getItDeviceType().equals(ItDeviceType.Storage) || (!isFusionCube() && !isA3000()));
    }

    public void setDistributedHotPatchVersion(String distributedHotPatchVersion) {
        this.distributedHotPatchVersion = distributedHotPatchVersion;
    }

    public String getDistributedHotPatchVersion() {
        return distributedHotPatchVersion;
    }

    public void setSandboxOpen(boolean isSandboxOpen) {
        this.isSandboxOpen = isSandboxOpen;
    }

    public boolean isSandboxOpen() {
        return isSandboxOpen;
    }

    public void setSelectedNodeIps(List<String> selectedNodeIps) {
        this.selectedNodeIps = selectedNodeIps;
    }

    public List<String> getSelectedNodeIps() {
        return selectedNodeIps;
    }

    public User getKAdminUser() {
        return kAdminUser;
    }

    public void setKAdminUser(User kAdminUser) {
        this.kAdminUser = kAdminUser;
    }

    public User getMetaVisionUser() {
        return metaVisionUser;
    }

    public void setMetaVisionUser(User metaVisionUser) {
        this.metaVisionUser = metaVisionUser;
    }

    public String getPreCheckModel() {
        return preCheckModel;
    }

    public void setPreCheckModel(String preCheckModel) {
        this.preCheckModel = preCheckModel;
    }

    public List<String> getZoneIds() {
        return zoneIds;
    }

    /**
     * 设置分区ID
     *
     * @param zoneIds 分区ID集合
     */
    public void setZoneIds(List<String> zoneIds) {
        this.zoneIds = zoneIds;
    }

    public String getExecuteZoneIp() {
        return executeZoneIp;
    }

    /**
     * 设置执行分区ip
     *
     * @param executeZoneIp 执行分区IP
     */
    public void setExecuteZoneIp(String executeZoneIp) {
        this.executeZoneIp = executeZoneIp;
    }

    public void setComputeStorageDevNode(final ComputeStorageDevNode computeStorageDevNode) {
        this.computeStorageDevNode = computeStorageDevNode;
    }

    public ComputeStorageDevNode getComputeStorageDevNode() {
        return computeStorageDevNode;
    }

    public void setClientUser(User clientUser) {
        this.clientUser = clientUser;
    }

    public User getClientUser() {
        return this.clientUser;
    }

    public User getFusionCubeUser() {
        return fusionCubeUser;
    }

    public void setFusionCubeUser(User fusionCubeUser) {
        this.fusionCubeUser = fusionCubeUser;
    }

    public User getA3000LoginUser() {
        return a3000LoginUser;
    }

    public void setA3000LoginUser(User a3000LoginUser) {
        this.a3000LoginUser = a3000LoginUser;
    }

    /**
     * @description setSnFail : 获取到SN信息后更新状态
     */
    public void setSnFail(boolean isSnFail) {
        this.isSnFail = isSnFail;
    }

    public boolean isSnFail() {
        return isSnFail;
    }

    /**
     * @description setVerifyCertificate : 设置是否校验服务器证书
     */
    public void setVerifyCertificate(boolean isVerifyCertificate) {
        this.isVerifyCertificate = isVerifyCertificate;
    }

    public boolean isVerifyCertificate() {
        return isVerifyCertificate;
    }

    /**
     * @description setContainerVersion：存储设备版本号，容器使用
     */
    public void setContainerVersion(String containerVersion) {
        this.containerVersion = containerVersion;
    }

    public String getContainerVersion() {
        return containerVersion;
    }

    /**
     * @description isSupportedContainer
     * @return 是否支持容器
     */
    public boolean isSupportedContainer() {
        return isSupportedContainer;
    }

    /**
     * @description setSupportedContainer
     * @param supportedContainer 是否支持容器
     */
    public void setSupportedContainer(boolean supportedContainer) {
        isSupportedContainer = supportedContainer;
    }

    /**
     * @description 是否运行关闭shell通道，true：不可以关闭shell通道，false，可以关闭
     */
    public void setSshqueue(boolean sshqueue) { isSshqueue = sshqueue; }

    public boolean isSshqueue() {
        return isSshqueue;
    }

    /**
     * @description setStorageVersionInfo 保存设备的模型，版本，集群ID，主备控ID,容器化云信息
     */
    public void setStorageVersionInfo(VersionAndModelInfo versionInfo){
        this.storageVersionInfo = versionInfo;
    }

    public VersionAndModelInfo getStorageVersionInfo() {
        return storageVersionInfo;
    }

    public ClusterNode.BaseBoardType getBaseBoardType() {
        return baseBoardType;
    }


    public boolean isOnlySecurityAlgorithm() {
        return isOnlySecurityAlgorithm;
    }

    public void setOnlySecurityAlgorithm(boolean onlySecurityAlgorithm) {
        isOnlySecurityAlgorithm = onlySecurityAlgorithm;
    }

    /**
     * 设置任务id
     *
     * @param taskId 任务id
     */
    public void setTaskId(String taskId) {
        // Changes hashCode, so setting it while the node sits in a hash-based collection leaves
        // that entry under its old hash.
        this.taskId = taskId;
    }


    /**
     * 获取任务id
     *
     * @return taskId 任务id
     */
    public String getTaskId() {
        return taskId;
    }


    public String getScenarioInfo() {
        return scenarioInfo;
    }

    public void setScenarioInfo(String scenarioInfo) {
        this.scenarioInfo = scenarioInfo;
    }

    /**
     * 设置交换机
     *
     * @param switchNodes 要赋的值
     */
    public void setSwitchNodes(Set<SwitchNode> switchNodes) {
        // Replaces the set object itself, so addSwitchNodes and removeSwitchNodes then change the
        // caller's set directly.
        this.switchNodes = switchNodes;
    }
}
