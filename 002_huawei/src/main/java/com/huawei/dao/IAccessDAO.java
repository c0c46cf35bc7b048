/*
 * Persistence contract for Access records: save-or-update, and lookup by product through a map.
 */
package com.huawei.dao;

import com.huawei.importinspectionpackage.dao.entity.Access;

import java.util.List;
import java.util.Map;

public interface IAccessDAO {

    void saveOrUpdate(Access obj);

    List<Access> selectAccessByProduct (Map<Object, Object> params);
}
