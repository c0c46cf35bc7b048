package com.huawei.tool.service.impl;

import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.rest.FspRestUtil;
import com.huawei.tool.exception.RestException;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A class <code>itemGetThread</code> thread class for get item
 *
 */
public class itemGetThread extends Thread
{
    /** LOGGER */
    private static final Logger LOGGER = LoggerFactory.getLogger(itemGetThread.class.getName());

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
     * @param restUtil FspRest
     * @param nodeName node name
     * @param nodeVersion node version
     * @param hostUri FSP host url
     * @param language  language
     * @param tokenId  token id
     */
    public itemGetThread(FspRestUtil restUtil, String nodeName, String nodeVersion, String hostUri,
        String language, String tokenId)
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
        LOGGER.info("DepthHcTaskThread : {}", currentThread());

        LOGGER.info("begin get item : {}", nodeName);

        List<String> itemList = null;

        // The bean is fetched inside run, on the worker thread, and cast to the concrete class.
        GenerateHcNodeimpl generateHcNodeService = (GenerateHcNodeimpl)SpringHelper.getBean("generateHcNodeService");

        try
        {
            itemList = restUtil.listItem(nodeName, hostUri, language, tokenId);
            // A null list is logged and stored items are left unchanged; an empty list is still
            // passed on.
            if (itemList != null)
            {
                generateHcNodeService.updateMyFspHcItem(itemList, nodeName, nodeVersion);
            }
            else
            {
                LOGGER.error("listItem return null.");
            }
        }
        catch (RestException e)
        {
            LOGGER.error(e.getMessage());
        }

        LOGGER.info("end get item : {}", nodeName);

        LOGGER.info("DepthHcTaskThread : {} end", currentThread());
    }
}
