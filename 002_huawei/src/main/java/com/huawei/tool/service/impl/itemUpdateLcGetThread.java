/*
 * A thread that fetches a node's item list over REST. When the list is not null, it first updates
 * the item versions and then the items through the node generation service.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.rest.FspRestUtil;
import com.huawei.tool.exception.RestException;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class itemUpdateLcGetThread extends Thread {
  private static final Logger LOGGER = LoggerFactory.getLogger(itemUpdateLcGetThread.class.getName());
  private String nodeName;
  private String hostUri;
  private String tokenId;
  private String language;
  private String nodeVersion;

  private FspRestUtil restUtil;

  /**
   * 巡检线程构造方法.
   *
   * @param nodeName 节点名称.
   * @param hostUri 请求地址.
   * @param tokenId 鉴权信息.
   * @param language 语言.
   */
  public itemUpdateLcGetThread(
      FspRestUtil restUtil, String nodeName, String nodeVersion, String hostUri, String language, String tokenId) {
    this.nodeName = nodeName;
    this.hostUri = hostUri;
    this.tokenId = tokenId;
    this.language = language;
    this.restUtil = restUtil;
    this.nodeVersion = nodeVersion;
  }

  /** 重写线程run方法. */
  @Override
  public void run() {
    LOGGER.info("DepthHcTaskThread : {} start", currentThread());
    LOGGER.info("begin get item : {}", nodeName);

    List<String> itemList = null;
    // The bean is looked up at run time because callers create this thread with new.
    GenerateHcNodeimpl generateHcNodeService = (GenerateHcNodeimpl) SpringHelper.getBean("generateHcNodeService");
    try {
      itemList = restUtil.listItem(nodeName, hostUri, language, tokenId);
      if (itemList != null) {
        generateHcNodeService.updateFspLcItemVersion(itemList, nodeName, nodeVersion);
        // The empty string is passed as the third argument, while the version update above runs
        // first.
        generateHcNodeService.updateFspLcItem(itemList, nodeName, "", nodeVersion);
      } else {
        LOGGER.debug("listItem return null.");
      }
    } catch (RestException e) {
      // Only RestException is caught and logged by its message; any other exception ends the
      // thread before the end logs.
      LOGGER.error(e.getMessage());
    }

    LOGGER.info("end get item : {}", nodeName);
    LOGGER.info("DepthHcTaskThread : {} end", currentThread());
  }
}
