/*
 * Seeds lookup tables at startup from CSV files in the given directory, and registers
 * FusionSphereOpenStack health-check items read from JSON agent files on the classpath. init runs
 * six loaders in a fixed order. Most loaders write only when their table is empty. Item scenes are
 * instead rebuilt whenever the stored row count differs from the CSV row count. The path argument
 * is joined directly to each file name, so it must already end with a separator. Tables are
 * reached through Spring beans looked up by name, and no state is kept between calls.
 */
package com.huawei.fusioncare.init.impl;

import com.huawei.importinspectionpackage.dao.entity.ItemCategory;
import com.huawei.importinspectionpackage.dao.entity.ItemScenes;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.CsvUtil;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.rest.FspRestUtil;
import com.huawei.tool.dao.impl.HcItemDAOImpl;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.healthcheck.AddItem;
import com.huawei.tool.entities.logcollect.LcItem;
import com.huawei.tool.entities.logcollect.LcRules;
import com.huawei.tool.entities.logcollect.LcScene;
import com.huawei.tool.service.LcRulesService;
import com.huawei.tool.service.LcSceneService;
import com.huawei.tool.service.NodeService;
import com.huawei.tool.service.impl.LcItemServiceImpl;
import com.huawei.tool.utils.SystemUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InspectInfoInit implements InitInterface {
    /**
     * logger
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(InspectInfoInit.class);
    /**
     * the path of lc_item.csv
     */
    private static final String LC_ITEM_CSV = "lc_item.csv";
    /**
     * the path of lc_scene.csv
     */
    private static final String LC_SCENE_CSV = "lc_scene.csv";
    /**
     * the path of item_category.csv
     */
    private static final String ITEM_CATEGORY_CSV = "item_category.csv";
    /**
     * the path of item_scenes.csv
     */
    private static final String ITEM_SCENES_CSV = "item_scenes.csv";
    /**
     * the path of lc_rules.csv
     */
    private static final String LC_RULES_CSV = "lc_rules.csv";

    /**
     * Always returns true. Only initLcRules catches its own exceptions, so a malformed row in an
     * earlier CSV throws out of init (for example a non-numeric column, or too few columns). Any
     * steps after the failing one are then skipped.
     */
    @Override
    public boolean init(String path) {
        this.initLcItem(path);
        this.initLcScene(path);
        this.initItemCategory(path);
        this.initItemScenes(path);
        this.initFspHcItemInfo();
        this.initLcRules(path);
        return true;
    }

    /**
     * Loads lc_item.csv only when no log-collection items exist yet. Rows are split on commas, and
     * column 0 is not read. Example row "a,1,desc,N,v,3,4" gives isSelect 1, itemNo N, versionIds
     * v, nodTypeId 3 and productInfoId 4. A row needs at least seven fields.
     */
    private void initLcItem(String path) {
        LcItemServiceImpl lcItemService = (LcItemServiceImpl) SpringHelper.getBean("lcItemService");
        List<LcItem> lcItemList = lcItemService.queryAllLcItem();

        if (CollectionUtils.isNotEmpty(lcItemList)) {
            return;
        }

        String filePath = path + LC_ITEM_CSV;
        List<String> lcItemListStr = CsvUtil.getInstance().loadCsv(filePath);
        Iterator<String> iter = lcItemListStr.iterator();
        List<LcItem> lcItemListTmp = new ArrayList<>();
        while (iter.hasNext()) {
            String[] lcItemItem = iter.next().split(",");
            // Item numbers are validated before any numeric column is parsed. A row with a
            // rejected item number is logged and dropped, even if its other columns are malformed.
            if (!CommonOp.checkItemNoValid(lcItemItem[3])) {
                LOGGER.info("ItemNo invalid={}", lcItemItem[3]);
                continue;
            }
            LcItem lcItem = new LcItem();
            lcItem.setIsSelect(Integer.parseInt(lcItemItem[1]));
            lcItem.setItemDesc(lcItemItem[2]);
            lcItem.setItemNo(lcItemItem[3]);
            lcItem.setVersionIds(lcItemItem[4]);
            lcItem.setNodTypeId(Long.parseLong(lcItemItem[5]));
            lcItem.setProductInfoId(Long.parseLong(lcItemItem[6]));
            lcItemListTmp.add(lcItem);
        }

        // All surviving rows are inserted in one batch call.
        lcItemService.insertItemList(lcItemListTmp);
    }

    /**
     * Loads lc_scene.csv only when no scenes are stored. Fields are separated by '#' rather than
     * commas, so a value such as the item id list or path list can contain commas. Columns 0 and 2
     * are not read, and at least ten fields are required.
     */
    private void initLcScene(String path) {
        LcSceneService lcSceneService = (LcSceneService) SpringHelper.getBean("lcSceneService");

        List<LcScene> lcSceneList = lcSceneService.queryAllLcSceneInfo();

        if (CollectionUtils.isNotEmpty(lcSceneList)) {
            return;
        }

        String filePath = path + LC_SCENE_CSV;
        List<String> lcSceneListStr = CsvUtil.getInstance().loadCsv(filePath);
        Iterator<String> iter = lcSceneListStr.iterator();
        List<LcScene> lcSceneListTmp = new ArrayList<LcScene>();
        while (iter.hasNext()) {
            String[] lcSceneItem = iter.next().split("#");
            LcScene lcScene = new LcScene();
            lcScene.setEmergencyLevel(Integer.parseInt(lcSceneItem[1]));
            lcScene.setLogItemIds(lcSceneItem[3]);
            // Every seeded scene starts unselected, whatever the CSV contains.
            lcScene.setSelect(false);
            lcScene.setLogItemPaths(lcSceneItem[4]);
            lcScene.setNameCH(lcSceneItem[5]);
            lcScene.setNameEN(lcSceneItem[6]);
            lcScene.setNodeTypeId(Long.parseLong(lcSceneItem[7]));
            lcScene.setVersion(lcSceneItem[8]);
            lcScene.setProductName(lcSceneItem[9]);
            lcSceneListTmp.add(lcScene);
        }
        lcSceneService.addLcSceneList(lcSceneListTmp);
    }

    /**
     * Seeds item categories once, only when the query made with an empty ItemCategory filter
     * returns no rows. The DAO here comes from ContextUtils, not SpringHelper. Column 0 is not
     * read; columns 1 to 3 give the category key and its English and Chinese descriptions.
     */
    private void initItemCategory(String path) {
        LOGGER.info("initItemCategory");

        HcItemDAOImpl hcItemDao = (HcItemDAOImpl) ContextUtils.getBean("hcItemDAO");
        ItemCategory type = new ItemCategory();
        List<ItemCategory> typeList = hcItemDao.getItemCategoryList(type);
        if (CollectionUtils.isNotEmpty(typeList)) {
            return;
        }

        String filePath = path + ITEM_CATEGORY_CSV;
        List<String> typeListStr = CsvUtil.getInstance().loadCsv(filePath);
        Iterator<String> iter = typeListStr.iterator();
        List<ItemCategory> typeListTmp = new ArrayList<>();
        while (iter.hasNext()) {
            String[] typeItem = iter.next().split(",");
            ItemCategory itemCategory = new ItemCategory();
            itemCategory.setItemCategory(typeItem[1]);
            itemCategory.setTypeDescEn(typeItem[2]);
            itemCategory.setTypeDescZh(typeItem[3]);
            typeListTmp.add(itemCategory);
        }

        hcItemDao.insertItemCategoryList(typeListTmp);
    }

    /**
     * Unlike the other loaders, this one resynchronises on every start. It compares only row
     * counts, not contents. For example, 5 stored rows against 6 CSV lines truncates the table and
     * inserts all 6, while an edited CSV that keeps the same line count is not applied.
     */
    private void initItemScenes(String path) {
        LOGGER.info("initItemScenes");

        HcItemDAOImpl hcItemDao = (HcItemDAOImpl) ContextUtils.getBean("hcItemDAO");
        ItemScenes type = new ItemScenes();
        /* get all hcItemScnes */
        List<ItemScenes> typeList = hcItemDao.getItemScenesList(type);
        /* get hcItemScnes from csv file */
        String filePath = path + ITEM_SCENES_CSV;
        List<String> typeListStr = CsvUtil.getInstance().loadCsv(filePath);
        // An empty or unreadable CSV leaves the stored scenes untouched, rather than truncating
        // them to nothing.
        if (CollectionUtils.isEmpty(typeListStr)) {
            LOGGER.error("invalid csv file: {}", ITEM_SCENES_CSV);
            return;
        }
        /* if these two no the same, delete all from hcItemScnes and insert from csv file */
        if (typeList.size() != typeListStr.size()) {
            LOGGER.warn("hcItemScnes has chanages, delete all from hcItemScenes");
            // The table is truncated before the rebuild, so afterwards it holds exactly the CSV
            // rows, not a merge with older rows.
            hcItemDao.truncateHcItemScenes();

            Iterator<String> iter = typeListStr.iterator();
            List<ItemScenes> typeListTmp = new ArrayList<ItemScenes>();
            while (iter.hasNext()) {
                String[] typeItem = iter.next().split(",");
                ItemScenes itemScenes = new ItemScenes();
                itemScenes.setItemScene(typeItem[1]);
                itemScenes.setSceneDescEn(typeItem[2]);
                itemScenes.setSceneDescZh(typeItem[3]);
                typeListTmp.add(itemScenes);
            }

            hcItemDao.insertItemScenesList(typeListTmp);
        } else {
            LOGGER.warn("hcItemScnes has no chanages");
        }
    }

    /**
     * Takes no directory argument; it searches under the classpath root of the thread's context
     * class loader. Each matching JSON file is tied to a known node through its file name, and
     * that node's version decides which map entry its items are registered under.
     */
    private void initFspHcItemInfo() {
        String path = SystemUtil.getResourcePath(Thread.currentThread().getContextClassLoader().getResource(""));
        NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");

        try {
            // Percent-encoded characters such as %20 are turned back into real characters so the
            // file search gets a usable path. If decoding fails, only a log line is written and
            // the undecoded path is used.
            path = URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            LOGGER.error("charset is not supported!");
        }
        List<String> fspHcFileList = FileUtil.searchFile(path, "_fspHCAgent.json");
        if (CollectionUtils.isEmpty(fspHcFileList)) {
            return;
        }
        for (String file : fspHcFileList) {
            File mfile = new File(file);
            if (!mfile.exists()) {
                continue;
            }
            String name = mfile.getName().substring(0, mfile.getName().indexOf("_"));

            Map<Object, Object> nodeMap = new HashMap<>();
            nodeMap.put("nodeIp", name);
            // Files whose IP matches no stored node are skipped.
            List<NodeInfo> nodeInfos = nodeService.selectNodeInfoList(nodeMap);
            if (CollectionUtils.isEmpty(nodeInfos)) {
                LOGGER.warn("nodeInfos is empty.");
                continue;
            }

            // Only the first matching node's version is used; a version "6.5" produces the suffix
            // "_6.5".
            String versionFix = "_" + nodeInfos.get(0).getNodeVersion();

            String data = CommonOp.readFile(file);
            try {
                // The file must hold a JSON object with an "items" array. Each item needs an
                // integer "id" and string "name_en", "name_zh" and "type".
                JSONObject items = new JSONObject(data);

                JSONArray forItems = items.getJSONArray("items");
                for (int i = 0; i < forItems.length(); i++) {
                    AddItem addItem = new AddItem();
                    JSONObject item = forItems.getJSONObject(i);
                    // The id is read as an int and stored as its decimal string.
                    addItem.setId(String.valueOf(item.getInt("id")));
                    addItem.setNameEn(item.getString("name_en"));
                    addItem.setNameZn(item.getString("name_zh"));
                    addItem.setType(item.getString("type"));
                    addItem.setNodeType("FusionSphereOpenStack");
                    FspRestUtil.addItems2HcInfoMap(versionFix, item, addItem);
                }
            } catch (JSONException e) {
                LOGGER.error("the structure of json is not well");
            }
        }
    }

    /**
     * Loads lc_rules.csv only when no rules exist. The whole body is inside a try block, so any
     * failure is logged and never reaches init.
     */
    private void initLcRules(String path) {
        LOGGER.info("initLcRules enter..");

        try {
            LcRulesService lcRulesService = (LcRulesService) SpringHelper.getBean("lcRulesService");

            LcRules lcRules = new LcRules();
            List<LcRules> lcRulesList = lcRulesService.getLcRules(lcRules);

            if (CollectionUtils.isNotEmpty(lcRulesList)) {
                return;
            }

            String filePath = path + LC_RULES_CSV;
            List<String> lcRulesStr = CsvUtil.getInstance().loadCsv(filePath);
            Iterator<String> iter = lcRulesStr.iterator();
            List<LcRules> lcRulesListToDb = new ArrayList<LcRules>();
            while (iter.hasNext()) {
                LcRules lcRulesTemp = new LcRules();
                String[] lcRulesItem = iter.next().split(",");

                // Each row must split into exactly five fields, and column 0 is not read. split
                // drops trailing empty strings, so a row with an empty node version counts as four
                // fields. Because the insert comes after the loop, one bad row returns before
                // anything is written.
                if (lcRulesItem.length != 5) {
                    LOGGER.error("get data from info_collect_config.csv, length is error");
                    return;
                }
                Long productId = Long.parseLong(lcRulesItem[1]);
                Long maxDays = Long.parseLong(lcRulesItem[2]);
                Long nodeCount = Long.parseLong(lcRulesItem[3]);
                String nodeVersion = lcRulesItem[4];

                lcRulesTemp.setProductId(productId);
                lcRulesTemp.setMaxDays(maxDays);
                lcRulesTemp.setNodeCount(nodeCount);
                lcRulesTemp.setNodeVersion(nodeVersion);
                lcRulesListToDb.add(lcRulesTemp);
            }

            // The batch insert result is only logged; a failure does not stop startup.
            boolean success = lcRulesService.addLcRulesList(lcRulesListToDb);
            if (!success) {
                LOGGER.error("insert lcRules info fail.");
            } else {
                LOGGER.info("insert lcRules info success.");
            }
        } catch (Exception e) {
            LOGGER.error("Exception:", e);
        }
        // Not reached on the early returns inside the try block, such as when rules already exist.
        LOGGER.info("initLcRules exit..");
    }
}
