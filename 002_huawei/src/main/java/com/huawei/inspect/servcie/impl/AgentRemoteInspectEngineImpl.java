/*
 * An inspection engine that hands a node's check items to AgentRemoteInspector, which sends them
 * to the node's agent. Each inspect call passes the node, the task id, the items and the stored
 * sub-task to a new inspector, so the engine itself returns no item results.
 */
package com.huawei.inspect.servcie.impl;

import com.huawei.fusioncare.AgentRemoteInspector;
import com.huawei.inspect.servcie.InspectEngineImpl;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.service.impl.HcSonTask;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 通过OC下发给节点agent的远程巡检
 *
 */
public class AgentRemoteInspectEngineImpl extends InspectEngineImpl {
    private static final Logger LOGGER = LoggerFactory.getLogger(AgentRemoteInspectEngineImpl.class);

    /**
     * The sub-task handed to every inspector this engine creates.
     */
    private final HcSonTask hcSonTask;

    public AgentRemoteInspectEngineImpl(HcSonTask hcSonTask) {
        this.hcSonTask = hcSonTask;
    }

    /**
     * The agent reports item results later; AgentRemoteInspector rolls them up into the task
     * detail and the task progress itself.
     */
    @Override
    public void inspect(HcNodeInfo hcNodeInfo, List<HcItem> hcItems, Long taskId) {
        LOGGER.info("start agent remote inspect, node:{}, items size:{}.", hcNodeInfo.getNodeIp(), hcItems.size());
        new AgentRemoteInspector(hcNodeInfo, taskId, hcItems, hcSonTask).inspect();
    }
}
