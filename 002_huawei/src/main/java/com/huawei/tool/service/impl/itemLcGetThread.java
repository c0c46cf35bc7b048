/*
 * A Runnable that asks the REST utility for a node's item list, always in the en_US language, and
 * passes a non-empty list with the node name and version to the generate-node service's
 * updateTempLcItem. A null or empty list ends the run without an update. REST and other exceptions
 * are logged and swallowed, so nothing is thrown to the caller.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.rest.FspRestUtil;
import com.huawei.tool.exception.RestException;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * A class <code>itemLcGetThread</code> itemLcGetThread
 *
 */
public class itemLcGetThread implements Runnable
{
    /**
     * logger
     */
    private static final Logger LOGGER = Logger.getLogger(itemLcGetThread.class.getName());

    /**
     * nodeName
     */
    private String nodeName;

    /**
     * hostUri
     */
    private String hostUri;

    /**
     * tokenId
     */
    private String tokenId;

    /**
     * nodeversion
     */
    private String nodeVersion;

    /**
     * restUtil
     */
    private FspRestUtil restUtil;

    /**
     * itemLcGetThread
     *
     * @param restUtil
     *            - rest util
     * @param tokenId
     *            - tokenId
     * @param nodeName
     *            -nodeName
     * @param nodeVersion
     *            -nodeVersion
     * @param hostUri
     *            -hostUri
     */
    public itemLcGetThread(FspRestUtil restUtil, String tokenId, String nodeName, String nodeVersion, String hostUri)
    {
        // The constructor takes its arguments as restUtil, tokenId, nodeName, nodeVersion,
        // hostUri, an order that differs from the item thread classes that extend Thread.
        this.nodeName = nodeName;
        this.hostUri = hostUri;
        this.tokenId = tokenId;
        this.restUtil = restUtil;
        this.nodeVersion = nodeVersion;
    }

    /**
     * run
     */
    @Override
    public void run()
    {
        List<String> itemList = null;
        // The service is fetched from the Spring context when the task runs and cast to the
        // concrete GenerateHcNodeimpl.
        GenerateHcNodeimpl generateHcNodeService = (GenerateHcNodeimpl)SpringHelper.getBean("generateHcNodeService");
        try
        {
            itemList = restUtil.listItem(nodeName, hostUri, "en_US", tokenId);
            if (itemList == null || itemList.isEmpty())
            {
                return;
            }
            generateHcNodeService.updateTempLcItem(itemList, nodeName, nodeVersion);
        }
        catch (RestException e)
        {
            // Only the error description is logged, and the task ends without updating anything.
            LOGGER.error("listItem RestException: " + e.getErrorDesc());
            return;
        }
        catch (Exception e)
        {
            LOGGER.error("listItem Exception: " + e.getMessage());
            return;
        }
    }

}
