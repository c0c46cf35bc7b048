/*
 * Runs log-collection tasks, from a PENDING task row to a zipped archive in the FTP home.
 * startTask picks one PENDING task and makes sure the FTPS server is running. It splits the task
 * into LcSonTask objects through getTaskList and puts them on the queue held by the
 * InitServiceImpl singleton. setTaskStatus records the outcome for one node and then calls
 * updateProgress. updateProgress raises the task's checked count under a shared lock, and once the
 * count reaches the total it stops the space scan and calls logResultProcess. logResultProcess
 * unpacks the uploaded archives, checks free disk space, zips the logs into download/log and
 * writes the final status. The FTP home path, the task queue, the exceed flag and the dsware flag
 * all live in InitServiceImpl, so startTask must set the FTP home before logResultProcess reads
 * it.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.Constant;
import com.huawei.tool.common.DefaultConfigUtil;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.Gzip;
import com.huawei.tool.common.HostStatus;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.ResultCode;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.ftp.FtpMgr;
import com.huawei.tool.common.ftp.FtpsServer;
import com.huawei.tool.common.rest.DSWareRestUtil;
import com.huawei.tool.common.rest.DSWareRestUtilProperties;
import com.huawei.tool.common.rest.FARestUtil;
import com.huawei.tool.common.rest.FspRestUtil;
import com.huawei.tool.common.status.TaskStatus;
import com.huawei.tool.dao.impl.LcItemDAOImpl;
import com.huawei.tool.dao.impl.LcNodeInfoDAOImpl;
import com.huawei.tool.dao.impl.LcTaskDAOImpl;
import com.huawei.tool.dao.impl.NodeInfoDAOImpl;
import com.huawei.tool.dao.impl.NodeTypeDAOImpl;
import com.huawei.tool.dao.impl.ProductAccessInfoDAOImpl;
import com.huawei.tool.dao.impl.RestConfigDAOImpl;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.NodeType;
import com.huawei.tool.entities.ProductAccessInfo;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.entities.RestConfig;
import com.huawei.tool.entities.logcollect.LcItem;
import com.huawei.tool.entities.logcollect.LcNodeInfo;
import com.huawei.tool.entities.logcollect.LcTask;
import com.huawei.tool.entities.logcollect.LcTaskDetail;
import com.huawei.tool.exception.InvalidNodeTypeException;
import com.huawei.tool.exception.RestException;
import com.huawei.tool.operation.ProductOperationFactory;
import com.huawei.tool.operation.ProductOperationInter;
import com.huawei.tool.service.LcItemService;
import com.huawei.tool.service.LcNodeService;
import com.huawei.tool.service.LcTaskDetailService;
import com.huawei.tool.service.LcTaskService;
import com.huawei.tool.service.NodeService;
import com.huawei.tool.service.ProductService;
import com.huawei.tool.utils.TaskUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The DAO fields are filled only through the setters below, and nothing in the class null-checks
 * them. Other services (productService, lcTaskDetailService, nodeService, lcNodeService,
 * lcItemService) and the two scanners are looked up by bean name through SpringHelper at call
 * time.
 */
public class LcTaskServiceImpl implements LcTaskService
{
    /**
     * LOG instance
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(LcTaskServiceImpl.class);

    /**
     * Safety margin in bytes (500 MiB) that logResultProcess adds to the total size of the
     * collected logs before comparing it with the usable space of the FTP home directory. For
     * example, 2 GB of logs needs more than 2 GB plus 500 MiB free, or the logs are deleted
     * instead of zipped.
     */
    private static final Long REDUNDANT_SPACE = 524288000L;

    /**
     * A check detail split on ';' into exactly four fields, nodeIds;itemIds;service;logLevel,
     * selects custom collection for FusionSphereOpenStack nodes, where the service and log level
     * are passed on as given.
     */
    private static final int CHECK_DETAIL_LENGTH_FSP_SERVICE = 4;

    /**
     * Two fields, nodeIds;itemIds, is the normal check detail form. It is also the minimum length
     * for which getTaskList looks up nodes at all.
     */
    private static final int CHECK_DETAIL_LENGTH_OTHER = 2;

    /**
     * The index of the item-id field inside the split check detail. logResultProcess subtracts one
     * from it to reach the node-id field at index 0.
     */
    private static final int CHECK_DETAIL_ITEMID_POS = 1;

    private static final int CHECK_DETAIL_SERVICE_POS = 2;

    private static final int CHECK_DETAIL_LOGLEVEL_POS = 3;

    /**
     * The size of the three-slot array that getTaskList fills for a FusionSphereOpenStack node. It
     * is joined as items;service;logLevel into the son task's item string.
     */
    private static final int LOG_DETAIL_LENGTH_FSP = 3;

    private static final int LOG_DETAIL_ITEMID_POS = 0;

    private static final int LOG_DETAIL_SERVICE_POS = 1;

    private static final int LOG_DETAIL_LOGLEVEL_POS = 2;

    /**
     * instance of LcTaskDAOImpl
     */
    private LcTaskDAOImpl lcTaskDAO;

    /**
     * instance of LcItemDAOImpl
     */
    private LcItemDAOImpl lcItemDAO;

    /**
     * instance of LcNodeInfoDAOImpl
     */
    private LcNodeInfoDAOImpl lcNodeInfoDAO;

    /**
     * instance of NodeTypeDAOImpl
     */

    private NodeTypeDAOImpl nodeTypeDAO;

    /**
     * instance of RestConfigDAOImpl
     */
    private RestConfigDAOImpl restConfigDAO;

    /**
     * Used only in getTaskList, to find a FusionSphereOpenStack node's identity URL and the float
     * IPs that share it.
     */
    private NodeInfoDAOImpl nodeInfoDAO;

    /**
     * @param nodeInfoDAO the nodeInfoDAO to set
     */
    public void setNodeInfoDAO(NodeInfoDAOImpl nodeInfoDAO)
    {
        this.nodeInfoDAO = nodeInfoDAO;
    }

    /**
     * @param lcTaskDAO the lcTaskDAO to set
     */
    public void setLcTaskDAO(LcTaskDAOImpl lcTaskDAO)
    {
        this.lcTaskDAO = lcTaskDAO;
    }

    /**
     * @param lcItemDAO the lcItemDAO to set
     */
    public void setLcItemDAO(LcItemDAOImpl lcItemDAO)
    {
        this.lcItemDAO = lcItemDAO;
    }

    /**
     * @param lcNodeInfoDAO the lcNodeInfoDAO to set
     */
    public void setLcNodeInfoDAO(LcNodeInfoDAOImpl lcNodeInfoDAO)
    {
        this.lcNodeInfoDAO = lcNodeInfoDAO;
    }

    /**
     * @param nodeTypeDAO the nodeTypeDAO to set
     */
    public void setNodeTypeDAO(NodeTypeDAOImpl nodeTypeDAO)
    {
        this.nodeTypeDAO = nodeTypeDAO;
    }

    /**
     * @param restConfigDAO the restConfigDAO to set
     */
    public void setRestConfigDAO(RestConfigDAOImpl restConfigDAO)
    {
        this.restConfigDAO = restConfigDAO;
    }

    /**
     * 增加日志采集任务
     * 
     * @param lcTask LcTask
     * @return boolean
     */
    @Override
    public boolean addTask(LcTask lcTask)
    {
        return lcTaskDAO.insert(lcTask);
    }

    /**
     * 删除日志采集任务
     * 
     * @param lcTask LcTask
     * @return boolean
     */
    @Override
    public boolean deleteTask(LcTask lcTask)
    {
        return lcTaskDAO.delete(lcTask);
    }

    /**
     * 更新日志采集任务
     * 
     * @param lcTask LcTask
     * @return boolean
     */
    @Override
    public boolean updateTask(LcTask lcTask)
    {
        return lcTaskDAO.update(lcTask);
    }

    /**
     * 根据任务名称查询任务
     * 
     * @param tasktName String
     * @return List<LcTask>
     */
    @Override
    public List<LcTask> getLcTaskListByName(String tasktName)
    {
        return lcTaskDAO.getLcTaskListByName(tasktName);
    }

    /**
     * 根据任务task_id获取任务
     * 
     * @param taskId Long
     * @return LcTask
     */
    @Override
    public LcTask getLcTaskByTaskId(Long taskId)
    {
        // Returns a single task by id. updateProgress and logResultProcess both reread the task
        // through this method, so they always work on the stored row, not on an object held in
        // memory.
        return lcTaskDAO.getLcTaskByTaskId(taskId);
    }

    // 需要将ftp服务器开启，将上传路径的超级管理员设置与db中的一致
    @Override
    public void startTask()
    {
        // 节点刷新结束时再开启日志采集任务
        ProductService productService = (ProductService)SpringHelper.getBean("productService");
        // Returning here leaves the PENDING task untouched, so a later call can still pick it up
        // once refreshing has finished.
        if (productService.isRefreshing())
        {
            return;
        }

        // Stays true when the server was already running. It becomes false only when start()
        // throws, and then every son task is tagged but still queued.
        boolean ftpIsStarted = true;
        // the FTP home that the collected logs are archived from (logResultProcess)
        InitServiceImpl.getInstance().setFtpHomePath(PropertiesUtil.getInstance().getProperties()
            .getProperty("ftpHomeDirectory"));
        // Runs before the pending task is looked up, so it happens on every call, even when no
        // task is waiting.
        FtpMgr.deleteHomeFile();
        // Fetches one PENDING task. When several are pending, the DAO decides which one is
        // returned.
        LcTask lcTask = lcTaskDAO.getLcTaskByStatus(TaskStatus.PENDING.name());
        // 获取不到等待中的任务
        if (lcTask == null)
        {
            return;
        }

        try
        {
            // The name is URL-decoded as UTF-8 only for the log line. If decoding throws the
            // checked encoding exception, the raw name is logged instead.
            LOGGER.info(LogUtil.logForging("lcTask name=" + URLDecoder.decode(lcTask.getTaskName(), "UTF-8")));
        }
        catch (UnsupportedEncodingException e1)
        {
            LOGGER.info(LogUtil.logForging("lcTask name=" + lcTask.getTaskName()));
        }

        try
        {
            // FTP服务未启动时重置密码并启动
            if (FtpsServer.getInstance().isStopped())
            {

                // A failed password reset ends the task at once: end time set, checked count 0,
                // progress 100, a red FAIL markup string as status. No son task is created.
                if (!FtpMgr.resetFtpPassword())
                {
                    LOGGER.error("reset Ftp Password failed!");
                    lcTask.setEndTime(System.currentTimeMillis());
                    lcTask.setHavedCheckNum(0);
                    lcTask.setProgress(100);
                    lcTask.setStatus("<font color=\"#FF0000\">FAIL</font>");

                    lcTaskDAO.update(lcTask);

                    return;
                }
                else
                {
                    try
                    {
                        // A start failure is only logged and flagged. The task still goes on to be
                        // split and queued, with every son task carrying lc_ftpstartfailed.
                        FtpsServer.getInstance().start();
                    }
                    catch (Exception e)
                    {
                        LOGGER.error("FtpsServer start fail", e);
                        ftpIsStarted = false;
                    }
                }
            }
            // 扫描一次FTP空间
            FtpScanTimerImpl.getInstance().run();

            // 解析出子任务
            try
            {
                // getTaskList also writes the task back (updateTask) with its adjusted checked
                // count before returning, so the RUNNING update below saves the same object a
                // second time.
                List<LcSonTask> lcSonTaskList = getTaskList(lcTask);
                // A null list (check detail null or without ';') and an empty list (no usable
                // nodes) are both handled as failure, the same way as a failed password reset.
                if (CollectionUtils.isNotEmpty(lcSonTaskList))
                {
                    LOGGER.debug("son task num: {}", lcSonTaskList.size());

                    // 获取子任务成功，更新主任务状态为运行中
                    lcTask.setStatus(TaskStatus.RUNNING.name());
                    // The RUNNING status is saved before any son task reaches the queue, so a task
                    // that finishes quickly reports progress against a row that is already marked
                    // as running.
                    lcTaskDAO.update(lcTask);

                    // 将所有子任务加入队列
                    for (int i = 0; i < lcSonTaskList.size(); i++)
                    {
                        // Tagged son tasks are not dropped. They go onto the same shared queue
                        // with the lc_ftpstartfailed marker as their node status.
                        if (!ftpIsStarted)
                        {
                            lcSonTaskList.get(i).setNodeStatus("lc_ftpstartfailed");

                        }

                        InitServiceImpl.getInstance().getLcTaskQueue().addTask(lcSonTaskList.get(i));
                    }

                    LcTaskFtpSpaceScan lcTaskFtpSpaceScan = (LcTaskFtpSpaceScan) SpringHelper.getBean("lcTaskFtpSpaceScan");
                    // The space scan starts only after all son tasks are queued. updateProgress
                    // stops it when progress reaches 100.
                    lcTaskFtpSpaceScan.execute();
                    return;
                }
                else
                {
                    LOGGER.error("get sub lcTaskList failed!");
                    lcTask.setEndTime(System.currentTimeMillis());
                    lcTask.setHavedCheckNum(0);
                    lcTask.setProgress(100);
                    lcTask.setStatus("<font color=\"#FF0000\">FAIL</font>");

                    lcTaskDAO.update(lcTask);

                    return;
                }
            }
            catch (Exception e)
            {
                // Any exception from getTaskList, including JSON and REST errors, ends the task as
                // FAIL, exactly like an empty son-task list.
                LOGGER.error("judge disk error!", e);
                LOGGER.error("get sub lcTaskList failed!");
                lcTask.setEndTime(System.currentTimeMillis());
                lcTask.setHavedCheckNum(0);
                lcTask.setProgress(100);
                lcTask.setStatus("<font color=\"#FF0000\">FAIL</font>");

                lcTaskDAO.update(lcTask);

                return;
            }
        }
        catch (NoSuchAlgorithmException e)
        {
            // This catch is reached only from the FTP checks, the password reset and the space
            // scan, because the inner catch takes exceptions from getTaskList. The task row is
            // left as it was, so it stays PENDING.
            LOGGER.error("NoSuchAlgorithmException", e);
            return;
        }
    }

    /**
     * 停止采集任务
     */
    @Override
    public void stopTask()
    {
        // Stops the son tasks through the shared queue in InitServiceImpl. The task rows in the
        // database are not changed here.
        InitServiceImpl.getInstance().getLcTaskQueue().stopTasks();
    }

    /**
     * 获取所有日志采集任务最大开始顺序
     * 
     * @return max order for task
     */
    @Override
    public int getMaxOrder()
    {
        return lcTaskDAO.getMaxStartOrder();
    }

    /**
     * 获取日志采集正在运行任务总数
     * 
     * @return int
     */
    @Override
    public int getRunningTaskCount()
    {
        int ireturn = 0;
        // Counts RUNNING rows. A null or empty result from the DAO gives 0.
        List<LcTask> lcTaskList = lcTaskDAO.getLcTaskListByStatus(TaskStatus.RUNNING.name());

        if (CollectionUtils.isNotEmpty(lcTaskList))
        {
            ireturn = lcTaskList.size();
        }

        return ireturn;
    }

    /**
     * 获取日志采集等待任务总数
     * 
     * @return int
     */
    @Override
    public int getPendingTaskCount()
    {
        int ireturn = 0;
        // Same as getRunningTaskCount but for PENDING rows, so a null or empty list gives 0.
        List<LcTask> lcTaskList = lcTaskDAO.getLcTaskListByStatus(TaskStatus.PENDING.name());

        if (CollectionUtils.isNotEmpty(lcTaskList))
        {
            ireturn = lcTaskList.size();
        }

        return ireturn;
    }

    // 根据主任务，分解为子任务
    private List<LcSonTask> getTaskList(LcTask task) throws JSONException, RestException
    {
        // 获取日志采集子任务超时时间,单位秒
        long taskTimeOut = CommonOp.getLcTaskTimeOutSecond();
        // Stays null when the check detail is null or has no ';'. startTask treats that the same
        // as an empty list.
        List<LcSonTask> lcSonTaskList = null;

        String checkDetail = task.getCheckDetail();
        // Only the length of the check detail goes to the log, not its content.
        LOGGER.debug(LogUtil.logForging("checkDetail length" + (checkDetail == null ? 0 : checkDetail.length())));

        // check_detail格式为lcNodeIdS选择的合并 + ; + 选择的日志项目ID(如：10,1001)
        String cnanodesIp = "";
        String cnanodesName = "";
        if (checkDetail != null && checkDetail.indexOf(";") != -1)
        {

            // For example, "12,13;1001,1002" splits into ["12,13", "1001,1002"]: selected node ids
            // first, then selected item ids.
            String[] checkDetailArray = checkDetail.split(";");
            // 根据日志采集任务检测详情、工程化数据ID查询选择的工程化数据NodeId
            List<LcNodeInfo> nodeList = null;
            List<LcNodeInfo> noHostCnaNodeList = new ArrayList<LcNodeInfo>();

            // The guard matters even though a ';' is present: "12;" splits to a single element
            // because split drops trailing empty strings. nodeList then stays null and an empty
            // list is returned.
            if (checkDetailArray.length >= CHECK_DETAIL_LENGTH_OTHER)
            {
                nodeList = lcNodeInfoDAO.getNodeByIds(checkDetailArray[0]);
            }
            lcSonTaskList = new ArrayList<LcSonTask>();

            if (nodeList == null)
            {
                return lcSonTaskList;
            }

            LcNodeInfo node;
            // 下发给agent的CNA合并
            int removeCNANum = 0;
            // Groups batch-capable nodes by parentId, so each parent becomes one combined son task
            // built by getCnaLcParallelTask.
            Map<Long, List<LcNodeInfo>> cnaListMap = new HashMap<Long, List<LcNodeInfo>>();
            Iterator<LcNodeInfo> it = nodeList.iterator();
            while (it.hasNext())
            {
                node = it.next();
                // A node with type id 5 whose version passes either the CnaBatchProcess function
                // check or the version check is taken out of the per-node loop. removeCNANum
                // counts such nodes.
                if (node.getNodeTypeId() == 5L
                    && (CommonUtil.isFunctionSupported("CnaBatchProcess", node.getNodeVersion()) || CommonUtil
                        .isVersionSupported("CnaBatchProcess", node.getNodeVersion())))
                {
                    if (cnaListMap.containsKey(node.getParentId()))
                    {
                        cnaListMap.get(node.getParentId()).add(node);
                    }
                    else
                    {
                        List<LcNodeInfo> cnaNodeList = new ArrayList<LcNodeInfo>();
                        cnaNodeList.add(node);
                        cnaListMap.put(node.getParentId(), cnaNodeList);
                    }
                    removeCNANum = removeCNANum + 1;
                    // Removing through the iterator avoids a ConcurrentModificationException, and
                    // it keeps grouped nodes from also getting a separate son task below.
                    it.remove();
                }
            }

            // A local copy of the checked count. It goes up once for every node skipped because it
            // has no selected items, so progress can still reach the total. It is written back
            // after the loop.
            int havedCheckNum = task.getHavedCheckNum();
            // 增加CNA合并的子任务
            if (cnaListMap.size() > 0)
            {
                // Items of type id 5 filtered by the selected item ids. One item string is shared
                // by all the batch tasks.
                String hcItems = lcItemDAO.getCheckItemsByType(5L, checkDetailArray[CHECK_DETAIL_ITEMID_POS]);
                if (!hcItems.isEmpty())
                {
                    lcSonTaskList.addAll(getCnaLcParallelTask(task, hcItems, cnaListMap));
                }
                else
                {
                    // 没有选择需执行的采集项 防止进度无法更新
                    havedCheckNum = havedCheckNum + removeCNANum;
                    // For example, three grouped nodes with no matching items raise the checked
                    // count by three, the number of nodes removed, not by the number of groups.
                    LOGGER.info("No items selected!");
                }
            }

            // 分解主任务为子任务
            String tokenId = null;
            // restUtil and tokenId are cached across loop passes so that FusionSphereOpenStack
            // nodes behind the same identity service reuse one session. dswareUtil is cached while
            // the target IP stays the same.
            FspRestUtil restUtil = null;
            DSWareRestUtil dswareUtil = null;
            for (int i = 0; i < nodeList.size(); i++)
            {
                LcSonTask lcSonTask = new LcSonTask();
                lcSonTask.setEnvironmentName(nodeList.get(i).getEnvironmentName());
                // 获取节点类型详情
                NodeType nodeType = nodeTypeDAO.getNodeTypeById(nodeList.get(i).getNodeTypeId());
                // A node with an unknown type id is skipped without raising the checked count.
                if (null == nodeType)
                {
                    LOGGER.error("get node type fail!");
                    continue;
                }

                // 判断节点类型是否可采集，将值传给子任务
                boolean isOkType = "GM/UHM".equalsIgnoreCase(nodeType.getType())
                    || "ESC".equalsIgnoreCase(nodeType.getType()) || "VRM".equalsIgnoreCase(nodeType.getType())
                    || "CNA".equalsIgnoreCase(nodeType.getType()) || "VSAM".equalsIgnoreCase(nodeType.getType())
                    || "VSA".equalsIgnoreCase(nodeType.getType())
                    || "FusionSphereOpenStack".equalsIgnoreCase(nodeType.getType())
                    || "OM".equalsIgnoreCase(nodeType.getType()) || "Workspace".equalsIgnoreCase(nodeType.getType());
                // These nine type strings take the interface-and-credentials path. DSWARE or DSA
                // nodes whose version supports DswareRest use REST. Other DSWARE nodes use the
                // older path. Anything else goes through ProductOperationFactory.
                if (isOkType)
                {
                    // The son task timeout is the configured timeout minus 300 seconds. For
                    // example, 3600 gives 3300.
                    lcSonTask.setTaskTimeOut(taskTimeOut - 300L);
                    lcSonTask.setTaskId(task.getTaskId());
                    lcSonTask.setNodeType(nodeType.getType());
                    // 云虚拟机IP
                    lcSonTask.setIpAddress(nodeList.get(i).getNodeIp());
                    lcSonTask.setNodeVersion(nodeList.get(i).getNodeVersion());
                    lcSonTask.setSshUser(nodeList.get(i).getLoginUser());
                    lcSonTask.setSshPwd(nodeList.get(i).getLoginPwd());
                    String lcInterface = nodeType.getLcInterfaces();
                    lcSonTask.setLcInterface(lcInterface);
                    lcSonTask.setUploadPath(nodeType.getUploadPath());
                    lcSonTask.setFtpIp(nodeType.getFtpIp());
                    lcSonTask.setFtpUser(nodeType.getFtpUser());
                    lcSonTask.setFtpPwd(nodeType.getFtpPwd());
                    lcSonTask.setFtpPort(nodeType.getFtpPort());

                    lcSonTask.setPeriod(task.getPeriod());

                    lcSonTask.setNodeId(nodeList.get(i).getNodeId());
                    lcSonTask.setComponentType(nodeList.get(i).getComponentType());
                    lcSonTask.setNodeName(nodeList.get(i).getNodeName());

                    String items = null;
                    // Workspace items come from a REST query per component type, intersected with
                    // the selected item ids.
                    if ("Workspace".equalsIgnoreCase(lcSonTask.getNodeType()))
                    {
                        try
                        {
                            ProductAccessInfoDAOImpl productAccessInfoDAO = (ProductAccessInfoDAOImpl)SpringHelper
                                .getBean("productAccessInfoDAO");
                            ProductService productService = (ProductService)SpringHelper.getBean("productService");
                            ProductInfo productInfo = productService.queryProductInfoById(nodeList.get(i)
                                .getProductInfoId());
                            ProductAccessInfo productAccessInfo = productAccessInfoDAO.queryByProductNameAndEnvName(
                                productInfo.getProductName(),
                                nodeList.get(i).getEnvironmentName());
                            // A missing access record skips the node without queuing it and
                            // without raising the checked count.
                            if (null == productAccessInfo)
                            {
                                LOGGER.error("productAccessInfo is null");
                                continue;
                            }
                            // The access info is decrypted in place before FARestUtil is built
                            // from it.
                            TaskUtil.decryptInfo(productAccessInfo);

                            FARestUtil faRest = new FARestUtil(nodeList.get(i).getEnvironmentName(), productAccessInfo);
                            List<String> componentLcItem = faRest.queryLcItemsByComponentType(nodeList.get(i)
                                .getComponentType());
                            // A failed item query still queues a son task marked getFaItemFailed,
                            // so the node shows up in the results.
                            if (componentLcItem == null || checkDetailArray[CHECK_DETAIL_ITEMID_POS] == null)
                            {
                                // 获取失败
                                LOGGER.info("componentLcItem is null or empty!");
                                lcSonTask.setNodeStatus("getFaItemFailed");
                                lcSonTaskList.add(lcSonTask);
                                continue;
                            }
                            // retainAll keeps only the selected ids. For example, component items
                            // [a, b, c] with selection "b,c,d" leave [b, c].
                            componentLcItem.retainAll(Arrays.asList(checkDetailArray[CHECK_DETAIL_ITEMID_POS].split(",")));
                            items = CommonUtil.conListToStr(componentLcItem);
                            // A null join result counts as no items: the checked count rises by
                            // one and nothing is queued.
                            if (items == null)
                            {
                                LOGGER.info("No items selected!");
                                havedCheckNum = havedCheckNum + 1;
                                continue;
                            }
                        }
                        catch (Exception e)
                        {
                            // Any exception in the Workspace lookup queues the son task marked
                            // restfailed instead of dropping it.
                            LOGGER.error("FA queryLcItems failed, error: " + e.getMessage());
                            lcSonTask.setNodeStatus("restfailed");
                            lcSonTaskList.add(lcSonTask);
                            continue;
                        }
                    }
                    else if ("FusionSphereOpenStack".equalsIgnoreCase(nodeType.getType()))
                    {
                        String nodeId;
                        // A non-empty instance id takes priority over the node name. The chosen
                        // value replaces the node name set earlier and is also used to look up the
                        // items.
                        if (nodeList.get(i).getInstanceId() != null && !nodeList.get(i).getInstanceId().equals(""))
                        {
                            nodeId = nodeList.get(i).getInstanceId();
                        }
                        else
                        {
                            nodeId = nodeList.get(i).getNodeName();
                        }

                        lcSonTask.setNodeName(nodeId);
                        StringBuffer sb = new StringBuffer();
                        String[] logDetail = new String[LOG_DETAIL_LENGTH_FSP];
                        // 自定义采集：采集项;服务;日志级别
                        if (checkDetailArray.length == CHECK_DETAIL_LENGTH_FSP_SERVICE)
                        {
                            // In the four-field form the items are looked up by node and type,
                            // while the service and log level are copied straight from the check
                            // detail.
                            String fspItems = lcItemDAO.getCheckMyItemsByIpAndType(nodeId,
                                nodeType.getNodeTypeId(), checkDetailArray[CHECK_DETAIL_ITEMID_POS]);
                            logDetail[LOG_DETAIL_ITEMID_POS] = fspItems;
                            logDetail[LOG_DETAIL_SERVICE_POS] = checkDetailArray[CHECK_DETAIL_SERVICE_POS];
                            logDetail[LOG_DETAIL_LOGLEVEL_POS] = checkDetailArray[CHECK_DETAIL_LOGLEVEL_POS];
                        }
                        else if (checkDetailArray.length == CHECK_DETAIL_LENGTH_OTHER)
                        {
                            // In the two-field form, a node without items is queued as
                            // lc_success_noitem rather than skipped.
                            String fspItems = lcItemDAO.getCheckMyItemsByIpAndType(nodeId,
                                nodeType.getNodeTypeId(), checkDetailArray[CHECK_DETAIL_ITEMID_POS]);
                            if (fspItems == null || fspItems.isEmpty())
                            {
                                LOGGER.info("The node no found items ");
                                lcSonTask.setNodeStatus("lc_success_noitem");
                                lcSonTaskList.add(lcSonTask);
                                continue;
                            }
                            logDetail[LOG_DETAIL_ITEMID_POS]=fspItems;
                            logDetail[LOG_DETAIL_SERVICE_POS]="";
                            logDetail[LOG_DETAIL_LOGLEVEL_POS]="";
                        }
                        else
                        {
                            // Any other length, for example three fields, leaves all three slots
                            // empty, so the check below marks the node lc_unreachable.
                            logDetail[LOG_DETAIL_ITEMID_POS]="";
                            logDetail[LOG_DETAIL_SERVICE_POS]="";
                            logDetail[LOG_DETAIL_LOGLEVEL_POS]="";
                            LOGGER.error("check_detail data error!");
                        }

                        // This fires only when all three slots are empty. In the four-field form,
                        // empty items with a service given still go ahead.
                        if (logDetail[LOG_DETAIL_ITEMID_POS].isEmpty()
                            && logDetail[LOG_DETAIL_SERVICE_POS].isEmpty()
                            && logDetail[LOG_DETAIL_LOGLEVEL_POS].isEmpty())
                        {
                            LOGGER.error("No items selected!");
                            lcSonTask.setNodeStatus("lc_unreachable");
                            lcSonTaskList.add(lcSonTask);
                            continue;
                        }
                        else
                        {
                            // For example, items "i1,i2", service "svc" and level "lvl" give
                            // "i1,i2;svc;lvl". The two-field form gives "i1,i2;;".
                            sb.append(logDetail[LOG_DETAIL_ITEMID_POS]).append(";")
                                .append(logDetail[LOG_DETAIL_SERVICE_POS]).append(";")
                                .append(logDetail[LOG_DETAIL_LOGLEVEL_POS]);
                        }
                        items = sb.toString();
                    }
                    else
                    {

                        // 根据节点类型id、用户选择的类型，查询对应的采集项
                        items = lcItemDAO.getCheckItemsByType(nodeType.getNodeTypeId(), checkDetailArray[CHECK_DETAIL_ITEMID_POS]);
                        // A node without selected items counts as already checked and is not
                        // queued.
                        if (items.isEmpty())
                        {
                            LOGGER.info("No items selected!");
                            havedCheckNum = havedCheckNum + 1;
                            continue;
                        }
                    }

                    lcSonTask.setLcItem(items);

                    // CNA节点通过所属VRM采集
                    if ("CNA".equalsIgnoreCase(nodeType.getType()))
                    {
                        // 主机名为空时实时获取，并在之后回写数据库
                        if (nodeList.get(i).getHostname() == null || "".equals(nodeList.get(i).getHostname()))
                        {
                            // The host name is read live through the parent VRM. A found name is
                            // kept in noHostCnaNodeList and written back after the loop.
                            try
                            {
                                String hostname = HostStatus.getHostName(nodeList.get(i).getNodeIp(),
                                    nodeList.get(i).getHostId().toString(), nodeType.getInterfaces(),
                                    getVrmNodeInfo(nodeList.get(i).getParentId()));
                                if (null != hostname)
                                {
                                    nodeList.get(i).setHostname(hostname);
                                    noHostCnaNodeList.add(nodeList.get(i));
                                }
                            }
                            catch (Exception e)
                            {
                                // A failed host-name lookup queues the son task as lc_loginfailed.
                                LOGGER.error("get task error!", e);
                                lcSonTask.setNodeStatus("lc_loginfailed");
                                lcSonTaskList.add(lcSonTask);
                                continue;
                            }
                        }
                        // 保存云虚拟化主机名字
                        if (nodeList.get(i).getHostname() == null || nodeList.get(i).getHostname().isEmpty())
                        {
                            // Falls back to the node name when no host name is stored or could be
                            // found.
                            lcSonTask.setRealName(nodeList.get(i).getNodeName());
                        }
                        else
                        {
                            lcSonTask.setRealName(nodeList.get(i).getHostname());
                        }

                        // Builds comma-joined lists of the IPs and host names of the CNA nodes
                        // handled in this loop; nodes batched earlier are not included. For
                        // example, "a" then "b" gives "a,b". The post-pass copies both lists onto
                        // DSWARE tasks.
                        cnanodesIp = getCNAnodesIP(nodeList.get(i).getNodeIp(), cnanodesIp);
                        cnanodesName = getCNAnodesNames(nodeList.get(i).getHostname(), cnanodesName);
                        lcSonTask.setHostAddress(nodeList.get(i).getNodeIp());
                        lcSonTask.setParentType("VRM");
                        // The son task connects to the parent node's float IP with the parent's
                        // login, while hostAddress keeps the CNA node's own IP.
                        lcSonTask.setIpAddress(getNodeFloatIp(nodeList.get(i).getParentId()));
                        lcSonTask.setSshUser(getLoginUser(nodeList.get(i).getParentId()));
                        lcSonTask.setSshPwd(getLoginPwd(nodeList.get(i).getParentId()));
                        lcSonTask.setHostId(nodeList.get(i).getHostId().toString());
                        lcSonTask.setUploadPath(nodeType.getUploadPath());

                        RestConfig restConfig = restConfigDAO.getRestConfigByType("VRM",
                            nodeList.get(i).getEnvironmentName());
                        lcSonTask.setVrmFloatIp(getNodeFloatIp(nodeList.get(i).getParentId()));
                        lcSonTask.setRestUser(restConfig.getUser());

                        // The REST password depends on the version. With AesCbc1stImp, a default
                        // configuration uses the decrypted built-in value and any other
                        // configuration uses the stored value as it is. With AesCbc2ndImp the
                        // stored value is decrypted. With neither, no REST password is set.
                        if (CommonUtil.isFunctionSupported("AesCbc1stImp", nodeList.get(i).getNodeVersion()))
                        {
                            boolean isDefault = restConfigDAO.isVRMRestConfigDefault("VRM", nodeList.get(i)
                                .getEnvironmentName());
                            if (isDefault)
                            {
                                lcSonTask.setRestPwd(AES128.dencrytorAesNew(DefaultConfigUtil.getInstance()
                                    .getVrmRestPValue()));
                            }
                            else
                            {
                                lcSonTask.setRestPwd(restConfig.getPwd());
                            }
                        }
                        else if (CommonUtil.isFunctionSupported("AesCbc2ndImp", nodeList.get(i).getNodeVersion()))
                        {
                            lcSonTask.setRestPwd(AES128.dencrytorAesNew(restConfig.getPwd()));
                        }
                    }

                    // VSAM节点下的VSA参数获取
                    else if ("VSA".equals(nodeType.getType().toUpperCase()))
                    {

                        // A VSA node is reached through its parent VSAM in the same way a CNA node
                        // is reached through its VRM: parent float IP and login, own IP as
                        // hostAddress.
                        lcSonTask.setHostAddress(nodeList.get(i).getNodeIp());
                        lcSonTask.setParentType("VSAM");
                        lcSonTask.setIpAddress(getNodeFloatIp(nodeList.get(i).getParentId()));
                        lcSonTask.setSshUser(getLoginUser(nodeList.get(i).getParentId()));
                        lcSonTask.setSshPwd(getLoginPwd(nodeList.get(i).getParentId()));
                        lcSonTask.setUploadPath(nodeType.getUploadPath());
                    }
                    // For GM/UHM versions that pass BeginR005C00, and for every OM node, the
                    // interface is replaced with "sudo " plus fmLcPath plus the filtered fmLcShell
                    // value. A trailing space is added before filtering.
                    if ("GM/UHM".equalsIgnoreCase(nodeType.getType())
                        && CommonUtil.isFunctionSupported("BeginR005C00", nodeList.get(i).getNodeVersion()))
                    {
                        String fmLcPath = PropertiesUtil.getInstance().getProperties().getProperty("fmLcPath");
                        String cmd = PropertiesUtil.getInstance().getProperties().getProperty("fmLcShell") + " ";
                        cmd = ScriptUtil.filterIllegalCommand(cmd);
                        lcInterface = "sudo " + fmLcPath + cmd;
                        lcSonTask.setLcInterface(lcInterface);
                    }
                    if ("OM".equalsIgnoreCase(nodeType.getType()))
                    {
                        String fmLcPath = PropertiesUtil.getInstance().getProperties().getProperty("fmLcPath");
                        String cmd = PropertiesUtil.getInstance().getProperties().getProperty("fmLcShell") + " ";
                        cmd = ScriptUtil.filterIllegalCommand(cmd);
                        lcInterface = "sudo " + fmLcPath + cmd;
                        lcSonTask.setLcInterface(lcInterface);
                    }

                    // 获取fusionphereOpenStack IP和TOKEN
                    if ("FusionSphereOpenStack".equalsIgnoreCase(nodeType.getType()))
                    {
                        // 若前一组uuid对应的identity-url配置与本次相同，无需重新rest
                        if (restUtil == null || !restUtil.getAzList().contains(nodeList.get(i).getFloatIp()))
                        {
                            // A new REST session is built for the first FusionSphereOpenStack
                            // node, or for a node whose float IP is not in the cached AZ list.
                            // Resetting tokenId forces a new login for that session.
                            tokenId = null;
                            RestConfig restConfig = restConfigDAO.getRestConfigByType(nodeType.getType(),
                                nodeList.get(i).getEnvironmentName());
                            Properties p = PropertiesUtil.getInstance().getProperties();
                            String port = p.getProperty("fspHaServicePort");
                            Map<Object, Object> paramMap = new HashMap<Object,Object>();
                            paramMap.put("officeName", nodeList.get(i).getOfficeName());
                            paramMap.put("environmentName", nodeList.get(i).getEnvironmentName());

                            paramMap.put("nodeIp", nodeList.get(i).getFloatIp());

                            List<NodeInfo> nodeInfoList = nodeInfoDAO.selectNodeInfoList(paramMap);
                            // With no matching node info the identity URL cannot be found, so the
                            // son task is queued as lc_abnormal.
                            if (CollectionUtils.isEmpty(nodeInfoList))
                            {
                                LOGGER.error("getidentityUrlList is null or empty");
                                lcSonTask.setNodeStatus("lc_abnormal");
                                lcSonTaskList.add(lcSonTask);
                                continue;
                            }

                            // The session uses the identity URL of the first matching row, the
                            // fspHaServicePort property as port, and the decrypted REST password.
                            restUtil = new FspRestUtil(nodeInfoList.get(0).getFspIdentityUrl(), "zh_CN", port,
                                restConfig.getUser(), AES128.dencrytorAesNew(restConfig.getPwd()),
                                restConfig.getTenant());
                            paramMap.put("fspIdentityUrl", nodeInfoList.get(0).getFspIdentityUrl());
                            // 根据uuid、环境名、状态查询nodeinfo
                            List<String> azList = nodeInfoDAO
                                .selectNodeInfoByEnvAndUrlAndIsDeletedAndOfficeName(paramMap);
                            // The AZ list holds the node IPs that share this identity URL. Later
                            // nodes whose float IP is in it reuse the session and its token.
                            restUtil.setAzList(azList);
                        }
                        // token为空时重新获取token
                        if (tokenId == null)
                        {
                            try
                            {
                                tokenId = restUtil.getAuthenToken("/identity-admin/v2.0/tokens");
                            }
                            catch (RestException e)
                            {
                                // 400 and other codes leave the token null (unreachable). 401 sets
                                // it to empty (login failed). An empty token is not null, so later
                                // nodes on the same session are marked lc_loginfailed without a
                                // new request.
                                if ("400".equals(e.getErrorCode()))
                                {
                                    tokenId = null;
                                    LOGGER.error("Identity node unreachable.");
                                }
                                else if ("401".equals(e.getErrorCode()))
                                {
                                    tokenId = "";
                                    LOGGER.error("Rest account error.");
                                }
                                else
                                {
                                    tokenId = null;
                                    LOGGER.error("Other error reason, code: " + e.getErrorCode());
                                }
                            }
                        }
                        if (tokenId == null)
                        {
                            lcSonTask.setNodeStatus("lc_unreachable");
                            lcSonTaskList.add(lcSonTask);
                            continue;
                        }
                        else if (tokenId.isEmpty())
                        {
                            lcSonTask.setNodeStatus("lc_loginfailed");
                            lcSonTaskList.add(lcSonTask);
                            continue;
                        }
                        else
                        {
                            // A successful son task addresses the node's float IP and carries the
                            // shared token.
                            lcSonTask.setIpAddress(nodeList.get(i).getFloatIp());
                            lcSonTask.setTokenId(tokenId);
                        }
                    }
                    // 添加任务完成后将任务放入队列
                    lcSonTaskList.add(lcSonTask);
                }
                else if (("DSWARE".equalsIgnoreCase(nodeType.getType()) || "DSA".equalsIgnoreCase(nodeType.getType()))
                    && CommonUtil.isFunctionSupported("DswareRest", nodeList.get(i).getNodeVersion()))
                {
                    // 采用rest方式填充lcSonTask
                    LcNodeInfo lcNodeInfo = nodeList.get(i);
                    String ip = null;
                    // Type id 10 uses the float IP of its parent node. Other types use their own
                    // float IP.
                    if (10L == lcNodeInfo.getNodeTypeId())
                    {
                        // 获取管理节点管理的ip
                        ip = getNodeFloatIp(lcNodeInfo.getParentId());

                    }
                    else
                    {
                        // 管理节点
                        ip = lcNodeInfo.getFloatIp();
                    }
                    // The REST helper is rebuilt only when the IP changes. Consecutive nodes on
                    // one IP share it, but an alternating order rebuilds it each time.
                    if (dswareUtil == null || !ip.equals(dswareUtil.getIp()))
                    {

                        RestConfig restConfig = restConfigDAO.getRestConfigByType("DSWARE",
                            lcNodeInfo.getEnvironmentName());
                        // 获取库中rest的配置
                        if (restConfig == null)
                        {
                            // A missing DSWARE REST configuration skips the node without raising
                            // the checked count.
                            LOGGER.error("get dsware rest config result from db  is null");
                            continue;
                        }
                        String httpsPort = restConfig.getPort();
                        String userName = restConfig.getUser();
                        String pwd = restConfig.getPwd();
                        String language = restConfig.getLanguage();
                        String environmentName = lcNodeInfo.getEnvironmentName();
                        dswareUtil = new DSWareRestUtil();
                        // 设置rest的相关配置参数
                        DSWareRestUtilProperties dswareRestUtilProperties = new DSWareRestUtilProperties(ip,
                            httpsPort, userName, pwd, language, environmentName);
                        dswareUtil.setDswareRestUtilProperties(dswareRestUtilProperties);
                    }
                    lcSonTask.setDswareUtil(dswareUtil);
                    lcSonTask.setTaskId(task.getTaskId());
                    lcSonTask.setLcNodeInfo(lcNodeInfo);
                    lcSonTask.setNodeType(nodeType.getType().toUpperCase());
                    lcSonTask.setIpAddress(lcNodeInfo.getNodeIp());
                    lcSonTask.setNodeVersion(lcNodeInfo.getNodeVersion());
                    lcSonTask.setFtpIp(nodeType.getFtpIp());
                    lcSonTask.setFtpPort(nodeType.getFtpPort());
                    lcSonTask.setFtpUser(nodeType.getFtpUser());
                    lcSonTask.setFtpPwd(nodeType.getFtpPwd());
                    lcSonTask.setUploadPath(nodeType.getUploadPath());
                    lcSonTask.setPeriod(task.getPeriod());
                    lcSonTask.setNodeId(lcNodeInfo.getNodeId());

                    // Unlike the other branches, the items here are also filtered by node version.
                    String dswareItems = lcItemDAO.getCheckItemsByTypeAndVersion(nodeType.getNodeTypeId(),
                        checkDetailArray[CHECK_DETAIL_ITEMID_POS], lcNodeInfo.getNodeVersion());
                    if (dswareItems.isEmpty())
                    {
                        LOGGER.info("No items selected!");
                        havedCheckNum = havedCheckNum + 1;
                    }
                    else
                    {
                        lcSonTask.setLcItem(dswareItems);
                        lcSonTaskList.add(lcSonTask);
                    }
                }
                else if ("DSWARE".equals(nodeType.getType().toUpperCase()))
                {
                    // The older DSWARE path, taken when the version lacks DswareRest. The
                    // configuration is read without a null check, and the port, key path and key
                    // password come from it.
                    RestConfig restConfig = restConfigDAO.getRestConfigByType(nodeType.getType(),
                        nodeList.get(i).getEnvironmentName());
                    lcSonTask.setTaskId(task.getTaskId());
                    lcSonTask.setNodeType(nodeType.getType());
                    lcSonTask.setIpAddress(nodeList.get(i).getNodeIp());
                    lcSonTask.setSshUser(nodeList.get(i).getLoginUser());
                    lcSonTask.setSshPwd(nodeList.get(i).getLoginPwd());
                    // A port that is not a number becomes 0 through getPort.
                    lcSonTask.setPort(getPort(restConfig.getPort()));
                    lcSonTask.setKeyPath(restConfig.getHttpsFilePath());
                    lcSonTask.setKeyPwd(restConfig.getHttpsFilePwd());
                    lcSonTask.setUploadPath(nodeType.getUploadPath());
                    lcSonTask.setFtpIp(nodeType.getFtpIp());
                    lcSonTask.setFtpUser(nodeType.getFtpUser());
                    lcSonTask.setFtpPwd(nodeType.getFtpPwd());
                    lcSonTask.setFtpPort(nodeType.getFtpPort());
                    lcSonTask.setNodeId(nodeList.get(i).getNodeId());
                    lcSonTask.setPeriod(task.getPeriod());
                    lcSonTask.setLcInterface(nodeType.getLcInterfaces());
                    // The float IP is looked up with the node's own id, whereas CNA and VSA nodes
                    // use their parentId.
                    lcSonTask.setDswareFloatIP(getNodeFloatIp(nodeList.get(i).getNodeId()));
                    // 根据节点类型id、用户选择的类型，查询对应的采集项
                    String items = lcItemDAO.getCheckItemsByType(nodeType.getNodeTypeId(), checkDetailArray[CHECK_DETAIL_ITEMID_POS]);
                    if (items.isEmpty())
                    {
                        LOGGER.info("No items selected!");
                        havedCheckNum = havedCheckNum + 1;
                    }
                    else
                    {
                        lcSonTask.setLcItem(items);
                        lcSonTaskList.add(lcSonTask);
                    }
                }
                else
                {
                    LcNodeInfo lcNodeInfo = nodeList.get(i);
                    // 采用rest方式填充lcSonTask

                    NodeInfo nodeInfo = new NodeInfo();
                    ProductOperationInter productOperation = null;
                    nodeInfo.setNodeIp(lcNodeInfo.getFloatIp());
                    nodeInfo.setProductInfoId(lcNodeInfo.getProductInfoId());
                    nodeInfo.setNodeTypeId(lcNodeInfo.getNodeTypeId());
                    nodeInfo.setEnvironmentName(lcNodeInfo.getEnvironmentName());
                    nodeInfo.setNodeVersion(lcNodeInfo.getNodeVersion());
                    try
                    {
                        // An unsupported type throws InvalidNodeTypeException, and the node is
                        // skipped without raising the checked count.
                        productOperation = ProductOperationFactory.createRest(nodeInfo);
                    }
                    catch (InvalidNodeTypeException e)
                    {
                        LOGGER.error("create lcSonTask failed, reason: invalid node type.");
                        // 创建获取类失败，可能是不支持该产品类型导致
                        continue;
                    }
                    lcSonTask.setProductOperation(productOperation);
                    lcSonTask.setTaskId(task.getTaskId());
                    lcSonTask.setLcNodeInfo(lcNodeInfo);
                    lcSonTask.setNodeType(nodeType.getType().toUpperCase());
                    lcSonTask.setIpAddress(lcNodeInfo.getNodeIp());
                    lcSonTask.setNodeVersion(lcNodeInfo.getNodeVersion());
                    lcSonTask.setFtpIp(nodeType.getFtpIp());
                    lcSonTask.setFtpPort(nodeType.getFtpPort());
                    lcSonTask.setFtpUser(nodeType.getFtpUser());
                    lcSonTask.setFtpPwd(nodeType.getFtpPwd());
                    lcSonTask.setUploadPath(nodeType.getUploadPath());
                    lcSonTask.setPeriod(task.getPeriod());
                    lcSonTask.setNodeId(lcNodeInfo.getNodeId());

                    String items = lcItemDAO.getCheckItemsByType(nodeType.getNodeTypeId(), checkDetailArray[CHECK_DETAIL_ITEMID_POS]);
                    if (items.isEmpty())
                    {
                        LOGGER.info("No items selected!");
                        havedCheckNum = havedCheckNum + 1;
                    }
                    else
                    {
                        lcSonTask.setLcItem(items);
                        // Reachability is probed only when items exist. An unreachable node is
                        // still queued, marked lc_unreachable.
                        if (!productOperation.productReachable())
                        {
                            lcSonTask.setNodeStatus("lc_unreachable");
                        }
                        lcSonTaskList.add(lcSonTask);
                    }
                }
            }
            // 更新已检查项数目
            task.setHavedCheckNum(havedCheckNum);
            // The checked count is saved before any son task is queued, so skipped nodes already
            // count toward progress when the first result arrives.
            updateTask(task);
            if (!noHostCnaNodeList.isEmpty())
            {
                // Writes back the host names found during the loop, so later runs read them from
                // the database.
                lcNodeInfoDAO.update(noHostCnaNodeList);
            }

            for (int i = 0; i < lcSonTaskList.size(); i++)
            {
                // Only an exact "DSWARE" matches. The REST path upper-cases the type, but the
                // older path stores the raw type string, so a differently cased type there gets no
                // CNA lists.
                if ("DSWARE".equals(lcSonTaskList.get(i).getNodeType()))
                {
                    lcSonTaskList.get(i).setHostAddress(cnanodesIp);
                    lcSonTaskList.get(i).setDswareAgentNodeNames(cnanodesName);
                }
            }
        }

        // 返回子任务列表
        return lcSonTaskList;

    }

    /**
     * getPort
     * 
     * @param port
     * @return
     */
    private int getPort(String port)
    {
        // Returns 0 for any string that is not a number, including null, because parseInt throws
        // and the exception is only logged. For example, "abc" gives 0.
        int ireturn = 0;
        try
        {
            ireturn = Integer.parseInt(port);
        }
        catch (Exception e)
        {

            LOGGER.debug("port is not an integer string");
        }
        return ireturn;
    }

    /**
     * get NodeFloatIp by nodeId
     */
    public String getNodeFloatIp(Long nodeId)
    {
        // Reads the first row of the lookup by nodeId. The caller must pass an id that exists,
        // since get(0) on an empty list throws IndexOutOfBoundsException.
        Map<Object, Object> paramMap = new HashMap<Object,Object>();
        paramMap.put("nodeId", nodeId);
        List<LcNodeInfo> nodeList = lcNodeInfoDAO.selectLcNodeInfoListWithOutIsDelete(paramMap);
        LcNodeInfo node = nodeList.get(0);
        return node.getFloatIp();

    }

    /**
     * get LoginUser by nodeId
     */
    public String getLoginUser(Long nodeId)
    {
        // Same lookup as getNodeFloatIp. Each call runs its own query, so one CNA son task costs
        // separate queries for IP, user and password.
        Map<Object, Object> paramMap = new HashMap<Object,Object>();
        paramMap.put("nodeId", nodeId);
        List<LcNodeInfo> nodeList = lcNodeInfoDAO.selectLcNodeInfoListWithOutIsDelete(paramMap);
        LcNodeInfo node = nodeList.get(0);
        return node.getLoginUser();

    }

    /**
     * get LoginPwd by nodeId
     */
    public String getLoginPwd(Long nodeId)
    {
        Map<Object, Object> paramMap = new HashMap<Object,Object>();
        paramMap.put("nodeId", nodeId);
        List<LcNodeInfo> nodeList = lcNodeInfoDAO.selectLcNodeInfoListWithOutIsDelete(paramMap);
        LcNodeInfo node = nodeList.get(0);
        return node.getLoginPwd();

    }

    private String getCNAnodesIP(String ip, String nodesIP)
    {
        // Appends with a comma unless the list is still empty. For example, ("b", "a") gives "a,b"
        // and ("a", "") gives "a".
        if (nodesIP.equals(""))
        {
            return ip;
        }
        return nodesIP + "," + ip;

    }

    private String getCNAnodesNames(String cnaNodeName, String NodeNames)
    {
        // Same joining rule as getCNAnodesIP, applied to host names.
        if (NodeNames.equals(""))
        {
            return cnaNodeName;
        }
        return NodeNames + "," + cnaNodeName;

    }

    /**
     * 根据任务task_id查询任务
     * 
     * @param taskID long
     * @return List<LcTask>
     */
    @Override
    public List<LcTask> getTaskByTaskID(long taskID)
    {
        return lcTaskDAO.getLcTaskByTaskID(taskID);
    }

    /**
     * 获取所有任务
     * 
     * @return List<LcTask>
     */
    @Override
    public List<LcTask> getTaskList()
    {
        return lcTaskDAO.getLcTaskByTaskIdOrderById();
    }


    /**
     * 根据任务状态查询采集任务列表
     * 
     * @param status 采集任务状态
     * @return List<LcTask> 采集任务列表
     */
    @Override
    public List<LcTask> getTaskListByStatus(String status)
    {
        return lcTaskDAO.getLcTaskListByStatus(status);
    }

    private String getUploadPathByTypeId(Long typeId)
    {
        // Resolves the node type through the nodeService bean. A null result would throw on
        // getUploadPath.
        NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
        NodeType nodeType = nodeService.getNodeTypeById(typeId);
        return nodeType.getUploadPath();
    }

    private Long getNodeTypeIdById(Long nodeId)
    {
        LcNodeService lcNodeService = (LcNodeService) SpringHelper.getBean("lcNodeService");
        // Reads the node through the lcNodeService bean and returns its type id. The node must
        // exist.
        return lcNodeService.getLcNodeInfoById(nodeId).getNodeTypeId();
    }

    private String getSelectNodeNameById(Long nodeId)
    {
        LcNodeService lcNodeService = (LcNodeService) SpringHelper.getBean("lcNodeService");
        return lcNodeService.getLcNodeInfoById(nodeId).getNodeName();
    }

    private String getSelectRealNameById(Long nodeId)
    {
        LcNodeService lcNodeService = (LcNodeService) SpringHelper.getBean("lcNodeService");
        return lcNodeService.getLcNodeInfoById(nodeId).getHostname();
    }

    private String getSelectItemByNodeTypeId(Long typeId)
    {
        // Queries the items flagged isSelect = 1 for the given type and joins their item numbers
        // with commas. For example, items 1001 and 1002 give "1001,1002", and no items give "".
        LcItemService serivce = (LcItemService) SpringHelper.getBean("lcItemService");
        LcItem lcItem = new LcItem();
        lcItem.setIsSelect(1);
        lcItem.setNodTypeId(typeId);
        List<LcItem> lcItemList = serivce.query(lcItem);
        // 节点选择的日志采集项目
        StringBuffer sNodes = new StringBuffer();
        if (lcItemList != null && (lcItemList.size() > 0))
        {
            for (int i = 0; i < lcItemList.size(); i++)
            {
                if (i < (lcItemList.size() - 1))
                {
                    sNodes.append(lcItemList.get(i).getItemNo() + ",");
                }
                else
                {
                    sNodes.append(lcItemList.get(i).getItemNo());
                }
            }
        }
        return sNodes.toString();
    }

    /**
     * 初始化保存detail数据
     * 
     * @param nodeId proruct in nodeId
     */
    public void saveInitalData(Long nodeId, String status, Long taskId, String nodeType, String item)
    {
        // Records one node's result in a detail row matched by task, node and node type: it
        // updates the first match or adds a new row. The item, if empty, is only warned about and
        // is still saved.
        LOGGER.debug(LogUtil.logForging("saveInitalData:" + nodeId + ";" + status + ";" + taskId + ";" + nodeType));

        if (null == item || item.equals(""))
        {
            LOGGER.warn("saveInitalData: item is null");
        }

        LcTaskDetailService lcTaskDetailService = (LcTaskDetailService) SpringHelper.getBean("lcTaskDetailService");
        try
        {
            LcTaskDetail detail = new LcTaskDetail();
            detail.setTaskId(taskId);
            detail.setNodeId(nodeId);
            detail.setNodeType(nodeType);
            List<LcTaskDetail> lcTaskDetailList = lcTaskDetailService.getLcTaskDetailList(detail);
            if (null != lcTaskDetailList && !lcTaskDetailList.isEmpty())
            {
                // Only the first matching row is updated, even when the lookup returns more than
                // one.
                Long detailId = lcTaskDetailList.get(0).getTaskDetailId();
                LOGGER.debug("update lc_task_detail: detailId={}", detailId);

                detail.setTaskDetailId(detailId);
                // The existing row's status is read, so a stored no-space status is kept.
                if ("lc_nospace".equals(lcTaskDetailList.get(0).getStatus()))
                {
                    // 没有更新空间不足的状态
                }
                else
                {
                    detail.setStatus(status);
                    detail.setEndTime(System.currentTimeMillis());
                    detail.setLogDetail(item);
                    boolean result = lcTaskDetailService.update(detail);
                    LOGGER.debug("result:{}", result);
                }
            }
            else
            {
                detail.setStatus(status);
                detail.setEndTime(System.currentTimeMillis());
                detail.setLogDetail(item);
                boolean result = lcTaskDetailService.add(detail);
                LOGGER.debug("result2:{}", result);
            }
        }
        catch (Exception e)
        {
            // Every exception is logged and swallowed, so the caller cannot tell whether the row
            // was saved.
            LOGGER.error("save inital data error!", e);
        }
    }

    /**
     * 初始化保存detail数据
     * 
     * @param nodeId proruct in nodeId
     * @param resultDetail 结果详情
     */
    public void saveInitalDetailData(Long nodeId, String status, Long taskId, String nodeType, String item,
        String resultDetail)
    {
        // Same flow as saveInitalData, except that resultDetail is also stored, and the item and
        // result detail appear in the debug log.
        LOGGER.debug(LogUtil.logForging("saveInitalData:" + nodeId + ";" + status + ";" + taskId + ";" + nodeType
            + ";" + item + ";" + resultDetail));

        if (null == item || item.equals(""))
        {
            LOGGER.warn("saveInitalData: item is null");
        }

        LcTaskDetailService lcTaskDetailService = (LcTaskDetailService) SpringHelper.getBean("lcTaskDetailService");
        try
        {
            LcTaskDetail detail = new LcTaskDetail();
            detail.setTaskId(taskId);
            detail.setNodeId(nodeId);
            detail.setNodeType(nodeType);
            List<LcTaskDetail> lcTaskDetailList = lcTaskDetailService.getLcTaskDetailList(detail);
            if (null != lcTaskDetailList && !lcTaskDetailList.isEmpty())
            {
                Long detailId = lcTaskDetailList.get(0).getTaskDetailId();
                LOGGER.debug("update lc_task_detail: detailId={}", detailId);

                detail.setTaskDetailId(detailId);
                if ("lc_nospace".equals(lcTaskDetailList.get(0).getStatus()))
                {
                    // 没有更新空间不足的状态
                }
                else
                {
                    detail.setStatus(status);
                    detail.setEndTime(System.currentTimeMillis());
                    detail.setLogDetail(item);
                    detail.setResultDetail(resultDetail);
                    boolean result = lcTaskDetailService.update(detail);
                    LOGGER.debug("result:{}", result);
                }
            }
            else
            {
                detail.setStatus(status);
                detail.setEndTime(System.currentTimeMillis());
                detail.setLogDetail(item);
                detail.setResultDetail(resultDetail);
                boolean result = lcTaskDetailService.add(detail);
                LOGGER.debug("result2:{}", result);
            }
        }
        catch (Exception e)
        {
            LOGGER.error("save Inital Detail Data error!", e);
        }
    }

    /**
     * 更新任务进度信息
     * 
     * @param taskId long
     */
    public void updateProgress(Long taskId)
    {
        LOGGER.debug("updateProgress start.");

        // When the FTP home is over its limit, running tasks are stopped and the call returns
        // without counting this result.
        if (InitServiceImpl.getInstance().getUsedFtpHomeExceed())
        {
            FtpScanTimerImpl scanFtpSpace = FtpScanTimerImpl.getInstance();
            scanFtpSpace.stopRunningLcTask();
            InitServiceImpl.getInstance().setDswareFlag(false);
            return;
        }

        Integer progress = 0;

        // The lock serializes read-increment-write among callers of this method, so results
        // arriving at the same time from different son tasks do not overwrite each other's
        // increments.
        synchronized (Constant.LC_TASK_TBL_LOCK)
        {

            LcTask lcTask = getLcTaskByTaskId(taskId);

            if (lcTask == null)
            {
                LOGGER.error("LcTask(id={} ) doesn't exist.", taskId);
                return;
            }

            int havedCheck = lcTask.getHavedCheckNum();
            int totalSelect = lcTask.getTotalNum();
            havedCheck = havedCheck + 1;
            // Integer percentage, truncated. For example, 3 of 8 gives 37.5, which becomes 37. A
            // total of 0 gives an infinite quotient, which casts to Integer.MAX_VALUE and also
            // counts as complete.
            progress = (int) (((float) havedCheck / (float) totalSelect) * 100);
            lcTask.setHavedCheckNum(havedCheck);

            // 结果归档前进度最多显示90
            if (progress > 90)
            {
                // The value 100 is written only later, by logResultProcess, after archiving.
                lcTask.setProgress(90);
            }
            else
            {
                lcTask.setProgress(progress);
            }
            LOGGER.info("progress= {}", progress);

            updateTask(lcTask);
        }

        // The local progress value is not capped. For example, 8 of 8 gives 100 here while 90 is
        // stored, which triggers archiving.
        if (progress >= 100)
        {
            LcTaskFtpSpaceScan lcTaskFtpSpaceScan = (LcTaskFtpSpaceScan) SpringHelper.getBean("lcTaskFtpSpaceScan");
            lcTaskFtpSpaceScan.stop();

            // The exceed flag is checked again after the lock is released. If it was set
            // meanwhile, archiving is skipped and the task stays at 90.
            if (!InitServiceImpl.getInstance().getUsedFtpHomeExceed())
            {
                logResultProcess(taskId);
            }
            InitServiceImpl.getInstance().setDswareFlag(false);
        }

        LOGGER.debug("updateProgress end.");
    }

    // 结果存档处理
    private void logResultProcess(Long taskId)
    {

        LOGGER.info("logResultProcess entered..");

        // The FTP home path set by startTask. Every archive path below is built from it.
        String ftpHome = InitServiceImpl.getInstance().getFtpHomePath() + "/";

        String logDownloadHome = InitServiceImpl.getInstance().getFtpHomePath() + "/" + "download/" + "log/";

        LcTask lcTask = getLcTaskByTaskId(taskId);
        if (null == lcTask)
        {
            LOGGER.error("get lcTask fail!");
            return;
        }

        String taskName = lcTask.getTaskName();
        Map<String, String> nodeTypeVersionMap = new HashMap<String, String>();
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        // A null check detail or a failed query is logged here, and archiving still goes ahead.
        try
        {
            // The index CHECK_DETAIL_ITEMID_POS - 1 is 0, the node-id field. For example,
            // "12,13;1001" gives ids [12, 13].
            paramMap.put("ids", Arrays.asList(lcTask.getCheckDetail().split(";")[CHECK_DETAIL_ITEMID_POS-1].split(",")));
            List<LcNodeInfo> lcNodeList = lcNodeInfoDAO
                .selectLcNodeInfoListByProductInfoAndIdsGroupByNodeTypeId(paramMap);
            for (LcNodeInfo lcNode : lcNodeList)
            {
                NodeType nodeType = nodeTypeDAO.getNodeTypeById(lcNode.getNodeTypeId());
                if (null != nodeType)
                {
                    nodeTypeVersionMap.put(nodeType.getDesc(), lcNode.getNodeVersion());
                }
            }
        }
        catch (Exception ex)
        {
            LOGGER.error("Get node version failed! exception: ", ex);
        }

        try
        {
            // Decodes the path as UTF-8 URL text, so "%20" becomes a space. If decoding fails, the
            // raw path is kept.
            ftpHome = URLDecoder.decode(ftpHome, "UTF-8");
        }
        catch (UnsupportedEncodingException e1)
        {
            LOGGER.error("Decode failed.");
        }

        String aimPath = logDownloadHome;
        try
        {
            aimPath = URLDecoder.decode(aimPath, "UTF-8");
        }
        catch (UnsupportedEncodingException e1)
        {
            LOGGER.error("Decode failed.");
        }
        // A failed mkdirs is only logged. The later zip then targets a directory that may not
        // exist.
        File f = new File(aimPath);
        if (!f.exists())
        {
            boolean status = f.mkdirs(); // 创建目录
            if (!status)
            {
                LOGGER.error("make dir fail!");
            }
        }
        // For example, task 42 named "t" gives folder "log_42" and archive "t.zip" under
        // download/log.
        String dirName = "log" + "_" + taskId;
        String logZipName = taskName + ".zip";
        String path = aimPath + logZipName;
        // The stored path is the directory, not the zip file itself.
        lcTask.setPath(aimPath);

        String sourcePath;
        List<String> sourcePathList = new ArrayList<String>();
        for (String product : Constant.DOWN_LOAD_PRODUCTS_NAME)
        {
            // Each configured product has its own log directory of the form
            // <ftpHome><product>/log.
            sourcePath = ftpHome + product + "/log";
            File sp = new File(sourcePath);
            if (sp.exists())
            {
                LOGGER.info("{} is exist", sourcePath);

                // 处理子目录下的压缩包，如cna/sitename/2016-04-14/xxx.zip
                String[] tmpDir = sp.list();
                if (tmpDir != null)
                {
                    // Only non-empty product directories are archived, and subdirectories are then
                    // unpacked.
                    if (tmpDir.length > 0)
                    {
                        sourcePathList.add(sourcePath);
                    }
                    for (int i = 0; i < tmpDir.length; i++)
                    {
                        if (!tmpDir[i].isEmpty())
                        {
                            // Archives directly inside vrm or vsam are unpacked in place. An
                            // archive is deleted only when unpacking succeeded, so failed ones
                            // stay and are zipped as they are.
                            if (tmpDir[i].equals("vrm") || tmpDir[i].equals("vsam"))
                            {
                                String subDirString = sourcePath + "/" + tmpDir[i];
                                File subDir = new File(subDirString);
                                if (subDir.isDirectory())
                                {
                                    String[] subSonDir = subDir.list();
                                    if (subSonDir != null)
                                    {
                                        for (int j = 0; j < subSonDir.length; j++)
                                        {
                                            if (subSonDir[j].toLowerCase(Locale.US).endsWith(".zip"))
                                            {
                                                int unzipfailflag = 0;
                                                File logZipFile = new File(subDirString, subSonDir[j]);
                                                try
                                                {
                                                    FileUtil.decompress(logZipFile, subDirString);
                                                }
                                                catch (Exception e)
                                                {
                                                    unzipfailflag = 1;
                                                    LOGGER.debug("unzip exception", e);
                                                }
                                                finally
                                                {
                                                    if (unzipfailflag == 0)
                                                    {
                                                        LOGGER.debug("upzip data and move it to {} success;",
                                                            subDirString);

                                                        FileUtil.deleted(logZipFile);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else if (tmpDir[i].equals("cna") || tmpDir[i].equals("vsa"))
                            {
                                // cna and vsa directories hold one subdirectory per node. Archives
                                // are unpacked one level deeper, into each node directory.
                                String subDirString = sourcePath + "/" + tmpDir[i];
                                File subDir = new File(subDirString);
                                if (subDir.isDirectory())
                                {
                                    // /cna/sitename/date/filename
                                    File[] nodeDirList = subDir.listFiles();
                                    for (File nodeDir : nodeDirList)
                                    {
                                        if (nodeDir.isDirectory())
                                        {
                                            File[] logZipFileList = nodeDir.listFiles();
                                            for (File logZipFile : logZipFileList)
                                            {
                                                if (logZipFile.getName().toLowerCase(Locale.US).endsWith(".zip"))
                                                {
                                                    String fpath = "";
                                                    int unzipfailflag = 0;
                                                    try
                                                    {
                                                        // Unpacks into the node directory's canonical path.
                                                        // If resolving the path throws, the flag keeps the
                                                        // archive.
                                                        fpath = nodeDir.getCanonicalPath();
                                                        FileUtil.decompress(logZipFile, fpath);
                                                    }
                                                    catch (Exception e)
                                                    {
                                                        unzipfailflag = 1;
                                                        LOGGER.debug("unzip exception", e);
                                                    }
                                                    finally
                                                    {
                                                        if (unzipfailflag == 0)
                                                        {
                                                            LOGGER.debug("upzip data and move it to {} success;",
                                                                fpath);

                                                            FileUtil.deleted(logZipFile);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (sourcePathList.size() > 0)
        {
            // 检查是否剩余空间不足
            long totalFileSize = 0;
            for (String sourcePath2 : sourcePathList)
            {
                // Adds up the size of every source directory for the free-space check.
                totalFileSize = totalFileSize + CommonUtil.getDirSize(new File(sourcePath2));
            }

            File file = new File(FileUtil.normalizePath(PropertiesUtil.getInstance().getProperties()
                .getProperty("ftpHomeDirectory")));
            // For example, 2 GB of logs with 2.3 GB usable fails, because 2 GB plus 500 MiB is
            // more. The logs are then deleted, the tasks stopped, and the method returns without
            // writing a final status.
            if ((totalFileSize + REDUNDANT_SPACE) >= file.getUsableSpace())
            {
                LOGGER.error("not enough free space to zip history log. logSize=" + totalFileSize + ", free space="
                    + file.getUsableSpace());

                // 清空日志
                for (String sourcePath2 : sourcePathList)
                {
                    FileUtil.delete(sourcePath2);
                }

                // 设置任务，停止采集
                FtpScanTimerImpl scanFtpSpace = FtpScanTimerImpl.getInstance();
                scanFtpSpace.stopRunningLcTask();

                return;
            }

            // 处理scene.txt
            String sceneInfo = lcTask.getScene();
            // scene.txt is written to the FTP home root and added to the sources, so it is zipped
            // and later deleted together with the logs.
            if (sceneInfo != null && !sceneInfo.isEmpty())
            {
                FileWriter scenePs = null;
                try
                {
                    File scenefile = new File(ftpHome + "scene.txt");
                    scenePs = new FileWriter(scenefile);
                    scenePs.write(sceneInfo);
                    scenePs.flush();
                    sourcePathList.add(scenefile.getCanonicalPath());
                }
                catch (IOException e)
                {
                    LOGGER.error("write scene.txt failed.");
                }
                finally
                {
                    if (scenePs != null)
                    {
                        try
                        {
                            scenePs.close();
                        }
                        catch (IOException e)
                        {
                            LOGGER.error("close FileWriter failed.");
                        }
                    }
                }
            }

            // Reorganizes the FusionSphereOpenStack logs before zipping, then clears any leftover
            // log_<id> folder from an earlier run.
            reZipNewFspFile(sourcePathList, aimPath + "/" + dirName + "/fsp");
            FileUtil.delete(aimPath + "/" + dirName);
            // The source directories are deleted only when zipping succeeds. Otherwise they stay
            // in the FTP home.
            if (zipHistoryLog(sourcePathList, aimPath, logZipName, dirName))
            {
                LOGGER.debug(LogUtil.logForging("zip data and move it to " + logDownloadHome + logZipName
                    + " success;"));
                for (String sourcePath3 : sourcePathList)
                {
                    FileUtil.delete(sourcePath3);
                }
            }
        }

        // Reads the size of the zip file at the computed path after archiving has been attempted.
        lcTask.setFileSize(FileUtil.getFileSize(path));

        lcTask.setProgress(100);
        lcTask.setEndTime(System.currentTimeMillis());

        // The task ends as SUCCESS only when every detail row has a status in the success list or
        // equal to the SUCCESS result code. The first other status sets a red FAIL markup string
        // and stops the loop.
        String taskStatusLc = TaskStatus.SUCCESS.name();

        LcTaskDetailService lcTaskDetailService = (LcTaskDetailService) SpringHelper.getBean("lcTaskDetailService");

        List<LcTaskDetail> lcTaskDetailList = lcTaskDetailService.getLcTaskDetailListByTaskId(taskId);
        for (int i = 0; i < lcTaskDetailList.size(); i++)
        {
            boolean isSuccess = false;
            if (Constant.LOG_COLLECT_SUCCESS_LIST.contains(lcTaskDetailList.get(i).getStatus())
                || lcTaskDetailList.get(i).getStatus().equals(String.valueOf(ResultCode.SUCCESS.getCode())))
            {
                isSuccess = true;
            }
            // 有任务未成功，就标注该任务为失败
            if (!isSuccess)
            {
                taskStatusLc = "<font color=\"#FF0000\">FAIL</font>";
                LOGGER.info("lc task id={} collect fail!", taskId);
                break;
            }
        }

        lcTask.setStatus(taskStatusLc);

        updateTask(lcTask);

        LOGGER.info("logResultProcess exit..");
    }

    /**
     * 重组FSP不分割的日志文件
     * 
     * @param sourcePathList
     * @param outputDir
     */
    private void reZipNewFspFile(List<String> sourcePathList, String outputDir)
    {
        // Runs only when the source list contains exactly this string, which happens when a
        // configured product name produced the same path.
        String opsPath = InitServiceImpl.getInstance().getFtpHomePath() + "/FusionSphereOpenStack/log";

        if (sourcePathList.contains(opsPath))
        {
            try
            {
                ArrayList<File> files = FileUtil.getListFiles(opsPath);

                for (File file : files)
                {
                    // Every archive outside any path segment starting with "om" is untarred into
                    // FusionSphere. The old fsp folder is then replaced by renaming FusionSphere
                    // to fsp.
                    if (!(FileUtil.filterFilePath(file)).contains(File.separator+"om"))
                    {
                        Gzip.unTarGz(file.getPath(), opsPath + "/" + "FusionSphere");
                    }
                }

                FileUtil.delete(opsPath + "/fsp");

                FileUtil.fileReName(opsPath + "/" + "FusionSphere", opsPath + "/fsp");
            }
            catch (Exception e)
            {
                // Any failure is logged at info level and leaves the directory partly reorganized.
                LOGGER.info(e.getMessage());
            }
        }
    }

    /**
     * 历史日志文件拷贝
     * 
     * @param historyLogSoursePath
     * @param aimPath
     */
    private void historyLogCopy(String historyLogSoursePath, String aimPath)
    {

        try
        {

            // Copy and delete run under one shared lock. copy logs its own errors instead of
            // throwing, so the delete still runs after the recursion finishes.
            synchronized (Constant.LOCK_LC_COPYFILE)
            {
                copyFiles(historyLogSoursePath, aimPath);
                // 删除已复制的文件
                FileUtil.delete(historyLogSoursePath);
            }
        }
        catch (Exception e)
        {
            LOGGER.debug("historyLogCopy exception.", e);
        }
    }

    /**
     * 复制文件
     * 
     * @param soursePath
     * @param aimPath
     * @throws Exception
     */
    private void copyFiles(String soursePath, String aimPath) throws Exception
    {
        File file = new File(soursePath);
        // Recreates the directory tree under aimPath, and copies files through copy.
        if (file.isDirectory())
        {
            File f = new File(aimPath);
            // 目标文件夹不存在
            if (!f.exists())
            {
                boolean status = f.mkdirs(); // 创建目录
                if (!status)
                {
                    LOGGER.error("make dir fail!");
                }
            }
            File[] files = file.listFiles();

            for (File file2 : files)
            {
                String path = aimPath + "/" + file2.getName();
                copyFiles(file2.toString(), path);
            }
        }
        else
        {
            copy(soursePath, aimPath);
        }
    }

    /**
     * 复制文件
     * 
     * @param srcPath 源路径
     * @param destPath 目标路径
     * @throws IOException
     */
    private void copy(String srcPath, String destPath) throws IOException
    {
        DataInputStream in = null;
        DataOutputStream out = null;
        BufferedInputStream bis = null;
        FileInputStream  fis = null;
        try
        {
            fis = new FileInputStream(FileUtil.normalizePath(srcPath));
            bis = new BufferedInputStream(fis);
            in = new DataInputStream(bis);
            // The buffer is sized by available() and filled with a single read call. A negative
            // read is only logged, and the buffer is written anyway.
            byte[] date = new byte[in.available()];
            int len = in.read(date);
            if (len < 0)
            {
                LOGGER.error("read file fail!");
            }
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(FileUtils.getFile(destPath))));
            out.write(date);

        }
        catch (Exception e)
        {
            LOGGER.debug("copy error.. ", e);
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    // Closing the DataInputStream also closes the streams it wraps, so the later
                    // closes of bis and fis do nothing more.
                    in.close();
                }
                catch (IOException e)
                {
                    LOGGER.error("close stream fail!");
                }
            }
            
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException e)
                {
                    LOGGER.error("close stream fail!");
                }
            }
            
            if (bis != null)
            {
                try
                {
                    bis.close();
                }
                catch (IOException e)
                {
                    LOGGER.error("close stream fail!");
                }
            }
            
            
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    LOGGER.error("close stream fail!");
                }
            }
        }
    }

    /**
     * 压缩文件
     * 
     * @param sourcePathList 源路径
     * @param aimPath 保存文件路径
     * @param logZipName 压缩包名
     * @param dirName 日志文件夹名称
     * @return true or false
     */
    private boolean zipHistoryLog(List<String> sourcePathList, String aimPath, String logZipName, String dirName)
    {

        // Delegates to FileUtil.zipDirFile, which receives the sources, target directory, archive
        // name and folder name.
        return FileUtil.zipDirFile(sourcePathList, aimPath, logZipName, dirName);
    }

    private LcNodeInfo getVrmNodeInfo(Long nodeId)
    {
        Map<Object, Object> paramMap =new HashMap<Object, Object>();
        paramMap.put("nodeId", nodeId);

        // Returns null for an empty result. This null is then passed to HostStatus.getHostName,
        // unlike getNodeFloatIp, which expects a row.
        List<LcNodeInfo> nodeList = lcNodeInfoDAO.selectLcNodeInfoList(paramMap);
        if (CollectionUtils.isEmpty(nodeList))
        {
            return null;
        }
        return nodeList.get(0);

    }

    /**
     * 移动日志文件
     * 
     * @param srcDirString 原路径
     * @param destDirString 目标路径
     */
    private void moveLogFile(String srcDirString, String destDirString)
    {
        // Copies first, then deletes the source whatever the copy's outcome.
        FileUtil.copyFolder(srcDirString, destDirString);
        FileUtil.delete(srcDirString);
    }

    private List<LcSonTask> getCnaLcParallelTask(LcTask task, String lcItems, Map<Long, List<LcNodeInfo>> cnaListMap)
    {
        // The type with id 5 is read once. If it is null, every group is skipped without raising
        // the checked count.
        NodeType nodeType = nodeTypeDAO.getNodeTypeById(5L);
        List<LcSonTask> cnaTaskList = new ArrayList<LcSonTask>();

        Iterator<Map.Entry<Long, List<LcNodeInfo>>> siteIt = cnaListMap.entrySet().iterator();
        while (siteIt.hasNext())
        {
            Map.Entry<Long, List<LcNodeInfo>> entry = siteIt.next();
            List<LcNodeInfo> cnaNodeList = entry.getValue();
            // The group's first node supplies the environment, version, VRM float IP and login for
            // the whole combined son task.
            LcNodeInfo lcNode = cnaNodeList.get(0);
            if (null == nodeType || null == lcNode)
            {
                continue;
            }
            RestConfig restConfig = restConfigDAO.getRestConfigByType("VRM",
                lcNode.getEnvironmentName());
            LcSonTask lcSonTask = new LcSonTask();
            lcSonTask.setEnvironmentName(lcNode.getEnvironmentName());
            lcSonTask.setTaskId(task.getTaskId());
            lcSonTask.setNodeType("CNA");
            lcSonTask.setParentType("VRM");
            lcSonTask.setNodeVersion(lcNode.getNodeVersion());
            // floatip即vrmip
            lcSonTask.setIpAddress(lcNode.getFloatIp());
            lcSonTask.setVrmFloatIp(lcNode.getFloatIp());
            lcSonTask.setSshUser(lcNode.getLoginUser());
            lcSonTask.setSshPwd(lcNode.getLoginPwd());
            lcSonTask.setRestUser(restConfig.getUser());
            // The REST password is always decrypted here, unlike the per-node CNA path, where the
            // handling depends on the version.
            lcSonTask.setRestPwd(AES128.dencrytorAesNew(restConfig.getPwd()));
            lcSonTask.setSonNodeList(cnaNodeList);
            lcSonTask.setLcInterface(nodeType.getLcInterfaces());
            lcSonTask.setUploadPath(nodeType.getUploadPath());
            lcSonTask.setFtpIp(nodeType.getFtpIp());
            lcSonTask.setFtpUser(nodeType.getFtpUser());
            lcSonTask.setFtpPwd(nodeType.getFtpPwd());
            lcSonTask.setFtpPort(nodeType.getFtpPort());
            lcSonTask.setPeriod(task.getPeriod());
            lcSonTask.setLcItem(lcItems);
            cnaTaskList.add(lcSonTask);
        }
        return cnaTaskList;
    }

    @Override
    public void setTaskStatus(Long taskId, Long nodeId, String lcItem, String nodeType, String status)
    {
        // Looks up detail rows by task, node and item, with a null item matched as "".
        // saveInitalData matches by node type instead.
        LcTaskDetailService lcTaskDetailService = (LcTaskDetailService) SpringHelper.getBean("lcTaskDetailService");
        LcTaskDetail detail = new LcTaskDetail();
        detail.setTaskId(taskId);
        detail.setNodeId(nodeId);
        detail.setLogDetail(lcItem != null ? lcItem : "");
        List<LcTaskDetail> lcTaskDetailList = lcTaskDetailService.getLcTaskDetailList(detail);
        if (lcTaskDetailList == null || lcTaskDetailList.isEmpty())
        {
            detail.setStatus(status);
            detail.setEndTime(System.currentTimeMillis());
            detail.setNodeType(nodeType);
            lcTaskDetailService.add(detail);
        }
        else
        {
            LcTaskDetail taskDetailOld = lcTaskDetailList.get(0);
            // A stored lc_nospace status is never overwritten, but the call still counts toward
            // progress.
            if (taskDetailOld.getStatus().equals("lc_nospace"))
            {
                // 没有更新空间不足的状态
            }
            else
            {
                taskDetailOld.setStatus(status);
                taskDetailOld.setEndTime(System.currentTimeMillis());
                taskDetailOld.setNodeType(nodeType);
                lcTaskDetailService.update(taskDetailOld);
            }
        }
        // Every call raises the checked count by one, whichever branch ran, so each son task must
        // report exactly once or the total is missed or exceeded.
        updateProgress(taskId);
    }
    
    /**
     * Same as the other overload, but it also stores resultDetail on the new or updated row.
     */
    @Override
    public void setTaskStatus(Long taskId, Long nodeId, String lcItem, String nodeType, String status, String resultDetail)
    {
        LcTaskDetailService lcTaskDetailService = (LcTaskDetailService) SpringHelper.getBean("lcTaskDetailService");
        LcTaskDetail detail = new LcTaskDetail();
        detail.setTaskId(taskId);
        detail.setNodeId(nodeId);
        detail.setLogDetail(lcItem != null ? lcItem : "");
        List<LcTaskDetail> lcTaskDetailList = lcTaskDetailService.getLcTaskDetailList(detail);
        if (lcTaskDetailList == null || lcTaskDetailList.isEmpty())
        {
            detail.setStatus(status);
            detail.setEndTime(System.currentTimeMillis());
            detail.setNodeType(nodeType);
            detail.setResultDetail(resultDetail);
            lcTaskDetailService.add(detail);
        }
        else
        {
            LcTaskDetail taskDetailOld = lcTaskDetailList.get(0);
            if (taskDetailOld.getStatus().equals("lc_nospace"))
            {
                // 没有更新空间不足的状态
            }
            else
            {
                taskDetailOld.setStatus(status);
                taskDetailOld.setEndTime(System.currentTimeMillis());
                taskDetailOld.setNodeType(nodeType);
                taskDetailOld.setResultDetail(resultDetail);
                lcTaskDetailService.update(taskDetailOld);
            }
        }
        updateProgress(taskId);
    }
    @Override
    public List<LcTask> selectLcTaskListByStatus(Map<Object, Object> paramMap)
    {
        return lcTaskDAO.selectLcTaskListByStatus(paramMap);
    }

    @Override
    public List<LcTask> getLcTaskListBySql(String sql, Map<Object, Object> paramMap)
    {
        // Passes the caller's SQL text and parameters straight to the DAO's queryBySql.
        return lcTaskDAO.queryBySql(sql, paramMap);
    }

    /**
     * 根据任务uuid查询日志采集任务主表信息
     * 
     * @param uuid
     * @return
     */
    @Override
    public List<LcTask> getTaskByUUID(String uuid)
    {
        // Returns every task row matching the uuid as a list, leaving the handling of several
        // matches to the caller.
        return lcTaskDAO.queryLcTaskByUUID(uuid);
    }

}
