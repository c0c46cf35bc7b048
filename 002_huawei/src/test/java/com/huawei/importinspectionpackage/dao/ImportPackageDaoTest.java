/*
 * Walks the inspection package DAOs through an import against one SQLite database from
 * DaoTestSupport. Each DAO implementation is created by hand and given its mapper interface from
 * db.mapper. Packages, scenes, products and a sysconf row are written first and read back through
 * the query methods. Later steps build on earlier rows: a package is imported again, a product's
 * support list is extended and then read through the office query, and access rows are saved twice
 * for one package, so the order of the statements matters.
 */
package com.huawei.importinspectionpackage.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.dao.IAccessDAO;
import com.huawei.dao.INodeInfoDAO;
import com.huawei.dao.IOfficeInfoDAO;
import com.huawei.dao.IPackageIniDAO;
import com.huawei.dao.IProductDAO;
import com.huawei.dao.IProductInfoDAO;
import com.huawei.dao.ISupportsceneDAO;
import com.huawei.dao.ISysconfDAO;
import com.huawei.importinspectionpackage.dao.entity.Access;
import com.huawei.importinspectionpackage.dao.entity.PackageIni;
import com.huawei.importinspectionpackage.dao.entity.Product;
import com.huawei.importinspectionpackage.dao.entity.Supportscene;
import com.huawei.importinspectionpackage.dao.entity.Sysconf;
import com.huawei.tool.dao.impl.DaoTestSupport;
import com.huawei.tool.dao.impl.NodeInfoDAOImpl;
import com.huawei.tool.dao.impl.OfficeInfoDAOImpl;
import com.huawei.tool.dao.impl.ProductInfoDAOImpl;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.ProductInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * DAOs of imported inspection packages over a fresh SQLite file, called in the order an import calls them.
 */
class ImportPackageDaoTest {
    /**
     * The name keeps this test's database apart from those of the other DAO tests.
     */
    private final DaoTestSupport db = new DaoTestSupport("ImportPackageDaoTest");

    @Test
    void anImportedPackageLinksItsProductsScenesAndAccessParameters() {
        PackageIniDAOImpl packages = new PackageIniDAOImpl();
        packages.setPackageIniMapperDAO(db.mapper(IPackageIniDAO.class));
        SupportsceneDAOImpl scenes = new SupportsceneDAOImpl();
        scenes.setSupportsceneMapperDAO(db.mapper(ISupportsceneDAO.class));
        ProductDAOImpl products = new ProductDAOImpl();
        products.setProductMapperDAO(db.mapper(IProductDAO.class));
        SysconfDAOImpl sysconfs = new SysconfDAOImpl();
        sysconfs.setSysconfMapperDAO(db.mapper(ISysconfDAO.class));

        // Neither package exists yet, so both calls insert; two packages are needed for
        // getAllPackageInfo to count 2 later.
        packages.saveOrUpdate(packageIni("ManageOne", "1.0"));
        packages.saveOrUpdate(packageIni("FusionCompute", "1.0"));
        // scene-1 has type realTimed_check and no interrupt support; scene-2 has type
        // postsetup_check with interrupt support.
        scenes.insert(scene("scene-1", "realTimed_check", false));
        scenes.insert(scene("scene-2", "postsetup_check", true));
        // products.update creates the product rows here; supportList is a comma-separated list of
        // scene ids: the first product lists both scenes, the second only scene-1.
        products.update(product("ManageOne", "p-1", "scene-1,scene-2"));
        products.update(product("FusionCompute", "p-2", "scene-1"));
        Sysconf sysconf = new Sysconf();
        sysconf.setPackageName("ManageOne");
        sysconf.setProductIds("p-1");
        sysconfs.saveOrUpdate(sysconf);

        Map<Object, Object> byProduct = new HashMap<>();
        byProduct.put("productName", "ManageOne");
        assertEquals("1.0", packages.selectIpPackageIniByProductIdsAndProductName(byProduct).getPackageVersion());
        assertEquals(Arrays.asList("scene-1"), scenes.getSupportSceneIdListBySupportId("realTimed_check"));
        // The first product lists scene-2, the postsetup_check scene that supports interrupt, so
        // true; the second lists only scene-1, so no postsetup_check scene supports interrupt for
        // it, hence false.
        assertTrue(scenes.getIsSupportInterruptByProductNameAndScene("ManageOne", "postsetup_check"));
        assertFalse(scenes.getIsSupportInterruptByProductNameAndScene("FusionCompute", "postsetup_check"));
        // One row comes back for argument 1; the product helper gives nodeQueryType 1 only to the
        // first product.
        assertEquals(1, sysconfs.getProductWithCMDB(1).size());

        // importing a package again replaces its row, and the row can be read back by name
        packages.saveOrUpdate(packageIni("ManageOne", "2.0"));
        // The second save for the same package replaces its row: version 2.0 is read back, and the
        // next line still counts two packages.
        assertEquals("2.0", packages.getPackageInfobyPackage("ManageOne").getPackageVersion());
        assertEquals(2, packages.getAllPackageInfo().size());
        Product stored = sysconfs.getProduct("ManageOne").get(0);
        // The stored entity is changed and passed back to update; appending ",scene-3" keeps the
        // comma-separated form that is checked below.
        stored.setSupportList(stored.getSupportList() + ",scene-3");
        products.update(stored);
        assertEquals("scene-1,scene-2,scene-3", sysconfs.getProduct("ManageOne").get(0).getSupportList());

        // products with nodes in an environment come with the scenes their package supports
        ProductInfoDAOImpl productInfos = new ProductInfoDAOImpl();
        productInfos.setProductInfoMapperDAO(db.mapper(IProductInfoDAO.class));
        // ProductInfo id 6 ties the node below to the first product; the third constructor
        // argument stays null.
        assertTrue(productInfos.insert(new ProductInfo(6L, "ManageOne", null)));
        NodeInfoDAOImpl nodes = new NodeInfoDAOImpl();
        nodes.setNodeInfoMapperDAO(db.mapper(INodeInfoDAO.class));
        NodeInfo node = new NodeInfo();
        node.setProductInfoId(6L);
        node.setEnvironmentName("env1");
        // The node's environment name env1 is what getProductAndSupportList filters on.
        assertTrue(nodes.insert(node));
        OfficeInfoDAOImpl offices = new OfficeInfoDAOImpl();
        offices.setOfficeInfoMapperDAO(db.mapper(IOfficeInfoDAO.class));
        // Each row is a map keyed by productName and supportList; the list carries scene-3, so the
        // query reads the product row updated above through the product name.
        Map<String, Object> local = offices.getProductAndSupportList("env1").get(0);
        assertEquals(Arrays.asList("ManageOne", "scene-1,scene-2,scene-3"),
            Arrays.asList(local.get("productName"), local.get("supportList")));

        AccessDAOImpl access = new AccessDAOImpl();
        access.setAccessMapperDAO(db.mapper(IAccessDAO.class));
        // Two saves for one package leave a single row that holds the JSON of the last save.
        access.saveOrUpdate(access("ManageOne", "{}"));
        access.saveOrUpdate(access("ManageOne", "{\"region\":1}"));
        assertEquals(1, access.getAccessByPackageName("ManageOne").size());
        assertEquals("{\"region\":1}", access.getAccessByPackageName("ManageOne").get(0).getAccessJson());
    }

    private static PackageIni packageIni(String name, String version) {
        PackageIni packageIni = new PackageIni();
        packageIni.setPackageName(name);
        packageIni.setPackageType("inspection");
        packageIni.setPackageVersion(version);
        return packageIni;
    }

    private static Supportscene scene(String id, String type, boolean interrupt) {
        Supportscene scene = new Supportscene();
        scene.setSupportSceneId(id);
        scene.setSupportsceneType(type);
        scene.setSupportInterrupt(interrupt);
        return scene;
    }

    private static Product product(String name, String productId, String supportList) {
        Product product = new Product();
        product.setProductname(name);
        product.setProductId(productId);
        product.setSupportList(supportList);
        // nodeQueryType is 1 only for the first product name and 0 for every other.
        product.setNodeQueryType(name.equals("ManageOne") ? 1 : 0);
        return product;
    }

    private static Access access(String name, String json) {
        Access access = new Access();
        access.setPackageName(name);
        // Package name and product name are set to the same value.
        access.setProductName(name);
        access.setAccessJson(json);
        return access;
    }
}
