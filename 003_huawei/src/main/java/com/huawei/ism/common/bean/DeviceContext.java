/*
 * Carries the shared information needed to talk to one device: the current user, the device's IP
 * addresses with a preferred and a current connection IP, the connection protocol, and identity
 * data such as ID, name, type, version, model and license. Each constructor sets the user and then
 * seeds the address list, making the first given address the preferred one. Setters fill in the
 * remaining fields afterward, and the getters for the preferred and connection IP turn
 * command-format IPv6 addresses into standard form through NetUtil. Equality and hashing depend
 * only on the device ID, and the IP list is transient, so it is not carried through serialization.
 */
package com.huawei.ism.common.bean;

import com.huawei.ism.common.license.License;
import com.huawei.ism.util.NetUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * 描述:设备上下文,在ISM与设备通信时使用，包括与设备连接的socket使用协议,
 * 连接的ip，当前操作设备的用户,登录类型等公共信息<br>
 */
public class DeviceContext implements Serializable {
    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = -4379936217361480924L;

    /**
     * 设备位置 ，如1-1-1-1.
     */
    private String deviceAddress = "--";

    /**
     * 设备状态.
     */
    private String status = "--";

    /**
     * 设备所拥有所有IP.
     */
    private transient List<String> ips = new ArrayList<String>(0);

    /**
     * 首选连接IP.
     */
    private String preferedIP;

    /**
     * 使用SSL访问设备.
     */
    private String useSSL = String.valueOf(1);

    /**
     * 当前使用用户.
     */
    private User currentUser = null;

    /**
     * 设备ID.
     */
    private String deviceID;

    /**
     * 设备最后有效IP.
     */
    private String currentConnIP = null;

    /**
     * 连接协议,默认为HTTP.
     */
    private ProtocalType socketType = ProtocalType.HTTP;

    /**
     * 设备名.
     */
    private String deviceName;

    /**
     * 设备类型名称
     */
    private DeviceType deviceType = null;
    
    
    
    
    /**
     * 产品版本.
     */
    private String productVersion = null;
    
    /**
     * 产品模型类型
     */
    private ProductModelType productModelType = ProductModelType.UNKNOW;

    /**
     * 设备许可证.
     */
    private License license = null;

    /**
     * 描述:联接设备的方式，可以是HTTPS或者HTTP<br>
     * 
     */
    public static enum ProtocalType {
        /** 使用HTTPS连接 */
        HTTPS(0),
        /** 使用HTTP连接 */
        HTTP(1);

        /**
         * Numeric code used by valueOf(int): HTTPS is 0 and HTTP is 1.
         */
        private int value;

        private ProtocalType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Maps a numeric code back to its constant by scanning all values. An unknown code such as
         * 2 yields null rather than an exception, so callers must check the result.
         */
        public static ProtocalType valueOf(int value) {
            for (ProtocalType state : ProtocalType.values()) {
                if (state.getValue() == value) {
                    return state;
                }
            }
            return null;
        }
    }

    /**
     * Optional link to an enclosing device's context; it takes no part in equals, hashCode or
     * toString.
     */
    private DeviceContext parentDeviceContext = null;
    private String deviceRunningState;
    /**
     * 创建构造器.
     * 
     * @param user
     *            String
     * @param password
     *            String
     * @param ipAddr
     *            String[]
     */
    public DeviceContext(String user, String password, String[] ipAddr) {
        this.currentUser = new User(user, password);
        // ipAddr must not be null, because initIPAdress reads its length; an empty array is
        // allowed and leaves no preferred IP.
        initIPAdress(ipAddr);
    }

    /**
     * DeviceContext a新建对象.
     * 
     * @param user
     *            String
     * @param password
     *            String
     * @param ipAddr
     *            String[]
     * @param userScope
     *            SCOPE
     */
    public DeviceContext(String user, String password, String[] ipAddr, User.USER_SCOPE userScope) {
        this.currentUser = new User(user, password, userScope);
        initIPAdress(ipAddr);

    }

    /**
     * 构造新对象.
     * 
     * @param currentUser
     *            User
     * @param ipAddr
     *            String[]
     */
    public DeviceContext(User currentUser, String[] ipAddr) {
        this.currentUser = currentUser;
        initIPAdress(ipAddr);
    }

    /**
     * 初始化ip地址.
     * 
     * @param ipAddr
     *            Sring[]
     */
    private void initIPAdress(String[] ipAddr) {
        if (ipAddr.length > 0) {
            preferedIP = ipAddr[0];
        }
        // Every address, including the preferred one, is added in the given order, and duplicates
        // are kept.
        ips.addAll(Arrays.asList(ipAddr));
    }

    /**
     * 得到模型类型信息
     * @return ProductModelType
     */
    public ProductModelType getDeviceModelType() {
        // Returns ProductModelType.UNKNOW until setDeviceModelType is called.
        return productModelType;
    }

    public void setDeviceModelType(ProductModelType productModelTypeValue) {
        this.productModelType = productModelTypeValue;
    }

    
    /**
     * 获取.
     * 
     * @return ProtocalType
     */
    public ProtocalType getProtocalType() {
        // Returns HTTP unless setProtocalType has been called.
        return socketType;
    }

    /**
     * 设置.
     * 
     * @param type
     *            ProtocalType
     */
    public void setProtocalType(ProtocalType type) {
        this.socketType = type;
    }

    /**
     * 设置连接IP.
     * 
     * @param ip
     *            String
     */
    public void setConnectionIP(String ip) {
        this.currentConnIP = ip;
    }

    /**
     * 获取.
     * 
     * @return .
     */
    public String getConnectionIP() {
        /* 命令格式的IPv6地址转换为标准格式 */
        return NetUtil.isCommandIPV6Addr(currentConnIP) ? NetUtil.getNormalIPV6Addr(currentConnIP) : currentConnIP;
    }

    /**
     * 获得其他IP，如果只有一个IP时，返回为NULL.
     * 
     * @return String
     */
    public String getOtherIP() {
        // ips is transient, so on an instance restored by deserialization it is null, and this
        // returns null instead of scanning.
        if (null == ips) {
            return null;
        }
        for (String tmpIP : ips) {
            if (!(preferedIP.equals(tmpIP))) {
                return tmpIP;
            }
        }
        return null;
    }

    /**
     * 获取.
     * 
     * @return String
     */
    public String getDeviceID() {
        return deviceID;
    }

    /**
     * 获取.
     * 
     * @return String
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * 获取设备类型.
     * @return DeviceType
     */
    public DeviceType getDeviceType() {
        return deviceType;
    }

    /**
     * 获取.
     * 
     * @return String[]
     */
    public String[] getIPList() {
        // Works on a copy, so callers cannot change the stored list through the returned array.
        Collection<String> ipValues = new ArrayList<String>(ips);
        if (!ipValues.contains(preferedIP)) {
            ipValues.add(preferedIP);
        }
        return ipValues.toArray(new String[ipValues.size()]);
    }

    /**
     * 获取.
     * 
     * @return String
     */
    public String getPreferedIP() {
        /* 命令格式的IPv6地址转换为标准格式 */
        return NetUtil.isCommandIPV6Addr(preferedIP) ? NetUtil.getNormalIPV6Addr(preferedIP) : preferedIP;
    }

    /**
     * 设置.
     * 
     * @param deviceId
     *            String
     */
    public void setDeviceID(String deviceId) {
        this.deviceID = deviceId;
    }

    /**
     * 设置deviceType .
     * 
     * @param deviceType
     *            DeviceType
     */
    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * 设置
     * 
     * @param name
     *            String
     */
    public void setDeviceName(String name) {
        this.deviceName = name;
    }
    /**
     * 获取deviceAddress .
     * 
     * @return deviceAddress
     */
    public String getDeviceAddress() {
	    // Falls back to "--", the field's default, so setDeviceAddress(null) still reads back as
	    // "--".
	    return (null == deviceAddress) ? "--" : deviceAddress;
    }

    /**
     * 设置deviceAddress .
     * 
     * @param deviceAddress
     *            String
     */
    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    /**
     * 获取 .
     * 
     * @return status
     */
    public String getDeviceStatus() {
        return status;
    }

    /**
     * 设置deviceStatus
     * 
     * @param status
     *            String
     */
    public void setDeviceStatus(String status) {
        this.status = status;
    }

    /**
     * 设置preferedIP.
     * 
     * @param preferedIP
     *            String
     */
    public void setPreferedIP(String preferedIP) {
        // Does not add the address to the IP list; getIPList appends it when reading.
        this.preferedIP = preferedIP;
    }

    /**
     * 设置currentUser .
     * 
     * @param currentUser
     *            User
     */
    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    /**
     * 获取currentUser .
     * 
     * @return currentUser
     */
    public User getCurrentUser() {
        return currentUser;
    }

    /**
     * 获取useSSL .
     * 
     * @return useSSL
     */
    public String getUseSSL() {
        // The value is stored as a string, and its default is "1".
        return useSSL;
    }

    /**
     * 设置useSSL .
     * 
     * @param useSSL
     *            String
     */
    public void setUseSSL(String useSSL) {
        this.useSSL = useSSL;
    }

    /**
     * 设置 .
     * 
     * @param license
     *            the license to set
     */
    public void setLicense(License license) {
        this.license = license;
    }

    /**
     * 获取 .
     * 
     * @return the license
     */
    public License getLicense() {
        return license;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DeviceContext)) {
            return false;
        }
        DeviceContext da = (DeviceContext) obj;
        // Only deviceID decides equality. Two contexts with different users or IPs but the same ID
        // are equal, and two contexts whose IDs are both null are equal too.
        return da.deviceID == null ? this.deviceID == null : da.deviceID.equals(this.deviceID);
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        int result = 29;
        if (deviceID == null) {
            // The hash uses deviceID alone to agree with equals; a null ID gives 29 * 37 = 1073.
            result = result * 37 + 0;
        } else {
            result = result * 37 + deviceID.hashCode();
        }
        return result;
    }

    /**
     * 获取产品版本
     * productVersion .
     * 
     * @return productVersion
     */
    public String getProductVersion() {
        return productVersion;
    }

    /**
     * 设置productVersion .
     * 
     * @param productVersion
     *            String
     */
    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Prints only the preferred IP, device ID, address list and protocol; the current user is
        // left out.
        return new ToStringBuilder(DeviceContext.this, ToStringStyle.MULTI_LINE_STYLE).append("preferedIP", preferedIP)
                .append("deviceID", deviceID).append("_ips", ips).append("_socketType", socketType).toString();

    }

    /**
     * 设置父设备上下文.
     * 
     * @param deviceContext
     *            DeviceContext
     */
    public void setParentDeviceContext(DeviceContext deviceContext) {
        this.parentDeviceContext = deviceContext;

    }

    public DeviceContext getParentDeviceContext() {
        return parentDeviceContext;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Default serialization writes all non-transient fields; ips is transient and is skipped.
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Field initializers do not run during deserialization, so ips stays null on the restored
        // object, which is the case getOtherIP checks for.
        in.defaultReadObject();
    }

    public String getDeviceRunningState() {
        return deviceRunningState;
    }

    public void setDeviceRunningState(String deviceRunningState) {
        this.deviceRunningState = deviceRunningState;
    }

}
