/*
 * Wraps the injected node mapper with a data-access layer for node records, and holds no state
 * besides that one mapper reference. Most methods pass their arguments straight to the mapper. The
 * list-based reads and counts split large inputs into slices of at most 999, query each slice and
 * merge the results. The list-based writes hand each partition from DaoWrapper.split to a batch
 * mapper call. Single-entity writes branch on a node id of -1, looking the entity up or inserting
 * it instead of saving by id, and five SQL/JPQL-style methods ignore their arguments and return
 * fixed values.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.IHcNodeInfoDAO;
import com.huawei.tool.bean.NodeItem;
import com.huawei.tool.bean.NodeItemResult;
import com.huawei.tool.bean.NodeItems;
import com.huawei.tool.common.store.NodeAndVersionModel;
import com.huawei.tool.dao.DaoWrapper;
import com.huawei.tool.entities.ManageOneInfo;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.healthcheck.HcNodeInfoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * A data access object (DAO) providing persistence and search support for
 * HcNodeinfo entities.
 * 
 */
public class HcNodeInfoDAOImpl
{
    
    /**
     * Mapper that every query and write below goes through. It is filled by Spring field injection
     * or by the setter. Every method dereferences it, so calling any of them before it is set ends
     * in a NullPointerException.
     */
    @Autowired
    private IHcNodeInfoDAO hcNodeInfoMapperDAO;
    
    /**
     * @return com.huawei.dao.IHcNodeInfoDAO
     */
    public IHcNodeInfoDAO getHcNodeInfoMapperDAO() {
		return hcNodeInfoMapperDAO;
	}

	/**
     * @param hcNodeInfoMapperDAO com.huawei.dao.IHcNodeInfoDAO
     */
	public void setHcNodeInfoMapperDAO(IHcNodeInfoDAO hcNodeInfoMapperDAO) {
		// Replaces the mapper for all later calls. There is no null check, so passing null makes
		// every later method fail.
		this.hcNodeInfoMapperDAO = hcNodeInfoMapperDAO;
	}

	/**
     * @return java.util.List<HcNodeInfo>
     */
    public List<HcNodeInfo> getNodeList(HcNodeInfo hcnodeInfo) {
        // Passes the probe entity straight to the mapper; which of its fields act as filters is
        // decided by the mapper statement, not here.
        return hcNodeInfoMapperDAO.getNodeList(hcnodeInfo);
    }
    
    /**
     * @return HcNodeInfo
     */
    public HcNodeInfo getNodeById(Long nodeId) {
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        // The id is wrapped under the key nodeId, and that key must match the name the mapper
        // statement expects, or the lookup gets no id.
        paramMap.put("nodeId", nodeId);
        return hcNodeInfoMapperDAO.getNodeById(paramMap);
    }
    
    /**
     * @return java.util.List<HcNodeInfo>
     */
    public List<HcNodeInfo> getNodeByIds(List<?> nodeIdList) {
        // Ids go to the mapper in slices of at most 999. For 2500 ids the loop runs with i = 0,
        // 999 and 1998, sends slices of 999, 999 and 502, and appends each slice's rows in that
        // order. An empty list skips the loop and returns an empty list without touching the
        // database.
        int range = 999;
        List<HcNodeInfo> hcNodeInfoListAll = new ArrayList<HcNodeInfo>();
        for (int i = 0; i < nodeIdList.size(); i += range) {
            Map<Object, Object> paramMap = new HashMap<Object, Object>();
            List<?> tempList;
            if (i + range > nodeIdList.size()) {
                // The last slice is cut short at the list end. When the size is an exact multiple
                // of 999, for example 1998, the final pass has i + 999 equal to the size, so the
                // else branch takes the full slice and this branch is never used.
                tempList = nodeIdList.subList(i, nodeIdList.size());
            }
            else {
                tempList = nodeIdList.subList(i, i + range);
            }
            // subList returns a view over the caller's list, not a copy, so the caller must not
            // structurally change nodeIdList until the method returns.
            paramMap.put("ids", tempList);
            List<HcNodeInfo> list = hcNodeInfoMapperDAO.getNodeByIds(paramMap);
            // Rows from different slices are concatenated as they come, with no de-duplication or
            // re-sorting.
            hcNodeInfoListAll.addAll(list);
        }
        return hcNodeInfoListAll;
    }
    
    /**
     * 查询记录名称
     */
    public List<HcNodeInfo> getNodeNameByIds(List<?> nodeIdList) {
        // Same 999-element slicing as getNodeByIds, but each slice goes to getNodeNameByIds, so
        // the same empty-input and ordering rules hold.
        int range = 999;
        List<HcNodeInfo> nodeNameListAll = new ArrayList<HcNodeInfo>();
        for (int i = 0; i < nodeIdList.size(); i += range) {
            Map<Object, Object> paramMap = new HashMap<Object, Object>();
            List<?> tempList;
            if (i + range > nodeIdList.size()) {
                tempList = nodeIdList.subList(i, nodeIdList.size());
            }
            else {
                tempList = nodeIdList.subList(i, i + range);
            }
            paramMap.put("ids", tempList);
            List<HcNodeInfo> list = hcNodeInfoMapperDAO.getNodeNameByIds(paramMap);
            nodeNameListAll.addAll(list);
        }
        return nodeNameListAll;
    }
    
    public boolean insert(HcNodeInfo hcNodeInfo) {
        // True only when the mapper reports at least one inserted row; a zero count gives false
        // rather than an exception.
        return hcNodeInfoMapperDAO.insert(hcNodeInfo) > 0;
    }
    
    
    /**
     * @param hcNodeInfoList List<HcNodeInfo> 待插入列表
     */
    public boolean insert(List<HcNodeInfo> hcNodeInfoList) {
        // DaoWrapper.split decides the partition sizes. Each partition is inserted by its own
        // batchInsert call, in order, and the counts those calls return are not checked, so true
        // only means that no call threw.
        List<List<HcNodeInfo>> partitions = DaoWrapper.split(hcNodeInfoList);
        for (List<HcNodeInfo> partition : partitions) {
            hcNodeInfoMapperDAO.batchInsert(partition);
        }
        return true;
        
    }
    
    /**
     * 与插入没什么区别只不过是便于调用而写了这个方法
     */
    public boolean add(List<HcNodeInfo> hcNodeInfoList) {
        
        List<List<HcNodeInfo>> partitions = DaoWrapper.split(hcNodeInfoList);
        for (List<HcNodeInfo> partition : partitions) {
            hcNodeInfoMapperDAO.batchInsert(partition);
        }
        return true;
        
    }
    
    /**
     * 更新实体，如果实例在数据库中不存在，则插入
     */
    public boolean update(HcNodeInfo hcNodeInfo) {
        // A node id of -1 takes the lookup path, where the entity itself is the search condition.
        // A stored record matching it makes the call write nothing and return true. No match leads
        // to a single insert, whose result is returned. Any other id goes to saveOrUpdate.
        if(hcNodeInfo.getNodeId()==-1){
            List<HcNodeInfo> nodeList = hcNodeInfoMapperDAO.selectHcNodeInfoList(hcNodeInfo);
            if(CollectionUtils.isEmpty(nodeList)){
                return insert(hcNodeInfo); 
            }
            else {
                return true;
            }
        }else{
            // The outcome of saveOrUpdate is not inspected, so this branch reports true whenever
            // no exception is thrown.
            hcNodeInfoMapperDAO.saveOrUpdate(hcNodeInfo);
            return true;
        }
    }
    
    /**
     * 此更新不做事务校验，只在需要时特殊调用，必须保证已经开启事务
     * @param hcnodeInfo   待更新的节点实体
     */
    public boolean updateNoTx(HcNodeInfo hcnodeInfo){
    	// Same -1 branching as update(HcNodeInfo), with two differences. The insert goes straight
    	// to the mapper rather than through insert(HcNodeInfo), and the id branch uses
    	// saveOrUpdateNoTx and returns false when it reports zero rows.
    	if(hcnodeInfo.getNodeId()==-1){
            List<HcNodeInfo> nodeList = hcNodeInfoMapperDAO.selectHcNodeInfoList(hcnodeInfo);
            if(CollectionUtils.isNotEmpty(nodeList)){
                return true; 
            }
            else {
            	return hcNodeInfoMapperDAO.insert(hcnodeInfo) > 0;
            }
        }else{
            return hcNodeInfoMapperDAO.saveOrUpdateNoTx(hcnodeInfo)>0;
        }
    }
    
    /**
     * 更新list
     */
    public boolean update(List<HcNodeInfo> hcnodeInfoList) {
        // Each partition from DaoWrapper.split is written with batchSaveOrUpdate, and the results
        // are ignored. If a call throws partway, whether the earlier partitions stay written
        // depends on the surrounding transaction.
        List<List<HcNodeInfo>> partitions = DaoWrapper.split(hcnodeInfoList);
        for (List<HcNodeInfo> partition : partitions) {
            hcNodeInfoMapperDAO.batchSaveOrUpdate(partition);
        }
        return true;
    }
    
    /**
     * 不带事务的更新list
     */
    public boolean updateNoTx(List<HcNodeInfo> hcnodeInfoList) {
        // Runs the same batchSaveOrUpdate per partition as update(List), so any transactional
        // behavior comes from outside this method.
        List<List<HcNodeInfo>> partitions = DaoWrapper.split(hcnodeInfoList);
        for (List<HcNodeInfo> partition : partitions) {
            hcNodeInfoMapperDAO.batchSaveOrUpdate(partition);
        }
        return true;
    }
    
    public boolean delete(List<HcNodeInfo> hcnodeInfoList) {
        // Removes rows through batchDelete, one call per partition. Which rows match each entity
        // is decided by the mapper, and true is returned whenever no call throws.
        List<List<HcNodeInfo>> partitions = DaoWrapper.split(hcnodeInfoList);
        for (List<HcNodeInfo> partition : partitions) {
            hcNodeInfoMapperDAO.batchDelete(partition);
        }
        return true;
    }
    
    /**
     * 不执行任何更新，始终返回true
     * @param sql sql语句
     * @param paramMap 参数
     * @return boolean 始终为true
     */
    public  boolean updateBySql(String sql, Map<Object, Object> paramMap){
        // Neither argument is read, so null arguments cause no exception.
        return true;
    }
    
    /**
     * 不执行查询，始终返回空列表
     * @param jpql jpql语句
     * @param paramMap 参数
     * @return List 空列表
     */
    public List<NodeAndVersionModel> queryNodeAndVersionByJpql(String jpql, Map<Object, Object> paramMap){
        // A new mutable list is built on each call, so callers may add to it without affecting
        // later calls.
        return new ArrayList<NodeAndVersionModel>();
    }
    
    /**
     * 将逗号分隔的节点ID分批组装为参数，结果列表当前始终为空
     * @param hcNodes 逗号分隔的节点ID
     * @return nodeVersionModel
     */
    public List<NodeAndVersionModel> queryNodeAndVersion(String hcNodes){
        
        List<NodeAndVersionModel> list = new ArrayList<NodeAndVersionModel>();
        // Splitting on commas keeps spaces and drops trailing empty pieces: "1,2," yields two ids,
        // but "1, 2" yields " 2", which Long.parseLong rejects with NumberFormatException, as it
        // does any non-numeric piece. A null argument throws NullPointerException here.
        String[] idList = hcNodes.split(",");
        int len = idList.length;
        int range = 999;
        // Ids are handled in slices of at most 999, copied out with Arrays.copyOfRange, so 1500
        // ids give slices of 999 and 501.
        for (int i = 0; i < len; i = i + range) {
            String[] tempObj;
            if (i + range > len) {
                tempObj = Arrays.copyOfRange(idList, i, len);
            }
            else {
                tempObj = Arrays.copyOfRange(idList, i, i + range);
            }
            List<String> nodeIdsList = Arrays.asList(tempObj);
            List<Long> nodeIdList = new ArrayList<Long>();
            Map<Object, Object> upMap = new HashMap<Object, Object>();
            //依次遍历nodeIdsList中的结点ID，将其添加到nodeIdList中
            for (String id : nodeIdsList) {
                // Parsing happens slice by slice, so a bad id in a later slice throws only after
                // the earlier slices have been processed.
                nodeIdList.add(Long.parseLong(id));
            }
            upMap.put("nodeIds", nodeIdList);
            List<NodeAndVersionModel> nodeAndVersionModelList = new ArrayList<>();
            List<NodeAndVersionModel> nodeAndFspVersionModelList = new ArrayList<>();
            //如果FSP版本列表为空或为null，直接使用nodeAndVersionModelList
            if (nodeAndFspVersionModelList != null && !nodeAndFspVersionModelList.isEmpty()) {
                if (nodeAndVersionModelList == null) {
                    nodeAndVersionModelList = nodeAndFspVersionModelList;
                }
                else {
                    nodeAndVersionModelList.addAll(nodeAndFspVersionModelList);
                }
            }
            list.addAll(nodeAndVersionModelList);
        }
        return list;
    }
    
    /**
     * @param nodeIps 待查询结点的Ip
     * @param productInfoId 产品ID
     * @return 根据nodeIps查找到的结点列表
     */
    public List<HcNodeInfo> queryHcNodeInfoByIpAndProduct(String[] nodeIps,Long productInfoId) {
        // 定义一个查询nodeip的sql语句
        String sql = "SELECT * FROM hc_node_info WHERE is_deleted = 0 AND node_ip IN (:nodeIps) and product_info_id=:productInfoId";
        List<HcNodeInfo> list = new ArrayList<HcNodeInfo>();
        // A null array throws NullPointerException at this length read. An empty array skips the
        // loop and returns an empty list without any query.
        int len = nodeIps.length;
        int range = 999;
        // IPs are queried in slices of at most 999, and every slice carries the same
        // productInfoId. Rows are appended in slice order, with no de-duplication across slices.
        for (int i = 0; i < len; i = i + range) {
            String[] tempObj;
            if (i + range > len) {
                tempObj = Arrays.copyOfRange(nodeIps, i, len);
            }
            else {
                tempObj = Arrays.copyOfRange(nodeIps, i, i + range);
            }
            // Arrays.asList wraps the freshly copied slice as a fixed-size list, so the mapper
            // sees a separate list per slice, independent of the caller's array.
            List<String> nodeIpsList = Arrays.asList(tempObj);
            Map<Object, Object> paramMap = new HashMap<Object, Object>();
            // The key names nodeIps and productInfoId must match what the mapper statement
            // expects.
            paramMap.put("nodeIps", nodeIpsList);
            paramMap.put("productInfoId", productInfoId);
            List<HcNodeInfo> hcNodeInfoList = hcNodeInfoMapperDAO.queryHcNodeInfoByIpAndProduct(paramMap);
            list.addAll(hcNodeInfoList);
            
        }
        return list;
    }
    
    /**
     * 不执行查询，始终返回空列表
     * @param sql sql语句
     * @param paramMap 查询参数
     * @return 空列表
     */
    public List<HcNodeInfo> queryBySql(String sql, Map<Object, Object> paramMap){
        return new ArrayList<HcNodeInfo>();
    }
    
    
    /**
     * @return Integer    
     */
    public Integer getHcNodeInfoCount(Map<Object, Object> paramMap){
        // The map is forwarded unchanged; the keys it must hold are defined by the mapper
        // statement.
        return hcNodeInfoMapperDAO.getHcNodeInfoCount(paramMap);
    }
    
    /**
     * 根据结点ID查询DsWare的数量
     * @param nodeIds 待查询结点ID
     * @return DsWare的数量
     */
    public int getDswareCount(String nodeIds) {
        // A null or empty string returns 0 without querying. StringUtils.isEmpty does not treat
        // whitespace as empty, so " " reaches the mapper as a single id.
        if (StringUtils.isEmpty(nodeIds)) {
            return 0;
        }
        int range = 999;
        // Ids stay strings here; unlike queryNodeAndVersion, they are neither parsed nor trimmed
        // before reaching the mapper.
        String[] idLst = nodeIds.split(",");
        int len = idLst.length;
        int totalCount = 0;
        for (int i = 0; i < len; i = i + range) {
            String[] tempObj;
            if (i + range > len) {
                tempObj = Arrays.copyOfRange(idLst, i, len);
            }
            else {
                tempObj = Arrays.copyOfRange(idLst, i, i + range);
            }
            // Each slice's count is added to the running total. For example, 2000 ids give slices
            // of 999, 999 and 2, and the three mapper counts are summed.
            int count = hcNodeInfoMapperDAO.getDswareCount(Arrays.asList(tempObj));
            totalCount += count;
        }
        
        return totalCount;
    }
    
    /**
     * 逻辑删除结点
     * @param hcnodeInfo 待删除结点
     */
    public boolean deleteLogic(HcNodeInfo hcnodeInfo) {
        // The flag is set on the caller's object before saving, so the caller sees it marked
        // deleted even if the save then fails.
        hcnodeInfo.setIsDeleted(true);
        if (hcnodeInfo.getNodeId() == -1) {
            // A -1 id inserts a new row that is already flagged as deleted instead of updating
            // one. The result is true only for a positive insert count.
            return hcNodeInfoMapperDAO.insert(hcnodeInfo) > 0;
        }
        else {
            hcNodeInfoMapperDAO.saveOrUpdate(hcnodeInfo);
            return true;
        }
    }
    
    /**
     * 逻辑删除结点
     * @param hcNodeInfoList 待删除结点
     */
    public boolean deleteLogic(List<HcNodeInfo> hcNodeInfoList) {
        // Null or empty input returns true before DaoWrapper.split is reached.
        if (CollectionUtils.isEmpty(hcNodeInfoList)) {
            return true;
        }
        List<List<HcNodeInfo>> partitions = DaoWrapper.split(hcNodeInfoList);
        for (List<HcNodeInfo> partition : partitions) {
            // Unlike deleteLogic(HcNodeInfo), this does not set the deleted flag.
            // batchSaveOrUpdate writes the entities as given, so callers must set the flag on each
            // element first.
            hcNodeInfoMapperDAO.batchSaveOrUpdate(partition);
        }
        return true;
    }
    
    /**
     * 不执行查询，始终返回空列表
     * @param <TYPE>
     * @param jpql
     * @param paramMap
     * @return List<TYPE>
     */
    public <TYPE> List<TYPE> queryByJpqlOnly(String jpql, Map<Object, Object> paramMap){
        // The type argument only shapes the return type; the list is new, empty and mutable on
        // each call.
        return new ArrayList<TYPE>();
    }
    
    /**
     * 根据环境名称查询CNA节点数量
     * @param environmentName
     * @return CNA数量
     */
    public Integer getCNACountByEnv(String environmentName) {
        return hcNodeInfoMapperDAO.getCNACountByEnv(environmentName);
    }
    
    /**
     * 不执行查询，始终返回空列表
     * @param sql
     * @param paramMap
     * @return List<Object[]>
     */
    public List<?> queryAnyCol(String sql, Map<Object, Object> paramMap){
        // Declared as List<?> although an ArrayList<Object[]> is built, so callers cannot add to
        // it without a cast.
        return new ArrayList<Object[]>();
    }

    /** truncate hcnodeinfo表
    * @return true 
    */
   public boolean clear() {
	 	// Empties the whole table through the mapper's truncate statement. True is returned
	 	// regardless, so only an exception signals failure.
	 	hcNodeInfoMapperDAO.truncateHcNodeInfo();
		return true;
	}

	public void deleteAll() {
		// Same truncate call as clear, without a result value.
		hcNodeInfoMapperDAO.truncateHcNodeInfo();
	}
	
	/**
	 * 
	 * 更新节点信息
	 */
	public void updateHcNodeInfo(HcNodeInfo hcNodeInfo) {
		// No row count is returned, so callers cannot tell whether any row matched.
		hcNodeInfoMapperDAO.updateHcNodeInfo(hcNodeInfo);
	}

	public void updateOfficeName(String officeName) {
	    // The office name is the only input; the rows it touches are chosen by the mapper
	    // statement, and nothing is reported back.
	    hcNodeInfoMapperDAO.updateOfficeName(officeName);
    }

	public void updateEnvironmentName(String newEnvironmentName,  String officeName,String oldEnvironmentName) {
	    // Arguments are passed in the order new name, office name, old name. Swapping the two
	    // environment names at the call site renames in the wrong direction without any error.
	    hcNodeInfoMapperDAO.updateEnvironmentName( newEnvironmentName, officeName, oldEnvironmentName);
    }


	public void updateHcNodeLoginInfo(Map<Object, Object> paramMap) {
	    hcNodeInfoMapperDAO.updateHcNodeLoginInfo(paramMap);
    }

	/**
	 * hc_node_info表selected置为1
	 */
	public void updateSelect() {
	    hcNodeInfoMapperDAO.updateSelect();
    }
	
	/**
	 * 根据节点ID更新节点
	 */
	public void updateSelectByIds(Map<Object, Object> paramMap) {
	    hcNodeInfoMapperDAO.updateSelectByIds(paramMap);
    }
	
	/**
	 * 根据子节点ID更新间隔信息
	 */
    public boolean updateHcNodePariInfo(Map<Object, Object> paramMap){
        // True only when at least one row is updated; zero matched rows gives false.
        return hcNodeInfoMapperDAO.updateHcNodePariInfo(paramMap) > 0;
    }
	
    /**
     * 更新节点删除状态
     */
    public boolean updateHcNodeToDeleted(Map<Object, Object> paramMap){
        // Same row-count rule as above: false when no row was marked.
        return hcNodeInfoMapperDAO.updateHcNodeToDeleted(paramMap) > 0;
    }
	
	/**
	 * 根据节点类型更新版本号
	 */
	public void updateHcNodeVersion(String version, String environmentName, long nodeTypeFaId) {
	    // nodeTypeFaId is a primitive long, so a caller holding a null Long fails with
	    // NullPointerException while unboxing, before the mapper is reached.
	    hcNodeInfoMapperDAO.updateHcNodeVersion(version,environmentName,nodeTypeFaId);
    }

    /**
     * 根据父节ID更新逻辑删除标志位
     */ 
    public void updateHcNodeToDeletedByParentId(Long parentId){
         hcNodeInfoMapperDAO.updateHcNodeToDeletedByParentId(parentId);
    }
    
    /**
     * 根据环境ID和升级目标节点更新nodeversion为源版本号
     * @param paramMap 
     */
    public void batchUpdateHcNodeVersion(Map<Object, Object> paramMap) {
        hcNodeInfoMapperDAO.batchUpdateHcNodeVersion(paramMap);
    }
    /**
     * 更新hc_node_info中对应的version
     * @param paramMap mybatis的map
     */
    public void updateHcNodeVersionByParentIdAndEnvName(Map<Object, Object> paramMap) {
        hcNodeInfoMapperDAO.updateHcNodeVersionByParentIdAndEnvName(paramMap);
    }
    
    /**
     * 根据浮动IP和环境名称更新节点版本号
     * @param paramMap 参数
     */
    public void updateHcNodeVersionByFloatIpAndEnvName(Map<Object, Object> paramMap) {
        hcNodeInfoMapperDAO.updateHcNodeVersionByFloatIpAndEnvName(paramMap);
    }
    
    /**
     * 根据产品父ID和环境名称更新节点版本
     * @param paramMap 参数
     */
    public void updateHcNodeVersionByProduceIdAndEnvName(Map<Object, Object> paramMap) {
        hcNodeInfoMapperDAO.updateHcNodeVersionByProduceIdAndEnvName(paramMap);
    }

    /**
     * @param hcNodeInfoCondition
     * @return List<HcNodeInfo>
     */
    public List<HcNodeInfo> queryHcNodeInfoByCondition(HcNodeInfo hcNodeInfoCondition) {
        return hcNodeInfoMapperDAO.queryHcNodeInfoByCondition(hcNodeInfoCondition);
    }

    /**
     * Takes the same probe entity as queryHcNodeInfoByCondition but is routed to its own mapper
     * statement.
     */
    public List<HcNodeInfo> queryHcNodeInfoByCondition4Dossier(HcNodeInfo hcNodeInfoCondition){
        return hcNodeInfoMapperDAO.queryHcNodeInfoByCondition4Dossier(hcNodeInfoCondition);
    }

    public List<HcNodeInfo> queryHcNodeInfoByCondition4Cer(HcNodeInfo hcNodeInfoCondition) {
        return hcNodeInfoMapperDAO.queryHcNodeInfoByCondition4Cer(hcNodeInfoCondition);
    }

    /**
     * 根据NodeType和parentId查询子节点列表
     * @param paramMap
     * @return List<HcNodeInfo>
     */
    public List<HcNodeInfo> queryHcNodeInfoByTypeAndParentId(Map<Object, Object> paramMap){
        return hcNodeInfoMapperDAO.queryHcNodeInfoByTypeAndParentId(paramMap);
    }

    /**
     * 根据环境名称和PID查询节点信息
     * @param paramMap
     * @return List<HcNodeInfo>
     */
    public List<HcNodeInfo> queryHcNodeInfoByEnvAndParentId(Map<Object, Object> paramMap){
        return hcNodeInfoMapperDAO.queryHcNodeInfoByEnvAndParentId(paramMap);
    }
    
    /**
     * @param hcNodeInfo
     * @return List<HcNodeInfo>
     */
    public List<HcNodeInfo> queryHcNodeInfoWithNoDeleteByCondition(HcNodeInfo hcNodeInfo) {
        return hcNodeInfoMapperDAO.queryHcNodeInfoWithNoDeleteByCondition(hcNodeInfo);
    }

    /**
     * @param paramMap
     * @return List<HcNodeInfo>
     */
    public List<HcNodeInfo> queryHcNodeInfoByEnvAndFloatIps(
            Map<Object, Object> paramMap) {
        return hcNodeInfoMapperDAO.queryHcNodeInfoByEnvAndFloatIps(paramMap);
    }

    /**
     * @param paramMap
     * @return List<HcNodeInfo>
     */
    public List<HcNodeInfo> queryHcNodeInfoComp(Map<Object, Object> paramMap){
        return hcNodeInfoMapperDAO.queryHcNodeInfoComp(paramMap);
    }

    /**
     * @param environmentName 环境名称
     * @param parentId 父结点Id
     * @param floatIp 父结点Ip
     * @return List<HcNodeInfo> 根据父结点容器以EnvironmentName为条件的结点列表
     */
    @SuppressWarnings("rawtypes")
    public List<HcNodeInfo> queryHcNodeInfoByEnvIdFloatIP(String environmentName, Long parentId, String floatIp){
       // The three values are passed positionally, in the order environment name, parent id, float
       // IP.
       return hcNodeInfoMapperDAO.queryHcNodeInfoByEnvIdFloatIP(environmentName,parentId, floatIp);
    }
    /**
     * @return List<HcNodeInfo> 根据所有nodeids查询
     */
    @SuppressWarnings("rawtypes")
    public List<HcNodeInfo> queryALLHcNodeInfoByIds(Map<Object, Object> param){
       return hcNodeInfoMapperDAO.queryALLHcNodeInfoByIds(param);
    }
    
    /**
     * @return List<HcNodeInfo> 返回满足条件的数据库内所有的结点对象
     */
    public List<HcNodeInfo> queryHcNodeInfoWithNotNullLoginPwd(){
    	return hcNodeInfoMapperDAO.queryHcNodeInfoWithNotNullLoginPwd();
    }
    /**
     * @param hcNodeInfo 结点基本信息
     * @return List<HcNodeInfo> 返回满足条件的数据库内所有的结点对象
     */
    public List<HcNodeInfo> queryHcNodeInfoByConditionWithOrder(HcNodeInfo hcNodeInfo){
    	return hcNodeInfoMapperDAO.queryHcNodeInfoByConditionWithOrder(hcNodeInfo);
    }

	public List<HcNodeInfo> queryHcNodeInfoByFloatIp(String floatIp) {
		return hcNodeInfoMapperDAO.queryHcNodeInfoByFloatIp(floatIp);
	}
	
    /**
     * @param param 查询参数
     * @return List<HcNodeInfo> 根据参数查询环境列表
     */
    public List<HcNodeInfo> queryHcNodeInfoByEnvGroupFloatIp(Map<Object, Object> param){
       return hcNodeInfoMapperDAO.queryHcNodeInfoByEnvGroupFloatIp(param);
    }
    
    /**
     * @param paramMap
     * @return List<HcNodeInfo>
     */
    public List<HcNodeInfo> queryHcNodeInfoByEnvAndFloatIpNest(Map<Object, Object> paramMap){
        return hcNodeInfoMapperDAO.queryHcNodeInfoByEnvAndFloatIpNest(paramMap);
    }

    /**
     * 根据条件嵌套查询侦查5、12、13节点数据
    * @param paramMap
     * @return List<HcNodeInfo>
     */
    public List<HcNodeInfo> queryHcNodeInfoByEnvAndFloatIpNestType(Map<Object, Object> paramMap){
        return hcNodeInfoMapperDAO.queryHcNodeInfoByEnvAndFloatIpNestType(paramMap);
    }

    /**
     * 根据条件查询用于哪种分类
     * @param hcNodeInfo
     * @return List<HcNodeInfo>
     */
    public List<HcNodeInfo> queryHcNodeInfoByConditionWithGroup(HcNodeInfo hcNodeInfo) {
        return hcNodeInfoMapperDAO.queryHcNodeInfoByConditionWithGroup(hcNodeInfo);
    }
    
    public List<HcNodeInfo> queryHcNodeInfoByDynSql(Map<Object, Object> param){
        // The param map is forwarded as is, so its keys alone define the query the mapper builds.
        return hcNodeInfoMapperDAO.queryHcNodeInfoByDynSql(param);
    }
    
    public long countHcNodeInfoByDynSql(	Map<Object, Object> param) {
    	// Returns long, unlike the int and Integer counts elsewhere in this class.
    	return hcNodeInfoMapperDAO.countHcNodeInfoByDynSql(param);
    }
    
    /*
     * 根据条件查询nodeIds
     * @param hcNodeInfo
     * @return List<Long>
     */
    public List<Long> queryNodeIdsByCondition(HcNodeInfo hcNodeInfo) {
    	return hcNodeInfoMapperDAO.queryNodeIdsByCondition(hcNodeInfo);
    }
    

    
    public List<Long> queryNodeIdsByEnvAndProductId(String environmentName,Long productInfoId){
    	// Environment name and product id are passed positionally, in that order.
    	return hcNodeInfoMapperDAO.queryNodeIdsByEnvAndProductId(environmentName,productInfoId);
    }
    
    /**
     * @param hcNodeInfo
     * @return int
     */
    public int countNodeInfoByCondition(HcNodeInfo hcNodeInfo) {
        return hcNodeInfoMapperDAO.countNodeInfoByCondition(hcNodeInfo);
    }
    
    /**
     * @return int
     */
    public int countHcNodeInfoByNodeTypeIdAndParentId(Map<Object, Object> map) {
        return hcNodeInfoMapperDAO.countHcNodeInfoByNodeTypeIdAndParentId(map);
    }
    
    /**
     * @param hcNodeInfo
     * @return List<NodeAndVersionModel>
     */
    public List<NodeAndVersionModel> queryNodeAndVersionModelByCondition(HcNodeInfo hcNodeInfo){
    	return hcNodeInfoMapperDAO.queryNodeAndVersionModelByCondition(hcNodeInfo);
    }

    /**
     * @param hcNodeInfo
     * @return List<NodeAndVersionModel>
     */
    public List<NodeAndVersionModel> queryFspNodeAndVersionModelByCondition(HcNodeInfo hcNodeInfo){
        return hcNodeInfoMapperDAO.queryFspNodeAndVersionModelByCondition(hcNodeInfo);
    }

    /**
     * 返回所有不重复的环境名称列表
     * @return List<String>
     */
    public List<String> queryAllEnvironmentName(){
        return hcNodeInfoMapperDAO.queryAllEnvironmentName();
    }

    /**
     * 查询环境下集群分类节点数量
     * @return List<Map<String, Object>>
     */
    public List<Map<String,Object>> getClusterCount(Map<Object, Object> paramMap){
        return hcNodeInfoMapperDAO.getClusterCount(paramMap);
    }
    
    /**
     * 查询环境下FSA对应集群数量
     * @return List<Map<String, Object>>
     */
    public List<Map<String,Object>> getfsaParentCount(String environmentName){
        return hcNodeInfoMapperDAO.getfsaParentCount(environmentName);
    }
    
    /**
     * 根据环境下节点获取所需要数据
     * @return List<Map<String, Object>>
     */
    public List<Map<String,Object>> getClusterCnaSelectBeath(Map<Object, Object> paramMap){
        return hcNodeInfoMapperDAO.getClusterCnaSelectBeath(paramMap);
    }
    /**
     * 根据环境下FSA节点获取所需要数据
     * @return List<Map<String, Object>>
     */
    public List<Map<String,Object>> getFsaSelectBeath(Map<Object, Object> paramMap){
        return hcNodeInfoMapperDAO.getFsaSelectBeath(paramMap);
    }

    /**
     * @return List<HcNodeInfo>
     */
    public List<HcNodeInfo> getHalfSelHcNodeInfo(Map<Object, Object> paramMap) {
        return hcNodeInfoMapperDAO.getHalfSelHcNodeInfo(paramMap);
    }
    
    /**
     * @param paramMap 
     * @return List<String>
     */
    public List<String> queryFloatIps(Map<Object, Object> paramMap){
    	return hcNodeInfoMapperDAO.queryFloatIps(paramMap);
    }

    /**
     * @param paramMap 
     * @return List<String>
     */
	public List<String> getNodeNameByNodeIp(Map<Object, Object> paramMap) {
		return hcNodeInfoMapperDAO.getNodeNameByNodeIp(paramMap);
	}
	
	/**
	 * @return List<Map<String, Object>>
	 */
	public List<Map<String, Object>> queryNodeIpAndNodeName(Map<Object, Object> paramMap) {
        return hcNodeInfoMapperDAO.queryNodeIpAndNodeName(paramMap);
    }

    /**
     * 查询表中环境名称下的站点数量
     */
    public List<HcNodeInfo> queryHcNodeInfoGroup(String envName) {
        return hcNodeInfoMapperDAO.queryHcNodeInfoGroup(envName);
    }

    /**
     * @return List<HcNodeInfo>
     */
	public List<HcNodeInfo> getAllNodeList() {
		return hcNodeInfoMapperDAO.getAllNodeList();
	}

	/**
	 * 根据nodeIdList查询节点信息，并根据productInfoId分组
	 * @param param 参数
	 * @return List<HcNodeInfo>
	 */
	public List<HcNodeInfo> queryHcNodeInfoByIdsGroupProductInfoId(Map<Object, Object> param) {
		return hcNodeInfoMapperDAO.queryHcNodeInfoByIdsGroupProductInfoId(param);
	}

	/**
	 * @param nodeIp 节点IP
	 */
	public List<HcNodeInfo> queryByNodeIp(String nodeIp) {
		return hcNodeInfoMapperDAO.queryByNodeIp(nodeIp);
	}
	
	/**
	 * 查询环境为空的在服，非管理节点
	 */
	public List<HcNodeInfo> queryByNilEnvName() {
		return hcNodeInfoMapperDAO.queryByNilEnvName();
	}

	/**
	 * 查询具体某个环境下的在服，非管理节点
	 */
	public List<HcNodeInfo> queryByEnvName(String environmentName) {
		return hcNodeInfoMapperDAO.queryByEnvName(environmentName);
	}

	/**
	 * 按环境名，和节点类型查询表数据
	 * @param paramMap Map集合
	 */
	public List<HcNodeInfo> queryByEnvNameAndNodeTypeIds(Map<Object, Object> paramMap) {
		return hcNodeInfoMapperDAO.queryByEnvNameAndNodeTypeIds(paramMap);
	}

	/**
	 * @param environmentName
	 * @return List<HcNodeInfo>
	 */
	public List<HcNodeInfo> queryByEnvNameGroupProductInfoId(String environmentName) {
		return hcNodeInfoMapperDAO.queryByEnvNameGroupProductInfoId(environmentName);
	}
	
	/**
     * 获取节点雷达图
     * @return List<HcNodeInfo>
     */
    public List<HcNodeInfo> getHcNodeInfoBeath(Map<Object, Object> paramMap){
        return hcNodeInfoMapperDAO.getHcNodeInfoBeath(paramMap);
    }


	/**
	 * Returns the mapper's map keyed by Long directly, without building a new map here.
	 */
	public Map<Long, NodeItemResult> getNodeBaseInfoMap(Long taskId, Long subTaskId) {
	 	return 	hcNodeInfoMapperDAO.getNodeBaseInfoMap(taskId, subTaskId);
	}
    
    /**
     * 查询一级管理CNA节点数据(排除CNA升级的节点)
     * @return List<ManageOneInfo>
     */
	public List<ManageOneInfo> selectManageOne() {
		return hcNodeInfoMapperDAO.selectManageOne();
	}
	
	/**
	 * 根据产品id和环境名称判断产品id下的管理节点itemIds是否有非数字，如果有就返回true
	 * @param  productId  产品id
	 * @param  environmentName 环境名称
	 * @return boolean 有非数字返回true
	 */
	public boolean isSupportItemIds(Long productId,String environmentName) {
		// A count of 0 gives false, and any positive count gives true.
		return hcNodeInfoMapperDAO.getNotSupportItemIdsCount(productId, environmentName)>0;
	}
	
	public String selectHcNodeVersionByNodeId(Map<String,Object> map) {
		// Keyed by String, unlike most parameter maps here, which use Object keys.
		return hcNodeInfoMapperDAO.selectHcNodeVersionByNodeId(map);
	}

    /**
     * 根据节点ID和升级任务表主键id查询节点版本(主机名、浮动IP、版本，镜像文件、升级类型、镜像名称)
     * @param map
     * @return HcNodeInfoView hc_node_info一部分字段的值
     */
    public HcNodeInfoView queryHcNodeInfoViewByNodeId(Map<String, Object> map) {
        return hcNodeInfoMapperDAO.queryHcNodeInfoViewByNodeId(map);
    }

	public List<NodeItem> getNodeItemList(Map<Object, Object> param) {
		return hcNodeInfoMapperDAO.getNodeItemList(param);
	}
	
	public int getNodeItemTotalNum(Map<Object, Object> param) {
		// Takes the same kind of param map as getNodeItemList, one returning the items and this
		// one the total.
		return hcNodeInfoMapperDAO.getNodeItemTotalNum(param);
	}

	/**
	 * 查询itemids非空的节点数据
	 * @param environmentName 环境名称
	 * @param scene 场景
	 * @param nodeIds 节点ID列表
	 * @return List<NodeItems>
	 */
	public List<NodeItems> queryHcNodeInfoItemIdsNotEmpty(String environmentName,String scene,List<Long> nodeIds) {
		// Forwards to the mapper method getHcNodeInfoItemIdsListItemidsNotEmpty, which holds the
		// query, passing the three arguments in the same order.
		return hcNodeInfoMapperDAO.getHcNodeInfoItemIdsListItemidsNotEmpty(environmentName,scene,nodeIds);
	}

	/**
	 * @param key,environmentName
	 * @return productInfoId查询对应的一级管理节点/纳管/汇聚/思朗节点
	 */
	public List<HcNodeInfo> queryHcNodeInfoParentByProductId(Long key,String environmentName) {
		return hcNodeInfoMapperDAO.getHcNodeInfoParentByProductId(key,environmentName);
	}
	
	/**
	 * 按环境名分页查询节点
	 * @param environmentName 环境名称
	 * @param pageSize 每页数量
	 * @param offsetSize 偏移量
	 */
	public List<HcNodeInfo> queryByEnvNameAndPage(String environmentName,Integer pageSize,long offsetSize) {
		// pageSize and offsetSize go to the mapper unchecked, so a null pageSize is passed through
		// as null.
		return hcNodeInfoMapperDAO.queryByEnvNameAndPage( environmentName, pageSize, offsetSize);
	}

	public int queryCountByEnv(String environmentName) {
		// The result is returned as an int, so a null count from the mapper would throw while
		// unboxing.
		return hcNodeInfoMapperDAO.queryCountByEnv( environmentName);
	}
}
