/*
 * Builds the log-collection scene tree as JSON, writes it straight to the HTTP response, and saves
 * which scenes a user ticked. loadLcSceneData keeps only products that have both scenes and
 * resolvable node records. generateSceneTree, getLcSceneInfobyProdcutName and queryLcTree then
 * nest product, emergency-level and scene nodes under one root. Node ids take the form
 * level#name#product, which is the format updateSceneSelectInfo splits apart when saving ticks.
 * Services are fetched from the Spring context inside the methods that need them, so the class
 * keeps no state.
 */
package com.huawei.tool.action;

import com.alibaba.fastjson.JSONObject;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.I18NLocales;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.common.store.LcSceneTreeModel;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.entities.logcollect.LcNodeInfo;
import com.huawei.tool.entities.logcollect.LcScene;
import com.huawei.tool.service.LcNodeService;
import com.huawei.tool.service.LcSceneService;
import com.huawei.tool.service.ProductService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 场景树模块
 * 
 */
public class LcSceneAction {
	/**
	 * 日志
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(LcSceneAction.class);

	/**
	 * 应急级别0-3
	 */
	private static final int EMERGENCY_LEVEL_URGENT = 0;
	/**
	 * Each level value is also the row index into EMERGENCY_INFO and the first '#' segment of a
	 * node id, so the values must stay 0 to 3 in this order.
	 */
	private static final int EMERGENCY_LEVEL_GENERAL = 1;
	private static final int EMERGENCY_LEVEL_EXTEND = 2;
	private static final int EMERGENCY_LEVEL_TYPICAL = 3;
	/**
	 * 英文名称 其他
	 */
	private static final String NAME_EN = "other";

	/**
	 * 场景树根节点名称
	 */
	private static final String SCENE_EN = "Huawei CLOUD";
	private static final String SCENE_CH = "云计算";
	/**
	 * 应急级别对应树中名称
	 */
	private static final String[][] EMERGENCY_INFO =
		{{"应急问题", "URGENT"}, {"通用问题", "GENERAL"}, {"扩展问题", "EXTEND"}, {"典型问题", "TYPICAL"}};

	/**
	 * 加载场景树数据，结果直接输出到响应
	 */
	public String loadLcSceneData() {
		LOGGER.debug("start to loadLcSceneTreeData");
		LcSceneService lcSceneService = (LcSceneService)SpringHelper.getBean("lcSceneService");
		LcNodeService lcNodeService = (LcNodeService)SpringHelper.getBean("lcNodeService");
		ProductService productService = (ProductService)SpringHelper.getBean("productService");
		Locale locale = I18NLocales.getInstance().getCurrent();
		// 各产品下的应急级别树信息
		List<LcSceneTreeModel> emergencyLevelTree = new ArrayList<LcSceneTreeModel>();
		// Starts as every product that has at least one scene, and is narrowed below to those that
		// also have node info.
		Set<String> prodcutInfoSet = new HashSet<String>();
		List<LcScene> lcScenes = lcSceneService.queryAllLcSceneInfo();
		for (LcScene lcScene : lcScenes) {
			prodcutInfoSet.add(lcScene.getProductName());
		}
		List<LcNodeInfo> nodeInfoList = lcNodeService.selectLcNodeInfoGroupByProductInfo();
		Set<String> lcProductSet = new HashSet<String>();
		for (LcNodeInfo lcNodeInfo : nodeInfoList) {
			// Node rows carry only a product id, so each is resolved to a name to compare with
			// scene product names; ids that resolve to nothing are logged and left out.
			ProductInfo productInfo = productService.queryProductInfoById(lcNodeInfo.getProductInfoId());
			if (productInfo != null) {
				lcProductSet.add(productInfo.getProductName());
			} else {
				LOGGER.error("unknown productInfoId:" + lcNodeInfo.getProductInfoId());
			}
		}
		// Keeps products present in both sets; for example, scenes for A and B with nodes for B
		// and C leave just B.
		prodcutInfoSet.retainAll(lcProductSet);
		// Fills emergencyLevelTree in place; a HashSet has no fixed order, so the order of product
		// siblings can vary.
		generateSceneTree(locale, emergencyLevelTree, prodcutInfoSet);
		LcSceneTreeModel rootTreeNode = new LcSceneTreeModel();
		rootTreeNode.setChecked(false);
		rootTreeNode.setOpen(true);
		rootTreeNode.setId("all");
		if (locale.getLanguage().equals("zh")) {
			rootTreeNode.setLabel(SCENE_CH);
		} else {
			rootTreeNode.setLabel(SCENE_EN);
		}
		rootTreeNode.setChildren(emergencyLevelTree);

		try {
			// Serialises the tree and reparses it, and prints fastjson's rendering of the result;
			// any failure sends a fail result carrying the exception message instead.
			JSONObject result = JSONObject.parseObject(JSONObject.toJSONString(rootTreeNode));
			String msg = result.toString();
			LOGGER.debug("loadLcTreeData result={}", msg);
			HttpResponse.outPutPrintObj(msg);
		} catch (Exception e) {
			HttpResponse.outPutPrintObj(CommonOp.getFailResult(e.getMessage()));
			LOGGER.error(e.getMessage());
		}
		LOGGER.debug("End to loadLcSceneTreeData");
		return null;
	}

	/**
	 * Adds one product node per name, using the name as both id and label, and skips products with
	 * no level nodes so that empty branches never appear.
	 */
	private void generateSceneTree(Locale locale, List<LcSceneTreeModel> emergencyLevelTree, Set<String> prodcutInfoSet) {
		Iterator<String> iter = prodcutInfoSet.iterator();
		while (iter.hasNext()) {
			String productName = iter.next();
			List<LcSceneTreeModel> childList = getLcSceneInfobyProdcutName(productName, locale);
			if (childList.size() > 0) {
				LcSceneTreeModel lcSceneNodeTree = new LcSceneTreeModel();
				lcSceneNodeTree.setChecked(false);
				lcSceneNodeTree.setOpen(true);
				lcSceneNodeTree.setId(productName);
				lcSceneNodeTree.setLabel(productName);
				lcSceneNodeTree.setChildren(childList);
				emergencyLevelTree.add(lcSceneNodeTree);
			}
		}
	}

	/**
	 * Builds up to four level nodes in order 0 to 3. Only the typical level gets scene children,
	 * and it is dropped when it has none. Levels 0 to 2 become leaves, shown only if checkIfExist
	 * finds a scene, with id level#other#product; for example, level 1 of product X gives
	 * "1#other#X". Label column 0 is Chinese for a "zh" locale and column 1 otherwise.
	 */
	private List<LcSceneTreeModel> getLcSceneInfobyProdcutName(String productName, Locale locale) {
		List<Integer> emergencyLevelList = new ArrayList<Integer>();
		emergencyLevelList.add(EMERGENCY_LEVEL_URGENT);
		emergencyLevelList.add(EMERGENCY_LEVEL_GENERAL);
		emergencyLevelList.add(EMERGENCY_LEVEL_EXTEND);
		emergencyLevelList.add(EMERGENCY_LEVEL_TYPICAL);
		List<LcSceneTreeModel> emergencyLevelTree = new ArrayList<LcSceneTreeModel>();
		Iterator<Integer> iter = emergencyLevelList.iterator();
		while (iter.hasNext()) {
			Integer emergencyLevel = iter.next();
			if (emergencyLevel.intValue() == EMERGENCY_LEVEL_TYPICAL) {
				List<LcSceneTreeModel> childList = getLcSceneInfo(productName, emergencyLevel, locale);
				if (childList.size() > 0) {
					LcSceneTreeModel lcSceneNodeTree = new LcSceneTreeModel();
					lcSceneNodeTree.setChecked(false);
					lcSceneNodeTree.setOpen(true);
					lcSceneNodeTree.setId(String.valueOf(emergencyLevel));
					if (locale.getLanguage().equals("zh")) {
						lcSceneNodeTree.setLabel(EMERGENCY_INFO[emergencyLevel][0]);
					} else {
						lcSceneNodeTree.setLabel(EMERGENCY_INFO[emergencyLevel][1]);
					}
					lcSceneNodeTree.setChildren(childList);
					emergencyLevelTree.add(lcSceneNodeTree);
				}
			} else {
				if (checkIfExist(emergencyLevel, productName)) {
					LcSceneTreeModel lcSceneNodeTree = new LcSceneTreeModel();
					lcSceneNodeTree.setChecked(false);
					lcSceneNodeTree.setOpen(true);
					lcSceneNodeTree.setId(String.valueOf(emergencyLevel + "#" + NAME_EN + "#" + productName));
					if (locale.getLanguage().equals("zh")) {
						lcSceneNodeTree.setLabel(EMERGENCY_INFO[emergencyLevel][0]);
					} else {
						lcSceneNodeTree.setLabel(EMERGENCY_INFO[emergencyLevel][1]);
					}
					lcSceneNodeTree.setChildren(new ArrayList<LcSceneTreeModel>());
					emergencyLevelTree.add(lcSceneNodeTree);
				}
			}
		}

		return emergencyLevelTree;
	}

	/**
	 * True only when the service returns a non-null, non-empty list for this product and level.
	 */
	private boolean checkIfExist(Integer emergencyLevel, String productName) {
		LcSceneService lcSceneService = (LcSceneService)SpringHelper.getBean("lcSceneService");
		List<LcScene> lcSceneInfos =
			lcSceneService.queryLcSceneInfoByEmergencylevelAndProductname(productName, emergencyLevel);
		if (lcSceneInfos != null && !lcSceneInfos.isEmpty()) {
			return true;
		}
		return false;
	}

	private List<LcSceneTreeModel> getLcSceneInfo(String productName, Integer emergencyLevel, Locale locale) {
		LcSceneService lcSceneService = (LcSceneService)SpringHelper.getBean("lcSceneService");
		List<LcScene> lcSceneInfos =
			lcSceneService.queryLcSceneInfoByEmergencylevelAndProductname(productName, emergencyLevel);
		List<LcSceneTreeModel> lcSceneTreeModels = new ArrayList<LcSceneTreeModel>();
		// Replaces the empty list created just above.
		lcSceneTreeModels = queryLcTree(lcSceneInfos, emergencyLevel, locale, productName);
		return lcSceneTreeModels;
	}

	/**
	 * Makes one node per distinct level#nameEN#product id; a later scene with the same English
	 * name is skipped, so the first one's label wins.
	 */
	private List<LcSceneTreeModel> queryLcTree(List<LcScene> lcSceneInfos, Integer emergencyLevel, Locale locale,
		String productName) {
		List<LcSceneTreeModel> lcSceneTreeModels = new ArrayList<LcSceneTreeModel>();
		List<String> ids= new ArrayList<String>();
		Iterator<LcScene> iterator = lcSceneInfos.iterator();
		while (iterator.hasNext()) {
			LcScene lcScene = iterator.next();
			if(ids.contains(emergencyLevel + "#" + lcScene.getNameEN() + "#" + productName)){
				continue;
			}
			ids.add( emergencyLevel + "#" + lcScene.getNameEN() + "#" + productName);
			LcSceneTreeModel lcSceneTree = new LcSceneTreeModel();
			lcSceneTree.setChecked(false);
			lcSceneTree.setOpen(true);
			lcSceneTree.setId(emergencyLevel + "#" + lcScene.getNameEN() + "#" + productName);
			if (locale.getLanguage().equals("zh")) {
				lcSceneTree.setLabel(lcScene.getNameCH());
			} else {
				lcSceneTree.setLabel(lcScene.getNameEN());
			}
			lcSceneTreeModels.add(lcSceneTree);
		}
		return lcSceneTreeModels;
	}

	/**
	 * 保存场景树勾选状态
	 */
	public String selectLcScene() {
		// Clears every stored selection and then marks only the submitted ids, so any id left out
		// ends up unselected.
		LOGGER.debug("Start to save Scene Status");
		LcSceneService lcSceneService = (LcSceneService)SpringHelper.getBean("lcSceneService");
		HttpServletRequest req = ServletActionContext.getRequest();
		String[] sceneLst = null;
		Map<String, String[]> allParamMap = req.getParameterMap();
		if (allParamMap != null) {
			Iterator<Map.Entry<String, String[]>> itor = allParamMap.entrySet().iterator();
			while (itor.hasNext()) {
				Map.Entry<String, String[]> entry = itor.next();
				if (entry.getKey() != null) {
					// Each entry overwrites sceneLst, so with several parameters only the values
					// of the last one iterated are kept.
					sceneLst = entry.getValue();
				}
			}
			// 先将所有的场景树选择状态清空
			lcSceneService.clearSelectInfo();
		}
		if (sceneLst == null) {
			LOGGER.error("sceneList is null");
			HttpResponse.outPutPrintObj(CommonOp.getFailResult("sceneListIsNull"));
			return null;
		}
		// 能否进行到此步骤，则说明界面上已经有勾选的内容，或者全部取消了
		if (sceneLst.length == 1 && sceneLst[0].equals("all")) {
			LOGGER.error("sceneList is null");
			HttpResponse.outPutPrintObj(CommonOp.getFailResult("sceneListIsNull"));
			return null;
		}
		// 将场景树的勾选状态更新到数据库
		updateSceneSelectInfo(sceneLst);
		HttpResponse.outPutPrintObj(CommonOp.getSucResult());
		return null;
	}

	/**
	 * Values without '#', such as "all" or product ids, are ignored. A non-numeric first segment
	 * ends the loop, leaving that value and all later ones unselected. For "3#disk#X" the split
	 * gives level 3, scene disk and product X.
	 */
	private void updateSceneSelectInfo(String[] sceneLst) {
		LcSceneService lcSceneService = (LcSceneService)SpringHelper.getBean("lcSceneService");
		boolean isSelect = true;
		for (int i = 0; i < sceneLst.length; i++) {
			if (StringUtils.isNotEmpty(sceneLst[i]) && sceneLst[i].contains("#")) {
				String[] sceneinfo = sceneLst[i].split("#");
				if (!StringUtils.isNumeric(sceneinfo[0])) {
					return;
				}
				Integer emergencyLevel = Integer.parseInt(sceneinfo[0]);
				String sceneName = sceneinfo[1];
				String productName = sceneinfo[2];
				lcSceneService.updateSceneSelectInfo(isSelect, emergencyLevel, sceneName, productName);
			}
		}
	}
}
