/*
 * Adapts the injected ILcItemDAO mapper for LcItem records. Most methods pass their arguments
 * straight through. Others turn mapper counts into booleans, split bulk lists with
 * DaoWrapper.split before batch calls, or pack arguments into a parameter map and join the
 * returned item numbers into one comma-separated string. The mapper field is the only state and
 * must be set, by autowiring or the setter, before any call.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.ILcItemDAO;
import com.huawei.tool.dao.DaoWrapper;
import com.huawei.tool.entities.logcollect.LcItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class LcItemDAOImpl{

    @Autowired
    private ILcItemDAO lcItemMapperDAO;

    public ILcItemDAO getLcItemMapperDAO() {
        return lcItemMapperDAO;
    }

    public void setLcItemMapperDAO(ILcItemDAO lcItemMapperDAO) {
        this.lcItemMapperDAO = lcItemMapperDAO;
    }

    public List<LcItem> getItemList(LcItem lcItem){
        return lcItemMapperDAO.getItemList(lcItem);
    }

    /**
     * True when the mapper reports a count above zero for the insert.
     */
    public boolean insert(LcItem lcItem){
        return lcItemMapperDAO.insert(lcItem)>0;
    }

    /**
     * Each sublist from DaoWrapper.split goes to its own batchInsert call, in order; the result is
     * true whatever those calls return.
     */
    public boolean insert(List<LcItem> lcItemList){
        List<List<LcItem>> lcItemListSub = DaoWrapper.split(lcItemList);
        for (List<LcItem> items : lcItemListSub) {
            lcItemMapperDAO.batchInsert(items);
        }
        return true;
    }

    /**
     * An itemId other than -1 goes to saveOrUpdate and succeeds when a count above zero comes
     * back. With -1, the item itself is the filter for getItemList and is inserted only when
     * nothing matches. So itemId -1 with no match returns the insert result, while one or more
     * matches return true without writing anything.
     */
    public boolean update(LcItem lcItem){
    	if(lcItem.getItemId()!= -1){
            return lcItemMapperDAO.saveOrUpdate(lcItem)>0;
    	}else{
    		List<LcItem> lcItems = getItemList(lcItem);
    		if (CollectionUtils.isEmpty(lcItems)){
    			return insert(lcItem);
    		}
    		return true;
    	}
    }

    /**
     * Same sublist loop as the bulk insert, using batchSaveOrUpdate; true is returned regardless
     * of the mapper results.
     */
    public boolean update(List<LcItem> lcItemList){
        List<List<LcItem>> lcItemListSub = DaoWrapper.split(lcItemList);
        for (List<LcItem> items : lcItemListSub) {
            lcItemMapperDAO.batchSaveOrUpdate(items);
        }
        return true;
    }

    public List<LcItem> queryBySql(String sql, Map params){
        return new ArrayList<LcItem>();
    }

    public boolean updateBySql(String sql, Map<Object, Object> params){
        return true;
    }
    
    /**
     * Splits items on commas ("A,B" becomes [A, B]), passes that list with nodeTypeId to the
     * mapper, and joins each returned row's itemNo. No rows gives an empty string. A null
     * nodeTypeId or items throws NullPointerException.
     */
    public String getCheckItemsByType(Long nodeTypeId, String items) {
    	StringBuffer result = new StringBuffer();
    	Map<Object, Object> paramMap = new HashMap<Object, Object>();
    	paramMap.put("items", Arrays.asList(items.split(",")));
    	paramMap.put("nodeTypeId", nodeTypeId.longValue());
    	List<LcItem> list=lcItemMapperDAO.getCheckItemsByType(paramMap);
    	if(CollectionUtils.isNotEmpty(list)){
    		// A comma follows every element except the last, so rows A, B, C give "A,B,C" with no
    		// trailing comma.
    		for(int i=0;i<list.size();i++){
    			if(i<list.size()-1){
    				result.append(list.get(i).getItemNo()+",");
    			}else{
    				result.append(list.get(i).getItemNo());
    			}
    		}
    	}
        return result.toString();
    }
    
    /**
     * Same split, query and join steps as getCheckItemsByType, with version added to the parameter
     * map.
     */
    public String getCheckItemsByTypeAndVersion(Long nodeTypeId, String items, String version) {
    	StringBuffer result = new StringBuffer();
    	String sql = "select * from lc_item where item_no in (:items) and node_type_id = :nodeTypeId and version_ids= :version group by item_no";
    	Map<Object, Object> paramMap = new HashMap<Object, Object>();
    	paramMap.put("items", Arrays.asList(items.split(",")));
    	paramMap.put("nodeTypeId", nodeTypeId.longValue());
    	paramMap.put("version", version);
    	List<LcItem> list=lcItemMapperDAO.getCheckItemsByTypeAndVersion(paramMap);
    	if(CollectionUtils.isNotEmpty(list)){
    		for(int i=0;i<list.size();i++){
    			if(i<list.size()-1){
    				result.append(list.get(i).getItemNo()+",");
    			}else{
    				result.append(list.get(i).getItemNo());
    			}
    		}
    	}
        return result.toString();
    }

    /**
     * Returns the first row the mapper finds for this item number and version, or null when none
     * match; further rows are ignored.
     */
    public LcItem getItembyItemNoAndItemVersion(String itemNo, String itemVersion){
    	Map<Object, Object> paramMap = new HashMap<Object, Object>();
    	paramMap.put("itemNo", itemNo);
    	paramMap.put("itemVersion", itemVersion);
    	List<LcItem> list=lcItemMapperDAO.getItembyItemNoAndItemVersion(paramMap);
    	if(CollectionUtils.isNotEmpty(list)){
    		return list.get(0);
    	}
        return null;
    }
    /**
     * Same first-row-or-null rule, keyed on item number, node type and version; nodeTypeId is not
     * unboxed here, so null is passed on as is.
     */
    public LcItem getItembyItemNo(String itemNo, Long nodeTypeId, String version){
    	Map<Object, Object> paramMap = new HashMap<Object, Object>();
    	paramMap.put("itemNo", itemNo);
    	paramMap.put("nodeTypeId", nodeTypeId);
    	paramMap.put("version", version);
    	List<LcItem> list=lcItemMapperDAO.getItembyItemNo(paramMap);
    	if(CollectionUtils.isNotEmpty(list)){
    		return list.get(0);
    	}
        return null;
    }

    /**
     * Same comma join as getCheckItemsByType, with a node name filter added.
     */
    public String getCheckItemsByIpAndType(String nodeName, Long nodeTypeId, String items) {
    	StringBuffer result = new StringBuffer();
    	String sql = "select * from lc_item where item_no in(:items) and node_type_id = :nodeTypeId and item_belong_computer like :nodeName group by item_no";
    	Map<Object, Object> paramMap = new HashMap<Object, Object>();
    	paramMap.put("items", Arrays.asList(items.split(",")));
    	paramMap.put("nodeTypeId", nodeTypeId.longValue());
    	// Wrapping in % wildcards lets a LIKE match find any value containing the name, e.g. node1
    	// becomes %node1%.
    	paramMap.put("nodeName", "%"+nodeName+"%");
    	List<LcItem> list=lcItemMapperDAO.getCheckItemsByIpAndType(paramMap);
    	if(CollectionUtils.isNotEmpty(list)){
    		for(int i=0;i<list.size();i++){
    			if(i<list.size()-1){
    				result.append(list.get(i).getItemNo()+",");
    			}else{
    				result.append(list.get(i).getItemNo());
    			}
    		}
    	}
        return result.toString();
    }


    /**
     * Same comma join, but nodeName goes into the map unchanged, without wildcards.
     */
    public String getCheckMyItemsByIpAndType(String nodeName, Long nodeTypeId, String items) {
    	String sql = "select * from lc_item , lc_temp_item_id where  lc_item.node_type_id = :nodeTypeId and lc_item.item_no in(:items)"
	    			 + " and lc_temp_item_id.node_name = :nodeName and lc_item.item_no = lc_temp_item_id.item_id group by lc_item.item_no";
    	Map<Object, Object> params = new HashMap<Object, Object>();
    	params.put("nodeTypeId", nodeTypeId.longValue());
    	params.put("items", Arrays.asList(items.split(",")));
    	params.put("nodeName", nodeName);
    	List<LcItem> list=lcItemMapperDAO.getCheckMyItemsByIpAndType(params);
        StringBuffer result = new StringBuffer();
    	if(CollectionUtils.isNotEmpty(list)){
    		for(int i=0;i<list.size();i++){
    			if(i<list.size()-1){
    				result.append(list.get(i).getItemNo()+",");
    			}else{
    				result.append(list.get(i).getItemNo());
    			}
    		}
    	}
        return result.toString();
    }
    
    
    /**
     * Deletes one DaoWrapper.split sublist per mapper call and returns true whatever those calls
     * report.
     */
    public boolean deleteLcItem(List<LcItem> lcItems){
    	List<List<LcItem>> lcItemListSub = DaoWrapper.split(lcItems);
    	for (List<LcItem> items : lcItemListSub) {
            lcItemMapperDAO.deleteLcItem(items);
        }
    	return true;
    }

    public List<String> getItemBelongComputer(String sql, Map<Object, Object> params){
        return new ArrayList<String>();
    }
    
    /**
     * The item list is passed as given rather than split from a string; nodeTypeId and nodeVersion
     * are not unboxed, so nulls reach the mapper.
     */
    public List<LcItem> queryLcItemInItemListByTypeVersion(List<String> nodeItems, Long nodeTypeId, String nodeVersion){
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("nodeTypeId", nodeTypeId);
        params.put("nodeVersion", nodeVersion);
        params.put("items", nodeItems);
        return lcItemMapperDAO.queryLcItemInItemListByTypeVersion(params);
    }

    public Integer getRecordCount(Map<Object, Object> params){
    	return lcItemMapperDAO.getRecordCount(params);
    }
    
    public List<LcItem> selectAllFromLcItem(){
        return lcItemMapperDAO.selectAllFromLcItem();
    }
    
    public List<LcItem> selectLcItemListByNodeTypeId(){
        return lcItemMapperDAO.selectLcItemListByNodeTypeId();
    }
    
    public List<LcItem> selectLcItemListByVersionIdsNotNull(){
        return lcItemMapperDAO.selectLcItemListByVersionIdsNotNull();
    }
    
    public List<LcItem> selectLcItemListByNodeTypeIdAndVersion(Map<Object, Object> params){
        return lcItemMapperDAO.selectLcItemListByNodeTypeIdAndVersion(params);
    }
    
    public List<LcItem> selectLcItemListByNodeTypeIdAndNodeName(Map<Object, Object> params){
        return lcItemMapperDAO.selectLcItemListByNodeTypeIdAndNodeName(params);
    }
    
    public List<LcItem> queryFilterLcItemTypeAndNodeName(Map<Object, Object> params){
        return lcItemMapperDAO.queryFilterLcItemTypeAndNodeName(params);
    }
    
    public List<LcItem> selectLcItemByItemNoAndNodeTypeId(Map<Object, Object> params){
        return lcItemMapperDAO.selectLcItemByItemNoAndNodeTypeId(params);
    }
    
    public List<LcItem> selectLcItemByIsSelect(){
        return lcItemMapperDAO.selectLcItemByIsSelect();
    }
    
    /**
     * Clears the records through the mapper's truncateLcItem call; nothing is returned to report
     * the outcome.
     */
    public void deleteAll(){
        lcItemMapperDAO.truncateLcItem();
    }
    
    /**
     * The update methods here return true only when the mapper reports more than zero affected
     * rows.
     */
    public boolean updateLcItemForSetIsSelect(){
    	return lcItemMapperDAO.updateLcItemForSetIsSelect()>0;
    }
    
    public boolean updateLcItemForIsSelectByIds(Map<Object, Object> upMap){   
    	return lcItemMapperDAO.updateLcItemForIsSelectByIds(upMap)>0;
    }
    
    public boolean updateLcItemForIsSelectByItemNo(Map<Object, Object> upMap){   
    	return lcItemMapperDAO.updateLcItemForIsSelectByItemNo(upMap)>0;
    }
    
    /**
     * Unlike the other updates, the mapper result is discarded.
     */
    public void updateLcItemForItemBelongComputerByNodeTypId(Map<Object,Object> itemMap){   
    	lcItemMapperDAO.updateLcItemForItemBelongComputerByNodeTypId(itemMap);
    }

}
