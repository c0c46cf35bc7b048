package com.huawei.ism.tool.framework.pubservice.common;

import com.huawei.ism.tool.framework.pubservice.entity.CableInfo;
import com.huawei.ism.tool.framework.pubservice.entity.CableType;
import com.huawei.ism.tool.framework.pubservice.exception.DeviceException;
import com.huawei.ism.tool.framework.pubservice.hardware.IEnclosureInfo;
import com.huawei.ism.tool.framework.pubservice.hardware.IPortInfo;

import java.util.List;

/**
 * 连线检测服务
 * 
 * 
 */
public interface ICableDetect extends IPublicService {

    /**
     * 获取指定端口的关联端口位置信息
     * 
     * @param portInfo
     *            端口信息，接口中的enclosureId、portId以及linkInfo可能被修改
     * @param protocolType 协议类型
     * @return 对端端口位置信息
     */
    String getPeerPortLocation(IPortInfo portInfo, int protocolType);

    /**
     * 对管理网口进行连线检测
     * 
     * @param portInfo
     *            网口信息，接口中内容可能被修改
     * @param protocolType 协议类型
     * @return 该网口是否连线成功
     * @throws DeviceException
     *             针对端口信息获取过程进行鉴别，如果端口信息获取失败抛出该异常
     */
    boolean detectManageCable(IPortInfo portInfo, int protocolType) throws DeviceException;

    /**
     * 进行整机柜连线检测
     * 
     * @param cableType
     *            连线检测的目标类型
     * @param enclosures
     *            待检测的机柜列表，该列表内容可能被修改
     * @return 检测结果
     * @throws DeviceException
     *             端口信息无法获取的校验异常
     */
    List<CableInfo> detectEnclosureCables(CableType cableType, List<IEnclosureInfo> enclosures) throws DeviceException;

}
