package com.huawei.ism.tool.obase.license;

/**
 * 许可证：ILicenseServiceIntf 从许可证文件读出的结果
 */
public class License {
}
