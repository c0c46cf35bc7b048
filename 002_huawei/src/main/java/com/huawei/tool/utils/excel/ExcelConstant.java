/*
 * Constant keys, localized texts and lookup tables for exporting node data to spreadsheets. Each
 * localized text is read once, during class initialization, from the "message" resource bundle
 * through CommonOp. After that, the maps and FLOAT_IP_TITLE hold fixed strings. HEADER_TITLE_MAP
 * and PARAM_TITLE_MAP use the same seven numeric node type ids as keys, so one id gives both a
 * type's column headers and its parameter table title. The other constants are plain product
 * names, node type names and data keys with no behavior of their own.
 */
package com.huawei.tool.utils.excel;

import com.huawei.tool.common.CommonOp;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

public class ExcelConstant {

    /**
     * Must stay above the static blocks: Java runs static field initializers and static blocks in
     * textual order, so moving this line below them would leave RB null when they call
     * CommonOp.getString.
     */
    public static final ResourceBundle RB = CommonOp.getResourceBundle("message");

    /**
     * These are key names, not display text, so changing a value changes which entry is read or
     * written while every use of the constant name keeps compiling.
     */
    public static final String TYPE_KEY = "nodeTypeId";
    public static final String FLOAT_IP_KEY = "floatIp";
    public static final String NODE_IP_KEY = "nodeIp";
    public static final String NODES_KEY = "nodeArray";
    public static final String PRODUCT_NAME_KEY = "productName";
    public static final String NODE_TYPE_SET_KEY = "nodeTypeSet";
    public static final String NODE_USER_KEY = "nodeUser";

    /**
     * Introduction text of each product, the key is the product name, and the value is the content<br>
     */
    public static final Map<String, String> INTRO_MAP = new HashMap<String, String>();

    static {
        // The keys repeat the literal values of PRODUCT_FC, PRODUCT_FS, PRODUCT_FM and PRODUCT_MO,
        // so lookups with those constants match. Any other product name, such as PRODUCT_FA or
        // PRODUCT_FSP, gets null from get.
        INTRO_MAP.put("FusionCompute", CommonOp.getString(RB, "excel.export.intro.fc"));
        INTRO_MAP.put("FusionSphereOpenStack", CommonOp.getString(RB, "excel.export.intro.fs"));
        INTRO_MAP.put("FusionManager", CommonOp.getString(RB, "excel.export.intro.fm"));
        INTRO_MAP.put("ManageOne", CommonOp.getString(RB, "excel.export.intro.mo"));
    }

    public static final String SERVICE_OM = "ServiceOM";

    /**
     * Basic information table header titles, the key is the node type id<br>
     */
    public static final Map<Long, String[]> HEADER_TITLE_MAP = new HashMap<Long, String[]>();

    static {
        // Each array is one header row in column order, and its length sets the column count per
        // type id: 4 gives 3 columns, 5 gives 4, 14 gives 2, 12 gives 6, 2 gives 2, 16 gives 4 and
        // 15 gives 4.
        String[] vrmTitle = {
                CommonOp.getString(RB, "excel.export.vrm.title1"), CommonOp.getString(RB, "excel.export.vrm.title2"),
                CommonOp.getString(RB, "excel.export.vrm.title3")
        };
        // The keys are Long, so callers must look up with a long value such as 4L. A get with an
        // Integer 4 finds nothing, because Long.equals only matches another Long.
        HEADER_TITLE_MAP.put(4L, vrmTitle);

        String[] cnaTitle = {
                CommonOp.getString(RB, "excel.export.cna.title1"), CommonOp.getString(RB, "excel.export.cna.title2"),
                CommonOp.getString(RB, "excel.export.cna.title3"), CommonOp.getString(RB, "excel.export.cna.title4")
        };
        HEADER_TITLE_MAP.put(5L, cnaTitle);

        String[] fspOmTitle = {
                CommonOp.getString(RB, "excel.export.om.title1"), CommonOp.getString(RB, "excel.export.om.title2")
        };
        HEADER_TITLE_MAP.put(14L, fspOmTitle);

        String[] fspTitle = {
                CommonOp.getString(RB, "excel.export.fs.title1"), CommonOp.getString(RB, "excel.export.fs.title2"),
                CommonOp.getString(RB, "excel.export.fs.title3"), CommonOp.getString(RB, "excel.export.fs.title4"),
                CommonOp.getString(RB, "excel.export.fs.title5"), CommonOp.getString(RB, "excel.export.fs.title6")
        };
        HEADER_TITLE_MAP.put(12L, fspTitle);

        String[] fmTitle = {
                CommonOp.getString(RB, "excel.export.fm.title1"), CommonOp.getString(RB, "excel.export.fm.title2")
        };
        HEADER_TITLE_MAP.put(2L, fmTitle);

        String[] moScTitle = {
                CommonOp.getString(RB, "excel.export.sc.title1"), CommonOp.getString(RB, "excel.export.sc.title2"),
                CommonOp.getString(RB, "excel.export.sc.title3"), CommonOp.getString(RB, "excel.export.sc.title4")
        };
        HEADER_TITLE_MAP.put(16L, moScTitle);

        String[] moOcTitle = {
                CommonOp.getString(RB, "excel.export.oc.title1"), CommonOp.getString(RB, "excel.export.oc.title2"),
                CommonOp.getString(RB, "excel.export.oc.title3"), CommonOp.getString(RB, "excel.export.oc.title4")
        };
        HEADER_TITLE_MAP.put(15L, moOcTitle);
    }

    /**
     * Parameter information table titles, the key is the node type id<br>
     */
    public static final Map<Long, String> PARAM_TITLE_MAP = new HashMap<Long, String>();

    static {
        // These are the same seven type ids as in HEADER_TITLE_MAP, each paired with the title
        // from the matching resource prefix; for example, 4 gives the vrm headers there and the
        // vrm config title here. A type added to only one map makes the other lookup return null.
        PARAM_TITLE_MAP.put(4L, CommonOp.getString(RB, "excel.export.config.title.vrm"));
        PARAM_TITLE_MAP.put(5L, CommonOp.getString(RB, "excel.export.config.title.cna"));
        PARAM_TITLE_MAP.put(12L, CommonOp.getString(RB, "excel.export.config.title.fs"));
        PARAM_TITLE_MAP.put(14L, CommonOp.getString(RB, "excel.export.config.title.om"));
        PARAM_TITLE_MAP.put(2L, CommonOp.getString(RB, "excel.export.config.title.fm"));
        PARAM_TITLE_MAP.put(16L, CommonOp.getString(RB, "excel.export.config.title.sc"));
        PARAM_TITLE_MAP.put(15L, CommonOp.getString(RB, "excel.export.config.title.oc"));
    }

    /**
     * Read once at class initialization like the map texts, but not tied to any type id.
     */
    public static final String FLOAT_IP_TITLE = CommonOp.getString(RB, "excel.export.config.floatip");

    public static final short DEFAULT_CELL_WIDTH = 20;

    public static final short DEFAULT_START_NUM = 3;

    /**
     * Product-FusionCompute
     */
    public static final String PRODUCT_FC = "FusionCompute";

    /**
     * Product-FusionSphereOpenStack
     */
    public static final String PRODUCT_FS = "FusionSphereOpenStack";

    /**
     * Product - OpenStack
     */
    public static final String PRODUCT_FSP = "OpenStack";

    /**
     * Product-FusionStage
     */
    public static final String PRODUCT_FST = "FusionStage";

    /**
     * Product - FusionAccess
     */
    public static final String PRODUCT_FA = "FusionAccess";

    /**
     * Product - Workspace
     */
    public static final String PRODUCT_WORKSPACE = "Workspace";

    /**
     * Products - ManageOne
     */
    public static final String PRODUCT_MO = "ManageOne";

    /**
     * Product-FusionManager
     */
    public static final String PRODUCT_FM = "FusionManager";

    /***** Node type ******************/
    /**
     * VRM node type
     */
    public static final String NODETYPE_VRM = "VRM";

    /**
     * CNA node type
     */
    public static final String NODETYPE_CNA = "CNA";

    /**
     * FusionAccess node type
     */
    public static final String NODETYPE_FA = "FusionAccess";

    /**
     * FusionSphere node type
     */
    public static final String NODETYPE_FS = "FusionSphereOpenStack";

    /**
     * OM node type
     */
    public static final String NODETYPE_OM = "OM";

    /**
     * FusionManager node type
     */
    public static final String NODETYPE_FM = "FM";

    /**
     * OC node type
     */
    public static final String NODETYPE_OC = "OC";

    /**
     * SC node type
     */
    public static final String NODETYPE_SC = "SC";

    /**
     * ROMA node type
     */
    public static final String ROMA = "ROMAExchange";

    /** ===========password KEY===========* */
    /**
     * CNA node KEY
     */
    public static final String CNA_USER_KEY = "cnaUser";

    /**
     * This pairs with CNA_USER_KEY above. Each node kind below follows the same user, password and
     * root password key pattern, and OpenStack adds database and CPS password keys.
     */
    public static final String CNA_PWD_KEY = "cnaPwd";

    public static final String CNA_ROOT_PWD_KEY = "cnaRootPwd";

    /**
     * OpenStack node KEY
     */
    public static final String STACK_USER_KEY = "openStackUser";

    public static final String STACK_PWD_KEY = "openStackPwd";

    public static final String STACK_ROOT_PWD_KEY = "openStackRootPwd";

    public static final String STACK_DB_PWD_KEY = "openStackDbPwd";

    public static final String STACK_CPS_PWD_KEY = "openStackCpsPwd";

    /**
     * FusionAccess node KEY
     */
    public static final String FA_ROOT_PWD_KEY = "faRootPwd";

    public static final String FA_PWD_KEY = "faPwd";

    public static final String FA_USER_KEY = "faUser";

    /**
     * fsm node password kEY
     */
    public static final String FSM_ROOT_PWD_KEY = "fsmRootPwd";

    public static final String FSM_PWD_KEY = "fsmPwd";

    public static final String FSM_USER_KEY = "fsmUser";

    /**
     * vsa node password kEY
     */
    public static final String VSA_USER_KEY = "vsaUser";

    public static final String VSA_PWD_KEY = "vsaPwd";

    public static final String VSA_ROOT_PWD_KEY = "vsaRootPwd";

    /**
     * Fsa node password kEY
     */
    public static final String FSA_USER_KEY = "fsaUser";

    public static final String FSA_PWD_KEY = "fsaPwd";

    public static final String FSA_ROOT_PWD_KEY = "fsaRootPwd";

    /**
     * VRM node password KEY
     */
    public static final String VRM_PWD = "vrmPwd";

    /**
     * Whether VRM node passwords are handled in batch
     */
    public static final String VRM_BATCH_KEY = "isBatchVrm";

    /**
     * VRM nodes KEY
     */
    public static final String VRM_NODES_KEY = "vrmnodes";

    /**
     * VRM_BATCH_KEY, VRM_NODES_KEY and these two keys form the VRM password group; unlike CNA, VRM
     * has no user key.
     */
    public static final String VRM_DIFF_PWD_KEY = "vrmDiffPwd";

    public static final String VRM_GEY_PWD_KEY = "vrmGeyPwd";

    /**
     * Whether CNA nodes share the same user and password
     */
    public static final String CNA_SAME_USER_PWD_CHECK = "isSameCnaUserandPwd";

    /**
     * This has the same value as FS_CHECK_KEY, "checked", so both constants name one field.
     * Changing one without the other makes them read different fields.
     */
    public static final String CNA_CHECK_KEY = "checked";

    public static final String CNA_NODES_KEY = "cnanodes";

    /**
     * The CNA Diff keys mirror CNA_USER_KEY, CNA_PWD_KEY and CNA_ROOT_PWD_KEY one for one.
     */
    public static final String CNA_DIFF_USER_KEY = "cnaDiffUser";

    public static final String CNA_DIFF_PWD_KEY = "cnaDiffPwd";

    public static final String CNA_DIFF_ROOT_PWD_KEY = "cnaDiffRootPwd";

    /**
     * Whether OpenStack nodes share the same user and password
     */
    public static final String FS_SAME_USER_PWD_CHECK = "isSameOpenStackUserandPwd";

    public static final String FS_CHECK_KEY = "checked";

    public static final String FS_NODES_KEY = "openStacknodes";

    public static final String FS_DIFF_USER_KEY = "openStackDiffUser";

    public static final String FS_DIFF_PWD_KEY = "openStackDiffPwd";

    /**
     * The OpenStack Diff keys mirror the five STACK_* keys one for one, including the database and
     * CPS passwords.
     */
    public static final String FS_DIFF_DB_PWD_KEY = "openStackDiffDbPwd";

    public static final String FS_DIFF_CPS_PWD_KEY = "openStackDiffCpsPwd";

    public static final String FS_DIFF_ROOT_PWD_KEY = "openStackDiffRootPwd";

    /**
     * For OM nodes, whether the passwords are the same
     */
    public static final String OM_BATCH_KEY = "isBatchOm";

    /**
     * The OM, FM, SC and OC groups each have the same three-key shape: a batch flag, a nodes key
     * and a Diff password key, with no user key.
     */
    public static final String OM_NODES_KEY = "omnodes";

    public static final String OM_DIFF_PWD_KEY = "omDiffPwd";

    /**
     * For FM nodes, whether the password is uniform
     */
    public static final String FM_BATCH_KEY = "isBatchFm";

    public static final String FM_NODES_KEY = "fmnodes";

    public static final String FM_DIFF_PWD_KEY = "fmDiffPwd";

    /**
     * For SC nodes, whether the password is the same
     */
    public static final String SC_BATCH_KEY = "isBatchSc";

    public static final String SC_NODES_KEY = "scnodes";

    public static final String SC_DIFF_PWD_KEY = "scDiffPwd";

    /**
     * For OC node, whether the password is the same
     */
    public static final String OC_BATCH_KEY = "isBatchOc";

    public static final String OC_NODES_KEY = "ocnodes";

    public static final String OC_DIFF_PWD_KEY = "ocDiffPwd";

    /**
     * The private constructor keeps the class from being instantiated; it only holds static
     * members.
     */
    private ExcelConstant() {
    }
}
