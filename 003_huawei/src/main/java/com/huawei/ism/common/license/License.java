package com.huawei.ism.common.license;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Hold the information of license, info and functions, include serialize method.
 * <p>
 * 存储license各种信息，包括 info和functions，含license序列化的方法。
 */
public class License implements Serializable
{

    /**
     * version unique id
     */
    private static final long   serialVersionUID = 886119476225389930L;

    /**
     * the type of license.
     *<p>
     *  存在两种license状态：Active激活，Inactive未激活。
     */
    public static enum Type
    {
        /**
         * The int codes are separate from ordinal(); keep them stable if the values are exchanged
         * elsewhere.
         */
        Active(0),
        Inactive(1),;
        
        private int value;
        
        Type(int value)
        {
            this.value = value;
        }
        
        public int getValue()
        {
            return value;
        }
    }
    
    /** 
     * The state of the function's license. 
     * <p>
    * 定义状态枚举值，包含 <strong>NOT_EXISTED（无效），VALID（有效），TO_BE_OVERDUE（即将过期），OVERDUE（过期）</strong>。
    */
    public static enum State
    {
            /**
             * NOT_EXISTED uses -1 and also serves as the fallback for unknown codes in getState.
             */
            NOT_EXISTED(-1),
            VALID(1),
            TO_BE_OVERDUE(2),
            OVERDUE(3);
            
            private int value;
            
            State(int value)
            {
                this.value = value;
            }
            
            public int getValue()
            {
                return value;
            }
            
            /**
             * Linear scan over the four constants; any value not listed, for example 0, maps to
             * NOT_EXISTED and is never rejected.
             */
            public static State getState(int value)
            {
                for(State state : State.values())
                {
                    if(state.getValue() == value)
                    {
                        return state;
                    }
                }
                
                return State.NOT_EXISTED;
            }
    }
    

    /**
     * license 文件的head信息，包括： headCountry，headCreatedTime，headCreator，
     * headCustom，headInfo，headOffice，headSerialNo 信息。
     */
    public static class LicenseHead implements Serializable
    {
        /**
         * version unique id
         */
        private static final long serialVersionUID = -9083610732980189865L;
        
        /**
         * headCountry
         */
        private String headCountry   = "";
        /**
         * headCreatedTime
         */
        private String headCreatedTime = "";
        /**
         * headCreator
         */
        private String headCreator = "";
        /**
         * headCustom
         */
        private String headCustom    = "";
        /**
         * headInfo 
         */
        private String headInfo  = "";
        /**
         * headOffice
         */
        private String headOffice   = "";
        /**
         * headSerialNo
         */
        private String headSerialNo = "";
        
        /**
         * the LicenseHead class constructor
         * 
         * @param info head信息
         * @param serialNo head序列号
         * @param creator head创建
         * @param createdTime head创建时间
         * @param country  head国家
         * @param custom  用户
         * @param office 办事处
         */
        public LicenseHead(String info,
                            String serialNo,
                            String creator,
                            String createdTime,
                            String country,
                            String custom,
                            String office)
        {
            // Arguments are stored as given, so a null argument replaces the "" default and the
            // field becomes null.
            this.headInfo = info;
            this.headSerialNo = serialNo;
            this.headCreator = creator;
            this.headCreatedTime = createdTime;
            this.headCountry = country;
            this.headCustom = custom;
            this.headOffice = office;
            
        }
       
        /**
         * get license head country
         * @return  country
         */
        public String getCountry()
        {
        
            return headCountry;
        }
       
        /**
         * set license head country
         * @param country 国家
         */
        public void setCountry(String country)
        {
            this.headCountry = country;
        }
       
        /**
         * get the create time
         * @return Created Time
         */
        public String getCreatedTime()
        {
       
            return headCreatedTime;
        }
       
        /**
         * set the create time
         * @param createdTime 设置创建时间
         */
        public void setCreatedTime(String createdTime)
        {
            this.headCreatedTime = createdTime;
        }
       
        /**
         * get the creator of the license head
         * @return creator of the license head
         */
        public String getCreator()
        {
        
            return headCreator;
        }
        
        /**
         * set the creator of the license head
         * @param createrName 创建者名字
         */
        public void setCreator(String createrName)
        {
            this.headCreator = createrName;
        }
       
        /**
         * get the custom 
         * @return custom
         */
        public String getCustom()
        {
        
            return headCustom;
        }
       
        /**
         * set the custom
         * @param custom custom
         */
        public void setCustom(String custom)
        {
            this.headCustom = custom;
        }
       
        /**
         * get the info 
         * @return info
         */
        public String getInfo()
        {
        
            // Only the info field is trimmed on read; the stored value keeps its whitespace and
            // toString prints it untrimmed.
            if (headInfo != null)
            {
                return headInfo.trim();
            }
            else
            {
                return headInfo;
            }
        }
       
        /**
         * set the info 
         * @param info info
         */
        public void setInfo(String info)
        {
            this.headInfo = info;
        }
       
        /**
         * 获取办事处信息
         * @return office
         */
        public String getOffice()
        {
        
            return headOffice;
        }
       
        /**
         * set the office info
         * @param office office
         */
        public void setOffice(String office)
        {
            this.headOffice = office;
        }
       
        /**
         * get the serial number of head
         * @return serialNo
         */
        public String getSerialNo()
        {
        
            return headSerialNo;
        }
       
        /**
         * set the serial number of head
         * @param serialNo serialNo
         */
        public void setSerialNo(String serialNo)
        {
            this.headSerialNo = serialNo;
        }
    }

    /**
     * LicenseInfo List
     */
    private transient List<LicenseInfo>      licenseInfoList  = new ArrayList<LicenseInfo>(0);
    
    /**
     * LicenseFunction List
     */
    private transient List<LicenseFunction>  licenseFuncList = new ArrayList<LicenseFunction>(0);
    
    /**
     * key 为 licenseFunction的LicenseFuncFeatureType的值 的Map
     */
    private transient Map<String, LicenseFunction> licenseFunctionMap = new HashMap<String, LicenseFunction>(0);
    
    /**
     * LicenseResource List
     */
    private transient List<LicenseResource>  licenseResourceList = new ArrayList<LicenseResource>(0);
    
    /**
     * key 为 licenseResource的featureName 的Map
     */
    private transient Map<String, LicenseResource> licenseResourceMap = new HashMap<String, LicenseResource>(0);
    
    /**
     * licenceUsageInfoList
     */
    private transient List<LicenseUsageInfo> licenceUsageInfoList = new ArrayList<LicenseUsageInfo>(0);
    
    /**
     * Map用于存储key为licenseUsageInfo Id 的License Usage Info
     */
    private transient Map<String, LicenseUsageInfo> licenseUsageInfoMap = new HashMap<String, LicenseUsageInfo>(0);
    
    /**
     * The specific information of the license head.
     * <p>
     * license头信息
     */
    private LicenseHead                      head;
    
    
    /**
     * the License class constructor
     * 
     * @param head license头信息
     */
    public License(LicenseHead head)
    {
        super();
        // The head is kept by reference; toString reads its fields directly, so a null head makes
        // toString throw.
        this.head = head;
    }
    
    /**
     * add License Info
     * @param licenseInfo 特别的license信息
     */
    public void addLicenseInfo(LicenseInfo licenseInfo)
    {
        licenseInfoList.add(licenseInfo);
    }
    
    /**
     * get License Info
     * @param index 下标
     * @return LicenseInfo
     */
    public LicenseInfo getLicenseInfo(int index)
    {
        return this.licenseInfoList.get(index);
    }
    
    /**
     * get all LicenseInfo and return a list
     * @return LicenseInfo列表
     */
    public Collection<LicenseInfo> getLicenseInfoList()
    {
        // Returns a copy; adding to the result does not add to this license.
        Collection<LicenseInfo> resultList = new ArrayList<LicenseInfo>(licenseInfoList.size());
        resultList.addAll(this.licenseInfoList);
        return resultList;
    }
    
    /**
     * add license function.
     * <p>
     * add license 函数功能
     * 
     * @param func 特定的license函数 
     */
    public void addLicenseFunction(LicenseFunction func)
    {
        this.licenseFuncList.add(func);
        
        //以LicenseFunction的LicenseFuncFeatureType的值作为key将LicenseFunction放入licenseFunctionMap.
        this.licenseFunctionMap.put(String.valueOf(func.getFeatureName().getValue()), func);
    }
    
    /**
     * add some items of license.
     * <p>
     * add license 函数功能中的一些功能項
     * 
     * @param funcList LicenseFunction列表
     */
    public void addLicenseFunction(List<LicenseFunction> funcList)
    {
        // Unlike the single-item overload, this does not update licenseFunctionMap, so functions
        // added here cannot be found by key.
        this.licenseFuncList.addAll(funcList);
    }
    
    /**
     * get the license function of the specific index
     * @param index 下标
     * @return 获取该下标位置对应的LicenseFunction
     */
    public LicenseFunction getLicenseFunction(int index)
    {
        return licenseFuncList.get(index);
    }
    
    /**
     * get the license function list
     * @return 获取licenseFuncList
     */
    public Collection<LicenseFunction> getLicenseFuncList()
    {
        Collection<LicenseFunction> resultList = new ArrayList<LicenseFunction>(licenseFuncList.size());
        resultList.addAll(this.licenseFuncList);
        return resultList;
    }
    
    
    /**
     * Add license resource information.
     * <p>
     * add  license 资源信息
     * 
     * @param licenseResource license资源信息
     */
    public void addLicenseResource(LicenseResource licenseResource)
    {
        licenseResourceList.add(licenseResource);
        
        //以LicenseResource的featureName作为key将licenseResource放入licenseResourceMap.
        licenseResourceMap.put(licenseResource.getFeatureName(), licenseResource);
    }
    
    /**
     * add  some information of license resource.
     * <p>
     * add  license 资源信息中的一些 （list）
     * 
     * @param resItems  license资源列表
     */
    public void addLicenseResource(List<LicenseResource> resItems)
    {
        // Like the list overload for functions, this skips licenseResourceMap, so these resources
        // are missing from map lookups.
        licenseResourceList.addAll(resItems);
    }
    
    /**
     * get license resource information of a specific index
     * 
     * @param index 对应的index
     */
    public LicenseResource getLicenseResource(int index)
    {
        return this.licenseResourceList.get(index);
    }
    
    /**
     * get all license resource information
     * 
     * @return 获取licenseResourceList
     */
    public Collection<LicenseResource> getLicenseResourceList()
    {
        Collection<LicenseResource> resultList 
            = new ArrayList<LicenseResource>(this.licenseResourceList.size());
        resultList.addAll(this.licenseResourceList);
        return resultList;
    }

    /**
     * get head of license
     * @return LicenseHead 
     */
    public LicenseHead getHead()
    {
        return this.head;
    }
    
    @Override
    public String toString()
    {
        // Collections are printed with their own toString; licenceUsageInfoList and the maps are
        // left out of the output.
        String re = new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
                        .appendSuper(super.toString()).append("headCountry",  
                                                                                head.headCountry).append("headCreatedTime",
                                                                                                        head.headCreatedTime)
                        .append("headCreator", head.headCreator).append("headCustom", head.headCustom)
                        .append("headInfo", head.headInfo).append("headOffice", head.headOffice)
                        .append("headSerialNo", head.headSerialNo).append("licenseInfoList",
                                                                            this.licenseInfoList).append("licenseFuncList",
                                                                                                            this.licenseFuncList).append("licenseResourceList",
                                                                                                                                            this.licenseResourceList)
                        .toString();
        return re;
    }
    
    /**
     * get latest licence Usage Info list
     * 
     * @return 获取当前licenseUsageInfoList
     */
    public List<LicenseUsageInfo> getLicenceUsageInfoList()
    {
        // Returns the live list, not a copy: changes by the caller go straight into this license,
        // unlike the other list getters.
        return this.licenceUsageInfoList;
    }
    
    /**
     * set the licence Usage Info
     * 
     * 设置LicenseUsageInfoList
     * 
     * @param licenceUsageInfoList 新的LicenseUsageInfoList
     */
    public void setLicenceUsageInfoList(List<LicenseUsageInfo> licenceUsageInfoList)
    {
        // Replaces the list without touching licenseUsageInfoMap, so the map can still hold
        // entries no longer in the list.
        this.licenceUsageInfoList = licenceUsageInfoList;
    }
    
    /**
     * add latest LicenseUsageInfo
     * @param info 需要加入的最新的LicenseUsageInfo
     */
    public void addLicenseUsageInfo(LicenseUsageInfo info)
    {
        this.licenceUsageInfoList.add(info);
        
        //以LicenseUsageInfo Id为key将LicenseUsageInfo存入LicenseUsageInfoMap
        this.licenseUsageInfoMap.put(String.valueOf(info.getFeatureID()), info);
    }
    
    /**
     * get LicenseResourceMap
     * @return licenseResourceMap
     */
    public Map<String, LicenseResource> getLicenseResourceMap()
    {
        // The live maps are returned, so callers can change the license's lookup tables directly.
        return this.licenseResourceMap;
    }
    
    /**
     * get LicenseUsageInfoMap
     * 
     * @return LicenseUsageInfoMap
     */
    public Map<String, LicenseUsageInfo> getLicenseUsageInfoMap()
    {
        return this.licenseUsageInfoMap;
    }
    
    /**
     * get LicenseFunctionMap
     * @return licenseFunctionMap
     */
    public Map<String, LicenseFunction> getLicenseFunctionMap()
    {
        return this.licenseFunctionMap;
    }
        
    /**
     * write the object to the ObjectOutputStream
     * 
     * @param out obejct outputstream
     * @throws IOException IOException
     */
    private void writeObject(ObjectOutputStream out)
            throws IOException
    {
        // Writes only head; every transient list and map is lost across serialization.
        out.defaultWriteObject();
    }

    /**
     * parse the object from the ObjectInputStream
     * 
     * @param in obejct inputstream
     * @throws IOException IOException
     */
    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();   
    } 
}
