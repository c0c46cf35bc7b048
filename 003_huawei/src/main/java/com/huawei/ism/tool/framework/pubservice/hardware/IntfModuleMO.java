/*
 * Presents an interface module MO as a hardware node: each getter reads one TLV.INTF_MODULE
 * property from the wrapped MO, and nothing is cached or written back. Numeric properties are
 * parsed from their string form and, for running status and model, mapped to EnumDefine constants,
 * so an absent or non-numeric value throws. The model override lets the inherited getModelName
 * report the model constant's name, and getMOName builds the tree label from the module name.
 */
package com.huawei.ism.tool.framework.pubservice.hardware;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.model.MO;
import com.huawei.ism.model.MOType;
import com.huawei.ism.model.UUID;
import com.huawei.ism.tlv.EnumDefine;
import com.huawei.ism.tlv.TLV;

public class IntfModuleMO extends HardwareInfoAdapter {
    /**
     * data MO
     */
    private final MO mo;

    /**
     * 
     * <ul>
     * <li>@Description: 构造函数</li>
     * </ul>
     */
    public IntfModuleMO(MO mo) {
        this.mo = mo;
    }

    /**
     * 判断接口模块是否正常上下电
     * @return 现默认返回true
     */
    public boolean isNormal() {
        // Constant true; no power or status property is consulted.
        return true;
    }

    /**
     * 
     * <ul>
     * <li>@Description:获取更新时ID</li>
     * <li>@return</li>
     * </ul>
     */
    public UUID getUUID() {
        return mo.getUUID();
    }

    /**
     * 
     * <ul>
     * <li>@Description:更新时类型</li>
     * <li>@return</li>
     * </ul>
     */
    @Override
    public MOType getType() {
        return MOType.getType(Integer.parseInt(mo.getProperty(TLV.INTF_MODULE.TYPE).toString()));
    }

    /**
     * 
     * <ul>
     * <li>@Description:显示在树节点上的字符串</li>
     * <li>@return</li>
     * </ul>
     */
    public String getMOName() {
        // The module name fills the parameter of the localized resource string looked up by this
        // key.
        return ResourceManager.getStringWithParams("physical.treenode.name.interfacemodule", getName());
    }
    /**
     * 
     * <ul>
     * <li>@Description:获取后台id</li>
     * <li>@return</li>
     * </ul>
     */
    public String getID() {
        return mo.getStrProperty(TLV.INTF_MODULE.ID);
    }

    /**
     * 
     * <ul>
     * <li>@Description:获取接口模块名称</li>
     * <li>@return</li>
     * </ul>
     */
    public String getName() {
        return mo.getStrProperty(TLV.INTF_MODULE.NAME);
    }

    /**
     * 
     * <ul>
     * <li>@Description:获取接口模块槽位号</li>
     * <li>@return</li>
     * </ul>
     */
    public int getSlotID() {
        // Takes the last dot-separated segment of the ID as an int, e.g. "0.1.3" gives 3; a
        // non-numeric last segment makes parserID log and throw IsmException. This differs from
        // FcPortMO, which masks the low 8 bits of a numeric ID.
        return HardwareUtils.parserID(getID());
    }

    /**
     * 
     * <ul>
     * <li>@Description:获取父节点类型</li>
     * <li>@return</li>
     * </ul>
     */
    public int getParentType() {
        return Integer.parseInt(mo.getProperty(TLV.INTF_MODULE.PARENTTYPE).toString());
    }

    /**
     * 
     * <ul>
     * <li>@Description:获取父节点id</li>
     * <li>@return</li>
     * </ul>
     */
    public String getParentID() {
        return mo.getStrProperty(TLV.INTF_MODULE.PARENTID);
    }

    /**
     * 
     * <ul>
     * <li>@Description:获取位置</li>
     * <li>@return</li>
     * </ul>
     */
    public String getLocation() {
        return mo.getStrProperty(TLV.INTF_MODULE.LOCATION);
    }

    /**
     * 
     * <ul>
     * <li>@Description:获取健康状态值</li>
     * <li>@return</li>
     * </ul>
     */
    public int getHealthStatus() {
        return Integer.parseInt(mo.getProperty(TLV.INTF_MODULE.HEALTHSTATUS).toString());
    }

    /**
     * 
     * <ul>
     * <li>@Description:运行状态</li>
     * <li>@return</li>
     * </ul>
     */
    public EnumDefine.RUNNING_STATUS_E getRunningStatus() {
        // Returns an enum constant, whereas FcPortMO and PCIePortMO return the raw running-status
        // int.
        return EnumDefine.RUNNING_STATUS_E.valueOf(Integer.parseInt(mo.getProperty(TLV.INTF_MODULE.RUNNINGSTATUS)
                .toString()));
    }

    /**
     * 获取个数
     * @return  count
     */
    public long getCount() {
        return mo.getLongProperty(TLV.INTF_MODULE.COUNT);
    }

    /**
     * 获取接口模块型号
     * @return
     */
    @Override
    public EnumDefine.INTF_MODEL_E getModel() {
        // Overrides the adapter's null default; since the result is an enum, getModelName yields
        // the constant's name.
        return EnumDefine.INTF_MODEL_E.valueOf(Integer.parseInt(mo.getProperty(TLV.INTF_MODULE.MODEL).toString()));
    }

    /**
     * Get ELable information.
     * @return ELable信息
     */
    public String getElabel() {
        return mo.getStrProperty(TLV.INTF_MODULE.ELABEL);
    }

    /**
     * Get Logic version.
     * @return 逻辑版本
     */
    public String getLogicVer() {
        return mo.getStrProperty(TLV.INTF_MODULE.LOGICVER);
    }

    /**
     * Get PCB version.
     * @return PCB版本
     */
    public String getPcbVer() {
        return mo.getStrProperty(TLV.INTF_MODULE.PCBVER);
    }
    
    public MO getMO() {
    	// Hands out the wrapped MO itself, so changes made through it are seen by every getter
    	// here.
    	return mo;
    }
}
