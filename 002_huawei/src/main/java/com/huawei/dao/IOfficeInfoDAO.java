package com.huawei.dao;

import com.huawei.tool.entities.OfficeInfo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 局点信息表DAO
 *
 */

public interface IOfficeInfoDAO {

    /**
     * Matches rows against the fields set on the given OfficeInfo.
     */
    List<OfficeInfo> getOfficeList(OfficeInfo officeInfo);

    /**
     * Adds one office and returns the number of rows inserted.
     */
    Integer insert(OfficeInfo officeInfo);

    /*
     * 批量插入
     */
    Integer batchInsert(List<OfficeInfo> officeInfoList);

    /**
     * 清空表
     *
     * @return
     */
    Integer truncateAccOfficeInfo();

    /**
     * Inserts the office when it does not exist and updates it when it does; returns the number of
     * rows affected.
     */
    Integer saveOrUpdate(OfficeInfo officeInfo);

    /**
     * Counts only the offices counted as effective.
     */
    int getEffectiveOfficeCount();

    /**
     * 根据OfficeIds来查询局点信息
     *
     * @return
     */
    List<OfficeInfo> selectOfficeInfoByOfficeInfoIds(Map<Object, Object> paramMap);

    /**
     * 根据asmIp查询局点信息
     *
     * @return
     */
    List<OfficeInfo> selectOfficeInfoByOfficeInfoId(Map<Object, Object> paramMap);

    /**
     * 根据isDeleted和env 查询ofiiceinfo信息
     *
     * @return
     */
    List<OfficeInfo> selectOfficeInfoByIsDeletedAndEnv(Map<Object, Object> paramMap);

    /**
     * 根据Id集合,更新isDeleted的属性
     *
     * @param paramMap
     * @return Integer
     */
    Integer updateOfficeInfoForIsDeletedByIds(Map<Object, Object> paramMap);

    /**
     * 根据ISDELETED属性更改表 `OFFICE_INFO`的信息，将officeName不为null的情况更改表
     *
     * @param paramMap
     * @return Integer
     */
    Integer updateOfficeInfoForOfficeNameByIsDeleted(Map<Object, Object> paramMap);

    /**
     * 根据ENV属性更改表 OFFICE_INFO的信息
     *
     * @param paramMap
     * @return Integer
     */
    Integer updateOfficeInfoForEnvByIsDeletedAndOfficeName(Map<Object, Object> paramMap);

    /**
     * 根据名字和环境删除对应ID
     *
     * @param paramMap
     * @return
     */
    Integer deleteOfficeInfoByNameAndEnv(Map<Object, Object> paramMap);

    /* 查询局点环境信息 */
    List<String> selectEnvNameFromOffice();

    /**
     * 根据环境名查询本地产品及其支持信息
     *
     * @return List<Map<String, Object>>
     */
    List<Map<String, Object>> getLocalProductAndSupportList(@Param("environmentName") String envName);
}
