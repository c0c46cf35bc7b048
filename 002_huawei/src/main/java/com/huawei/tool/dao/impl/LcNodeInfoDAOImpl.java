/*
 * Wraps a mapper for the node information table so that callers can query, insert, update and
 * delete node rows through one object. Most methods either build a parameter map under fixed keys
 * or pass their arguments straight to the injected mapper. Where a method returns a boolean from a
 * row count, it returns true when the count is greater than zero. Bulk writes split their lists
 * with DaoWrapper.split and send each partition as a separate call, and lookups by a
 * comma-separated ID string are sent in batches of at most 999. Several SQL and JPQL entry points
 * return fixed empty values without calling the mapper.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.ILcNodeInfoDAO;
import com.huawei.tool.common.store.NodeAndVersionModel;
import com.huawei.tool.dao.DaoWrapper;
import com.huawei.tool.entities.logcollect.LcNodeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 日志采集数据库访问层LcNodeInfo（采集环境信息表）的数据访问操作类<br/>
 * 
 */
public class LcNodeInfoDAOImpl
{

    /**
     * Every data method below delegates to this mapper. It is filled by Spring injection or by the
     * setter, and until then any call that reaches it throws NullPointerException.
     */
    @Autowired
    private ILcNodeInfoDAO lcNodeInfoMapperDAO;

    public ILcNodeInfoDAO getLcNodeInfoMapperDAO() {
        return lcNodeInfoMapperDAO;
    }

    public void setLcNodeInfoMapperDAO(ILcNodeInfoDAO lcNodeInfoMapperDAO) {
        this.lcNodeInfoMapperDAO = lcNodeInfoMapperDAO;
    }

    /**
     * 根据指定的条件查询站点列表<br/>
     * 
     * @param lcNodeInfo 日志采集站点对象
     * @return 站点列表
     */
    public List<LcNodeInfo> getNodeList(LcNodeInfo lcNodeInfo)
    {
        // The whole object is passed to the mapper as the query condition; the mapper, not this
        // method, decides which of its fields filter the result.
        return lcNodeInfoMapperDAO.getLcNodeInfoList(lcNodeInfo);
    }

    /**
     * 空实现，始终返回空列表<br/>
     * 
     * @param jpql jpql语句
     * @param paramMap 内部参数的map
     * @return 空列表
     */
    public List<NodeAndVersionModel> queryNodeAndVersionByJpql(String jpql, Map<Object, Object> paramMap)
    {
        // A new ArrayList is built on each call, so a caller that adds to the result changes no
        // shared state.
        return new ArrayList<>();
        
    }

    /**
     * 根据ID获取站点信息<br/>
     * 
     * @param nodeId 站点ID
     * @return 站点信息
     */
    public LcNodeInfo getNodeById(Long nodeId)
    {
        return lcNodeInfoMapperDAO.getNodeById(nodeId);
    }

    /**
     * 根据逗号分隔的ID串分批查询站点信息，每批最多999个ID<br/>
     * 
     * @param ids id的列表
     * @return 对象列表
     */
    public List<LcNodeInfo> getNodeByIds(String ids)
    {
        // A null ids string throws NullPointerException here. An empty string still splits into
        // one element, so one batch holding a single empty ID is sent.
        String[] idLst = ids.split(",");
        int len = idLst.length;
        // Each mapper call gets at most this many IDs. For 2500 IDs the loop runs with i = 0, 999
        // and 1998, sending batches of 999, 999 and 502. For exactly 999 IDs one batch is sent,
        // because 0 + 999 > 999 is false, and the loop then stops.
        int range = 999;
        List<LcNodeInfo> lcNodeInfoList = new ArrayList<LcNodeInfo>();
        for (int i = 0; i < len; i += range)
        {
            Map<Object, Object> paramMap = new HashMap<>();
            String[] tempObj;
            // The last batch is cut at len because copyOfRange would otherwise pad the tail with
            // nulls.
            if (i + range > len)
            {
                tempObj = Arrays.copyOfRange(idLst, i, len);
            }
            else
            {
                tempObj = Arrays.copyOfRange(idLst, i, i + range);
            }
            // The batch is bound under the key ids as a List<String>; the IDs are not parsed to
            // numbers here.
            paramMap.put("ids", Arrays.asList(tempObj));
            List<LcNodeInfo> list = lcNodeInfoMapperDAO.getNodeByIds(paramMap);
            // Results are appended in batch order. Each batch is queried on its own, so an ID that
            // appears in two batches can bring back the same row twice.
            lcNodeInfoList.addAll(list);
        }

        return lcNodeInfoList;
    }

    /**
     * 将站点信息插入数据表中<br/>
     * 1.将站点信息插入数据库中<br/>
     * 2.操作成功则返回成功，否则返回错误<br/>
     * 
     * @param lcNodeInfo 需要插入数据表中的站点信息
     * @return 是否成功
     */
    public boolean insert(LcNodeInfo lcNodeInfo)
    {
        // Returns true when the mapper reports at least one affected row; a count of zero or less
        // gives false.
        return lcNodeInfoMapperDAO.insert(lcNodeInfo) > 0;
    }

    /**
     * 把站点信息批量插入数据表中<br/>
     * 1.将列表分批<br/>
     * 2.逐批将站点信息插入数据库中<br/>
     * 
     * @param lcNodeInfoList 需要插入数据表中的站点信息列表
     * @return 是否成功
     */
    public boolean insert(List<LcNodeInfo> lcNodeInfoList)
    {
        // Partition sizes come from DaoWrapper.split, and each partition becomes one batchInsert
        // call. The counts from those calls are not checked, so true only means the loop finished
        // without an exception. If a later partition throws, the earlier partitions have already
        // been sent.
        List<List<LcNodeInfo>> partitions = DaoWrapper.split(lcNodeInfoList);
        for (List<LcNodeInfo> partition : partitions)
        {
            lcNodeInfoMapperDAO.batchInsert(partition);
        }
        return true;
    }

    /**
     * 修改站点信息，然后更新到数据表中<br/>
     * 1.判断站点信息的 nodeId<br/>
     * 2.如果不为 -1，则保存或更新该站点信息<br/>
     * 3.如果为 -1 且数据库中没有匹配的站点，则插入该站点信息<br/>
     * 
     * @param lcNodeInfo 需要修改的站点信息
     * @return 是否修改成功
     */
    public boolean update(LcNodeInfo lcNodeInfo)
    {
        // Any ID other than -1 goes straight to saveOrUpdate. With -1, the node is first looked up
        // using itself as the condition. If nothing matches, it is inserted; if a match exists,
        // nothing is written and true is returned.
        if (lcNodeInfo.getNodeId() != -1)
        {
            return lcNodeInfoMapperDAO.saveOrUpdate(lcNodeInfo) > 0;
        }
        List<LcNodeInfo> nodeList = lcNodeInfoMapperDAO.getLcNodeInfoList(lcNodeInfo);
        if (CollectionUtils.isEmpty(nodeList))
        {
            // Goes through the single-row insert above, so the result is true only if a row was
            // added.
            return insert(lcNodeInfo);
        }
        return true;
    }

    /**
     * 更新站点信息，无事务<br/>
     * 1.判断站点信息的 nodeId<br/>
     * 2.如果不为 -1，则保存或更新该站点信息<br/>
     * 3.如果为 -1 且数据库中没有匹配的站点，则插入该站点信息<br/>
     * 
     * @param lcNodeInfo 需要修改的站点信息
     * @return 是否修改成功
     */
    public boolean updateNoTx(LcNodeInfo lcNodeInfo)
    {
        // Uses the same branching as update(LcNodeInfo). The only difference is that the insert
        // below calls the mapper directly instead of this class's insert, which gives the same
        // result.
        if (lcNodeInfo.getNodeId() != -1)
        {
            return lcNodeInfoMapperDAO.saveOrUpdate(lcNodeInfo) > 0;
        }
        List<LcNodeInfo> nodeList = lcNodeInfoMapperDAO.getLcNodeInfoList(lcNodeInfo);
        if (CollectionUtils.isEmpty(nodeList))
        {
            return lcNodeInfoMapperDAO.insert(lcNodeInfo) > 0;
        }
        return true;
    }

    /**
     * 批量保存或更新站点信息<br/>
     * 1.列表为空则直接返回成功<br/>
     * 2.将列表分批，逐批保存或更新<br/>
     * 
     * @param lcNodeInfoList 需要保存或更新的站点列表
     * @return 是否成功
     */
    public boolean update(List<LcNodeInfo> lcNodeInfoList)
    {
        // A null or empty list returns true before split is reached, so the mapper is never
        // called.
        if (CollectionUtils.isEmpty(lcNodeInfoList))
        {
            return true;
        }
        List<List<LcNodeInfo>> partitions = DaoWrapper.split(lcNodeInfoList);
        for (List<LcNodeInfo> partition : partitions)
        {
            // The counts from batchSaveOrUpdate are ignored; true means only that every partition
            // call returned.
            lcNodeInfoMapperDAO.batchSaveOrUpdate(partition);
        }

        return true;
    }

    /**
     * 批量保存或更新站点信息，无事务<br/>
     * 将列表分批，逐批保存或更新<br/>
     * 
     * @param lcNodeInfoList 需要更新的站点信息列表
     * @return 是否成功
     */
    public boolean updateNoTx(List<LcNodeInfo> lcNodeInfoList)
    {
        // Unlike update(List), this method has no empty check, so a null or empty list is handed
        // to DaoWrapper.split as it is. Each resulting partition goes to the mapper's NoTx method.
        List<List<LcNodeInfo>> partitions = DaoWrapper.split(lcNodeInfoList);
        for (List<LcNodeInfo> partition : partitions)
        {
            lcNodeInfoMapperDAO.saveOrUpdateLcNodeInfoListNoTx(partition);
        }
        return true;
    }

    /**
     * 空实现，始终返回true<br/>
     * 
     * @param sql SQL语句
     * @param paramMap 需要SQL语句参数，一般是字符串
     * @return true
     */
    public boolean updateBySql(String sql, Map<Object, Object> paramMap)
    {
        // Neither argument is read and nothing is written.
        return true;

    }

    /**
     * 从数据表中删除站点信息<br/>
     * 
     * @param lcNodeInfo 需要删除数据表中的站点信息
     * @return 是否成功
     */
    public boolean delete(LcNodeInfo lcNodeInfo)
    {
        // The mapper decides from the passed object which rows to delete. The result is true only
        // when it reports at least one removed row.
        return lcNodeInfoMapperDAO.delete(lcNodeInfo) > 0;
    }

    /**
     * 空实现，始终返回空列表<br/>
     * 
     * @param sql SQL语句
     * @param param 内部参数的map
     * @return 空列表
     */
    public List<LcNodeInfo> queryBySql(String sql, Map<Object, Object> param)
    {
        return new ArrayList<LcNodeInfo>();

    }

    /**
     * 根据产品ID查询站点列表<br/>
     * 
     * @param productId 产品id
     * @return 对象列表
     */
    public List<LcNodeInfo> queryByProductId(long productId)
    {
        // Builds a map holding only productInfoId, with the long boxed. It runs the same mapper
        // query that selectLcNodeInfoList runs with a caller-built map.
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("productInfoId", productId);
        return lcNodeInfoMapperDAO.selectLcNodeInfoList(paramMap);

    }

    /**
     * 空实现，始终返回空列表<br/>
     * 
     * @param jpql jpql语句
     * @param paramMap 内部参数的map
     * @return 空列表
     */
    public <TYPE> List<TYPE> queryByJpqlOnly(String jpql, Map<Object, Object> paramMap)
    {
        // The type parameter only shapes the empty list that is returned; no cast or query
        // happens.
        return new ArrayList<TYPE>();
    }

    /**
     * 空实现，始终返回0<br/>
     * 
     * @param sql SQL语句
     * @param paramMap 内部参数的map
     * @return 0
     */
    public Integer getLcNodeInfoCount(String sql, Map<Object, Object> paramMap)
    {
        // Returns 0 as a boxed Integer, never null.
        return 0;
    }

    /**
     * 空实现，始终返回空列表<br/>
     * 
     * @param sql SQL语句
     * @param paramMap 内部参数的map
     * @return 空列表
     */
    public List<?> queryAnyCol(String sql, Map<Object, Object> paramMap)
    {
        return new ArrayList<>();
    }

    /**
     * 清除这个数据表<br/>
     * 
     * @return 是否成功
     */
    public boolean clear()
    {
        // The result of the truncate call is not inspected; true is returned whenever the call
        // does not throw.
        lcNodeInfoMapperDAO.truncateLcNodeInfo();
        return true;
    }

    /**
     * @param environmentName 环境名称
     * @param site 站点浮动IP或站点ID
     * @param product 产品名称
     * @param offset 偏移量，与数量形成分页
     * @param rows 数量，与偏移量形成分页
     * @return 对象列表
     */
    public List<LcNodeInfo> queryNodeForApi(String environmentName, String product, String site, int offset, int rows)
    {
        // The arguments arrive as environment, product, site, in that order, which differs from
        // the order in the doc comment. The single site value is bound under both floatIp and
        // siteId. Offset and rows are passed through unchanged for paging.
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("environmentName", environmentName);
        paramMap.put("productName", product);
        paramMap.put("floatIp", site);
        paramMap.put("siteId", site);
        paramMap.put("offset", offset);
        paramMap.put("rows", rows);
        return lcNodeInfoMapperDAO.queryNodeForApi(paramMap);
    }

    /**
     * 把查询到的行数组转换为LcNodeInfo列表<br/>
     * 循环遍历站点列表，然后设置每个站点的信息<br/>
     * 
     * @param nodeInfoList 原始的站点列表
     * @return 设置好信息的LcNodeInfo列表
     */
    private List<LcNodeInfo> setLcNodeList( List<?> nodeInfoList)
    {
        // Null or empty input gives a new empty list. Otherwise each element must be an Object[]
        // whose first five columns are, in order, node ID, IP, node type ID, name and version. A
        // null column throws NullPointerException on toString, and a non-numeric ID or type ID
        // throws NumberFormatException.
        if (CollectionUtils.isEmpty(nodeInfoList))
        {
            return new ArrayList<LcNodeInfo>();
        }
        List<LcNodeInfo> lcNodeList = new ArrayList<LcNodeInfo>();
        for (int i = 0; i < nodeInfoList.size(); i++)
        {
            Object[] nodeInfo = (Object[])nodeInfoList.get(i);
            LcNodeInfo node = new LcNodeInfo();
            // A row such as {12, ip, 3, name, version} becomes nodeId 12 and nodeTypeId 3, with
            // the other three columns copied as strings.
            node.setNodeId(Long.parseLong(nodeInfo[0].toString()));
            node.setNodeIp(nodeInfo[1].toString());
            node.setNodeTypeId(Long.parseLong(nodeInfo[2].toString()));
            node.setNodeName(nodeInfo[3].toString());
            node.setNodeVersion(nodeInfo[4].toString());
            lcNodeList.add(node);
        }
        return lcNodeList;
    }

    /**
     * @param ids id的列表
     * @return 对象列表
     */
    public List<LcNodeInfo> queryByIds(List<Long> ids)
    {
        // All IDs go to the mapper in one call under nodeIds, with no 999-ID batching as in
        // getNodeByIds, and they stay Long values.
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("nodeIds", ids);
        return lcNodeInfoMapperDAO.queryByIds(paramMap);
    }

    /**
     * 查询所有没有被删除的站点信息<br/>
     * 
     * @param envName 环境名称
     * @return 对象列表
     */
    public List<LcNodeInfo> queryAllUndeletedNodeByEnv(String envName)
    {
        Map<Object, Object> param = new HashMap<>();
        param.put("envName", envName);
        List<LcNodeInfo> nodeInfoList = lcNodeInfoMapperDAO.queryAllUndeletedNodeByEnv(param);
        // A null or empty mapper result is replaced by a new empty list, so this method never
        // returns null.
        return CollectionUtils.isEmpty(nodeInfoList) ? new ArrayList<LcNodeInfo>() : nodeInfoList;
    }
    
    /**
     * @return List<String>
     */
    public List<String> selectLcNodeInfoForEnvGroupByEnv() {
        return lcNodeInfoMapperDAO.selectLcNodeInfoForEnvGroupByEnv();
    }

    /**
     * This and the wrappers that follow pass either the caller's map or no argument straight to
     * the mapper method of the same name. The keys each query reads are set by the caller, not
     * here.
     */
    public List<Long> selectLcNodeInfoForNodeIdByProductInfo(Map<Object, Object> paramMap) {
        return lcNodeInfoMapperDAO.selectLcNodeInfoForNodeIdByProductInfo(paramMap);
    }

    /**
     * @return List<LcNodeInfo>
     */
    public List<LcNodeInfo> selectLcNodeInfoByEnvNullAndIsDelete() {
        return lcNodeInfoMapperDAO.selectLcNodeInfoByEnvNullAndIsDelete();
    }
    
    public List<LcNodeInfo> selectLcNodeInfoList(Map<Object, Object> paramMap) {
        return lcNodeInfoMapperDAO.selectLcNodeInfoList(paramMap);
    }

    /**
     * @return List<LcNodeInfo>
     */
    public List<LcNodeInfo> selectLcNodeInfoByLoginPwdNoNullOrFtpPwdNoNull() {
        return lcNodeInfoMapperDAO.selectLcNodeInfoByLoginPwdNoNullOrFtpPwdNoNull();
    }

    /**
     * @return List<LcNodeInfo>
     */
    public List<LcNodeInfo> selectLcNodeInfoGroupByProductInfo() {
        return lcNodeInfoMapperDAO.selectLcNodeInfoGroupByProductInfo();
    }
    
    /**
     * @return List<Long>
     */
    public List<Long> selectLcNodeInfoListForIdByNodeIp(Map<Object, Object> paramMap) {
        return lcNodeInfoMapperDAO.selectLcNodeInfoListForIdByNodeIp(paramMap);
    }

    /**
     * @return List<Long>
     */
    public List<Long> selectLcNodeInfoListForIdByParentId(Map<Object, Object> paramMap) {
        return lcNodeInfoMapperDAO.selectLcNodeInfoListForIdByParentId(paramMap);
    }

    /**
     * @return List<LcNodeInfo>
     */
    public List<LcNodeInfo> selectLcNodeInfoListWithOutIsDelete(Map<Object, Object> paramMap){
        return lcNodeInfoMapperDAO.selectLcNodeInfoListWithOutIsDelete(paramMap);
    }

    /**
     * @return List<LcNodeInfo>
     */
    public List<LcNodeInfo> selectLcNodeInfoListByProductInfoAndIdsGroupByNodeTypeId(Map<Object, Object> paramMap){
        return lcNodeInfoMapperDAO.selectLcNodeInfoListByProductInfoAndIdsGroupByNodeTypeId(paramMap);
    }

    /**
     * @return List<LcNodeInfo>
     */
    public List<LcNodeInfo> selectLcNodeInfoListByNodeTypeAndEnvWithOrder(Map<Object, Object> paramMap){
        return lcNodeInfoMapperDAO.selectLcNodeInfoListByNodeTypeAndEnvWithOrder(paramMap);
    }

    /**
     * The void update wrappers discard the mapper's row count, so their callers cannot tell
     * whether any row changed.
     */
    public void updateLcNodeInfoForNodeVersionByEnvAndNodeTypeIds(Map<Object, Object> paramMap){
        lcNodeInfoMapperDAO.updateLcNodeInfoForNodeVersionByEnvAndNodeTypeIds(paramMap);
    }
    
    /**
     * @return boolean
     */
    public boolean updateLcNodeInfoForNodeVersionByEnvAndNodeTypeId(Map<Object, Object> paramMap){
        // The boolean update wrappers return true only when the mapper reports at least one
        // affected row.
        return lcNodeInfoMapperDAO.updateLcNodeInfoForNodeVersionByEnvAndNodeTypeId(paramMap) > 0;
    }
    
    public void updateLcNodeInfoForNodeVersionByEnvAndParentId(Map<Object, Object> paramMap){
        lcNodeInfoMapperDAO.updateLcNodeInfoForNodeVersionByEnvAndParentId(paramMap);
    }

    public void updateLcNodeInfoForNodeVersionByEnvAndNodeId(Map<Object, Object> paramMap) {
        lcNodeInfoMapperDAO.updateLcNodeInfoForNodeVersionByEnvAndNodeId(paramMap);
    }

    public void updateLcNodeInfoForNodeVersionByEnvAndFloatIp(Map<Object, Object> paramMap) {
        lcNodeInfoMapperDAO.updateLcNodeInfoForNodeVersionByEnvAndFloatIp(paramMap);
    }
    
    public void updateLcNodeInfoForNodeVersionByEnvAndProductInfoId(Map<Object, Object> paramMap) {
        lcNodeInfoMapperDAO.updateLcNodeInfoForNodeVersionByEnvAndProductInfoId(paramMap);
    }
    
    public void updateLcNodeInfoForOfficeNameByIsDeleted(Map<Object, Object> paramMap) {
        lcNodeInfoMapperDAO.updateLcNodeInfoForOfficeNameByIsDeleted(paramMap);
    }
    
    public void updateLcNodeInfoForEnvByOfficeName(Map<Object, Object> paramMap) {
        lcNodeInfoMapperDAO.updateLcNodeInfoForEnvByOfficeName(paramMap);
    }

    /**
     * @return boolean
     */
    public boolean updateLcNodeInfoForIsSelect() {
        return lcNodeInfoMapperDAO.updateLcNodeInfoForIsSelect() > 0;
    }

    /**
     * @return boolean
     */
    public boolean updateLcNodeInfoForIsSelectByIds(Map<Object, Object> paramMap) {
        return lcNodeInfoMapperDAO.updateLcNodeInfoForIsSelectByIds(paramMap) > 0;
    }

    /**
     * @return boolean
     */
    public boolean updateLcNodeInfoByNodeInfoAndEnvAndComponentType(Map<Object, Object> paramMap) {
        return lcNodeInfoMapperDAO.updateLcNodeInfoByNodeInfoAndEnvAndComponentType(paramMap) > 0;
    }

    /**
     * @return boolean
     */
    public boolean updateLcNodeInfoForIsDelectByNodeIpAndEnvAndComponentType(Map<Object, Object> paramMap) {
        return lcNodeInfoMapperDAO.updateLcNodeInfoForIsDelectByNodeIpAndEnvAndComponentType(paramMap) > 0;
    }

    public void updateLcNodeInfoForIsDelectByParentId(Map<Object, Object> paramMap) {
        lcNodeInfoMapperDAO.updateLcNodeInfoForIsDelectByParentId(paramMap);
    }

    /**
     * @return List<LcNodeInfo>
     */
    public List<LcNodeInfo> selectLcNodeInfoListWithPagingByCondition(Map<Object, Object> paramMap) {
        return lcNodeInfoMapperDAO.selectLcNodeInfoListWithPagingByCondition(paramMap);
    }

    /**
     * @return Long
     */
    public Long selectLcNodeInfoListCountByCondition(Map<Object, Object> paramMap) {
        // The Long is returned as the mapper gives it; no conversion or default is applied here.
        return lcNodeInfoMapperDAO.selectLcNodeInfoListCountByCondition(paramMap);
    }

    /**
     * @return List<Map<String, Object>>
     */
    public List<Map<String, Object>> selectClusterAndIsSelectByEnvAndCluserAndNodeTypeId(Map<Object, Object> paramMap) {
        // Each row comes back as a map from column name to value, in the form the mapper builds
        // it.
        return lcNodeInfoMapperDAO.selectClusterAndIsSelectByEnvAndCluserAndNodeTypeId(paramMap);
    }

    /**
     * @return List<Map<String, Object>>
     */
    public List<Map<String, Object>> selectParentIdAndIsSelectByEnvAndParentIdAndNodeTypeId(Map<Object, Object> paramMap) {
        return lcNodeInfoMapperDAO.selectParentIdAndIsSelectByEnvAndParentIdAndNodeTypeId(paramMap);
    }

    /**
     * @return List<LcNodeInfo>
     */
    public List<LcNodeInfo> selectLcNodeInfoBeathWithPagingByCondition(Map<Object, Object> paramMap) {
        return lcNodeInfoMapperDAO.selectLcNodeInfoBeathWithPagingByCondition(paramMap);
    }

    /**
     * @return List<Map<String, Object>>
     */
    public List<Map<String, Object>> selectParentIdCountListByEnvAndParentIdAndNodeTypeId(Map<Object, Object> paramMap) {
        return lcNodeInfoMapperDAO.selectParentIdCountListByEnvAndParentIdAndNodeTypeId(paramMap);
    }

    /**
     * @return List<LcNodeInfo>
     */
    public List<LcNodeInfo> selectHalfSelLcNodeInfoByNodeTypeId(Map<Object, Object> paramMap) {
        return lcNodeInfoMapperDAO.selectHalfSelLcNodeInfoByNodeTypeId(paramMap);
    }

    /**
     * @return List<Map<String, Object>>
     */
    public List<Map<String, Object>> selectClusterNameCountListByEnvAndParentIdAndNodeTypeId(Map<Object, Object> paramMap) {
        return lcNodeInfoMapperDAO.selectClusterNameCountListByEnvAndParentIdAndNodeTypeId(paramMap);
    }
}
