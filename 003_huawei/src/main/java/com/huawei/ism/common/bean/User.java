/*
 * Holds one user's name, role, login status, addresses, session key and access settings, along
 * with nested enums that map integer codes to constants. The password field keeps only the
 * AESEncrypt form: setPassword encrypts on the way in and getPassword decrypts on each read. The
 * int lookups behave differently on an unknown code. Level, Status and USER_SCOPE throw
 * IllegalArgumentException, Scope throws the checked IsmException, and AccessType and AuthMode
 * return null. Several enums build ResourceManager keys from their names to produce localized
 * text.
 */
package com.huawei.ism.common.bean;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.exception.IsmException;
import com.huawei.ism.tool.base.utils.AESEncrypt;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * User Info 该类描述了一个用户的基本信息.<br/>
 *
 */
public class User implements Cloneable
{
    /**
     * Initial deviceID of every new User until setDeviceID replaces it.
     */
    public static final String TEMP_USER_KEY = "temp_user_key";
    
    /**
     * 用户级别枚举
     *
     */
    public enum Level
    {
        /**
         * 超级管理员
         */
        SuperAdmin(1),
        
        /**
         * 管理员
         */
        Admin(2),
        
        /**
         * 审计员
         */
        ReadOnly(3),
        
        /**
         * 存储管理员
         */
        StorageAdmin(4);
        
        /**
         * Integer code used by valueOf(int) and getValue.
         */
        private int value;
        
        Level(int value)
        {
            this.value = value;
        }
        
        /**
         * Scans all constants in turn, so valueOf(4) returns StorageAdmin, while 0 or 5 throws
         * IllegalArgumentException.
         */
        public static Level valueOf(int iLevel)
        {
            for(Level level:values())
            {
                if(level.getValue() == iLevel)
                {
                    return level;
                }
            }
            throw new IllegalArgumentException("wrong user type value:"
                                               + iLevel);
        }
        
        public int getValue()
        {
            return value;
        }
        
        public String getDescription()
        {
            // Level does not override toString, so the key uses the constant name, for example
            // "User.Level.SuperAdmin".
            return ResourceManager.getString("User.Level."
                                             + this.toString());
        }
    }
    
    /**
     * 用户登陆状态
     *
     */
    public enum Status
    {
        /**
         * 在线
         */
        Online(0),
        /**
         * 离线
         */
        Offline(1),
        /**
         * 锁定
         */
        Locked(2),
        /**
         * 密码过期
         */
        Pwd_expired(3),
        /**
         * 初始密码
         */
        Pwd_initial(4),
        /**
         * 密码即将过期
         */
        Pwd_expiring(5),
        /**
         * 不安全密码
         */
        Pwd_unSafe(6);
        
        private int value;
        
        Status(int value)
        {
            this.value = value;
        }
        
        /**
         * Codes 0 to 6 map in declaration order, so 6 gives Pwd_unSafe and 7 throws.
         */
        public static Status valueOf(int iValue)
        {
            for(Status value:values())
            {
                if(value.value == iValue)
                    return value;
            }
            throw new IllegalArgumentException("wrong USER_STATE_E value:"
                                               + iValue);
        }
        
        public int getValue()
        {
            return value;
        }
        
        public String getDescription()
        {
            // Key built from the constant name, for example "User.Status.Pwd_expired".
            return ResourceManager.getString("User.Status." + this.toString());
        }
    }
    
    /**
     * 用户访问类型
     *
     */
    public enum AccessType
    {
        /**
         * 只读
         */
        READ_ONLY(0),
        /**
         * 读写
         */
        READ_WRITE(1);
        
        private int value;
        
        AccessType(int value)
        {
            this.value = value;
        }
        
        /**
         * Returns null for any code other than 0 or 1, so callers must check the result before
         * using it.
         */
        public static AccessType valueOf(int value)
        {
            for(AccessType level:values())
            {
                if(level.getValue() == value)
                {
                    return level;
                }
            }
            return null;
        }
        
        public int getValue()
        {
            return value;
        }
    }
    
    /**
     * toString is overridden to return localized text, so name() is the way to get the constant
     * identifier; User.toString uses scope.name() for that reason.
     */
    public enum Scope
    {
        LOCAL(0), 
        LDAP(1), 
        LDAP_GROUP(2);
        private int value;
        
        Scope(int value)
        {
            this.value = value;
        }

        @Override
        public String toString()
        {
            // Key is the prefix plus the constant name, for example "USER_SCOPE_LDAP_GROUP".
            return ResourceManager.getString("USER_SCOPE_" + name());
        }

        /**
         * Looks up the scope with the given value.
         * 
         * @param intValue
         *            scope value
         * @return the matching Scope
         * @throws IsmException
         *             if no scope has this value
         */
        public static Scope valueOf(int intValue) throws IsmException
        {
            // Unlike the other lookups, an unknown code raises the checked IsmException with code
            // -1, so callers must handle or declare it.
            for(Scope t:Scope.values())
            {
                if(t.getValue() == intValue)
                {
                    return t;
                }
            }
            throw new IsmException(-1L, "wrong Scope value ! type:"
                                       + intValue);
        }
        
        public int getValue()
        {
            return value;
        }
    }
    
    public enum AuthMode
    {
        /**
         * 本地认证
         */
        LOCAL(0),
        /**
         * LDAP认证
         */
        LDAP(1);
        
        private int value;
        
        AuthMode(int value)
        {
            this.value = value;
        }
        
        /**
         * Returns null for any code other than 0 or 1.
         */
        public static AuthMode valueOf(int value)
        {
            for(AuthMode type:values())
            {
                if(type.getValue() == value)
                {
                    return type;
                }
            }
            return null;
        }
        
        @Override
        public String toString()
        {
            // Key is "DEVICECONTEXT_AUTHMODE_" plus the name, for example
            // "DEVICECONTEXT_AUTHMODE_LDAP". User.toString calls this method, so its AuthMode
            // entry is localized text.
            return ResourceManager.getString("DEVICECONTEXT_AUTHMODE_"
                                             + name());
        }
        
        public int getValue()
        {
            return value;
        }
    }

    private String deviceID = TEMP_USER_KEY;
    
    private String id;
    
    private String userName;

    /**
     * A new user starts as ReadOnly, Offline, READ_WRITE, LOCAL scope and LOCAL auth mode until
     * the setters change these values.
     */
    private Level level = Level.ReadOnly;
    
    private String createTime;

    // holds the AES-encrypted password
    private String plainPassword;
    
    private Status userStatus = Status.Offline;
    
    // 用户登录web的IP
    private String localUserAddressinfo;
    
    // userName_address
    private String devicelUserAddressinfo;
    
    private String sessionKey;
    
    private AccessType accessType = AccessType.READ_WRITE;

    private Scope scope = Scope.LOCAL;
    
    private AuthMode authMode = AuthMode.LOCAL;

    private String userGroup = "";
    
    private long pwdChangeTime;

    /**
     * Has no default, so it stays null unless the three-argument constructor or setUserScope sets
     * it.
     */
    private USER_SCOPE userScope;
   
    /**
     * Sets only the name; the password field stays null until setPassword is called.
     */
    public User(String userName)
    {
        this.userName = userName;
    }
    
    /**
     * Goes through setPassword, so the argument is encrypted before it is stored.
     */
    public User(String name, String password)
    {
        this.setUserName(name);
        this.setPassword(password);
    }
    
    public User(String name, String password, USER_SCOPE userScope)
    {
        this.setUserName(name);
        this.setPassword(password);
        this.setUserScope(userScope);
    }
    
    public long getPwdChangeTime()
    {
        return pwdChangeTime;
    }

    public void setPwdChangeTime(long pwdChangeTime)
    {
        this.pwdChangeTime = pwdChangeTime;
    }
          
    public String getDeviceID()
    {
        return deviceID;
    }
    
    public String getCreateTime()
    {
        return createTime;
    }
    
    /**
     * Decrypts the stored value on every call, so the plain password is never held in a field.
     */
    public String getPassword()
    {
        return AESEncrypt.decrypt(this.plainPassword);
    }
    
    public String getUserName()
    {
        return userName;
    }
    
    public Level getLevel()
    {
        return level;
    }

    /**
     * Returns "--" when setLevel(null) has cleared the level; otherwise returns the localized
     * level text.
     */
    public String getLevelDescriptor()
    {
        if (null == level)
        {
            return "--";
        }
        else
        {
            return level.getDescription();
        }

    }
            
    public void setDeviceID(String deviceID)
    {
        this.deviceID = deviceID;
    }
        
    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }
    
    /**
     * Stores the encrypted form, so getPassword must decrypt it to get the original value back.
     */
    public void setPassword(String password)
    {
        this.plainPassword = AESEncrypt.encrypt(password);
    }
    
    public void setUserName(String userName)
    {
        this.userName = userName;
    }
    
    public void setLevel(Level level)
    {
        this.level = level;
    }
    
    public Status getStatus()
    {
        return userStatus;
    }
    
    public void setStatus(Status status)
    {
        this.userStatus = status;
    }
    
    /**
     * .获取UserAddressinfo
     */
    public String getDevicelUserAddressinfo()
    {
        return devicelUserAddressinfo;
    }
    
    public void setDevicelUserAddressinfo(String userAddressinfo)
    {
        this.devicelUserAddressinfo = userAddressinfo;
    }
    
    /**
     * .获取当前用户登录Web的IP
     */
    public String getLocalUserAddressinfo()
    {
        return localUserAddressinfo;
    }
    
    /**
     * <br>
     * @param userAddressinfo
     *            获取当前用户登录Web的IP
     */
    public void setLocalUserAddressinfo(String userAddressinfo)
    {
        this.localUserAddressinfo = userAddressinfo;
    }
         
    public String getSessionKey()
    {
        return sessionKey;
    }
    
    public void setSessionKey(String key)
    {
        this.sessionKey = key;
    }
    
    public void setAccessType(AccessType accessType)
    {
        this.accessType = accessType;
    }
    
    public AccessType getAccessType()
    {
        return accessType;
    }
    
    @Override
    public String toString()
    {
        // name() is called on accessType and scope, and toString on authMode, so all three must be
        // non-null here or a NullPointerException follows. The password and session key are left
        // out of the output.
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
                .appendSuper(super.toString())
                .append("DeviceID", deviceID)
                .append("UserName", userName)
                .append("Level", level)
                .append("CreateTime", createTime)
                .append("LoginStatus", userStatus)
                .append("localUserAddressinfo", localUserAddressinfo)
                .append("DevicelUserAddressinfo", devicelUserAddressinfo)
                .append("AccessType", accessType.name())
                .append("Scope", scope.name())
                .append("UserGroup", userGroup)
                .append("AuthMode", authMode.toString())
                .toString();
    }

    public String getUserGroup()
    {
        return userGroup;
    }

    public void setUserGroup(String userGroup)
    {
        this.userGroup = userGroup;
    }

    public Scope getScope() {
        return scope;
    }

    public void setScope(Scope scopeIn) {
        this.scope = scopeIn;
    }

    public AuthMode getAuthMode()
    {
        return authMode;
    }

    public void setAuthMode(AuthMode authMode)
    {
        this.authMode = authMode;
    }

    /**
     * Object.clone copies fields shallowly, so the copy shares the same String and enum
     * references. That is enough here, since those objects are immutable.
     */
    @Override
    public User clone() throws CloneNotSupportedException {
        return (User) super.clone();
    }
    
    /**
     * A second two-value scope type, kept separate from Scope; it backs the userScope field and
     * the three-argument constructor.
     */
    public enum USER_SCOPE{
        LOCAL(0), 
        LDAP(1);
        
        private int value;
        
        USER_SCOPE(int value){
            this.value = value;
        }
        
       public int getValue(){
            return value;
        }
       
       /**
        * Code 0 gives LOCAL and 1 gives LDAP; any other code throws IllegalArgumentException.
        */
       public static USER_SCOPE valueOf(int iValue){
           for(USER_SCOPE value:values()){
               if (value.value == iValue){
                   return value;
               }
           }
           throw new IllegalArgumentException("wrong USER_SCOPE_E value:" + iValue);
       }
       
       @Override
       public String toString(){
           String scopeName;
           // These constants have no bodies, so the simple class name is "USER_SCOPE" and LDAP
           // uses the key "EnumDefine.USER_SCOPE.LDAP".
           scopeName = ResourceManager.getString("EnumDefine." + this.getClass().getSimpleName() + '.' + name());
           return scopeName;
       }
    }

    /**
     * May return null, because the one- and two-argument constructors never set this field.
     */
    public USER_SCOPE getUserScope()
    {
        return userScope;
    }

    public void setUserScope(USER_SCOPE userScope)
    {
        this.userScope = userScope;
    }

    /**
     * @return the id
     */
    public String getID()
    {
        return id;
    }

    /**
     * @param idIn the id to set
     */
    public void setID(String idIn)
    {
        this.id = idIn;
    }
}
