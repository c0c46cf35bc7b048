/*
 * Maps a numeric task mode to a new engine instance and, for remote mode only, picks the agent
 * engine when the node was found through CMDB.
 */
package com.huawei.inspect.servcie;

import com.huawei.inspect.servcie.impl.AgentRemoteInspectEngineImpl;
import com.huawei.inspect.servcie.impl.LocalInspectEngineImpl;
import com.huawei.inspect.servcie.impl.PreviousInspectEngineImpl;
import com.huawei.inspect.servcie.impl.RemoteInspectEngineImpl;
import com.huawei.tool.common.meta.NodeQueryTypeEnum;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.service.impl.HcSonTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Get inspection engine related API
 *
 */
public class InspectEngineFactory {
    private static final Logger LOGGER = LoggerFactory.getLogger(InspectEngineFactory.class);

    /**
     * Get the inspection engine. The task mode is used to determine the inspection engine.
     */
    public static InspectEngineImpl getInspectEngine(int hcTaskMode, HcNodeInfo hcNodeInfo, HcSonTask hcSonTask) {
        // Mode is compared with the InspectType values 0, 1 and 2; value 3 is not among these
        // branches, so it reaches the error return.
        if (hcTaskMode == InspectType.PREVIOUS.getValue()) {
            return new PreviousInspectEngineImpl();
        } else if (hcTaskMode == InspectType.LOCAL.getValue()) {
            return new LocalInspectEngineImpl();
        } else if (hcTaskMode == InspectType.REMOTE.getValue()) {
            // The node info is read only in remote mode. For example, a remote task whose node has
            // the CMDB query type gets an AgentRemoteInspectEngineImpl built with the son task,
            // and any other or null query type gets the plain remote engine.
            if (hcNodeInfo.getQueryType() != null
                    && hcNodeInfo.getQueryType().intValue() == NodeQueryTypeEnum.CMDB.getType()) {
                return new AgentRemoteInspectEngineImpl(hcSonTask);
            }
            return new RemoteInspectEngineImpl();
        }
        LOGGER.error("getInspectEngine, Invalid task mode:{}.", hcTaskMode);
        // Callers receive null for an unknown mode and must check for it before calling inspect.
        return null;
    }
}
