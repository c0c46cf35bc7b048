package com.huawei.dao;

import com.huawei.tool.entities.logcollect.LcItem;

import java.util.List;
import java.util.Map;

/**
 * 日志采集项表DAO
 *
 */

public interface ILcItemDAO {

    /**
     * Matches rows against the fields set on the given LcItem, used as a query-by-example filter;
     * an empty list means no item matched.
     */
    List<LcItem> getItemList(LcItem lcItem);

    /*
     * 新增
     */
    Integer insert(LcItem lcItem);

    /*
     * 批量插入
     */
    Integer batchInsert(List<LcItem> lcItemList);

    /**
     * 获取指定节点支持的节点类型的check项
     *
     * @param paramMap
     * @return
     */
    List<LcItem> getCheckItemsByType(Map<Object, Object> paramMap);

    /**
     * Same lookup as getCheckItemsByType, with the item version also taken from paramMap, so
     * callers must put both the node type and version keys in the map.
     */
    List<LcItem> getCheckItemsByTypeAndVersion(Map<Object, Object> paramMap);

    /**
     * Looks items up by item number and item version from paramMap; a list is returned because one
     * number and version pair is not held to a single row here.
     */
    List<LcItem> getItembyItemNoAndItemVersion(Map<Object, Object> paramMap);

    /**
     * Looks items up by item number alone from paramMap, so every version of that item may come
     * back.
     */
    List<LcItem> getItembyItemNo(Map<Object, Object> paramMap);

    /**
     * 根据节点Ip和type查询数据库LC_ITEM获取采集项
     *
     * @param paramMap
     * @return
     */
    List<LcItem> getCheckItemsByIpAndType(Map<Object, Object> paramMap);

    /**
     * 根据节点Ip和type查询数据库LC_ITEM获取当前用户所属分组下所有采集项
     *
     * @param paramMap
     * @return
     */
    List<LcItem> getCheckMyItemsByIpAndType(Map<Object, Object> paramMap);

    /**
     * 根据传递过来的容器对象删除数据库表PUI_ACC_ITEM数据
     *
     * @param lcItemList 容器数据对象
     */
    Integer deleteLcItem(List<LcItem> lcItemList);

    /**
     * 根据节点类型查询表LC_ITEM相应的采集项列表信息
     *
     * @param paramMap
     * @return
     */
    List<LcItem> queryLcItemInItemListByTypeVersion(Map<Object, Object> paramMap);

    /**
     * 保存和更新LcItem
     *
     * @param lcItem
     * @return
     */
    Integer saveOrUpdate(LcItem lcItem);

    /**
     * 批量保存和更新LcItem
     *
     * @param lcItemList
     * @return
     */
    Integer batchSaveOrUpdate(List<LcItem> lcItemList);

    /**
     * Counts the rows that match the conditions in paramMap, as the total for a paged listing
     * built from the same map.
     */
    Integer getRecordCount(Map<Object, Object> paramMap);

    /**
     * 查询LcItem表所有数据
     *
     * @return
     */
    List<LcItem> selectAllFromLcItem();

    /*
     * 根据节点类型Id查询LcItem
     *
     * @return List<LcItem>
     */
    List<LcItem> selectLcItemListByNodeTypeId();

    /*
     * 查询LcItem表中的version不为null集合
     *
     * @return List<LcItem> selectLcItemListForVersion
     */
    List<LcItem> selectLcItemListByVersionIdsNotNull();

    /*
     * 根据nodeTypeIds和version查询LcItem
     *
     * @return List<LcItem> selectLcItemListForItemByNodeTypeIdAndVersion
     */
    List<LcItem> selectLcItemListByNodeTypeIdAndVersion(Map<Object, Object> paramMap);

    /*
     * 根据节点类型ids和穿过来的节点名称筛选条件LcItem
     *
     * @return List<LcItem> selectLcItemListForItemByNodeTypeIdAndNodeName
     */
    List<LcItem> selectLcItemListByNodeTypeIdAndNodeName(Map<Object, Object> paramMap);

    /*
     *根据输入的节点类型和输入节点名称筛选条件
     *
     * @return List<LcItem>queryFilterLcItemTypeAndNodeName
     */
    List<LcItem> queryFilterLcItemTypeAndNodeName(Map<Object, Object> paramMap);

    /*
     * 根据迭代LcItem的ItemNo和传递过来的节点类型Ids去查询
     *
     * @return List<LcItem>selectLcItemByItemNoAndNodeTypeId
     */
    List<LcItem> selectLcItemByItemNoAndNodeTypeId(Map<Object, Object> paramMap);

    /*
     *根据nodeTypeIds和isLord（主节点）查询
     *
     * @return List<LcItem>selectLcItemByIsSelect（选中数据）
     */
    List<LcItem> selectLcItemByIsSelect();

    /*
     *发现包接口，开始事务，删除LcItem
     */
    void truncateLcItem();

    /*
     *发现包接口,开始事务，配置选中的采集项
     *
     * @return Integer result
     */
    Integer updateLcItemForSetIsSelect();

    /*
     *发现包接口,开始事务，配置选中的采集项 将主机节点是isSelect设置为1，其余设置为0
     *
     * @return Integer result
     */
    Integer updateLcItemForIsSelectByIds(Map<Object, Object> paramMap);

    /*
     *根据ItemNo设置IsSelect采集项
     *
     * @return Integer result
     */
    Integer updateLcItemForIsSelectByItemNo(Map<Object, Object> paramMap);

    /*
     *根据Item_category_belong_computer来修改IS_SELECT属性值
     */
    void updateLcItemForItemBelongComputerByNodeTypId(Map<Object, Object> paramMap);

}
