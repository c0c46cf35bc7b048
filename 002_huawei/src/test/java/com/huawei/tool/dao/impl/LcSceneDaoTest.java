/*
 * Drives the scene, rule, level and environment DAOs through one DaoTestSupport database, with a
 * DAO built and given its mapper inside each test. The scene test filters by emergency level,
 * product, selection flag and node types, and sets and clears the flag in bulk. The rule test
 * updates a fetched rule and filters with null fields left open. The environment test reads the
 * rows that have passwords and writes them back, then deletes one twice.
 */
package com.huawei.tool.dao.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.dao.IFsEnvirDAO;
import com.huawei.dao.ILcLevelDAO;
import com.huawei.dao.ILcRulesDAO;
import com.huawei.dao.ILcSceneDAO;
import com.huawei.tool.entities.logcollect.FsEnvironment;
import com.huawei.tool.entities.logcollect.LcLevel;
import com.huawei.tool.entities.logcollect.LcRules;
import com.huawei.tool.entities.logcollect.LcScene;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Log collection scene, rule, level and FusionSphere environment DAOs over a fresh SQLite file.
 */
class LcSceneDaoTest {
    private final DaoTestSupport db = new DaoTestSupport("LcSceneDaoTest");

    @Test
    void scenesAreSelectedByLevelNameAndProduct() {
        LcSceneDAOImpl dao = new LcSceneDAOImpl();
        dao.setLcSceneMapperDAO(db.mapper(ILcSceneDAO.class));
        // Scene ids follow insert order: 1 is level 1 upgrade on type 4, 2 is level 1 install on
        // type 5, and 3 is level 2 upgrade on type 4.
        assertTrue(dao.insert(Arrays.asList(scene(1, "upgrade", 4L), scene(1, "install", 5L), scene(2, "upgrade", 4L))));

        Map<Object, Object> level = new HashMap<>();
        level.put("productNameString", "FusionCompute");
        level.put("emergencyLevel", 1);
        // Scenes 1 and 2 are level 1 under the product.
        assertEquals(2, dao.selectLcSceneInfoByEmergencylevelAndProductname(level).size());

        Map<Object, Object> select = new HashMap<>();
        select.put("isSelect", true);
        select.put("emergencyLevel", 1);
        select.put("sceneName", "upgrade");
        select.put("productName", "FusionCompute");
        dao.updateSceneForIsSelectByLevelAndSceneNameAndProduct(select);
        Map<Object, Object> selected = new HashMap<>();
        selected.put("isSelect", true);
        // Only the level 1 upgrade scene was marked, so only id 1 is selected.
        assertEquals(Arrays.asList(1L), ids(dao.selectLcSceneByIsSelect(selected)));
        Map<Object, Object> byType = new HashMap<>();
        byType.put("nodeTypeId", 4L);
        // Here the flag is passed as the string "1", while the other maps use a boolean.
        byType.put("isSelect", "1");
        // Scene 3 also has type 4 but is not selected, so only id 1 matches.
        assertEquals(Arrays.asList(1L), ids(dao.selectLcSceneByIsSelectAndNodeTypeId(byType)));

        Map<Object, Object> types = new HashMap<>();
        types.put("nodeTypeIds", new HashSet<>(Arrays.asList(5L, 6L)));
        // Only scene 2 has type 5, and no scene has type 6.
        assertEquals(Arrays.asList(2L), ids(dao.selectLcSceneByNodeTypeIds(types)));

        Map<Object, Object> clear = new HashMap<>();
        clear.put("isSelect", false);
        dao.updateSceneForIsSelect(clear);
        assertEquals(0, dao.selectLcSceneByIsSelect(selected).size());
        // Clearing the flags removes no rows, so all three scenes remain.
        assertEquals(3, dao.queryAllLcSceneInfo().size());
    }

    @Test
    void rulesAreFoundByProductAndVersionAndUpdated() {
        LcRulesDAOImpl dao = new LcRulesDAOImpl();
        dao.setLcRulesMapperDAO(db.mapper(ILcRulesDAO.class));
        assertTrue(dao.insert(rule(1L, "V1", 7L)));
        assertTrue(dao.insert(Arrays.asList(rule(1L, "V2", 7L), rule(3L, "V1", 7L))));
        // The filter's null maxDays does not restrict the match, so the stored V2 rule of product
        // 1 is found.
        LcRules stored = dao.getLcRulesList(rule(1L, "V2", null)).get(0);
        stored.setMaxDays(30L);
        assertTrue(dao.update(stored));
        assertEquals(30L, dao.getLcRulesList(rule(1L, "V2", null)).get(0).getMaxDays());
        // With version also null, both rules of product 1 match and product 3's rule is left out.
        assertEquals(2, dao.getLcRulesList(rule(1L, null, null)).size());

        LcLevelDAOImpl levels = new LcLevelDAOImpl();
        levels.setLcLevelMapperDAO(db.mapper(ILcLevelDAO.class));
        assertTrue(levels.insert(new LcLevel()));
        // A blank level is stored, and a blank filter finds that one row.
        assertEquals(1, levels.query(new LcLevel()).size());
    }

    @Test
    void environmentPasswordsAreReadAndUpdatedTogether() {
        FsEnvirDaoImpl dao = new FsEnvirDaoImpl();
        dao.setFsEnvirMapperDAO(db.mapper(IFsEnvirDAO.class));
        assertTrue(dao.insert(new FsEnvironment("env1", "FusionSphere", "domain1", "p1", "r1")));
        assertTrue(dao.insert(new FsEnvironment("env2", "FusionSphere", "domain2", null, null)));
        // Null arguments leave a filter open, so only the domain is matched and just env2 has
        // domain2.
        assertEquals(1, dao.queryEnvironments(null, "domain2", null).size());

        List<FsEnvironment> withPwd = dao.getAllEnvironmentsPwdNotNull();
        // Only env1 was given passwords, so only it is returned.
        assertEquals(1, withPwd.size());
        withPwd.get(0).setFspPwd("p1-new");
        dao.updateEnvironments(withPwd);
        // The list update wrote the new password back to env1, found here by name and type.
        assertEquals("p1-new", dao.queryEnvironments("env1", null, "FusionSphere").get(0).getFspPwd());

        assertTrue(dao.delete(withPwd.get(0)));
        // The second delete finds no row and returns false.
        assertFalse(dao.delete(withPwd.get(0)));
        assertEquals(1, dao.queryEnvironments(null, null, null).size());
    }

    private static List<Long> ids(List<LcScene> scenes) {
        return scenes.stream().map(LcScene::getId).collect(Collectors.toList());
    }

    /**
     * The same string fills both names, and every scene shares one product name, which the level
     * and selection queries filter on.
     */
    private static LcScene scene(int level, String name, Long nodeTypeId) {
        LcScene scene = new LcScene();
        scene.setEmergencyLevel(level);
        scene.setNameEN(name);
        scene.setNameCH(name);
        scene.setNodeTypeId(nodeTypeId);
        scene.setProductName("FusionCompute");
        return scene;
    }

    /**
     * Each rule gets node count 100, and a null argument leaves that field empty, as the filters
     * at 313 and 317 need.
     */
    private static LcRules rule(Long productId, String version, Long maxDays) {
        LcRules rule = new LcRules();
        rule.setProductId(productId);
        rule.setNodeVersion(version);
        rule.setMaxDays(maxDays);
        rule.setNodeCount(100L);
        return rule;
    }
}
