/*
 * Value object for one file to download: its server or local url, an enterprise intranet url and a
 * signature used to check it, plus flags and names that steer how the download is handled.
 * Equality uses signature, url and enterpriseUrl; the hash uses url and enterpriseUrl only, so
 * equal objects always hash alike.
 */
package com.huawei.ism.tool.framework.pubservice.bean;

/**
 * 描述工具从http server下载的文件，该类的对象将用于下载过程中的校验
 */
public class DownloadFile {
    /**
     * Seed added to the two string hashes in hashCode.
     */
    private static final int CODE = 17;

    private String url = "";// 文件下载地址，如果是公网工具此为服务器上指定路径的地址，如果是企业工具此为本地路径
    private String enterpriseUrl = "";// 工具在企业内网上的地址，不一定是地图数据，有可能是spc、规则文件等其他资料
    private String signature = "";// 文件的签名，用于在下载过程中的校验
    private String fromWhichTab = null;// 规则或等保地图是从哪个tab中点击触发的
    private boolean limited = false;// 标识是否分级工具上传的资料,规则或等保地图是否为保密文件
    private boolean inCommon = false;// 标识是否为状态监测中备用公网地址
    private boolean sceneCfgFile = false;// 是否为面板配置文件，由于有三个面板配置文件都放在一个目录sceneKit下下载至本地时统一处理
    private boolean keepDownWhenDisConn = false;//是否需要在断开连接的情况下下载
    private String softXlsPakName = "";//每个软件工具对应的版本信息表格包
    private boolean shouldCheckPakName;//是否需要根据该文件的名字来决定保存文件名 true表示需要
    private String errorId = "";//错误提示消息id
    private String carrierUrl="";//在工具更新中，需要从公网更新规则文件时，记录该文件从哪个统一管理平台（例如云安全中心）下载过来
    

    public boolean isKeepDownWhenDisConn() {
        return keepDownWhenDisConn;
    }

    /**
     * Only url, enterpriseUrl and this flag are set; signature stays empty until setSignature,
     * fromWhichTab stays null and the other flags start false.
     */
    public DownloadFile(String url, String enterpriseUrl, boolean keepDownWhenDisConn) {
        super();
        this.url = url;
        this.enterpriseUrl = enterpriseUrl;
        this.keepDownWhenDisConn = keepDownWhenDisConn;

    }

    /**
     * Same as the three-argument form, with keepDownWhenDisConn left false.
     */
    public DownloadFile(String url, String enterpriseUrl) {
        super();
        this.url = url;
        this.enterpriseUrl = enterpriseUrl;
    }

    public String getUrl() {
        return url;
    }

    /**
     * @return 企业内网此项赋值为null，公网如果没有获取到签名，此项点击下载公网文件;如果是要下载企业内网文件，但是从企业内网拿不到签名，直接提示路径错误
     */
    public String getEnterpriseUrl() {
        return enterpriseUrl;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Changes equality but not hashCode, since signature is left out of the hash.
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }

        if (!(obj instanceof DownloadFile)) {
            return false;
        }

        DownloadFile file = (DownloadFile) obj;
        // This object's url, enterpriseUrl and signature must be non-null here, since their equals
        // is called; the argument's values may be null.
        return (signature.equals(file.getSignature()) && url.equals(file.getUrl())
                && enterpriseUrl.equals(file.getEnterpriseUrl()));
    }

    @Override
    public int hashCode() {
        int result = CODE;
        // Example: url "a" and enterpriseUrl "b" give 17 + 97 + 98 = 212; signature plays no part,
        // so files differing only by signature share a hash but stay unequal.
        result += url.hashCode() + enterpriseUrl.hashCode();
        return result;
    }

    public void setLimited(boolean limited) {
        this.limited = limited;
    }

    public boolean isLimited() {
        return limited;
    }

    public boolean isInCommon() {
        return inCommon;
    }

    public void setInCommon(boolean inCommon) {
        this.inCommon = inCommon;
    }

    public String getFromWhichTab() {
        return fromWhichTab;
    }

    public void setFromWhichTab(String fromWhichTab) {
        this.fromWhichTab = fromWhichTab;
    }

    public boolean isSceneCfgFile() {
        return sceneCfgFile;
    }

    public void setSceneCfgFile(boolean sceneCfgFile) {
        this.sceneCfgFile = sceneCfgFile;
    }

    public String getSoftXlsPakName() {
        return softXlsPakName;
    }

    public void setSoftXlsPakName(String softXlsPakName) {
        this.softXlsPakName = softXlsPakName;
    }

    public boolean isShouldCheckPakName() {
        return shouldCheckPakName;
    }

    public void setShouldCheckPakName(boolean shouldCheckPakName) {
        this.shouldCheckPakName = shouldCheckPakName;
    }

    public String getErrorId() {
        return errorId;
    }

    public void setErrorId(String errorId) {
        this.errorId = errorId;
    }

    /**
     * url feeds both equals and hashCode, so change it only while the object is not a key or
     * element of a hash-based collection.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getCarrierUrl() {
        return carrierUrl;
    }

    public void setCarrierUrl(String carrierUrl) {
        this.carrierUrl = carrierUrl;
    }
    
	
}
