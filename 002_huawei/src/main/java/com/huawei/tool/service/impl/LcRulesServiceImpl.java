/*
 * Enforces log-collection limits by comparing the nodes and items currently selected against rules
 * loaded from the classpath file lc_rules.config, and also offers add, update and query of rule
 * records through a DAO. lcRulesCheck drives the check: it first rebuilds per-product node counts,
 * inclusion flags and a representative version into instance fields, then runs
 * lcRulesCheckByProduct for each included product id 1 to 5 in turn. For each product it picks the
 * best-matching rule by version and tests the requested time span and the node count against it.
 * Because that state lives in instance fields, each lcRulesCheck call overwrites what the previous
 * call left.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.CsvUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.dao.impl.LcRulesDAOImpl;
import com.huawei.tool.entities.logcollect.LcItem;
import com.huawei.tool.entities.logcollect.LcNodeInfo;
import com.huawei.tool.entities.logcollect.LcRules;
import com.huawei.tool.service.LcRulesService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class LcRulesServiceImpl implements LcRulesService {

    private static final Logger LOGGER = Logger.getLogger(LcRulesServiceImpl.class.getName());

    /**
     * Injected through setLcRulesDAO; every DAO-backed method dereferences it, so it must be set
     * before they are used.
     */
    private LcRulesDAOImpl lcRulesDAO;

    /**
     * Number of selected nodes per product id (1 to 5), rebuilt by analyseLcTaskNodeSelectedInfo
     * and compared with a rule's nodeCount in lcRulesCheckByProduct.
     */
    private int countFC = 0;
    private int countFM = 0;
    private int countStorage = 0;
    private int countFA = 0;
    private int countOpenStack = 0;

    /**
     * Whether each product has at least one selected node; lcRulesCheck skips products whose flag
     * is false.
     */
    private boolean includeFC = false;
    private boolean includeFM = false;
    private boolean includeStorage = false;
    private boolean includeFA = false;
    private boolean includeOpenStack = false;

    /**
     * Version string of the first selected node seen for each product; empty means none was
     * recorded.
     */
    private String nodeVersionFC = "";
    private String nodeVersionFM = "";
    private String nodeVersionStorage = "";
    private String nodeVersionFA = "";
    private String nodeVersionOpenStack = "";

    public void setLcRulesDAO(LcRulesDAOImpl lcRulesDAO) {
        this.lcRulesDAO = lcRulesDAO;
    }

    /**
     * Returns the DAO's matching rules, or null if the DAO throws, since the exception is only
     * logged; callers treat null the same as no match.
     */
    @Override
    public List<LcRules> getLcRules(LcRules lcRules) {

        LOGGER.debug("getLcRules enter..");

        List<LcRules> lcRulesDb = null;

        try {
            lcRulesDb = lcRulesDAO.getLcRulesList(lcRules);
        } catch (Exception e) {
            LOGGER.error(e, e);
        }

        return lcRulesDb;
    }

    /**
     * Refuses to insert when the lookup finds any existing match and returns false; a null lookup
     * result (DAO failure) lets the insert go ahead. Insert exceptions are logged and give false.
     */
    @Override
    public boolean addLcRules(LcRules lcRules) {

        LOGGER.info("addLcRules enter..");

        boolean addLcRulesSuccess = false;

        String loginfo = null;

        try {
            List<LcRules> getLcRules = getLcRules(lcRules);
            if (getLcRules != null && getLcRules.size() > 0) {
                loginfo = String.format("%s add result is %s", lcRules, false);
                LOGGER.warn(loginfo);
                return false;
            }

            addLcRulesSuccess = lcRulesDAO.insert(lcRules);

        } catch (Exception e) {
            LOGGER.error(e, e);
        }

        loginfo = String.format("%s add result is %s", lcRules, addLcRulesSuccess);

        if (addLcRulesSuccess) {
            LOGGER.info(loginfo);
        } else {
            LOGGER.error(loginfo);
        }

        return addLcRulesSuccess;
    }

    /**
     * Bulk insert with no existence check and no exception handling, so DAO exceptions reach the
     * caller.
     */
    @Override
    public boolean addLcRulesList(List<LcRules> lcRulesList) {
        return lcRulesDAO.insert(lcRulesList);
    }

    /**
     * Updates only when the lookup returns exactly one row; zero or several matches, or a failed
     * lookup, leave the result false and log it as an error.
     */
    @Override
    public boolean updateLcRules(LcRules lcRules) {

        LOGGER.info("updateLcRules enter..");

        boolean updateLcRulesSuccess = false;

        String loginfo = null;

        try {

            List<LcRules> getLcRules = getLcRules(lcRules);

            if (getLcRules != null && getLcRules.size() == 1) {
                updateLcRulesSuccess = lcRulesDAO.update(lcRules);
            } else {
                loginfo = String.format("%s update result is %s", lcRules, updateLcRulesSuccess);
            }

        } catch (Exception e) {
            LOGGER.error(e, e);
        }

        loginfo = String.format("%s update result is %s", lcRules, updateLcRulesSuccess);

        if (updateLcRulesSuccess) {
            LOGGER.info(loginfo);
        } else {
            LOGGER.error(loginfo);
        }

        return updateLcRulesSuccess;
    }

    /**
     * The per-product state must be rebuilt before any product check, so
     * analyseLcTaskNodeSelectedInfo runs first. Products are checked in id order and the first
     * result with an error code above zero is returned at once, so later products are not checked.
     */
    @Override
    public LcRulesErrorInfo lcRulesCheck(String startTime, String endTime) {
        LOGGER.debug("lcRulesCheck enter..");
        analyseLcTaskNodeSelectedInfo();

        //FusionCompute
        if (includeFC) {
            LcRulesErrorInfo lcRulesCheckPerNodeTypeResult = lcRulesCheckByProduct(1L, startTime, endTime);
            if (lcRulesCheckPerNodeTypeResult.getErrorCode() > 0) {
                return lcRulesCheckPerNodeTypeResult;
            }
        }

        //FusionManager
        if (includeFM) {
            LcRulesErrorInfo lcRulesCheckPerNodeTypeResult = lcRulesCheckByProduct(2L, startTime, endTime);
            if (lcRulesCheckPerNodeTypeResult.getErrorCode() > 0) {
                return lcRulesCheckPerNodeTypeResult;
            }
        }

        //FusionStorage
        if (includeStorage) {
            LcRulesErrorInfo lcRulesCheckPerNodeTypeResult = lcRulesCheckByProduct(3L, startTime, endTime);
            if (lcRulesCheckPerNodeTypeResult.getErrorCode() > 0) {
                return lcRulesCheckPerNodeTypeResult;
            }
        }

        //FusionAccess
        if (includeFA) {
            LcRulesErrorInfo lcRulesCheckPerNodeTypeResult = lcRulesCheckByProduct(4L, startTime, endTime);
            if (lcRulesCheckPerNodeTypeResult.getErrorCode() > 0) {
                return lcRulesCheckPerNodeTypeResult;
            }
        }

        //FusionSphereOpenStack
        if (includeOpenStack) {
            LcRulesErrorInfo lcRulesCheckPerNodeTypeResult = lcRulesCheckByProduct(5L, startTime, endTime);
            if (lcRulesCheckPerNodeTypeResult.getErrorCode() > 0) {
                return lcRulesCheckPerNodeTypeResult;
            }
        }

        LOGGER.info("lcRulesCheck exit..");
        return LcRulesErrorInfo.LC_RULES_OK;
    }

    /**
     * Picks the rule set for one product id, selects one rule by version, and fails if the time
     * span exceeds its maxDays or the node count exceeds its nodeCount. An id outside 1 to 5
     * leaves the version empty and the count zero.
     */
    private LcRulesErrorInfo lcRulesCheckByProduct(final Long productId, String startTime, String endTime) {

        String nodeVersion = "";
        int nodeCount = 0;
        String productDesc = "";

        // For product 1 the node version is rewritten into the rule-file form. For example,
        // "6.3.SPC100" matches with groups "6", "3" and "SPC100" and becomes "V1R6C30SPC100",
        // while "6.1" gives "V1R6C10". If nothing matches, the raw version is used as is.
        if (productId.longValue() == 1) {
            Pattern numberVersionPattern = Pattern.compile("([6-9]+)\\.([0-9]+)[.]{0,1}([A-Z]*\\d*)");
            Matcher inMatcher = numberVersionPattern.matcher(nodeVersionFC);

            if (inMatcher.find()) {
                nodeVersion = "V1R" + inMatcher.group(1) + "C" + inMatcher.group(2) + "0" + inMatcher.group(3);
            } else {
                nodeVersion = nodeVersionFC;
            }
            nodeCount = countFC;
            productDesc = "FusionCompute";
        } else if (productId.longValue() == 2) {
            nodeVersion = nodeVersionFM;
            nodeCount = countFM;
            productDesc = "FusionManager";
        } else if (productId.longValue() == 3) {
            nodeVersion = nodeVersionStorage;
            nodeCount = countStorage;
            productDesc = "FusionStorage";
        } else if (productId.longValue() == 4) {
            nodeVersion = nodeVersionFA;
            nodeCount = countFA;
            productDesc = "FusionAccess";
        } else if (productId.longValue() == 5) {
            nodeVersion = nodeVersionOpenStack;
            nodeCount = countOpenStack;
            productDesc = "FusionSphereOpenStack";
        }

        // The config file is reread on every product check, so edits to it take effect without a
        // restart.
        List<LcRules> lcRulesToConfigList = getLcRulesFromConfig();

        if (null == lcRulesToConfigList || lcRulesToConfigList.isEmpty()) {
            LOGGER.error("getLcRulesToConfig ruselt is null");
            return LcRulesErrorInfo.Config_Manage_Error;
        } else {
            List<LcRules> lcRulesAProduct = new ArrayList<LcRules>();
            for (LcRules lcRules : lcRulesToConfigList) {
                if (lcRules.getProductId().equals(productId)) {
                    lcRulesAProduct.add(lcRules);
                }
            }
            if (lcRulesAProduct.size() > 0) {
                // Sorts by case-insensitive string order, not numeric order, so the lookup below
                // relies on versions sharing a fixed-width layout.
                Collections.sort(lcRulesAProduct, new Comparator<LcRules>() {
                    public int compare(LcRules o1, LcRules o2) {
                        return o1.getNodeVersion().compareToIgnoreCase(o2.getNodeVersion());
                    }
                });
                // The loop stops at an exact match. Otherwise, since the list is ascending, the
                // lower index ends at the greatest rule version below the node version. Example:
                // rules V1R5C00, V1R6C10 and V1R6C30 with node V1R6C20 give index 1 (V1R6C10). If
                // no rule version is lower, the index stays 0, so the lowest rule applies.
                int nodeVersionLowwerIndex = 0;
                int nodeVersionEqualIndex = -1;

                for (int i = 0; i < lcRulesAProduct.size(); i++) {
                    String lcRulesVersion = lcRulesAProduct.get(i).getNodeVersion();
                    if (nodeVersion.compareToIgnoreCase(lcRulesVersion) == 0) {
                        nodeVersionEqualIndex = i;
                        break;
                    } else if (nodeVersion.compareToIgnoreCase(lcRulesVersion) > 0) {
                        nodeVersionLowwerIndex = i;
                    }
                }
                Long maxDaysFromLcRules = 0L;
                Long nodeCountFromLcRules = 0L;
                if (nodeVersionEqualIndex > -1) {
                    maxDaysFromLcRules = lcRulesAProduct.get(nodeVersionEqualIndex).getMaxDays();
                    nodeCountFromLcRules = lcRulesAProduct.get(nodeVersionEqualIndex).getNodeCount();
                } else {
                    maxDaysFromLcRules = lcRulesAProduct.get(nodeVersionLowwerIndex).getMaxDays();
                    nodeCountFromLcRules = lcRulesAProduct.get(nodeVersionLowwerIndex).getNodeCount();
                }
                String errorDesc = "";
                // The time span is checked before the node count, so when both limits are exceeded
                // only the maxDays error is reported.
                if (!maxDaysIsValid(startTime, endTime, maxDaysFromLcRules)) {
                    errorDesc = productDesc + "_product_maxDays_" + maxDaysFromLcRules;
                    LcRulesErrorInfo.exceed_max_days_limit_regex.setErrorDesc(errorDesc);
                    LOGGER.error("lc rules check maxDays fail,reason:" + errorDesc);
                    return LcRulesErrorInfo.exceed_max_days_limit_regex;
                }

                // Both failures return the same shared error object with its description replaced,
                // so the description always reflects the most recent failure.
                if (nodeCount > nodeCountFromLcRules) {
                    errorDesc = productDesc + "_product_nodeCount_" + nodeCountFromLcRules;
                    LcRulesErrorInfo.exceed_max_days_limit_regex.setErrorDesc(errorDesc);
                    LOGGER.error("lc rules check product node count fail,reason:" + errorDesc);
                    return LcRulesErrorInfo.exceed_max_days_limit_regex;
                }
                return LcRulesErrorInfo.LC_RULES_OK;
            } else {
                LOGGER.error("get data from lc rules fail.");
                return LcRulesErrorInfo.UNKNOWN;
            }
        }
    }

    /**
     * Reads the rule file as CSV lines. Only lines with exactly five comma-separated fields become
     * rules. Field 0 is ignored, fields 1 to 3 are product id, max days and node count, and field
     * 4 is the version. A non-numeric value in fields 1 to 3 throws NumberFormatException to the
     * caller.
     */
    private List<LcRules> getLcRulesFromConfig() {
        List<LcRules> lcRulesList = new ArrayList<LcRules>();
        String path = Thread.currentThread().getContextClassLoader().getResource("lc_rules.config").getPath();
        try {
            // The resource URL path is percent-encoded, for example a space becomes %20, so it is
            // decoded before being used as a file path.
            path = URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LOGGER.error(e.getMessage());
        }
        if (null != path && !path.isEmpty()) {
            List<String> lcRulesStr = CsvUtil.getInstance().loadCsv(path);
            Iterator<String> iter = lcRulesStr.iterator();
            while (iter.hasNext()) {
                LcRules lcRulesTemp = new LcRules();
                String[] lcRulesItem = iter.next().split(",");
                if (lcRulesItem.length == 5) {
                    long productsId = Long.parseLong(lcRulesItem[1]);
                    long maxDays = Long.parseLong(lcRulesItem[2]);
                    long nodesCount = Long.parseLong(lcRulesItem[3]);
                    String nodesVersion = lcRulesItem[4];
                    lcRulesTemp.setProductId(Long.valueOf(productsId));
                    lcRulesTemp.setMaxDays(Long.valueOf(maxDays));
                    lcRulesTemp.setNodeCount(Long.valueOf(nodesCount));
                    lcRulesTemp.setNodeVersion(nodesVersion);
                    lcRulesList.add(lcRulesTemp);
                }
            }
            return lcRulesList;
        } else {
            return lcRulesList;
        }
    }

    /**
     * Counts selected nodes per product and records flags and first-seen versions, then corrects
     * the counts using the selected-item analysis. When no node is selected nothing is reset, so
     * the fields keep the values from the previous call.
     */
    private void analyseLcTaskNodeSelectedInfo() {

        LcNodeServiceImpl lcNodeService = (LcNodeServiceImpl) SpringHelper.getBean("lcNodeService");
        List<LcNodeInfo> lcNodeInfoList = lcNodeService.getSelectNodeList();
        if (lcNodeInfoList != null && lcNodeInfoList.size() > 0) {
            countFC = 0;
            countFM = 0;
            countStorage = 0;
            countFA = 0;
            countOpenStack = 0;

            includeFC = false;
            includeFM = false;
            includeStorage = false;
            includeFA = false;
            includeOpenStack = false;

            nodeVersionFC = "";
            nodeVersionFM = "";
            nodeVersionStorage = "";
            nodeVersionFA = "";
            nodeVersionOpenStack = "";
            // The product-id checks are mutually exclusive; each branch ends with continue so a
            // node is counted once, and nodes with other ids are ignored.
            Iterator<LcNodeInfo> it = lcNodeInfoList.iterator();
            while (it.hasNext()) {
                LcNodeInfo node = it.next();
                if (node.getProductInfoId().longValue() == 1) {
                    countFC += 1;
                    if (!includeFC) {
                        includeFC = true;
                    }
                    if (nodeVersionFC.isEmpty()) {
                        nodeVersionFC = node.getNodeVersion();
                    }
                    continue;
                }
                if (node.getProductInfoId().longValue() == 2) {
                    countFM += 1;
                    if (!includeFM) {
                        includeFM = true;
                    }
                    if (nodeVersionFM.isEmpty()) {
                        nodeVersionFM = node.getNodeVersion();
                    }
                    continue;
                }
                if (node.getProductInfoId().longValue() == 3) {
                    countStorage += 1;
                    if (!includeStorage) {
                        includeStorage = true;
                    }
                    if (nodeVersionStorage.isEmpty()) {
                        nodeVersionStorage = node.getNodeVersion();
                    }
                    continue;
                }
                if (node.getProductInfoId().longValue() == 4) {
                    countFA += 1;
                    if (!includeFA) {
                        includeFA = true;
                    }
                    if (nodeVersionFA.isEmpty()) {
                        nodeVersionFA = node.getNodeVersion();
                    }
                    continue;
                }
                if (node.getProductInfoId().longValue() == 5) {
                    countOpenStack += 1;
                    if (!includeOpenStack) {
                        includeOpenStack = true;
                    }
                    if (nodeVersionOpenStack.isEmpty()) {
                        nodeVersionOpenStack = node.getNodeVersion();
                    }
                }
            }
            // The correction applies only when element 4 is "false". Element 1 is added to the
            // product 3 count, and element 3 is subtracted from the product 1 count. Example:
            // countFC 3 with 3 uncovered type-5 nodes gives 0, which clears includeFC so product 1
            // is skipped.
            String[] itemSelectedInfoArr = analyseLcTaskItemSelectedInfo();

            if (itemSelectedInfoArr[4].equals("false")) {
                if (itemSelectedInfoArr[0].equals("true")) {
                    countStorage += Integer.parseInt(itemSelectedInfoArr[1]);
                }

                if ((itemSelectedInfoArr[2].equals("true")) && (includeFC)) {
                    countFC -= Integer.parseInt(itemSelectedInfoArr[3]);
                    includeFC = countFC > 0 ? true : false;
                }
            }
        } else {
            LOGGER.error("create lc task fail, because no nodes is selected.");
        }
    }

    /**
     * Returns five strings: [0] whether a selected item numbered strictly between 4500 and 4599
     * was found, [1] cDsa, [2] whether any type-5 node counted below lacks a selected type-5 item,
     * [3] that number of nodes, and [4] whether a product 3 node supports "DswareRest".
     */
    private String[] analyseLcTaskItemSelectedInfo() {

        String[] resultArr = new String[5];
        Boolean bIncludeDSA = false;
        Boolean bIncludeCNA = false;
        Boolean bisDswareNewVersion = false;
        Integer cDsa = 0;
        Integer cCna = 0;
        LcItemServiceImpl lcItemService = (LcItemServiceImpl) SpringHelper.getBean("lcItemService");
        List<LcItem> lcItemList = lcItemService.selectLcItemByIsSelect();

        LcNodeServiceImpl lcNodeService = (LcNodeServiceImpl) SpringHelper.getBean("lcNodeService");
        List<LcNodeInfo> lcNodeInfoList = lcNodeService.getSelectNodeList();
        Integer cnaCount = 0;
        if (lcNodeInfoList != null && lcNodeInfoList.size() > 0) {
            Iterator<LcNodeInfo> it = lcNodeInfoList.iterator();
            while (it.hasNext()) {
                LcNodeInfo node = it.next();

                // The loop breaks at the first product 3 node that supports "DswareRest", leaving
                // the other counts partial. This is harmless because the caller ignores them
                // whenever element 4 is "true".
                if (node.getProductInfoId() == 3 && CommonUtil.isFunctionSupported("DswareRest", node.getNodeVersion())) {
                    bisDswareNewVersion = true;
                    break;
                }

                // Items are scanned only while neither flag is set. The scan may set one or both
                // flags and increments the matching counter for the current node; each later
                // type-5 node then increments the counters of whichever flags are set. If only one
                // flag is found, the items are not scanned again. Example: 3 type-5 nodes with
                // only item 4501 selected give cDsa 3, cCna 0 and 3 uncovered nodes.
                if (node.getNodeTypeId() == 5) {
                    cnaCount++;
                    if (bIncludeDSA && bIncludeCNA) {
                        cDsa++;
                        cCna++;
                    } else if ((!bIncludeDSA) && bIncludeCNA) {
                        cCna++;
                    } else if (bIncludeDSA && (!bIncludeCNA)) {
                        cDsa++;
                    } else {

                        if (lcItemList != null && lcItemList.size() > 0) {
                            Iterator<LcItem> itItem = lcItemList.iterator();
                            while (itItem.hasNext()) {
                                LcItem lcItem = itItem.next();
                                long itemNo = Long.parseLong(lcItem.getItemNo());
                                if ((!bIncludeDSA) && 4500 < itemNo && itemNo < 4599) {
                                    bIncludeDSA = !bIncludeDSA;
                                    cDsa++;
                                }
                                if ((!bIncludeCNA) && (lcItem.getNodTypeId() == 5)) {
                                    bIncludeCNA = !bIncludeCNA;
                                    cCna++;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Type-5 nodes that never got a cCna increment; a positive value sets element 2 to "true".
        Integer cnaCountNoSelectedItem = cnaCount - cCna;
        resultArr[0] = bIncludeDSA.toString();
        resultArr[1] = cDsa.toString();
        resultArr[3] = cnaCountNoSelectedItem.toString();
        resultArr[2] = cnaCountNoSelectedItem > 0 ? "true" : "false";
        resultArr[4] = bisDswareNewVersion.toString();
        return resultArr;
    }

    /**
     * Both times are epoch milliseconds as decimal strings. The span may equal maxDays exactly.
     * Example: maxDays 7 allows 604800000 ms, so an 8-day span (691200000) fails. An end time
     * before the start gives a negative span and passes. Unparseable input is logged and treated
     * as invalid.
     */
    private boolean maxDaysIsValid(String startTime, String endTime, Long maxDaysFromLcRules) {
        Long oneDayMillisecond = 86400000L;
        try {
            Date dt1 = new Date(Long.parseLong(startTime));
            Date dt2 = new Date(Long.parseLong(endTime));
            if (dt2.getTime() - dt1.getTime() > maxDaysFromLcRules * oneDayMillisecond) {
                return false;
            }
        } catch (Exception e) {
            LOGGER.error(e, e);
            return false;
        }
        return true;
    }
}
