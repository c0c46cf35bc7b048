/*
 * Declares node and node-type operations. These cover three add methods that each return a String,
 * and queries by id, type, environment, float IP or identity URL. They also cover logical and
 * plain deletion, login, version and FTP updates, duplicate-IP checks, and restore and refresh of
 * node lists. Many calls take a jpql string with a Map<Object, Object> of bound values, and the
 * select and update methods near the end take parameter maps. refreshNode is the only method here
 * that declares the checked InspectException.
 */
package com.huawei.tool.service;

import com.huawei.api.beans.RemoteTaskResult;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.NodeType;
import com.huawei.tool.exception.InspectException;

import java.util.List;
import java.util.Map;

public interface NodeService {
    String addNode(NodeInfo nodeInfo);

    String addOtherNode(NodeInfo nodeInfo);

    String addIaaSNode(NodeInfo nodeInfo);

    List<NodeInfo> queryAllNodeInfo();

    List<NodeInfo> queryNodeInfoByNodeTypeId(long nodeTypeId);

    List<NodeInfo> queryNodeInfoByNodeTypeIdAndEnvname(long nodetypeId, String envName, long instanceId);

    List<NodeInfo> queryAlarmReportNodeInfo();

    List<NodeInfo> queryNodeInfo(NodeInfo queryCondition);

    int getEffectiveNodeCount();

    NodeInfo queryNodeInfoById(Long nodeId);

    NodeType getNodeTypeById(Long nodeTypeId);

    /**
     * List form of getNodeTypeById: it takes several type ids and returns the matching NodeType
     * list.
     */
    List<NodeType> getNodeTypesByIds(List<Long> nodeTypeId);

    boolean deleteNode(NodeInfo node);

    boolean deleteFspNodeLogic(NodeInfo node);

    boolean updateNodeLoginInfo(NodeInfo node);

    boolean updateNodeInfoBySql(String jpql, Map<Object, Object> valSet);

    boolean updateNodeInfo(List<NodeInfo> nodeInfoList);

    boolean updateNodeTypeBySql(String jpql, Map<Object, Object> valSet);

    List<NodeType> queryAllNodeTypeInfo();

    boolean addNodeTypeList(List<NodeType> nodeTypeList);

    Long queryNodeTypeIdByNodeType(String nodeType);

    String queryNodeTypeById(Long nodeTypeId);

    /**
     * Returns a String for each Long node type id, the reverse direction of
     * queryNodeTypeIdByNodeType.
     */
    Map<Long, String> queryNodeTypeMap();

    List<NodeType> queryNodeTypeBySql(String jpql, Map<Object, Object> valSet);

    List<NodeInfo> queryNodeInfoBySql(String jpql, Map<Object, Object> valSet);

    boolean deleteNodeLogic(NodeInfo nodeInfo);

    void restoreData(List<NodeInfo> importNodeInfoList);

    String getIdentityUrl(String loginUser, String loginPwd);

    /**
     * get ITA node IP
     * @param nodeTypeId
     */
    List<String> getItaIps(String nodeTypeId);

    String queryNodeVersion(String ip, String env, String labelReg);

    List<NodeInfo> queryNodeInfoByFloatip(String floatIp);

    List<NodeInfo> queryNodeInfoByIdentityUrl(String identityUrl);

    List<String> queryByJpqlOnly(String jpql, Map<Object, Object> valSet);

    boolean checkRepeatIP(String ip);

    /**
     * Overload of checkRepeatIP that also takes a float IP. checkRepeat below runs the same kind
     * of check through a jpql string.
     */
    boolean checkRepeatIP(String ip, String floatIp);

    boolean checkRepeat(String jpql, Map<Object, Object> valSet);

    boolean clearNodeType();

    /**
     * Callers must handle InspectException, which no other method in this interface declares.
     */
    void refreshNode(List<NodeInfo> nodeInfoList) throws InspectException;

    /**
     * Takes a Map<String, String>, as does updateNodeTypeForFtpIp, while the other parameter maps
     * here are Map<Object, Object>.
     */
    List<NodeType> selectNodeTypeByType(Map<String, String> nodeType);

    boolean updateNodeTypeForFtpIp(Map<String, String> map);

    boolean updateNodeTypeForFtpPwdByType(Map<Object, Object> param);

    boolean updateNodeTypeForFtpPwdByTypes(Map<Object, Object> param);

    List<NodeInfo> selectNodeInfoWithloginPwdNotNullOrFtpPwdNotNull();

    List<NodeInfo> selectNodeInfoList(Map<Object, Object> param);

    List<NodeInfo> selectNodeInfoListByNodeTypeAndEnv(Map<Object, Object> map);

    List<NodeInfo> selectNodeInfoListByNodeTypeAndEnvAndVersion(Map<Object, Object> param);

    List<NodeInfo> selectNodeInfoListByNodeTypeIdAndEnvAndProduct(Map<Object, Object> param);

    /**
     * Takes env as its own argument beside the param map, unlike the other select methods here,
     * which carry every value in the map.
     */
    List<NodeInfo> selectNodeInfoListByEnvAndNodeTypeIds(String env, Map<Object, Object> param);

    List<String> selectNodeIpListByOfficeNameAndEnvAndUrl(Map<Object, Object> param);

    /**
     * Named as a select, yet it returns a boolean rather than a list of ids.
     */
    boolean selectNodeIdListByNodeIpAndFloatIp(Map<Object, Object> param);

    boolean updateNodeInfoForNodeVersionByEnvAndNodeTypeId(Map<Object, Object> param);

    boolean updateNodeInfoForSiteIdByNodeInfoAndEnvAndComponentType(Map<Object, Object> param);

    boolean updateNodeInfoForIsDeleted(Map<Object, Object> param);

    void updateNodeInfoForNodeVersionByEnvAndNodeTypeIds(Map<Object, Object> param);

    void updateNodeInfoForNodeVersionByEnvAndFloatIp(Map<Object, Object> param);

    void updateNodeInfoForNodeVersionByEnvAndProductInfoId(Map<Object, Object> param);

    List<NodeInfo> selectNodeInfoListByEnvGroupByProductInfo(Map<Object, Object> param);

    RemoteTaskResult selectProductNameListForTenant(String item, String nodeId);

    /**
     * Takes the FTP user, IP and password as plain Strings and returns a RemoteTaskResult, as
     * selectProductNameListForTenant does.
     */
    RemoteTaskResult loadPodManageDataItem(String ftpUser, String ftpIp, String ftpPwd);

    List<NodeType> getAllNodeTypePwdNotNull();

    void updateNodeTypeList(List<NodeType> nodeType);

}
