/*
 * Data-access contract for ProductAccessInfo records: single insert and save-or-update, list
 * delete, lookups by example, id or name, and an accessibility update. The map lookups differ in
 * shape: the id query returns a list, while the name query returns a single object.
 */
package com.huawei.dao;

import com.huawei.tool.entities.ProductAccessInfo;

import java.util.List;
import java.util.Map;

public interface IProductAccessInfoDAO {
    /*
     * 新增
     */
    Integer insert(ProductAccessInfo productAccessInfo);

    /*
     * 更新
     */
    Integer saveOrUpdate(ProductAccessInfo productAccessInfo);

    /*
     * 删除access
     */
    Integer deleteAccessList(List<ProductAccessInfo> productAccessInfoList);

    /*
     * 查询ProductAccessinfo
     */
    List<ProductAccessInfo> selectProductAccessInfo(ProductAccessInfo productAccessInfo);

    /*
     * 根据id查ProductAccessinfo
     */
    List<ProductAccessInfo> queryProductAccessInfoById(Map<Object, Object> paramMap);

    /*
     * 根据name查询ProductAccessInfo
     */
    ProductAccessInfo queryProductAccessInfoByName(Map<Object, Object> paramMap);

    /**
     * 根据ST环境或其他环境对PRODUCT_ACCESS_INFO表中对应属性IS_NOT_ACCESSIBLE的状态值，更改对应SitId的可访问性
     *
     * @param paramMap 参数SiteId和ST or other IsNotAccessible
     */
    void updateProductAccessInfoByEnv(Map<Object, Object> paramMap);
}
