/*
 * Answers a paged product-name query for one environment and inspection scene. It collects the
 * products whose support-list text contains any scene id registered for the scene. It may then add
 * IaaSService (real-time scene only) and FusionSphereOpenStack (when type-14 nodes exist). Only
 * names that have undeleted nodes in the environment are kept, and auto-acceptance scenes also
 * require configured check items. The response carries the whole remaining set together with page
 * counts computed from its size, and the DAOs other than officeInfoDAO are looked up from Spring
 * on each call.
 */
package com.huawei.tool.service.impl;

import com.huawei.api.beans.ApiResultCode;
import com.huawei.importinspectionpackage.dao.SupportsceneDAOImpl;
import com.huawei.tool.bean.InspetionProductResponse;
import com.huawei.tool.bean.PagingResponse;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.dao.impl.NodeInfoDAOImpl;
import com.huawei.tool.dao.impl.OfficeInfoDAOImpl;
import com.huawei.tool.dao.impl.ProductInfoDAOImpl;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.service.HcNodeService;
import com.huawei.tool.service.InspectionProductService;
import com.huawei.tool.utils.TaskUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 巡检产品列表
 */
public class InspectionProductServiceImpl implements InspectionProductService
{
	/**
	 * LOG日志
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(InspectionProductServiceImpl.class);

	/**
	 * Injected through the setter; localInspectionProduction dereferences it, so it must be set
	 * before that call.
	 */
	private OfficeInfoDAOImpl officeInfoDAO;

	public void setOfficeInfoDAO(OfficeInfoDAOImpl officeInfoDAO)
	{
		this.officeInfoDAO = officeInfoDAO;
	}
	
	@Override
	public InspetionProductResponse localInspectionProduction(String environmentName, String scene, Integer pageSize, Integer pageNo)
	{				        
		InspetionProductResponse response = new InspetionProductResponse();
		// Null arguments fall back to defaults: environment HUAWEI_CLOUD_Stack, page size from
		// defaultPageSize or 20, and page 1.
		String validEnvName = environmentName == null ? "HUAWEI_CLOUD_Stack" : environmentName;
		int validPageSize  = pageSize == null ? PropertiesUtil.getInstance().getIntPropertyOrDefault("defaultPageSize", 20) : pageSize;
		int validPageNo = pageNo == null ? 1 : pageNo;
		// Rejected before any DAO call; this check also keeps initPageInfo from dividing by zero.
		if (validPageSize <= 0 || validPageNo <= 0)
		{
			LOGGER.error("pageSize is {}.", validPageSize);
			LOGGER.error("pageNo is {}.", validPageNo);
			response.setResult(ApiResultCode.RC_INVALID_PARAM);
			return response;
		}      
		List<Map<String, Object>> productAndSupportList = officeInfoDAO.getProductAndSupportList(validEnvName);		
		SupportsceneDAOImpl supportsceneDAO = (SupportsceneDAOImpl)SpringHelper.getBean("supportsceneDAO");
		List<String> sceneIdList = supportsceneDAO.getSupportSceneIdListBySupportId(scene);
		Set<String> productNameSet = new HashSet<>();
		// A product is kept when its support list contains any scene id as a substring.
		// StringUtils.contains returns false for a null list, and break stops at the first match.
		for(Map<String, Object> itemMap: productAndSupportList)
		{
			String supportListStr = (String)itemMap.get("supportList");
			String productName = (String)itemMap.get("productName");			
			for (String sceneId: sceneIdList)
			{
				if(StringUtils.contains(supportListStr, sceneId))
				{
					productNameSet.add(productName);
					break;
				}
			}
		}
		// The two names added here go through the same node filter as the rest.
		setIaasProduct(validEnvName, scene, productNameSet);
		setOmProduct(validEnvName, productNameSet);
		Set<String> productNames = filterNullProduct(productNameSet, validEnvName, scene);
		response.setProductNames(productNames);
		int totalNum = productNames.size();		
		// For example, 45 names with page size 20 give 3 pages; 0 names still succeed, with 0
		// pages and a warning.
		initPageInfo(response, totalNum, validPageSize, validPageNo);
		if(totalNum == 0)
		{
		    LOGGER.warn("totalNum is 0.");
		}
		response.setResult(ApiResultCode.RC_SUCCESS); 
		return response;
	}
	
    private void setOmProduct(String environmentName, Set<String> productNameSet)
    {
        NodeInfoDAOImpl nodeInfoDAO = (NodeInfoDAOImpl) SpringHelper.getBean("nodeInfoDAO");
        NodeInfo node = new NodeInfo();
        node.setNodeTypeId(14L);
        node.setEnvironmentName(environmentName);
        node.setDeleted(false);
        List<NodeInfo> list = nodeInfoDAO.getNodeList(node);
        // Any undeleted node of type 14 in the environment adds FusionSphereOpenStack, whatever
        // the scene.
        if (!CollectionUtils.isEmpty(list) && list.size() > 0 && !productNameSet.contains("FusionSphereOpenStack"))
        {
            productNameSet.add("FusionSphereOpenStack");
        }
    }
    
	private void setIaasProduct(String environmentName, String scene, Set<String> productNameSet)
	{
		// Only the real-time scene adds IaaSService, and only when an undeleted node named
		// IaaSService exists in the environment.
		if ("realTimed_check".equals(scene))
		{
			NodeInfoDAOImpl nodeInfoDAO = (NodeInfoDAOImpl) SpringHelper.getBean("nodeInfoDAO");
			NodeInfo node = new NodeInfo();
			node.setNodeName("IaaSService");
			node.setEnvironmentName(environmentName);
			node.setDeleted(false);
			List<NodeInfo> list = nodeInfoDAO.getNodeList(node);
			if (!CollectionUtils.isEmpty(list) && list.size() > 0)
			{
				productNameSet.add("IaaSService");
			}
		}
	}
    
    private Set<String> filterNullProduct(Set<String> productNameSet, String environmentName, String scene)
    {
        Set<String> productNames = new HashSet<>();
        NodeInfoDAOImpl nodeInfoDAO = (NodeInfoDAOImpl)SpringHelper.getBean("nodeInfoDAO");
        ProductInfoDAOImpl productInfoDAO = (ProductInfoDAOImpl)SpringHelper.getBean("productInfoDAO");
        for (String productName :  productNameSet)
        {
            // Each name is resolved to its product id. The product stays only if the environment
            // has at least one undeleted node of it.
            ProductInfo productInfo = productInfoDAO.getProductInfoByName(productName);
            NodeInfo node = new NodeInfo();
            node.setProductInfoId(productInfo.getProductId());
            node.setEnvironmentName(environmentName);
            node.setDeleted(false);
            List<NodeInfo> list = nodeInfoDAO.getNodeList(node);
            if (CollectionUtils.isNotEmpty(list))
            {
            	// 自动验收 需要配置巡检事项集合才展示
            	if(TaskUtil.isAutoAcceptScene(scene))
            	{
            		if(hasPostSetUpItems(environmentName, productInfo))
            		{
            			productNames.add(productName);
	            	}
            	}
            	else
            	{
            		productNames.add(productName);
            	}
            }
        }
        return productNames;
    }
    
    /**
     * <有巡检事项集合>
     * @param environmentName
     * @param productInfo
     * @return
     */
	private boolean hasPostSetUpItems(String environmentName, ProductInfo productInfo)
	{
		HcNodeInfo node = new HcNodeInfo();
		node.setProductInfoId(productInfo.getProductId());
		node.setNodeName(productInfo.getProductName());
		node.setEnvironmentName(environmentName);
		node.setDeleted(false);
		HcNodeService hcNodeService = (HcNodeService)ContextUtils.getBean("hcNodeService");
		List<HcNodeInfo> list = hcNodeService.queryHcNodeInfo(node);
		// Returns true on the first non-null node with a non-blank item-id string. A null or empty
		// list, or nodes without items, give false.
		if(CollectionUtils.isNotEmpty(list))
		{
			for(HcNodeInfo hcNode : list)
			{
				if(null != hcNode && StringUtils.isNotBlank(hcNode.getItemIds()))
				{
					return true;
				}
			}
		}
		return false;
	}

	private void initPageInfo(PagingResponse response, int totalNum, int pageSize, int pageNo)
	{
		response.setTotalNum(totalNum);
		response.setPageSize(pageSize);
		response.setCurrentPage(pageNo);
		// Ceiling division: (45 + 20 - 1) / 20 = 3, and a totalNum of 0 gives 0.
		int totalPageNo = (totalNum + pageSize -1)/pageSize;
		response.setTotalPageNo(totalPageNo);
	}
	
}
