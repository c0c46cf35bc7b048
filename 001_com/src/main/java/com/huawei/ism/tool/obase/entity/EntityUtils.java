/*
 * Converts device descriptions between two parallel DevNode models, the one in this package and
 * the public-service one, along with their proxy, route-hop and private-key helpers. It also reads
 * and writes JSON strings for forward routes, private keys and SOCKS5 proxies. toOldDev and
 * toNewDev each work in the same order: plain fields first, then nested accounts, proxy, forward
 * list, key and devKey, and ReflectionUtils.syncObjectAttr last. The clone methods make a round
 * trip through the other model, so a field survives a clone only if both conversions carry it. The
 * JSON writers and readers share the key constants declared at the top, and the class holds no
 * mutable state beyond its logger.
 */
package com.huawei.ism.tool.obase.entity;

import com.huawei.ism.tool.base.utils.AESEncrypt;
import com.huawei.ism.tool.base.utils.reflection.ReflectionUtils;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.framework.pubservice.entity.ItDeviceType;
import com.huawei.ism.tool.framework.pubservice.entity.Socks5Proxy;
import com.huawei.ism.tool.framework.pubservice.entity.User;
import com.huawei.ism.tool.obase.connection.MultiRouteNode;
import com.huawei.ism.tool.obase.connection.SshConnectionManager;
import com.huawei.ism.tool.base.utils.Base64EncodeUtils;
import com.huawei.ism.tool.obase.utils.ResourceUtil;
import com.huawei.json.JSONArray;
import com.huawei.json.JSONException;
import com.huawei.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;

public final class EntityUtils {
    /**
     * Used only by intRetDevNode, which logs the module info text while converting toward the
     * public model.
     */
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(EntityUtils.class);

    /**
     * JSON key names shared by the writers and readers below. toJsonPriKey and jsonToPriKey use
     * the key* names; the forward-route methods use host, port, uname and pwd; the proxy methods
     * use name, port, serverIp, uuid, user, pass and authentic. Renaming one stops strings written
     * under the old name from being read back.
     */
    private static final String KEYPWD = "keypwd";

    private static final String KEYPATH = "keypath";

    private static final String KEYNAME = "keyname";

    private static final String UUID = "uuid";

    private static final String UNAME = "uname";

    private static final String HOST = "host";

    private static final String PWD = "pwd";

    private static final String USER = "user";

    private static final String SERVER_IP = "serverIp";

    private static final String PORT = "port";

    private static final String PASS_WORD = "pass";

    private static final String NAME = "name";

    /**
     * Package-visible, unlike the other keys. toNewSocks5ProxyJsonEncode writes this key as a
     * boolean and cvtJsonToNewS5Peoxy reads it back as one.
     */
    static final String AUTHENTIC = "authentic";

    /**
     * Private constructor: every member is static, so the class is never instantiated.
     */
    private EntityUtils() {

    }

    /**
     * com.huawei.ism.tool.framework.pubservice.entity.DevNode -> com.huawei.ism.tool.obase.entity.DevNode
     *
     * @param node DevNode
     * @return com.huawei.ism.tool.obase.entity.DevNode
     */
    public static DevNode toOldDev(com.huawei.ism.tool.framework.pubservice.entity.DevNode node) {
        // A null source yields null rather than an empty node, so toOldDevList and cloneDevNode
        // pass null through unchanged.
        if (null == node) {
            return null;
        }

        // getDevNode copies the fields that need no type change; the steps below add the nested
        // objects that must be rebuilt in this package's types.
        DevNode ret = getDevNode(node);

        com.huawei.ism.tool.framework.pubservice.entity.DeviceType deviceLevel2 = node.getDevTypeLevel2();
        if (null != deviceLevel2) {
            // The level-2 type is mapped by constant text through valueOf(toString()) on this
            // package's DeviceType. A constant whose text has no match there throws
            // IllegalArgumentException and aborts the whole conversion.
            ret.setDevTypeLevel2(DeviceType.valueOf(deviceLevel2.toString()));
        }
        // Each account setter builds a new User only when the source has that account, so absent
        // accounts stay unset on ret and the two nodes never share a User instance.
        setLoginUserInfo(node, ret);
        setRootUserInfo(node, ret);
        setFusionCubeLoginUser(node, ret);
        setA3000LoginUser(node, ret);
        setClientUser(node, ret);
        ret.setVerifyCertificate(node.isVerifyCertificate());
        ret.setCreateTime(node.getCreateTime());
        if (node.getPeerIp() != null) {
            ret.setPeerIp(node.getPeerIp());
        }
        if (node.getSocks5Proxy() != null) {
            // toOldSocksProxy builds a new proxy carrying name, port, server ip, plain password,
            // authentic flag, uuid and user.
            ret.setSocks5Proxy(toOldSocksProxy(node.getSocks5Proxy()));
        }
        if (node.getSshForwardList() != null) {
            // Route hops are rebuilt one by one in source order; a null list leaves ret's list
            // unset.
            setRetDevicesSshForwardList(node, ret);
        }
        if (null != node.getPriKey()) {
            setRetDevicePrikey(node, ret);
        }
        // devKey crosses only when the serial number is non-empty; see setDevKey.
        setDevKey(node, ret);
        // Runs after every explicit copy above, with the source node first and the new node
        // second.
        ReflectionUtils.syncObjectAttr(node, ret);

        return ret;
    }

    /**
     * Rebuilds the login account with name, password, port and domain name; a null login user
     * leaves ret's login user untouched.
     */
    private static void setLoginUserInfo(com.huawei.ism.tool.framework.pubservice.entity.DevNode node, DevNode ret) {
        if (null != node.getLoginUser()) {
            String name = node.getLoginUser().getUserName();
            String pass = node.getLoginUser().getPassword();
            int port = node.getLoginUser().getPort();
            String domainName = node.getLoginUser().getDomainName();
            User user = new User(name, pass, port);
            user.setDomainName(domainName);
            ret.setLoginUser(user);
        }
    }

    /**
     * Same rebuild as setLoginUserInfo, applied to the root account.
     */
    private static void setRootUserInfo(com.huawei.ism.tool.framework.pubservice.entity.DevNode node, DevNode ret) {
        if (null != node.getRootUser()) {
            String name = node.getRootUser().getUserName();
            String pass = node.getRootUser().getPassword();
            int port = node.getRootUser().getPort();
            String domainName = node.getRootUser().getDomainName();
            User user = new User(name, pass, port);
            user.setDomainName(domainName);
            ret.setRootUser(user);
        }
    }

    /**
     * Same rebuild as setLoginUserInfo for this additional account, guarded by Objects.nonNull
     * instead of a null comparison.
     */
    private static void setFusionCubeLoginUser(com.huawei.ism.tool.framework.pubservice.entity.DevNode node, DevNode ret) {
        if (Objects.nonNull(node.getFusionCubeLoginUser())) {
            String name = node.getFusionCubeLoginUser().getUserName();
            String pass = node.getFusionCubeLoginUser().getPassword();
            int port = node.getFusionCubeLoginUser().getPort();
            String domainName = node.getFusionCubeLoginUser().getDomainName();
            User user = new User(name, pass, port);
            user.setDomainName(domainName);
            ret.setFusionCubeLoginUser(user);
        }
    }

    /**
     * Same rebuild for the second additional account.
     */
    private static void setA3000LoginUser(com.huawei.ism.tool.framework.pubservice.entity.DevNode node, DevNode ret) {
        if (Objects.nonNull(node.getA3000LoginUser())) {
            String name = node.getA3000LoginUser().getUserName();
            String pass = node.getA3000LoginUser().getPassword();
            int port = node.getA3000LoginUser().getPort();
            String domainName = node.getA3000LoginUser().getDomainName();
            User user = new User(name, pass, port);
            user.setDomainName(domainName);
            ret.setA3000LoginUser(user);
        }
    }

    /**
     * Only name and password cross because the two-argument User constructor is used, so the
     * client account's port and domain name are not carried.
     */
    private static void setClientUser(com.huawei.ism.tool.framework.pubservice.entity.DevNode node, DevNode ret) {
        if (Objects.nonNull(node.getClientUser())) {
            String name = node.getClientUser().getUserName();
            String pass = node.getClientUser().getPassword();
            ret.setClientUser(new User(name, pass));
        }
    }

    /**
     * Called only when the source list is non-null. Each hop goes through toOldMultiRouteNode in
     * source order, and an empty source gives an empty list rather than null.
     */
    private static void setRetDevicesSshForwardList(com.huawei.ism.tool.framework.pubservice.entity.DevNode node, DevNode ret) {
        List<MultiRouteNode> sshForwardList = new ArrayList<>();
        for (com.huawei.ism.tool.framework.pubservice.entity.MultiRouteNode routeNode : node.getSshForwardList()) {
            MultiRouteNode rNode = toOldMultiRouteNode(routeNode);
            sshForwardList.add(rNode);
        }
        ret.setSshForwardList(sshForwardList);
    }

    /**
     * Called only when getPriKey is non-null; name, path and key password go into a fresh
     * PriKeyInfo.
     */
    private static void setRetDevicePrikey(com.huawei.ism.tool.framework.pubservice.entity.DevNode node, DevNode ret) {
        PriKeyInfo info = new PriKeyInfo();
        info.setKeyName(node.getPriKey().getKeyName());
        info.setKeyPath(node.getPriKey().getKeyPath());
        info.setKeyPwd(node.getPriKey().getKeyPwd());
        ret.setPriKey(info);
    }

    /**
     * clone com.huawei.ism.tool.framework.pubservice.entity.DevNode -> com.huawei.ism.tool.framework.pubservice.entity.DevNode
     *
     * @param node DevNode
     * @return com.huawei.ism.tool.framework.pubservice.entity.DevNode
     */
    public static com.huawei.ism.tool.framework.pubservice.entity.DevNode cloneDevNode(com.huawei.ism.tool.framework.pubservice.entity.DevNode node) {
        // toOldDev builds an intermediate node and toNewDev builds the result, so the returned
        // node is a different object from the argument. A null argument gives null because both
        // steps return null for null.
        return toNewDev(toOldDev(node));
    }

    /**
     * clone com.huawei.ism.tool.obase.entity.DevNode -> com.huawei.ism.tool.obase.entity.DevNode
     *
     * @param node DevNode
     * @return com.huawei.ism.tool.obase.entity.DevNode
     */
    public static DevNode cloneDevNode(DevNode node) {
        // Mirror of the other clone, with the public model as the intermediate step; null in gives
        // null out.
        return toOldDev(toNewDev(node));
    }

    /**
     * The ip list is added entry by entry, and the compute-storage part is rebuilt by
     * setOldDevComputeStorageInfo; every other field here is handed across through its setter.
     */
    private static DevNode getDevNode(com.huawei.ism.tool.framework.pubservice.entity.DevNode node) {
        DevNode ret = new DevNode();
        ret.setIp(node.getIp());
        ret.setUseJdbc(node.isUseJdbc());
        ret.setDeviceName(node.getDeviceName());
        ret.setOemModel(node.getOemModel());
        ret.setBrand(node.getBrand());
        ret.setVendor(node.getVendor());
        ret.setUpgrade(node.isUpgrade());
        ret.setMiniSystem(node.isMiniSystem());
        ret.setDeviceSerialNumber(node.getDeviceSerialNumber());

        ret.setPort(node.getPort());
        ret.setTlvPort(node.getTlvPort());
        ret.setIpListAreInnerIp(node.isIpListAreInnerIp());

        ret.setProductVersion(node.getProductVersion());
        ret.setHotPatchVersion(node.getHotPatchVersion());

        ret.setUuid(node.getUuid());

        ret.setRemoteSNs(node.getRemoteSNs());
        ret.setHostAssociatedRemoteSN(node.getHostAssociatedRemoteSN());
        ret.setHostInfo(node.getHostInfo());

        ret.setAllStrgHyprMtrLns(node.getAllStrgHyprMtrLns());
        ret.setAdminUser(node.getAdminUser());
        ret.setHostFCLauncherWwns(node.getHostFCLauncherWwns());
        ret.setHostISCSILauncherWwns(node.getHostISCSILauncherWwns());
        ret.setHostIbLauncherWwns(node.getHostIbLauncherWwns());
        ret.setHostNvmeLauncherWwns(node.getHostNvmeLauncherWwns());
        ret.setHighDevSVPModuleInfo(node.getHighDevSVPModuleInfo());
        ret.setDevInfoPkgPath(node.getDevInfoPkgPath());
        ret.setHyperMetroHost(node.isHyperMetroHost());
        ret.setNodeAddType(node.getNodeAddType());
        ret.setSelectedNodeIps(node.getSelectedNodeIps());
        ret.setVerifyCertificate(node.isVerifyCertificate());
        setOldDevComputeStorageInfo(node, ret);

        // dbName and deviceType are set only when present, so absent values leave the target's
        // defaults. deviceType uses the same name-based valueOf mapping as the level-2 type.
        if (node.getDbName() != null) {
            ret.setDbName(node.getDbName());
        }

        if (node.getDeviceType() != null) {
            ret.setDeviceType(DeviceType.valueOf(node.getDeviceType().toString()));
        }

        String debugPwd = node.getDeveloperPwd();
        ret.setDeveloperPwd(debugPwd);

        // getIpList must be non-null. Each address goes through addIp in source order.
        for (String ip : node.getIpList()) {
            ret.addIp(ip);
        }

        ret.setItDeviceType(node.getItDeviceType());
        ret.setCanEnterDiagnose(node.canEnterDiagnose());

        ret.setScenarioInfo(node.getScenarioInfo());

        return ret;
    }

    /**
     * Copies the compute-storage part only when the storage device type is COMPUTE_STORAGE and the
     * part exists. The openapi account is rebuilt from name and password alone, and getOpenapiUser
     * must then be non-null or this throws NullPointerException. Because of this check, cloning a
     * public node keeps the part only for that storage type.
     */
    private static void setOldDevComputeStorageInfo(com.huawei.ism.tool.framework.pubservice.entity.DevNode node, DevNode ret) {
        if (ItDeviceType.COMPUTE_STORAGE.equals(node.getStorageDeviceType()) && node.getComputeStorageDevNode() != null) {
            ComputeStorageDevNode csDevNode = new ComputeStorageDevNode();
            com.huawei.ism.tool.framework.pubservice.entity.ComputeStorageDevNode oldCsDevNode = node.getComputeStorageDevNode();
            csDevNode.setFcvIp(oldCsDevNode.getFcvIp());
            csDevNode.setOpenapiUser(new User(oldCsDevNode.getOpenapiUser().getUserName(), oldCsDevNode.getOpenapiUser().getPassword()));
            csDevNode.setComputeStorageFcvDeviceId(oldCsDevNode.getComputeStorageFcvDeviceId());
            csDevNode.setChassisNum(oldCsDevNode.getChassisNum());
            csDevNode.setStorageNodesInfo(oldCsDevNode.getStorageNodesInfo());
            ret.setComputeStorageDevNode(csDevNode);
        }
    }

    /**
     * devKey is copied only when the serial number is non-empty; with a null or empty serial the
     * target keeps the devKey its own class starts with.
     */
    private static void setDevKey(com.huawei.ism.tool.framework.pubservice.entity.DevNode node, DevNode ret) {
        if (!StringUtils.isEmpty(node.getDeviceSerialNumber())) {
            ret.setDevKey(node.getDevKey());
        }
    }

    /**
     * com.huawei.ism.tool.framework.pubservice.entity.PriKeyInfo -> com.huawei.ism.tool.obase.entity.PriKeyInfo
     *
     * @param pkInfo PriKeyInfo
     * @return com.huawei.ism.tool.obase.entity.PriKeyInfo
     */
    public static PriKeyInfo transToBasPk(com.huawei.ism.tool.framework.pubservice.entity.PriKeyInfo pkInfo) {
        // Returns null for null input; otherwise a new PriKeyInfo with name, path and key
        // password.
        PriKeyInfo info = null;
        if (pkInfo != null) {
            info = new PriKeyInfo();
            info.setKeyName(pkInfo.getKeyName());
            info.setKeyPath(pkInfo.getKeyPath());
            info.setKeyPwd(pkInfo.getKeyPwd());
        }
        return info;
    }

    /**
     * com.huawei.ism.tool.obase.entity.PriKeyInfo -> com.huawei.ism.tool.framework.pubservice.entity.PriKeyInfo
     *
     * @param pkInfo PriKeyInfo
     * @return com.huawei.ism.tool.framework.pubservice.entity.PriKeyInfo
     */
    public static com.huawei.ism.tool.framework.pubservice.entity.PriKeyInfo transToPubPk(PriKeyInfo pkInfo) {
        // Mirror of transToBasPk toward the public type, also returning null for null.
        com.huawei.ism.tool.framework.pubservice.entity.PriKeyInfo info = null;
        if (pkInfo != null) {
            info = new com.huawei.ism.tool.framework.pubservice.entity.PriKeyInfo();
            info.setKeyName(pkInfo.getKeyName());
            info.setKeyPath(pkInfo.getKeyPath());
            info.setKeyPwd(pkInfo.getKeyPwd());
        }
        return info;
    }

    /**
     * com.huawei.ism.tool.obase.entity.DevNode -> com.huawei.ism.tool.framework.pubservice.entity.DevNode
     *
     * @param node DevNode
     * @return com.huawei.ism.tool.framework.pubservice.entity.DevNode
     */
    public static com.huawei.ism.tool.framework.pubservice.entity.DevNode toNewDev(DevNode node) {
        // Null in gives null out, which toNewDevList and the clone methods rely on.
        if (null == node) {
            return null;
        }

        // intRetDevNode copies the plain fields and logs the module info before the nested parts
        // are added.
        com.huawei.ism.tool.framework.pubservice.entity.DevNode ret = intRetDevNode(node);

        DeviceType deviceLevel2 = node.getDevTypeLevel2();
        if (null != deviceLevel2) {
            ret.setDevTypeLevel2(com.huawei.ism.tool.framework.pubservice.entity.DeviceType.valueOf(deviceLevel2.toString()));
        }

        // The login user is null-checked here, while the other account setters check inside
        // themselves.
        if (null != node.getLoginUser()) {
            setRetDeviceLoginUser(node, ret);
        }
        // These calls resolve to the overloads that take this package's DevNode as source, the
        // mirror of the ones toOldDev uses.
        setRootUserInfo(node, ret);
        setFusionCubeLoginUser(node, ret);
        setA3000LoginUser(node, ret);
        setClientUser(node, ret);
        ret.setScenarioInfo(node.getScenarioInfo());
        ret.setCreateTime(node.getCreateTime());
        if (node.getPeerIp() != null) {
            ret.setPeerIp(node.getPeerIp());
        }
        if (node.getSocks5Proxy() != null) {
            ret.setSocks5Proxy(toNewSocks5Proxy(node.getSocks5Proxy()));
        }
        // setSshForwardInfo, setComputeStorageInfo and setPriKeyInfo each do nothing when the
        // matching source part is null.
        setSshForwardInfo(node, ret);
        setComputeStorageInfo(node, ret);
        setPriKeyInfo(node, ret);
        setDevKey(node, ret);
        ReflectionUtils.syncObjectAttr(node, ret);
        return ret;
    }

    /**
     * Mirror of the same-named overload above, building the public User with name, password, port
     * and domain name.
     */
    private static void setFusionCubeLoginUser(DevNode node, com.huawei.ism.tool.framework.pubservice.entity.DevNode ret) {
        if (Objects.nonNull(node.getFusionCubeLoginUser())) {
            String name = node.getFusionCubeLoginUser().getUserName();
            String pass = node.getFusionCubeLoginUser().getPassword();
            int port = node.getFusionCubeLoginUser().getPort();
            String domainName = node.getFusionCubeLoginUser().getDomainName();
            com.huawei.ism.tool.framework.pubservice.entity.User user = new com.huawei.ism.tool.framework.pubservice.entity.User(name,
                pass, port);
            user.setDomainName(domainName);
            ret.setFusionCubeLoginUser(user);
        }
    }

    /**
     * Mirror for the second additional account.
     */
    private static void setA3000LoginUser(DevNode node, com.huawei.ism.tool.framework.pubservice.entity.DevNode ret) {
        if (Objects.nonNull(node.getA3000LoginUser())) {
            String name = node.getA3000LoginUser().getUserName();
            String pass = node.getA3000LoginUser().getPassword();
            int port = node.getA3000LoginUser().getPort();
            String domainName = node.getA3000LoginUser().getDomainName();
            com.huawei.ism.tool.framework.pubservice.entity.User user = new com.huawei.ism.tool.framework.pubservice.entity.User(name,
                pass, port);
            user.setDomainName(domainName);
            ret.setA3000LoginUser(user);
        }
    }

    /**
     * As in the other direction, only name and password are carried into the public client
     * account.
     */
    private static void setClientUser(DevNode node, com.huawei.ism.tool.framework.pubservice.entity.DevNode ret) {
        if (Objects.nonNull(node.getClientUser())) {
            String name = node.getClientUser().getUserName();
            String pass = node.getClientUser().getPassword();
            ret.setClientUser(new com.huawei.ism.tool.framework.pubservice.entity.User(name, pass));
        }
    }

    /**
     * 将计算存储一体机devNode转换为eds devNode
     *
     * @param devNode 源设备
     * @return 计算存储一体机devNode
     */
    public static DevNode convertToComputeStorageDevNode(DevNode devNode) {
        // Clones first so the argument is left as it was, then points the clone's login account
        // and ip at the compute-storage part's openapi user and fcvIp. getComputeStorageDevNode
        // must be non-null on the argument or this throws NullPointerException.
        DevNode tmpDevNode = cloneDevNode(devNode);

        tmpDevNode.setLoginUser(devNode.getComputeStorageDevNode().getOpenapiUser());
        tmpDevNode.setIp(devNode.getComputeStorageDevNode().getFcvIp());
        return tmpDevNode;
    }

    /**
     * 克隆计算存储一体机devNode
     *
     * @param computeStorageDevNode 源设备
     * @return 克隆后的设备
     */
    public static DevNode convertToStorageDevNode(DevNode computeStorageDevNode) {
        // A plain round-trip clone. Whether the compute-storage part survives depends on toOldDev,
        // which keeps it only for storage device type COMPUTE_STORAGE.
        return cloneDevNode(computeStorageDevNode);
    }

    /**
     * The key password crosses as returned by getKeyPwd, alongside name and path.
     */
    private static void setPriKeyInfo(DevNode node, com.huawei.ism.tool.framework.pubservice.entity.DevNode ret) {
        if (null != node.getPriKey()) {
            com.huawei.ism.tool.framework.pubservice.entity.PriKeyInfo info = new com.huawei.ism.tool.framework.pubservice.entity.PriKeyInfo();
            info.setKeyName(node.getPriKey().getKeyName());
            info.setKeyPath(node.getPriKey().getKeyPath());
            info.setKeyPwd(node.getPriKey().getKeyPwd());
            ret.setPriKey(info);
        }
    }

    /**
     * Route hops are converted with toNewMultiRouteNode in source order; a null list leaves ret's
     * list unset.
     */
    private static void setSshForwardInfo(DevNode node, com.huawei.ism.tool.framework.pubservice.entity.DevNode ret) {
        if (node.getSshForwardList() != null) {
            List<com.huawei.ism.tool.framework.pubservice.entity.MultiRouteNode> sshForwardList = new ArrayList<>();
            for (MultiRouteNode routeNode : node.getSshForwardList()) {
                com.huawei.ism.tool.framework.pubservice.entity.MultiRouteNode rNode = toNewMultiRouteNode(routeNode);
                sshForwardList.add(rNode);
            }
            ret.setSshForwardList(sshForwardList);
        }
    }

    /**
     * Mirror of the root-account rebuild toward the public User.
     */
    private static void setRootUserInfo(DevNode node, com.huawei.ism.tool.framework.pubservice.entity.DevNode ret) {
        if (null != node.getRootUser()) {
            String name = node.getRootUser().getUserName();
            String pass = node.getRootUser().getPassword();
            int port = node.getRootUser().getPort();
            String domainName = node.getRootUser().getDomainName();
            com.huawei.ism.tool.framework.pubservice.entity.User user = new com.huawei.ism.tool.framework.pubservice.entity.User(name, pass, port);
            user.setDomainName(domainName);
            ret.setRootUser(user);
        }
    }

    /**
     * This direction checks only that the compute-storage part exists, not the storage device
     * type, and getOpenapiUser must be non-null. The target object is created up front but
     * attached only when the source has the part.
     */
    private static void setComputeStorageInfo(DevNode node, com.huawei.ism.tool.framework.pubservice.entity.DevNode ret) {
        com.huawei.ism.tool.framework.pubservice.entity.ComputeStorageDevNode csDevNode = new com.huawei.ism.tool.framework.pubservice.entity.ComputeStorageDevNode();
        ComputeStorageDevNode oldCsDevNode = node.getComputeStorageDevNode();
        if (Objects.nonNull(oldCsDevNode)) {
            csDevNode.setFcvIp(oldCsDevNode.getFcvIp());
            csDevNode.setOpenapiUser(new com.huawei.ism.tool.framework.pubservice.entity.User(
                oldCsDevNode.getOpenapiUser().getUserName(), oldCsDevNode.getOpenapiUser().getPassword()));
            csDevNode.setComputeStorageFcvDeviceId(oldCsDevNode.getComputeStorageFcvDeviceId());
            csDevNode.setChassisNum(oldCsDevNode.getChassisNum());
            csDevNode.setStorageNodesInfo(oldCsDevNode.getStorageNodesInfo());
            ret.setComputeStorageDevNode(csDevNode);
        }
    }

    /**
     * Reached only after toNewDev has checked getLoginUser for null.
     */
    private static void setRetDeviceLoginUser(DevNode node, com.huawei.ism.tool.framework.pubservice.entity.DevNode ret) {
        String name = node.getLoginUser().getUserName();
        String pass = node.getLoginUser().getPassword();
        int port = node.getLoginUser().getPort();
        String domainName = node.getLoginUser().getDomainName();
        com.huawei.ism.tool.framework.pubservice.entity.User user = new com.huawei.ism.tool.framework.pubservice.entity.User(name, pass, port);
        user.setDomainName(domainName);
        ret.setLoginUser(user);
    }

    /**
     * Copies the common fields through copyCommonInfo, then the type, ports, versions, uuid,
     * developer password, ip list and ssh host key settings.
     */
    private static com.huawei.ism.tool.framework.pubservice.entity.DevNode intRetDevNode(DevNode node) {
        com.huawei.ism.tool.framework.pubservice.entity.DevNode ret = copyCommonInfo(node);
        // The module info passes through getCleanMessage before it reaches the log.
        LOGGER.info("highDevSVPModuleInfo: {}",
            com.huawei.ism.tool.base.utils.StringUtils.getCleanMessage(node.getHighDevSVPModuleInfo()));

        if (node.getDeviceType() != null) {
            // Same name-based enum mapping as in toOldDev; a name missing from the public
            // DeviceType throws IllegalArgumentException.
            ret.setDeviceType(com.huawei.ism.tool.framework.pubservice.entity.DeviceType.valueOf(node.getDeviceType().toString()));
        }

        ret.setPort(node.getPort());
        ret.setTlvPort(node.getTlvPort());
        ret.setIpListAreInnerIp(node.isIpListAreInnerIp());

        ret.setProductVersion(node.getProductVersion());
        ret.setHotPatchVersion(node.getHotPatchVersion());

        ret.setUuid(node.getUuid());

        ret.setDeveloperPwd(node.getDeveloperPwd());
        ret.setErrorDecs(node.getErrorDecs());
        ret.setMigrType(node.getMigrType());

        ret.setSudoGrab(node.isSudoGrab());
        ret.setDeviceModel(node.getDeviceModel());

        // getIpList must be non-null; entries are added in source order.
        for (String ip : node.getIpList()) {
            ret.addIp(ip);
        }

        ret.setItDeviceType(node.getItDeviceType());
        ret.setCanEnterDiagnose(node.canEnterDiagnose());

        ret.setSshHostKey(node.getSshHostKey());
        ret.setVerifySshHostKey(node.isVerifySshHostKey());
        return ret;
    }

    @NotNull
    private static com.huawei.ism.tool.framework.pubservice.entity.DevNode copyCommonInfo(DevNode node) {
        com.huawei.ism.tool.framework.pubservice.entity.DevNode ret = new com.huawei.ism.tool.framework.pubservice.entity.DevNode();
        ret.setUseJdbc(node.isUseJdbc());
        ret.setDbName(node.getDbName());
        ret.setIp(node.getIp());
        ret.setDeviceName(node.getDeviceName());
        ret.setDeviceSerialNumber(node.getDeviceSerialNumber());
        ret.setOemModel(node.getOemModel());
        ret.setBrand(node.getBrand());
        ret.setVendor(node.getVendor());
        ret.setUpgrade(node.isUpgrade());
        ret.setMiniSystem(node.isMiniSystem());
        ret.setRemoteSNs(node.getRemoteSNs());
        ret.setRelatedSNIPs(node.getRelatedSNIPs());
        ret.setHostAssociatedRemoteSN(node.getHostAssociatedRemoteSN());
        ret.setHostInfo(node.getHostInfo());

        ret.setAllStrgHyprMtrLns(node.getAllStrgHyprMtrLns());

        ret.setAdminUser(node.getAdminUser());
        ret.setHostFCLauncherWwns(node.getHostFCLauncherWwns());
        ret.setHostISCSILauncherWwns(node.getHostISCSILauncherWwns());
        ret.setHighDevSVPModuleInfo(node.getHighDevSVPModuleInfo());
        ret.setDevInfoPkgPath(node.getDevInfoPkgPath());
        ret.setHyperMetroHost(node.isHyperMetroHost());
        ret.setNodeAddType(node.getNodeAddType());
        ret.setVerifyCertificate(node.isVerifyCertificate());
        ret.setSelectedNodeIps(node.getSelectedNodeIps());
        return ret;
    }

    /**
     * Mirror of the other setDevKey: devKey crosses only for a non-empty serial number.
     */
    private static void setDevKey(DevNode node, com.huawei.ism.tool.framework.pubservice.entity.DevNode ret) {
        if (!StringUtils.isEmpty(node.getDeviceSerialNumber())) {
            ret.setDevKey(node.getDevKey());
        }
    }

    /**
     * com.huawei.ism.tool.obase.connection.MultiRouteNode -> com.huawei.ism.tool.framework.pubservice.entity.MultiRouteNode
     *
     * @param node MultiRouteNode
     * @return com.huawei.ism.tool.framework.pubservice.entity.MultiRouteNode
     */
    public static com.huawei.ism.tool.framework.pubservice.entity.MultiRouteNode toNewMultiRouteNode(MultiRouteNode node) {
        // Builds a new hop from host, port, user name and password; node must be non-null.
        return new com.huawei.ism.tool.framework.pubservice.entity.MultiRouteNode(node.getHost(), node.getPort(),
            node.getUname(), node.getPwd());
    }

    /**
     * com.huawei.ism.tool.framework.pubservice.entity.MultiRouteNode -> com.huawei.ism.tool.obase.connection.MultiRouteNode
     *
     * @param node MultiRouteNode
     * @return com.huawei.ism.tool.obase.connection.MultiRouteNode
     */
    public static MultiRouteNode toOldMultiRouteNode(com.huawei.ism.tool.framework.pubservice.entity.MultiRouteNode node) {
        // Mirror of toNewMultiRouteNode, with the same four values in the same order.
        return new MultiRouteNode(node.getHost(), node.getPort(), node.getUname(), node.getPwd());
    }

    /**
     * com.huawei.ism.tool.obase.entity.Socks5Proxy -> com.huawei.ism.tool.framework.pubservice.entity.Socks5Proxy
     *
     * @param proxy Socks5Proxy
     * @return com.huawei.ism.tool.framework.pubservice.entity.Socks5Proxy
     */
    public static com.huawei.ism.tool.framework.pubservice.entity.Socks5Proxy toNewSocks5Proxy(Socks5Proxy proxy) {
        // Null proxy gives null. The password crosses in plain form through getPass and setPass,
        // not the encrypted form the JSON writer uses.
        if (proxy == null) {
            return null;
        }
        com.huawei.ism.tool.framework.pubservice.entity.Socks5Proxy socks5Proxy =
            new com.huawei.ism.tool.framework.pubservice.entity.Socks5Proxy();
        socks5Proxy.setName(proxy.getName());
        socks5Proxy.setPort(proxy.getPort());
        socks5Proxy.setServerIp(proxy.getServerIp());
        String pass = proxy.getPass();
        socks5Proxy.setPass(pass);
        socks5Proxy.setAuthentic(proxy.isAuthentic());
        socks5Proxy.setUuid(proxy.getUuid());
        socks5Proxy.setUser(proxy.getUser());
        return socks5Proxy;
    }

    /**
     * com.huawei.ism.tool.framework.pubservice.entity.Socks5Proxy -> com.huawei.ism.tool.obase.entity.Socks5Proxy
     *
     * @param proxy Socks5Proxy
     * @return com.huawei.ism.tool.obase.entity.Socks5Proxy
     */
    public static Socks5Proxy toOldSocksProxy(com.huawei.ism.tool.framework.pubservice.entity.Socks5Proxy proxy) {
        // Null proxy gives null; otherwise the same seven values are copied in the other
        // direction.
        if (proxy == null) {
            return null;
        }
        Socks5Proxy socks5Proxy = new Socks5Proxy();
        socks5Proxy.setName(proxy.getName());
        socks5Proxy.setPort(proxy.getPort());
        socks5Proxy.setServerIp(proxy.getServerIp());
        socks5Proxy.setPass(proxy.getPass());
        socks5Proxy.setAuthentic(proxy.isAuthentic());
        socks5Proxy.setUuid(proxy.getUuid());
        socks5Proxy.setUser(proxy.getUser());
        return socks5Proxy;
    }

    /**
     * list com.huawei.ism.tool.obase.entity.DevNode -> com.huawei.ism.tool.framework.pubservice.entity.DevNode
     *
     * @param nodeList List<DevNode>
     * @return List com.huawei.ism.tool.framework.pubservice.entity.DevNode
     */
    public static List<com.huawei.ism.tool.framework.pubservice.entity.DevNode> toNewDevList(List<DevNode> nodeList) {
        // nodeList must be non-null. Order is kept, and a null element becomes a null element
        // because toNewDev returns null for it.
        List<com.huawei.ism.tool.framework.pubservice.entity.DevNode> retList = new ArrayList<>();
        for (DevNode node : nodeList) {
            retList.add(toNewDev(node));
        }
        return retList;
    }

    /**
     * list com.huawei.ism.tool.framework.pubservice.entity.DevNode -> com.huawei.ism.tool.obase.entity.DevNode
     *
     * @param nodeList List<DevNode>
     * @return List com.huawei.ism.tool.obase.entity.DevNode
     */
    public static List<DevNode> toOldDevList(List<com.huawei.ism.tool.framework.pubservice.entity.DevNode> nodeList) {
        // Same rules as toNewDevList, using toOldDev for each element.
        List<DevNode> retList = new ArrayList<>();
        for (com.huawei.ism.tool.framework.pubservice.entity.DevNode node : nodeList) {
            retList.add(toOldDev(node));
        }
        return retList;
    }

    /**
     * devNode 转 CheckDevNode
     *
     * @param devNode   DevNode
     * @param scriptDir File
     * @return CheckDevNode
     */
    public static CheckDevNode toNewCheckDevNode(DevNode devNode, File scriptDir) {
        // Puts the node and script directory into a new CheckDevNode as given.
        CheckDevNode checkDevNode = new CheckDevNode();
        checkDevNode.setDevNode(devNode);
        checkDevNode.setScriptDir(scriptDir);
        return checkDevNode;
    }

    /**
     * toShowMsg
     *
     * @param resultDevNodes Map<String, ResultDevNode>
     * @return Map
     */
    public static Map<String, String> toShowMsg(Map<String, ResultDevNode> resultDevNodes) {
        // Keeps only results whose flag is set and keys them by each result's ip, not by the map
        // key. Two flagged results with the same ip leave the one iterated last. A null map value
        // throws NullPointerException at isFlag.
        Map<String, String> showMsgs = new HashMap<String, String>();
        Iterator<Map.Entry<String, ResultDevNode>> eIterator = resultDevNodes.entrySet().iterator();
        while (eIterator.hasNext()) {
            Map.Entry<String, ResultDevNode> entry = eIterator.next();
            ResultDevNode value = entry.getValue();
            if (value.isFlag()) {
                showMsgs.put(value.getIp(), value.getInfoMsg());
            }
        }
        return showMsgs;
    }

    /**
     * cvtJsonToNewForwardList
     *
     * @param json String
     * @return List
     */
    public static List<MultiRouteNode> cvtJsonToNewForwardList(String json) {
        // Delegates with a null decryptPass.
        return cvtJsonToNewForwardList(json, null);
    }

    /**
     * cvtJsonToNewForwardList
     *
     * @param json        String
     * @param decryptPass String
     * @return List
     */
    public static List<MultiRouteNode> cvtJsonToNewForwardList(String json, String decryptPass) {
        // Null or empty json gives null rather than an empty list.
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        JSONArray proxyArrayJson = new JSONArray(json);
        List<MultiRouteNode> forwardList = new ArrayList<>();
        for (int i = 0; i < proxyArrayJson.length(); i++) {
            JSONObject proxyJson = proxyArrayJson.getJSONObject(i);
            // getJsonVal casts to the assigned type, so port must be stored as a JSON integer. The
            // stored pwd is run through AESEncrypt.decrypt before each hop is built, which matches
            // the encrypted form toSshForwardJsonEncode writes. An array of two objects gives two
            // hops in array order.
            String pass = getJsonVal(proxyJson, PWD);
            int port = getJsonVal(proxyJson, PORT);
            String ip = getJsonVal(proxyJson, HOST);
            String user = getJsonVal(proxyJson, UNAME);
            MultiRouteNode forward = new MultiRouteNode(ip, port, user, AESEncrypt.decrypt(pass));
            forwardList.add(forward);
        }
        return forwardList;
    }

    /**
     * toJsonPriKey
     *
     * @param priKey PriKeyInfo
     * @return String
     */
    public static String toJsonPriKey(PriKeyInfo priKey) {
        // A null key becomes the empty string; jsonToPriKey treats that as blank and returns null,
        // so null round-trips as null.
        if (priKey == null) {
            return "";
        }
        JSONObject jsonObj = new JSONObject();
        // Name and path are Base64-encoded and the key password is stored in the encrypted form
        // from getEcptKeyPwd; jsonToPriKey reverses each step.
        jsonObj.put(KEYNAME, Base64EncodeUtils.encode(priKey.getKeyName()));
        jsonObj.put(KEYPATH, Base64EncodeUtils.encode(priKey.getKeyPath()));
        jsonObj.put(KEYPWD, priKey.getEcptKeyPwd());
        return jsonObj.toString();
    }

    /**
     * jsonToPriKey
     *
     * @param priKey String
     * @return PriKeyInfo
     */
    public static PriKeyInfo jsonToPriKey(String priKey) {
        // Blank input, meaning null, empty or whitespace only, gives null.
        if (StringUtils.isBlank(priKey)) {
            return null;
        }
        JSONObject jsonObj = new JSONObject(priKey);
        PriKeyInfo info = new PriKeyInfo();
        String keyname = getJsonVal(jsonObj, KEYNAME);
        info.setKeyName(Base64EncodeUtils.decode(keyname));
        String keypath = getJsonVal(jsonObj, KEYPATH);
        info.setKeyPath(Base64EncodeUtils.decode(keypath));
        String keyPwd = getJsonVal(jsonObj, KEYPWD);
        // The password stays encrypted: it goes into setEcptKeyPwd, matching getEcptKeyPwd in
        // toJsonPriKey.
        info.setEcptKeyPwd(keyPwd);

        return info;
    }

    /**
     * cvtJsonToNewForward
     *
     * @param json String
     * @return MultiRouteNode
     */
    public static MultiRouteNode cvtJsonToNewForward(String json) {
        // Reads a single hop object with the same keys as the list reader. Unlike that reader, the
        // pwd text reaches the constructor as stored, with no AESEncrypt.decrypt step.
        if (StringUtils.isEmpty(json)) {
            return null;
        }

        JSONObject proxyJson = new JSONObject(json);
        String pass = getJsonVal(proxyJson, PWD);
        int port = getJsonVal(proxyJson, PORT);
        String ip = getJsonVal(proxyJson, HOST);
        String user = getJsonVal(proxyJson, UNAME);
        return new MultiRouteNode(ip, port, user, pass);
    }

    /**
     * cvtJsonToOldForward
     *
     * @param json String
     * @return MultiRouteNode
     */
    public static com.huawei.ism.tool.framework.pubservice.entity.MultiRouteNode cvtJsonToOldForward(String json) {
        // Same parsing as cvtJsonToNewForward, but it builds the public MultiRouteNode type.
        if (StringUtils.isEmpty(json)) {
            return null;
        }

        JSONObject proxyJson = new JSONObject(json);
        String pass = getJsonVal(proxyJson, PWD);
        int port = getJsonVal(proxyJson, PORT);
        String ip = getJsonVal(proxyJson, HOST);
        String user = getJsonVal(proxyJson, UNAME);
        return new com.huawei.ism.tool.framework.pubservice.entity.MultiRouteNode(ip, port, user, pass);
    }

    /**
     * toOldSocks5ProxyJsonEncode
     *
     * @param proxy com.huawei.ism.tool.framework.pubservice.entity.Socks5Proxy
     * @return JSONObject
     */
    public static JSONObject toOldSocks5ProxyJsonEncode(com.huawei.ism.tool.framework.pubservice.entity.Socks5Proxy proxy) {
        // Produces exactly the JSON of toNewSocks5ProxyJsonEncode, since it only delegates.
        return toNewSocks5ProxyJsonEncode(proxy);
    }

    /**
     * toNewSocks5ProxyJsonEncode
     *
     * @param proxy com.huawei.ism.tool.framework.pubservice.entity.Socks5Proxy
     * @return JSONObject
     */
    public static JSONObject toNewSocks5ProxyJsonEncode(com.huawei.ism.tool.framework.pubservice.entity.Socks5Proxy proxy) {
        // proxy must be non-null. The password is written in encrypted form from getEcptPass under
        // the pass key, and authentic as a boolean.
        JSONObject jsonObj = new JSONObject();
        jsonObj.put(PORT, proxy.getPort());
        jsonObj.put(NAME, proxy.getName());
        jsonObj.put(SERVER_IP, proxy.getServerIp());
        jsonObj.put(UUID, proxy.getUuid());
        jsonObj.put(USER, proxy.getUser());
        jsonObj.put(PASS_WORD, proxy.getEcptPass());
        jsonObj.put(AUTHENTIC, proxy.isAuthentic());
        return jsonObj;
    }

    /**
     * cvtJsonToNewS5Peoxy
     *
     * @param json String
     * @return Socks5Proxy
     */
    public static com.huawei.ism.tool.framework.pubservice.entity.Socks5Proxy cvtJsonToNewS5Peoxy(String json) {
        // Delegates with a null decryptPass.
        return cvtJsonToNewS5Peoxy(json, null);
    }

    /**
     * cvtJsonToNewS5Peoxy
     *
     * @param json        String
     * @param decryptPass String
     * @return Socks5Proxy
     */
    public static com.huawei.ism.tool.framework.pubservice.entity.Socks5Proxy cvtJsonToNewS5Peoxy(String json, String decryptPass) {
        // Null or empty json gives null.
        if (StringUtils.isEmpty(json)) {
            return null;
        }

        JSONObject proxyJson = new JSONObject(json);
        com.huawei.ism.tool.framework.pubservice.entity.Socks5Proxy proxy = new com.huawei.ism.tool.framework.pubservice.entity.Socks5Proxy();
        // Each value is cast to its variable's type, so authentic must be a JSON boolean and name,
        // pass, port, serverIp, user and uuid must be strings. A value of another type throws
        // ClassCastException.
        boolean auth = getJsonVal(proxyJson, AUTHENTIC);
        proxy.setAuthentic(auth);
        String name = getJsonVal(proxyJson, NAME);
        proxy.setName(name);
        String pass = getJsonVal(proxyJson, PASS_WORD);
        // decryptPass is only tested, never used as a key. When isNULLStr reports it as empty, the
        // encrypted text is kept through setEcptPass; otherwise the text is decrypted with
        // AESEncrypt.decrypt and stored as the plain password.
        if (com.huawei.ism.tool.base.utils.StringUtils.isNULLStr(decryptPass)) {
            proxy.setEcptPass(pass);
        } else {
            proxy.setPass(AESEncrypt.decrypt(pass));
        }

        String port = getJsonVal(proxyJson, PORT);
        proxy.setPort(port);
        String ip = getJsonVal(proxyJson, SERVER_IP);
        proxy.setServerIp(ip);
        String user = getJsonVal(proxyJson, USER);
        proxy.setUser(user);
        String uuid = getJsonVal(proxyJson, UUID);
        proxy.setUuid(uuid);

        return proxy;
    }

    /**
     * Unchecked cast: the type comes from the assignment at the call site, and a mismatch surfaces
     * there as ClassCastException, for example an int target for a value stored as a String.
     */
    private static <T> T getJsonVal(JSONObject proxyJson, String key) {
        return (T) proxyJson.get(key);
    }

    /**
     * cvtJsonToOldS5Peoxy
     *
     * @param json String
     * @return Socks5Proxy
     */
    public static Socks5Proxy cvtJsonToOldS5Peoxy(String json) {
        // Parses to the public proxy type, then converts it. Empty json yields null through both
        // steps because toOldSocksProxy returns null for null.
        return toOldSocksProxy(cvtJsonToNewS5Peoxy(json));
    }

    /**
     * cvtJsonToOldS5Peoxy
     *
     * @param json        String
     * @param decryptPass String
     * @return Socks5Proxy
     */
    public static Socks5Proxy cvtJsonToOldS5Peoxy(String json, String decryptPass) {
        // Same as the one-argument form, but passes decryptPass on to select between encrypted and
        // decrypted password handling.
        return toOldSocksProxy(cvtJsonToNewS5Peoxy(json, decryptPass));
    }

    /**
     * JSONArray
     *
     * @param muList List<MultiRouteNode>
     * @return JSONArray
     * @throws JSONException JSONException
     */
    public static JSONArray toSshForwardJsonEncode(List<MultiRouteNode> muList) throws JSONException {
        // A null list yields null and an empty list an empty array. Each hop is written with port,
        // host, the encrypted password from getEcptPwd and the user name; cvtJsonToNewForwardList
        // decrypts that pwd when reading back.
        if (muList == null) {
            return null;
        }
        JSONArray jsonArr = new JSONArray();
        for (MultiRouteNode mu : muList) {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put(PORT, mu.getPort());
            jsonObj.put(HOST, mu.getHost());
            jsonObj.put(PWD, mu.getEcptPwd());
            jsonObj.put(UNAME, mu.getUname());
            jsonArr.put(jsonObj);
        }
        return jsonArr;
    }

    /**
     * JSONArray
     *
     * @param muList List<MultiRouteNode>
     * @return JSONArray
     * @throws JSONException JSONException
     */
    public static JSONArray toSshForwardJsonEncodeNew(List<com.huawei.ism.tool.framework.pubservice.entity.MultiRouteNode> muList) throws JSONException {
        if (muList == null) {
            return null;
        }
        JSONArray jsonArr = new JSONArray();
        for (com.huawei.ism.tool.framework.pubservice.entity.MultiRouteNode mu : muList) {
            // Each hop is first turned into this package's MultiRouteNode, whose getEcptPwd
            // supplies the password, so the output has the same shape as toSshForwardJsonEncode.
            MultiRouteNode node = toOldMultiRouteNode(mu);
            JSONObject jsonObj = new JSONObject();
            jsonObj.put(PORT, node.getPort());
            jsonObj.put(HOST, node.getHost());
            jsonObj.put(PWD, node.getEcptPwd());
            jsonObj.put(UNAME, node.getUname());
            jsonArr.put(jsonObj);
        }
        return jsonArr;
    }

    /**
     * 获取当前登录用户名称
     *
     * @param devNode 设备对象
     * @return 当前登录用户名称
     */
    public static String getCurLoginUser(com.huawei.ism.tool.framework.pubservice.entity.DevNode devNode) {
        // An account registered with SshConnectionManager under the node's devKey takes
        // precedence. Otherwise the configured login user's name is returned, or the empty string
        // when there is none.
        User user = SshConnectionManager.getDevRUser(devNode.getDevKey());
        if (user != null) {
            return user.getUserName();
        }

        com.huawei.ism.tool.framework.pubservice.entity.User loginUser = devNode.getLoginUser();

        return loginUser == null ? "" : loginUser.getUserName();
    }

    /**
     * 获取当前登录用户名称
     *
     * @param devNode 设备对象
     * @return 当前登录用户名称
     */
    public static String getCurLoginUser(DevNode devNode) {
        // Same lookup order as the overload above, for this package's DevNode.
        User user = SshConnectionManager.getDevRUser(devNode.getDevKey());
        if (user != null) {
            return user.getUserName();
        }

        User loginUser = devNode.getLoginUser();

        return loginUser == null ? "" : loginUser.getUserName();
    }

    /**
     * Map
     *
     * @param dev com.huawei.ism.tool.framework.pubservice.entity.DevNode
     * @return Map
     */
    public static Map<String, String> getDevMapDict(com.huawei.ism.tool.framework.pubservice.entity.DevNode dev) {
        // dev must have a non-null device type and login user, or this throws
        // NullPointerException. tlvPort is always the text 0 whatever the node holds, and sshPort
        // is the port as decimal text, so 22 becomes "22".
        Map<String, String> devMapDict = new DevMap<String, String>();
        devMapDict.put("sn", dev.getDeviceSerialNumber());
        devMapDict.put("type", dev.getDeviceType().toString());
        devMapDict.put("version", dev.getProductVersion());
        devMapDict.put("name", dev.getDeviceName());
        devMapDict.put("ip", dev.getIp());
        devMapDict.put("sshPort", String.valueOf(dev.getPort()));
        devMapDict.put("tlvPort", "0");
        devMapDict.put("user", dev.getLoginUser().getUserName());
        String pwd = dev.getLoginUser().getPassword();
        devMapDict.put("pawd", pwd);
        String debugPwd = dev.getDeveloperPwd();
        devMapDict.put("devPassword", debugPwd);
        return devMapDict;
    }

    /**
     * 将map中属性为jsonArray的属性解析
     *
     * @param jsonObj  json对象
     * @param arrayKey 属性名
     * @return list
     */
    public static List<Map<String, String>> jsonToListHashMap(JSONObject jsonObj, String arrayKey) {
        // Each array element must be a JSON object, and every value is turned into its toString
        // text. Example: for {"k":"[{\"a\":1}]"} and key k, the string is parsed into an array,
        // giving one map with a mapped to "1".
        JSONArray jsonArray = getJsonArrayByArrayKey(jsonObj, arrayKey);
        return IntStream.range(0, jsonArray.length())
            .mapToObj(jsonArray::getJSONObject)
            .map(EntityUtils::escJsonToMap)
            .collect(Collectors.toList());
    }

    /**
     * 获取属性为JsonArray的字段
     *
     * @param jsonObj  jsonObj
     * @param arrayKey arrayKey
     * @return JSONArray
     */
    @NotNull
    private static JSONArray getJsonArrayByArrayKey(JSONObject jsonObj, String arrayKey) {
        // Accepts the array either as a real JSONArray or as a string holding array text; any
        // other value type throws JSONException.
        Object object = jsonObj.get(arrayKey);
        JSONArray jsonArray;
        if (object instanceof JSONArray) {
            jsonArray = (JSONArray) object;
        } else {
            if (!(object instanceof String)) {
                throw new JSONException("JSONObject has not specify  JSONArray.");
            }
            jsonArray = new JSONArray(object.toString());
        }
        return jsonArray;
    }

    /**
     * 将json对象转为Map
     *
     * @param obj obj
     * @return map
     */
    private static Map<String, String> escJsonToMap(JSONObject obj) {
        // Values are stored as toString text, so numbers and booleans become strings. The order of
        // keys in the result follows HashMap, not obj.
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = obj.get(key).toString();
            map.put(key, value);
        }
        return map;
    }

    /**
     * 将map转为设备对象
     *
     * @param oldDev     源设备
     * @param devInfoMap map
     * @return 设备对象
     */
    public static com.huawei.ism.tool.framework.pubservice.entity.DevNode convertMapToOldDevNode(com.huawei.ism.tool.framework.pubservice.entity.DevNode oldDev, Map<String, String> devInfoMap) {
        // Starts from a clone so oldDev is left as it was. The clone keeps the compute-storage
        // part only when oldDev's storage device type is COMPUTE_STORAGE; otherwise the
        // getComputeStorageDevNode call below throws NullPointerException.
        com.huawei.ism.tool.framework.pubservice.entity.DevNode devNode = EntityUtils.cloneDevNode(oldDev);
        // The display name joins the map's deviceName, the source node's ip in parentheses and a
        // localized suffix from ResourceUtil.
        devNode.setDeviceName(
            String.format("%s MetaVision(%s)%s",
                devInfoMap.get("deviceName"),
                oldDev.getIp(),
                ResourceUtil.getString("metavision.title")));
        devNode.setIp(devInfoMap.get("ip"));
        // The map's password is decrypted with AESEncrypt before it goes into the new login
        // account, which has no port or domain name set.
        com.huawei.ism.tool.framework.pubservice.entity.User user = new com.huawei.ism.tool.framework.pubservice.entity.User(
            devInfoMap.get("username"),
            AESEncrypt.decrypt(devInfoMap.get("password")));
        devNode.setLoginUser(user);
        devNode.setProductVersion(devInfoMap.get("productVersion"));
        // productModel must match a DeviceType constant name exactly, or valueOf throws
        // IllegalArgumentException; a missing key passes null and throws NullPointerException.
        com.huawei.ism.tool.framework.pubservice.entity.DeviceType type =
            com.huawei.ism.tool.framework.pubservice.entity.DeviceType.valueOf(devInfoMap.get("productModel"));
        devNode.setDeviceType(type);
        devNode.setDeviceSerialNumber(devInfoMap.get("sn"));
        devNode.setHotPatchVersion(devInfoMap.get("hotPatchVersion"));
        devNode.getComputeStorageDevNode().setChassisNum(devInfoMap.get("computeStorageInfoChassisNum"));
        // Each result is marked as a plain storage device, whatever the source's type was.
        devNode.setItDeviceType(ItDeviceType.Storage);
        return devNode;
    }

    /**
     * 将计算存储一体机中的存储节点信息转换为设备列表
     *
     * @param devNode 设备
     * @return 设备列表
     */
    public static List<DevNode> convertComputeStorageToOldDevNode(DevNode devNode) {
        // For each storage-node map, toNewDev(devNode) builds a fresh public copy,
        // convertMapToOldDevNode overlays the map, and toOldDev converts the result back. Output
        // keeps the list order, and an empty list gives an empty result. The compute-storage part
        // and its list must be non-null.
        return devNode.getComputeStorageDevNode()
            .getStorageNodesInfo()
            .stream()
            .map(storageNodeInfo -> EntityUtils.convertMapToOldDevNode(EntityUtils.toNewDev(devNode), storageNodeInfo))
            .map(EntityUtils::toOldDev)
            .collect(Collectors.toList());
    }

    /**
     * 查看是否是从FCV登录计算存储一体机
     *
     * @param devNode 设备
     * @return 结果
     */
    public static boolean isComputeStorageDevLoginThroughFcv(DevNode devNode) {
        // True only when a compute-storage part exists and the node's ip equals its fcvIp text
        // exactly. A node that has that part but a null ip throws NullPointerException.
        return Objects.nonNull(devNode.getComputeStorageDevNode()) && devNode.getIp().equals(devNode.getComputeStorageDevNode().getFcvIp());
    }
}
