/*
 * Singleton cache that maps a hash-derived key to a node address. Each key is the String hashCode
 * of a node's float IP, or else its site id with "4" appended, or else its node IP, with "-"
 * replaced by "N". getFloatIp rebuilds the whole map from NodeService, obtained from Spring,
 * whenever the map is missing or lacks the key.
 */
package com.huawei.tool.common;

import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.service.NodeService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class FloatIpHashMap {

	private static final Logger LOGGER = Logger.getLogger(FloatIpHashMap.class);

	private Map<String, String> floatMap;

	private static FloatIpHashMap instance;
    
	private FloatIpHashMap() {

	}

	/**
	 * Only instance creation is synchronized; lookups and rebuilds are not.
	 */
	public static synchronized FloatIpHashMap getInstance() {

		if (instance == null) {
			instance = new FloatIpHashMap();

		}
		return instance;
	}

	public Map<String, String> getFloatMap() {
		return floatMap;
	}

	public String getFloatIp(String site) {
		// Every miss triggers a full reload from NodeService, including repeated lookups of a key
		// that never exists.
		if (floatMap == null || !floatMap.containsKey(site)) {
			updateMap();
		}

		return floatMap == null ? null : floatMap.get(site);
	}

	private void updateMap() {
		LOGGER.debug("Start update floatMap");
		try {
			NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
			List<NodeInfo> nodeList = nodeService.selectNodeInfoList(new HashMap<>());
			HashMap<String, String> floathashMap = new HashMap<String, String>();
			String hashcode;
			for (NodeInfo nodeInfo : nodeList) {
				if (nodeInfo.getFloatIp() != null) {
					// For example, a hashCode of -123 becomes the key "N123".
					hashcode = String.valueOf(nodeInfo.getFloatIp().hashCode()).replaceAll("-", "N");
					floathashMap.put(hashcode, nodeInfo.getFloatIp());
				} else if (nodeInfo.getSiteId() != null) {
					// siteId is a String, so this appends "4" ("12" becomes "124"). The stored
					// value is the plain site id without the suffix.
					String faInfoId = nodeInfo.getSiteId() + 4L;
					hashcode = String.valueOf(faInfoId.hashCode()).replaceAll("-", "N");
					floathashMap.put(hashcode, nodeInfo.getSiteId());
				} else if (nodeInfo.getNodeIp() != null) {

					hashcode = String.valueOf(nodeInfo.getNodeIp().hashCode()).replaceAll("-", "N");
					floathashMap.put(hashcode, nodeInfo.getNodeIp());
				}

			}
			// The map is swapped in only after a complete build, so a failure keeps the previous
			// map.
			floatMap = floathashMap;

		} catch (Exception e) {
	           LOGGER.error(e,e);
		}
	}

	public void setFloatMap(Map<String, String> floathashMap) {
		this.floatMap = floathashMap;
	}
}
