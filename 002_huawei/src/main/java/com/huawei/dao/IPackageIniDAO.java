/*
 * Reads PackageIni records, either all of them, by type, or singly by package name or by product
 * ids and name. It also saves one record, returning nothing.
 */
package com.huawei.dao;

import com.huawei.importinspectionpackage.dao.entity.PackageIni;

import java.util.List;
import java.util.Map;

public interface IPackageIniDAO {

    List<PackageIni> getAllPackageInfo();

    List<PackageIni> getPackageInfoByType(Map<Object, Object> paramMap);

    PackageIni selectPackageInfobyPackageName(Map<Object, Object> paramMap);

    PackageIni selectIpPackageIniByProductIdsAndProductName(Map<Object, Object> paramMap);

    /*
     * 数据库新增函数
     */
    void saveOrUpdate(PackageIni packageIni);

}
