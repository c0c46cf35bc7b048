/*
 * Extends hardware info with a name, start and height in U, a model and a logic type name.
 */
package com.huawei.ism.tool.framework.pubservice.hardware;

public interface IEnclosureInfo extends IHardwareInfo {

    public String getName();

    public int getStartU();

    public int getHeightU();

    public Object getModel();

    public String getLogicTypeName();

}
