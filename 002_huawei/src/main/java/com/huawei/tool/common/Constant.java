/*
 * Holds shared constants: the parent id of top-level nodes, three lock objects, numeric ids for
 * product and node type names, the names of periodic task types, and lists of check scenes, item
 * numbers, log result codes, directory names and resource types. The four maps are filled in the
 * static block from LinkedHashMaps and published as unmodifiable views, so iterating them follows
 * insertion order and callers cannot change them. The lists are unmodifiable too. Two enums name
 * service levels and network planes.
 */
package com.huawei.tool.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 公共常量：产品和节点类型编号、巡检场景、任务类型、日志收集结果和表锁
 */
public final class Constant {
    /**
     * 顶层节点的父节点ID
     */
    public static final Long ROOT_ID = 0L;

    /**
     * 巡检任务表锁
     */
    public static final Object HC_TASK_TBL_LOCK = new Object();

    /**
     * 日志收集任务表锁
     */
    public static final Object LC_TASK_TBL_LOCK = new Object();

    /**
     * 日志文件拷贝锁
     */
    public static final Object LOCK_LC_COPYFILE = new Object();

    /**
     * 内置产品名称与产品ID；不在其中的产品由巡检包接入
     */
    public static final Map<String, Long> PRODUCT_NAME_ID;

    /**
     * 节点类型名称与节点类型ID
     */
    public static final Map<String, Long> NODETYPE_NAME_ID;

    /**
     * 初始化时写入产品与节点类型映射表的产品名称和节点类型ID
     */
    public static final Map<String, Long> PRODUCT_NODETYPE_ID;

    /**
     * 周期任务类型（1立即、2指定时间、3每周、4每月）与其资源词条
     */
    public static final Map<String, String> TASK_TYPE_MAP;

    static {
        // LinkedHashMap keeps the ids in the order they are put, so iteration runs from 1 to 7.
        Map<String, Long> productNameId = new LinkedHashMap<>();
        productNameId.put("FusionCompute", 1L);
        productNameId.put("FusionManager", 2L);
        productNameId.put("FusionStorage", 3L);
        productNameId.put("FusionAccess", 4L);
        productNameId.put("FusionSphereOpenStack", 5L);
        productNameId.put("ManageOne", 6L);
        productNameId.put("IaaSService", 7L);
        // Only the unmodifiable view escapes; the local map is never reachable elsewhere, so the
        // view cannot change.
        PRODUCT_NAME_ID = Collections.unmodifiableMap(productNameId);

        // The node type ids are not contiguous: 8, 9 and 17 do not appear.
        Map<String, Long> nodeTypeNameId = new LinkedHashMap<>();
        nodeTypeNameId.put("ESC", 1L);
        nodeTypeNameId.put("GM/UHM", 2L);
        nodeTypeNameId.put("DSWARE", 3L);
        nodeTypeNameId.put("VRM", 4L);
        nodeTypeNameId.put("CNA", 5L);
        nodeTypeNameId.put("VSAM", 6L);
        nodeTypeNameId.put("VSA", 7L);
        // Jumps from 7 to 10.
        nodeTypeNameId.put("DSA", 10L);
        nodeTypeNameId.put("FusionAccess", 11L);
        nodeTypeNameId.put("FusionSphereOpenStack", 12L);
        nodeTypeNameId.put("DSWareCluster", 13L);
        nodeTypeNameId.put("OM", 14L);
        nodeTypeNameId.put("OC", 15L);
        nodeTypeNameId.put("SC", 16L);
        // Jumps from 16 to 18.
        nodeTypeNameId.put("IaaSService", 18L);
        NODETYPE_NAME_ID = Collections.unmodifiableMap(nodeTypeNameId);

        // The first two entries repeat the ids that NODETYPE_NAME_ID gives the same names. The
        // last entry, id 19, has no entry in NODETYPE_NAME_ID.
        Map<String, Long> productNodeTypeId = new LinkedHashMap<>();
        productNodeTypeId.put("FusionAccess", 11L);
        productNodeTypeId.put("IaaSService", 18L);
        // 19 is the only id here that NODETYPE_NAME_ID does not hold.
        productNodeTypeId.put("ManageOne", 19L);
        PRODUCT_NODETYPE_ID = Collections.unmodifiableMap(productNodeTypeId);

        // Keys are digit strings, so a numeric task type must be turned into text before lookup.
        Map<String, String> taskTypeMap = new LinkedHashMap<>();
        // Each value is a resource key, not display text.
        taskTypeMap.put("1", "task_type_now");
        taskTypeMap.put("2", "task_type_datepick");
        taskTypeMap.put("3", "task_type_weekly");
        taskTypeMap.put("4", "task_type_monthly");
        // This is the last of the four maps to be set. The list fields declared after the static
        // block are initialised after it, in textual order.
        TASK_TYPE_MAP = Collections.unmodifiableMap(taskTypeMap);
    }

    /**
     * 自动验收场景：开局后、升级后、扩容后
     */
    public static final List<String> AUTOACCEPT_SCENES = Collections.unmodifiableList(
        Arrays.asList("postsetup_check", "postupgrade_check", "postcapacityexpansion_check"));

    /**
     * 基础云服务（ManageOne、FusionSphereOpenStack）的场景：自动验收场景加扩容前、升级前
     */
    public static final List<String> CLOUD_SERVICE_SCENES = Collections.unmodifiableList(
        Arrays.asList("postsetup_check", "postupgrade_check", "postcapacityexpansion_check",
            "precapacityexpansion_check", "preupgrade_check"));

    /**
     * 结果带趋势数据点的FusionAccess巡检项
     */
    public static final List<String> FA_POINT_ITEM = Collections.unmodifiableList(Arrays.asList("6210", "6211"));

    /**
     * 日志收集成功的结果
     */
    public static final List<String> LOG_COLLECT_SUCCESS_LIST = Collections.unmodifiableList(
        Arrays.asList("lc_success", "lc_success_noitem"));

    /**
     * FTP根目录下各产品日志目录的名称
     */
    public static final List<String> DOWN_LOAD_PRODUCTS_NAME = Collections.unmodifiableList(
        Arrays.asList("FusionCompute", "FusionManager", "FusionStorage", "FusionAccess", "FusionSphereOpenStack",
            "ManageOne", "Workspace"));

    /**
     * IaaS容量查询的资源类型，与RESOURCES_JSON_TYPE_LIST按下标对应
     */
    public static final List<String> RESOURCES_TYPE_LIST = Collections.unmodifiableList(
        Arrays.asList("cpu", "memory", "storage", "eip", "obs"));

    /**
     * IaaS容量查询结果中各资源类型的键
     */
    public static final List<String> RESOURCES_JSON_TYPE_LIST = Collections.unmodifiableList(
        Arrays.asList("cpu", "memory", "storagePool", "eip", "obs"));

    /**
     * 属于ECS服务的资源类型
     */
    public static final List<String> IAAS_ECS_RESOUTCES = Collections.unmodifiableList(Arrays.asList("cpu", "memory"));

    /**
     * 属于EVS服务的资源类型
     */
    public static final List<String> IAAS_EVS_RESOUTCES = Collections.unmodifiableList(Arrays.asList("storage", "obs"));

    /**
     * 属于VPC服务的资源类型
     */
    public static final List<String> IAAS_VPC_RESOUTCES = Collections.unmodifiableList(Arrays.asList("eip"));

    /**
     * Only static members, so no instances.
     */
    private Constant() {
    }

    /**
     * 服务层级，序号即逗号分隔的服务名中的位置
     */
    public enum ServiceType {
        /**
         * 云服务
         */
        CloudService,
        /**
         * 服务组
         */
        ServiceGroup,
        /**
         * 微服务
         */
        MicroService
    }

    /**
     * 网络平面名称，与平面名不区分大小写比较
     */
    public enum NetPlaneName {
        /**
         * DMZ业务平面
         */
        DMZ_SERVICE,
        /**
         * 外部运维平面
         */
        EXTERNAL_OM
    }
}
