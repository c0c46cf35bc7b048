/*
 * Holds what the tool knows about one managed device: its addresses and ports, login users, any
 * SSH forward hops or SOCKS5 proxy, version and model details, and host WWN lists. Equality and
 * hashing depend only on serial number and device type, so two nodes reached over different IPs or
 * with different users count as the same device. getIpList, getDevKey and getRealPeerIp derive
 * values from the address fields. The developer password is encrypted through AESEncrypt on write
 * and decrypted on every read. Deserialization through readObject replaces the IP list and the SSH
 * forward list with empty lists.
 */
package com.huawei.ism.tool.framework.pubservice.entity;

import com.huawei.ism.tool.base.utils.AESEncrypt;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;

public class DevNode extends DevNodeCommon {
    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = ToolLoggerFactory.getLogger(DevNode.class);

    // 在不同的升级场景下，会有两个带密码
    private User fusionCubeLoginUser = null;
    private User a3000LoginUser = null;
    private User clientUser;
    /**
     * Starts as an empty list; setSelectedNodeIps may replace it with any list, including null.
     */
    private List<String> selectedNodeIps = new ArrayList<String>();
    private User rootUser = null;
    private ComputeStorageDevNode computeStorageDevNode = null;
    /**
     * Ordered candidate addresses filled by addIp and reordered by setActiveIp; when empty,
     * getIpList falls back to the single ip field.
     */
    private List<String> ipList = new ArrayList<String>();

    private Socks5Proxy socks5Proxy;
    // productVersion 产品版本号，内置盘：2.5.0，外置盘：V4R2C60或者2.９.ＳＰ２
    private String productVersion = "";
    // hotPatchVersion 补丁版本号
    private String hotPatchVersion = "";
    private String deviceName = "";
    private String deviceSerialNumber = "";
    private String ip = "";

    private boolean ipListAreInnerIp = false;
    /**
     * Each new instance gets its own random 32-character hex id (see getNoStripUUID); setUuid can
     * overwrite it.
     */
    private String uuid = getNoStripUUID();
    /**
     * Defaults to 22, the standard SSH port; tlvPort and sslVersion below likewise start with
     * fixed defaults until their setters run.
     */
    private int port = 22;
    private int tlvPort = 8080;
    private String sslVersion = "TLSv1.2";
    private DeviceType deviceType = null;
    private String oemModel = null;
    private String brand = null;
    private String vendor = null;
    // 2.3版本的内置盘迷你系统Ｖ３，下电触发升级接口。
    private boolean miniSystem = false;

    // a1000:迷你系统升级，netcat
    private boolean isUpgrade = false;

    // 存储双活管理，远端设备序列号
    private List<String> remoteSNs = null;
    private boolean hyperMetroHost = false;

    private Map<String, String> relatedSNIPs = null;
    private List<Object> hostInfo = new ArrayList<Object>();
    /**
     * A concurrent outer map, so entries can be added from several threads; the inner HashMap
     * values are not synchronized by this class.
     */
    private ConcurrentHashMap<String, HashMap<String, Object>> allStrgHyprMtrLns = new ConcurrentHashMap<String, HashMap<String, Object>>();

    // 主机相关wwns信息
    private List<String> hostFCLauncherWwns = new ArrayList<String>();
    private List<String> hostISCSILauncherWwns = new ArrayList<String>();
    private List<String> hostIbLauncherWwns = new ArrayList<String>();
    private List<String> hostNvmeLauncherWwns = new ArrayList<String>();

    //IT化相关
    private ItDeviceType itDeviceType = ItDeviceType.Storage;
    private DeviceType devTypeLevel2 = null;
    private User loginUser = null;

    private List<MultiRouteNode> sshForwardList = new ArrayList<MultiRouteNode>();
    private String peerIp = ""; // 对端IP
    /**
     * Once setDeveloperPwd has run, this holds the encrypted text rather than the password; read
     * it through getDeveloperPwd.
     */
    private String developerPwd = ""; // 开发者密码
    /**
     * Set when the object is constructed, in milliseconds since the epoch; on deserialization
     * defaultReadObject restores the stored value.
     */
    private long createTime = System.currentTimeMillis();
    // TLV单双链路标识
    private String tlvSocketType = null;
    // 以特定特征串作为密钥
    private PriKeyInfo priKey = null;
    public static final String SSL_SOCKET = "SSL";

    // 配置设配问题说明
    private String errorDecs = "";
    private String addConfirmInfo = "";
    /**
     * Cached lookup key; getDevKey fills it lazily from the address fields when it is unset.
     */
    private String devKey;
    private String dbName;
    private boolean useJdbc;
    private String scenarioInfo;
    private boolean isVerifyCertificate = false;
    private boolean isSudoGrab;
    private String deviceModel = null; // 设备型号
    private String migrType = null; // 设备的迁移方式

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public User getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(User loginUser) {
        this.loginUser = loginUser;
    }

    public String getIp() {
        return this.ip;
    }

    /**
     * Moves an address already in ipList to index 0, so [a, b, c] with c becomes [c, a, b]; an
     * address not in the list is ignored, and if it appears twice only the first copy is moved.
     */
    public void setActiveIp(String ipAddr) {
        if (ipList.contains(ipAddr)) {
            ipList.remove(ipAddr);
            ipList.add(0, ipAddr);
        }
    }

    public void setIp(String ip) {
        // Surrounding whitespace is trimmed; null passes through unchanged.
        this.ip = null != ip ? ip.trim() : null;
    }

    public boolean isDstorage() {
        return ItDeviceType.DStorage.equals(this.getItDeviceType());
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public String getHotPatchVersion() {
        return hotPatchVersion;
    }

    public void setHotPatchVersion(String hotPatchVersion) {
        this.hotPatchVersion = hotPatchVersion;
    }

    public List<MultiRouteNode> getSshForwardList() {
        return sshForwardList;
    }

    /**
     * Null is accepted; isNotSshForward and getAddressKey both treat null as no hops.
     */
    public void setSshForwardList(List<MultiRouteNode> sshForwardList) {
        this.sshForwardList = sshForwardList;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * Appends without checking for duplicates or null.
     */
    public void addIp(String ips) {
        ipList.add(ips);
    }

    public List<String> getIpList() {
        // Returns a copy, so callers cannot reorder or grow ipList through the result; with no
        // added addresses the copy holds just the ip field.
        List<String> ipList = new ArrayList<String>(this.ipList);
        if (ipList.isEmpty()) {
            ipList.add(this.ip);
        }
        return ipList;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof DevNode) {
            DevNode devNode = (DevNode) obj;
            // Both serial number and device type are dereferenced, so the argument's serial number
            // and this node's device type must be non-null or a NullPointerException results.
            return devNode.getDeviceSerialNumber().equals(this.getDeviceSerialNumber()) && devNode.getDeviceType()
                .equals(this.getDeviceType());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal nodes hash alike; deviceType starts null,
        // so setDeviceType must be called before the node is hashed or put in a hash-based
        // collection.
        return 171 + 3 * getDeviceSerialNumber().hashCode() + 7 * getDeviceType().hashCode();
    }

    @Override
    public String toString() {
        // The developer password and private key are not part of the text, but loginUser is
        // printed through its own toString.
        return "DevNode [deviceName=" + deviceName + ", storageDeviceType =" + getStorageDeviceType()
            + ", deviceSerialNumber=" + deviceSerialNumber + ", deviceType=" + deviceType + ", ip=" + ip
            + ", loginUser=" + loginUser + ", port=" + port + ", productVersion=" + productVersion + ", socks5Proxy="
            + socks5Proxy + ", sshForwardList=" + sshForwardList + ",uuid=" + uuid + ",peerIP=" + peerIp + "] "+
            "compute storage dev node:"+computeStorageDevNode;
    }

    /**
     * 判断设备节点是否未经过SSH跳转（单层）
     * @return 设备节点是否未配置SSH跳转
     */
    public boolean isNotSshForward() {
        // Null and an empty list both mean the device is reached directly.
        return null == sshForwardList || sshForwardList.isEmpty();
    }

    /**
     * getSocks5Proxy
     * @return Socks5Proxy
     */
    public Socks5Proxy getSocks5Proxy() {
        return this.socks5Proxy;
    }

    /**
     * 设置socks5Proxy
     * @param socks5Proxy Socks5Proxy
     */
    public void setSocks5Proxy(Socks5Proxy socks5Proxy) {
        this.socks5Proxy = socks5Proxy;
    }

    /**
     * 生成不带"-"的UUID<br>
     * 
     * @return 生成不带"-"的UUID
     */
    private static String getNoStripUUID() {
        // UUID's text form is 36 characters with four dashes; removing the dashes leaves 32 hex
        // characters.
        UUID uuid = UUID.randomUUID();
        String string = uuid.toString();
        return string.replaceAll("-", "");
    }

    /**
     * getPeerIp
     * @return String
     */
    public String getPeerIp() {
        return peerIp;
    }

    /**
     * 设置PeerIp
     * @param peerIp String
     */
    public void setPeerIp(String peerIp) {
        this.peerIp = peerIp;
    }

    /**
     * getDeveloperPwd
     * @return String
     */
    public String getDeveloperPwd() {
        // Decrypts on every call; nothing in plaintext is cached in the object.
        return AESEncrypt.decrypt(developerPwd);
    }

    /**
     * 设置DeveloperPwd
     * @param developerPwd String
     */
    public void setDeveloperPwd(String developerPwd) {
        // Encrypts before storing, so the field never keeps the argument as given.
        this.developerPwd = AESEncrypt.encrypt(developerPwd);
    }

    /**
     * getCreateTime
     * @return long
     */
    public long getCreateTime() {
        return createTime;
    }

    public String getTlvSocketType() {
        return tlvSocketType;
    }

    /**
     * setTlvSocketType
     * @param tlvSocketType String
     */
    public void setTlvSocketType(String tlvSocketType) {
        this.tlvSocketType = tlvSocketType;
    }

    public int getTlvPort() {
        return tlvPort;
    }

    public void setTlvPort(int tlvPort) {
        this.tlvPort = tlvPort;
    }

    public String getSslVersion() {
        return sslVersion;
    }

    public void setSslVersion(String sslVersion) {
        this.sslVersion = sslVersion;
    }

    public boolean isIpListAreInnerIp() {
        return ipListAreInnerIp;
    }

    public void setIpListAreInnerIp(boolean ipListAreInnerIp) {
        this.ipListAreInnerIp = ipListAreInnerIp;
    }

    /**
     * setCreateTime
     * @param createTime long
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        // Restores all non-transient fields first; the two assignments below then throw away the
        // deserialized ipList and sshForwardList.
        ois.defaultReadObject();
        // After this, getIpList returns only ip and isNotSshForward returns true until the lists
        // are filled again, while a devKey read from the stream is still kept.
        ipList = new ArrayList<String>();
        sshForwardList = new ArrayList<MultiRouteNode>();
    }

    /**
     * getPriKey
     * @return PriKeyInfo
     */
    public PriKeyInfo getPriKey() {
        return priKey;
    }

    /**
     * getItDeviceType
     * @return ItDeviceType
     */
    public ItDeviceType getItDeviceType() {
        return itDeviceType;
    }

    /**
     * setItDeviceType
     * @param itDeviceType ItDeviceType
     */
    public void setItDeviceType(ItDeviceType itDeviceType) {
        this.itDeviceType = itDeviceType;
    }

    /**
     * 设置PriKey
     * @param priKey PriKeyInfo
     */
    public void setPriKey(PriKeyInfo priKey) {
        this.priKey = priKey;
    }

    public DeviceType getDevTypeLevel2() {
        return devTypeLevel2;
    }

    public void setDevTypeLevel2(DeviceType devTypeLevel2) {
        this.devTypeLevel2 = devTypeLevel2;
    }

    public String getErrorDecs() {
        return errorDecs;
    }

    public void setErrorDecs(String errorDecs) {
        this.errorDecs = errorDecs;
    }

    public boolean isMiniSystem() {
        return miniSystem;
    }

    public void setMiniSystem(boolean miniSystem) {
        this.miniSystem = miniSystem;
    }

    public boolean isUpgrade() {
        return isUpgrade;
    }

    public void setUpgrade(boolean upgrade) {
        this.isUpgrade = upgrade;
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

    public void setDevKey(String devKey) {
        this.devKey = devKey;
    }

    public String getDevKey() {
        // The key is computed once and cached; later changes to ip, sshForwardList or socks5Proxy
        // do not update it unless devKey is set again.
        if (StringUtils.isNULLStr(this.devKey)) {
            this.devKey = getAddressKey();
        }
        return this.devKey;
    }

    private String getAddressKey() {
        // Builds the key by joining ip, each forward hop host in list order and the proxy server
        // IP with no separators: ip "A", hops "H1" and "H2" and proxy "P" give "AH1H2P".
        // StringBuilder(String) throws NullPointerException on null, so ip must not be null here.
        StringBuilder snSb = new StringBuilder(this.ip);
        if (sshForwardList != null) {
            for (MultiRouteNode node : sshForwardList) {
                snSb.append(node.getHost());
            }
        }
        // 第三方Socket代理服务器SOCKET5时
        if (null != socks5Proxy) {
            snSb.append(socks5Proxy.getServerIp());
        }
        if (LOGGER.isInfoEnabled()) {
            // Logged only when info level is enabled, so the string work is skipped otherwise.
            LOGGER.info(" use value:" + StringUtils.getCleanMessage(snSb.toString()));
        }
        return snSb.toString();
    }

    public String getRealPeerIp() {
        // 获取实际连接的对端IP
        String pIp = this.peerIp;
        // When no peer IP was set, one is picked from getIpList: each entry is NFKC-normalized,
        // which turns full-width digits into ASCII, and the last entry ending in "101" wins. For
        // ["a.100", "b.101", "c.101"] the result is "c.101"; if none match, the empty string is
        // returned.
        if (null == peerIp || "".equals(this.peerIp)) {
            String secondaryIP = "";
            List<String> ipList = this.getIpList();
            String normalizedIp = "";
            for (String ips : ipList) {
                normalizedIp = Normalizer.normalize(ips, Normalizer.Form.NFKC);
                if (normalizedIp.endsWith("101")) {
                    secondaryIP = normalizedIp;
                }
            }
            pIp = secondaryIP;
        }
        return pIp;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getMigrType() {
        return migrType;
    }

    public void setMigrType(String migrType) {
        this.migrType = migrType;
    }

    public boolean isSudoGrab() {
        return isSudoGrab;
    }

    public void setSudoGrab(boolean sudoGrab) {
        isSudoGrab = sudoGrab;
    }

    public String getDbName() {
        return this.dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public boolean isUseJdbc() {
        return useJdbc;
    }

    public void setUseJdbc(boolean useJdbc) {
        this.useJdbc = useJdbc;
    }

    public List<String> getRemoteSNs() {
        // Returns the stored list itself, not a copy; it stays null until setRemoteSNs is called.
        return remoteSNs;
    }

    public void setRemoteSNs(List<String> remoteSNs) {
        this.remoteSNs = remoteSNs;
    }

    public Map<String, String> getRelatedSNIPs() {
        return relatedSNIPs;
    }

    public void setRelatedSNIPs(Map<String, String> relatedSNIPs) {
        this.relatedSNIPs = relatedSNIPs;
    }

    public boolean isHyperMetro() {
        // Derived from remoteSNs only and independent of the hyperMetroHost flag: true just when
        // the list is non-null and has at least one entry.
        return null != remoteSNs && !remoteSNs.isEmpty();
    }

    public List<Object> getHostInfo() {
        // This getter and the WWN getters below return the live lists, so changes made by callers
        // show in the node.
        return hostInfo;
    }

    public void setHostInfo(List<Object> hostInfo) {
        this.hostInfo = hostInfo;
    }

    public ConcurrentHashMap<String, HashMap<String, Object>> getAllStrgHyprMtrLns() {
        return allStrgHyprMtrLns;
    }

    public void setAllStrgHyprMtrLns(ConcurrentHashMap<String, HashMap<String, Object>> allStrgHyprMtrLns) {
        this.allStrgHyprMtrLns = allStrgHyprMtrLns;
    }

    public List<String> getHostISCSILauncherWwns() {
        return hostISCSILauncherWwns;
    }

    public void setHostISCSILauncherWwns(List<String> hostISCSILauncherWwns) {
        this.hostISCSILauncherWwns = hostISCSILauncherWwns;
    }

    public List<String> getHostIbLauncherWwns() {
        return hostIbLauncherWwns;
    }

    public void setHostIbLauncherWwns(List<String> hostIbLauncherWwns) {
        this.hostIbLauncherWwns = hostIbLauncherWwns;
    }

    /**
     * 获取NVMe的WWN
     * @return 主机NVMe信息
     */
    public List<String> getHostNvmeLauncherWwns() {
        return hostNvmeLauncherWwns;
    }

    /**
     * 设置NVMe的WWN信息
     * @param hostNvmeLauncherWwns 主机NVMe信息
     */
    public void setHostNvmeLauncherWwns(List<String> hostNvmeLauncherWwns) {
        this.hostNvmeLauncherWwns = hostNvmeLauncherWwns;
    }

    public List<String> getHostFCLauncherWwns() {
        return hostFCLauncherWwns;
    }

    public void setHostFCLauncherWwns(List<String> hostFCLauncherWwns) {
        this.hostFCLauncherWwns = hostFCLauncherWwns;
    }

    public String getAddConfirmInfo() {
        return addConfirmInfo;
    }

    public void setAddConfirmInfo(String partialsupportMsg) {
        this.addConfirmInfo = partialsupportMsg;
    }

    /**
     * 是否是双活主机
     * boolean
     * @return boolean
     */
    public boolean isHyperMetroHost() {
        // A separate flag set through its own setter; isHyperMetro does not read it.
        return hyperMetroHost;
    }

    /**
     * 设置是否是双活主机
     * void
     * @param hyperMetroHost boolean
     */
    public void setHyperMetroHost(boolean hyperMetroHost) {
        this.hyperMetroHost = hyperMetroHost;
    }

    /**
     * 获取FusionStorage的登录用户
     * @return root用户
     */
    public User getRootUser() {
        return rootUser;
    }

    /**
     * 设置FusionStorage的登录用户
     * @param rootUser root用户
     */
    public void setRootUser(User rootUser) {
        this.rootUser = rootUser;
    }
    
    /**
     * 判断设备是否是FusionCube类型
     * boolean
     * @return boolean
     */
    public boolean isFusionCube() {
        // These type checks compare against itDeviceType, which starts as Storage, so each of them
        // returns false until setItDeviceType assigns its type.
        return ItDeviceType.FUSIONCUBE.equals(itDeviceType);
    }

    /**
     * 判断设备是否是A3000
     * boolean
     * @return boolean
     */
    public boolean isA3000() {
        return ItDeviceType.A3000.equals(itDeviceType);
    }

    /**
     * 判断设备是否是FusionStorage集群节点
     * boolean
     * @return boolean
     */
    public boolean isFusionStorage() {
        return ItDeviceType.FUSION_STORAGE.equals(itDeviceType);
    }
    
    /**
     * 判断设备是否是FusionCompute类型
     * boolean
     * @return boolean
     */
    public boolean isFusionCompute() {
        return ItDeviceType.FUSION_COMPUTE.equals(itDeviceType);
    }

    /**
     * 获取FusionCube的登录用户信息
     * User
     * @return User
     */
    public User getFusionCubeLoginUser() {
        // A separate login user kept alongside loginUser, a3000LoginUser and rootUser; each field
        // is set and read independently.
        return fusionCubeLoginUser;
    }

    /**
     * 设置FusionCube的登录用户信息
     * void
     * @param fusionCubeLoginUser User
     */
    public void setFusionCubeLoginUser(User fusionCubeLoginUser) {
        this.fusionCubeLoginUser = fusionCubeLoginUser;
    }

    /**
     * 获取A3000的登录用户信息
     * User
     * @return User
     */
    public User getA3000LoginUser() {
        return a3000LoginUser;
    }

    /**
     * 设置A3000的登录用户信息
     * void
     * @param a3000LoginUser User
     */
    public void setA3000LoginUser(User a3000LoginUser) {
        this.a3000LoginUser = a3000LoginUser;
    }

    public User getClientUser() {
        return clientUser;
    }

    public void setClientUser(User clientUser) {
        this.clientUser = clientUser;
    }
    /**
     * 设置选择的节点的IP
     * @param selectedNodeIps 选择的节点IP列表
     */
    public void setSelectedNodeIps(List<String> selectedNodeIps) {
        this.selectedNodeIps = selectedNodeIps;
    }

    public List<String> getSelectedNodeIps() {
        return selectedNodeIps;
    }

    /**
     * 设置计算存储一体机的必要信息
     * void
     * @param computeStorageDevNode ComputeStorageDevNode
     */
    public void setComputeStorageDevNode(ComputeStorageDevNode computeStorageDevNode) {
        this.computeStorageDevNode = computeStorageDevNode;
    }

    /**
     * Stays null unless setComputeStorageDevNode was called; toString prints it as part of the
     * node text.
     */
    public ComputeStorageDevNode getComputeStorageDevNode() {
        return this.computeStorageDevNode;
    }
    
    public String getScenarioInfo() {
        return scenarioInfo;
    }

    public void setScenarioInfo(String scenarioInfo) {
        this.scenarioInfo = scenarioInfo;
    }
    
    public boolean isVerifyCertificate() {
        return isVerifyCertificate;
    }

    /**
     * Starts false, so certificate checking stays off until this setter enables it.
     */
    public void setVerifyCertificate(boolean isVerifyCertificate) {
        this.isVerifyCertificate = isVerifyCertificate;
    }
}
