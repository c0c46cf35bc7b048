/*
 * A thread that fetches a node's item list over REST in a given language and then applies three
 * updates through the generate-node service. The updates run in a fixed order: updateMyFspLcItem,
 * then updateFspHcItemVersion, then updateFspHcItem. All three receive the same list, node name
 * and version. A null list is only logged at debug level.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.rest.FspRestUtil;
import com.huawei.tool.exception.RestException;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A class <code>itemUpdateHcGetThread</code> thread class for get item
 *
 */
public class itemUpdateHcGetThread extends Thread
{
    /** LOGGER */
    private static final Logger LOGGER = LoggerFactory.getLogger(itemUpdateHcGetThread.class.getName());

    /** node name */
    private String nodeName;

    /** FSP uri */
    private String hostUri;

    /** token id */
    private String tokenId;

    /** language */
    private String language;

    /** node version */
    private String nodeVersion;

    /** FSP rest */
    private FspRestUtil restUtil;

    /**
     * Constructor
     *
     * @param restUtil       restUtil
     * @param nodeName       node name
     * @param nodeVersion    node version
     * @param hostUri        FSP host url
     * @param language       language
     * @param tokenId        token id
     */
    public itemUpdateHcGetThread(FspRestUtil restUtil, String nodeName, String nodeVersion, String hostUri, String language, String tokenId)
    {
        this.nodeName = nodeName;
        this.hostUri = hostUri;
        this.tokenId = tokenId;
        this.language = language;
        this.restUtil = restUtil;
        this.nodeVersion = nodeVersion;
    }

    @Override
    public void run()
    {
        LOGGER.info("DepthHcTaskThread : {} start", currentThread());

        LOGGER.info("begin get item : {}", nodeName);

        List<String> itemList = null;

        // The service is looked up from the Spring context inside run, so the context must be
        // ready before the thread starts.
        GenerateHcNodeimpl generateHcNodeService = (GenerateHcNodeimpl) SpringHelper.getBean("generateHcNodeService");

        try
        {
            itemList = restUtil.listItem(nodeName, hostUri, language, tokenId);
            // A non-null but empty list still goes through all three updates.
            if (itemList != null)
            {
                // The three calls run one after another on this thread, so an exception in an
                // earlier call skips the later ones.
                generateHcNodeService.updateMyFspLcItem(itemList, nodeName, nodeVersion);

                generateHcNodeService.updateFspHcItemVersion(itemList, nodeName, nodeVersion);

                generateHcNodeService.updateFspHcItem(itemList, nodeName,"", nodeVersion);
            }
            else
            {
                LOGGER.debug("listItem return null.");
            }
        }
        catch (RestException e)
        {
            // Only RestException is caught here. Any other exception ends the thread without the
            // closing log lines.
            LOGGER.error(e.getMessage());
        }

        LOGGER.info("end get item : {}", nodeName);

        LOGGER.info("DepthHcTaskThread : {} end", currentThread());
    }
}
