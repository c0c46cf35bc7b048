/*
 * Delegates PackageIni reads and writes to an IPackageIniDAO mapper, turning single arguments into
 * one-entry parameter maps. The mapper field has no autowiring annotation, so it must be set
 * through setPackageIniMapperDAO before any query runs, or the calls throw a NullPointerException.
 */
package com.huawei.importinspectionpackage.dao;

import com.huawei.dao.IPackageIniDAO;
import com.huawei.importinspectionpackage.dao.entity.PackageIni;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackageIniDAOImpl
{
    private IPackageIniDAO packageIniMapperDAO;
    
    public List<PackageIni> getAllPackageInfo()
    {
        return packageIniMapperDAO.getAllPackageInfo();
    }
    
    public PackageIni getPackageInfobyPackage(String packageName)
    {
        // The key packageName must match the name the mapper query reads.
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("packageName", packageName);
        return packageIniMapperDAO.selectPackageInfobyPackageName(paramMap);
        
    }
    
    public List<PackageIni> getPackageInfoByType(String type)
    {
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        // The type goes into the map under packageType, not type.
        paramMap.put("packageType", type);
        return packageIniMapperDAO.getPackageInfoByType(paramMap);
        
    }
    
    public IPackageIniDAO getPackageIniMapperDAO()
    {
        return packageIniMapperDAO;
    }
    
    public void setPackageIniMapperDAO(IPackageIniDAO packageIniMapperDAO)
    {
        this.packageIniMapperDAO = packageIniMapperDAO;
    }
    
    public PackageIni selectIpPackageIniByProductIdsAndProductName(Map<Object, Object> paramMap)
    {
        // The caller's map is passed on unchanged, so its keys must already match the mapper
        // query.
        return packageIniMapperDAO.selectIpPackageIniByProductIdsAndProductName(paramMap);
    }
    
	public void saveOrUpdate(PackageIni packageIni) {
		packageIniMapperDAO.saveOrUpdate(packageIni);

	}
    
    
}
