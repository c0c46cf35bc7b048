/*
 * Watches free space under the ftpHomeDirectory path from the properties and shuts log collection
 * down when space runs low. run() applies the start-time check (under 5 GiB usable and over 80%
 * used), records the outcome on InitServiceImpl and, on shortage, stops the FTPS server and fails
 * running tasks. stopRunningLcTask() is the in-progress path: it also stops the lcTaskFtpSpaceScan
 * bean and, under the task table lock, fails tasks and deletes their zip files. Failing a task
 * writes per-node detail rows through lcTaskService, tagged lc_abnormal or lc_nospace, with a
 * DSWARE node's items split into a DSWARE row and an AGENT row.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.Constant;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.ftp.FtpMgr;
import com.huawei.tool.common.ftp.FtpsServer;
import com.huawei.tool.common.status.TaskStatus;
import com.huawei.tool.entities.NodeType;
import com.huawei.tool.entities.logcollect.LcNodeInfo;
import com.huawei.tool.entities.logcollect.LcTask;
import com.huawei.tool.service.LcItemService;
import com.huawei.tool.service.LcNodeService;
import com.huawei.tool.service.NodeService;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FtpScanTimerImpl {
    private static final Logger LOGGER = LoggerFactory.getLogger(FtpScanTimerImpl.class.getName());
    /**
     * Looked up once in the private constructor, so the Spring context must already be available
     * when getInstance() is first called.
     */
    LcTaskServiceImpl lcTaskService;

    private FtpScanTimerImpl() {
        lcTaskService = (LcTaskServiceImpl) SpringHelper.getBean("lcTaskService");
    }

    private static FtpScanTimerImpl instance = null;

    /**
     * Synchronized so that two concurrent first callers cannot build two instances; every later
     * call returns the cached one.
     */
    public static synchronized FtpScanTimerImpl getInstance() {
        if (instance == null) {
            instance = new FtpScanTimerImpl();
            return instance;
        } else {
            return instance;
        }
    }

    /**
     * 定时任务扫描方法
     */
    public void run() {
        // 检查 ftpHomeDirectory 剩余空间
        if (infoCollectStartTaskSpaceNok()) {
            LOGGER.info("ftp scan timer end. UsableSpace less than 5G and usage > 0.8");
            // The flag tracks the latest scan: it is set to true here and reset to false in the
            // else branch once space recovers.
            InitServiceImpl.getInstance().setUsedFtpHomeExceed(true);
            // If stopping the server fails, the error is only logged, and running tasks are still
            // failed below.
            try {
                FtpsServer.getInstance().stop();
            } catch (Exception e) {
                LOGGER.error("FtpsServer stop fail");
            }
            String path = PropertiesUtil.getInstance().getProperties().getProperty("ftpHomeDirectory");
            File file = new File(FileUtil.normalizePath(path));
            // Uses the File overload, which writes lc_abnormal details and does not take
            // Constant.LC_TASK_TBL_LOCK.
            stopRunningLcTask(file);
        } else {
            LOGGER.info("ftp scan timer end. UsableSpace is ok");
            InitServiceImpl.getInstance().setUsedFtpHomeExceed(false);
        }
    }

    /**
     * 检查lc启动 ftpHomeDirectory 剩余空间当不足5G并且使用占比大于80%
     *
     * @return 空间不足时返回true
     */
    public boolean infoCollectStartTaskSpaceNok() {
        String path = PropertiesUtil.getInstance().getProperties().getProperty("ftpHomeDirectory");
        File file = new File(FileUtil.normalizePath(path));
        // Both conditions must hold. Usable bytes divided by 1024^3 give GiB, and 1 minus
        // usable/total gives the used share. For example, 4 GiB free of 100 GiB gives 4 < 5 and
        // 0.96 > 0.8, so true; 4 GiB free of 10 GiB is only 0.6 used, so false. For a path with
        // zero total space, 0/0 is NaN and the comparison is false.
        return (file.getUsableSpace() / (1024f * 1024f * 1024f)) < 5 && (1 - (double) file.getUsableSpace() / (double) file.getTotalSpace() > 0.8);
    }

    /**
     * 检查lc执行过程中 ftpHomeDirectory 剩余空间当不足200M时候返回T
     *
     * @param file ftpHomeDirectory
     * @return 空间不足时返回true
     */
    private boolean infoCollectProccessingTaskSpaceNok(File file) {

        // Bytes are converted to MiB and compared with 200. For example, 150 MiB free gives true
        // and 300 MiB gives false. A path that names no partition reports 0 usable bytes, so it
        // counts as short.
        float usableSpace = (file.getUsableSpace() / (1024f * 1024f));
        float standard = 200.0f;
        boolean result = usableSpace < standard;
        LOGGER.debug(String.format("usableSpace=%s stand=%s result=%s", usableSpace, standard, result));

        return result;

    }

    /**
     * Public entry point that re-reads ftpHomeDirectory from the properties on each call and
     * applies the 200 MiB threshold.
     */
    public boolean infoCollectProccessingTaskSpaceNok() {
        String path = PropertiesUtil.getInstance().getProperties().getProperty("ftpHomeDirectory");
        File file = new File(FileUtil.normalizePath(path));
        return infoCollectProccessingTaskSpaceNok(file);
    }

    /**
     * 停止Ftp
     */
    public void stopRunningLcTask() {
        // The order is: set the exceeded flag, stop the periodic space scan bean, stop the FTPS
        // server, then fail tasks. A failure to stop the server is logged and does not prevent the
        // task cleanup.
        InitServiceImpl.getInstance().setUsedFtpHomeExceed(true);
        LcTaskFtpSpaceScan lcTaskFtpSpaceScan = (LcTaskFtpSpaceScan) SpringHelper.getBean("lcTaskFtpSpaceScan");
        lcTaskFtpSpaceScan.stop();
        try {
            FtpsServer.getInstance().stop();
        } catch (Exception e) {
            LOGGER.error("Ftp stop Exception", e);
        }
        // Passing true makes each failed task record lc_nospace detail rows before it is updated.
        stopRunningLcTask(true);
    }

    /**
     * 文件池空间不足时处理正在运行的任务
     *
     * @param file ftpHomeDirectory
     */
    private void stopRunningLcTask(File file) {
        // Reads and updates the task table without holding Constant.LC_TASK_TBL_LOCK, unlike the
        // boolean overload.
        List<LcTask> lcTaskList = lcTaskService.getTaskListByStatus(TaskStatus.RUNNING.toString());
        // 如果正在运行的任务不存在则删除文件池
        if (lcTaskList == null || lcTaskList.isEmpty()) {
            if (file.exists()) {
                deleteHomeFile(file);
            }
            return;
        }

        // 如果存在则执行update

        try {
            // The whole loop shares one try, so an exception on one task ends the loop, and tasks
            // after it keep their stored status; the error is only logged.
            Iterator<LcTask> iter = lcTaskList.iterator();
            while (iter.hasNext()) {
                LcTask lcTask = iter.next();
                // 设置对任务对节点产生的检查明细数据
                setLcTaskDetail(lcTask);
                LOGGER.debug(LogUtil.logForging("update lc task detail by task name:" + lcTask.getTaskName()));
                // The status is stored as an HTML fragment that shows FAIL in red. Progress 100
                // and a checked count equal to the total mark the task as finished.
                lcTask.setStatus("<font color=\"#FF0000\">FAIL</font>");
                lcTask.setProgress(100);
                lcTask.setHavedCheckNum(lcTask.getTotalNum());
                lcTask.setEndTime(System.currentTimeMillis());
                lcTaskService.updateTask(lcTask);
            }
        } catch (Exception e) {
            LOGGER.error("stop lc task error!", e);
        }

    }

    /**
     * 空间不足时停止正在运行的任务并删除文件
     *
     * @param isNospace 是否记录空间不足明细
     */
    private void stopRunningLcTask(boolean isNospace) {
        try {
            // 加锁访问任务表
            synchronized (Constant.LC_TASK_TBL_LOCK) {

                String path = PropertiesUtil.getInstance().getProperties().getProperty("ftpHomeDirectory");
                File file = new File(FileUtil.normalizePath(path));

                // Same running-task query as the File overload; a null or empty result only clears
                // the home directory.
                List<LcTask> lcTaskList = lcTaskService.getTaskListByStatus(TaskStatus.RUNNING.toString());
                // 如果正在运行的任务不存在则删除文件池
                if (lcTaskList == null || lcTaskList.isEmpty()) {
                    if (file.exists()) {
                        deleteHomeFile(file);
                    }
                    return;
                }

                // 如果存在则执行update
                Iterator<LcTask> iter = lcTaskList.iterator();
                while (iter.hasNext()) {
                    LcTask lcTask = iter.next();
                    if (isNospace) {
                        // 设置对任务对节点产生的检查明细数据
                        setLcTaskDetail(lcTask, isNospace);
                    }
                    try {
                        LOGGER.debug(LogUtil.logForging("update lc task detail by task name:" + URLDecoder.decode(lcTask.getTaskName(), "UTF-8")));
                    } catch (UnsupportedEncodingException e) {
                        // JDK already support "UTF-8" character encoding, this catch should never be called
                        LOGGER.debug(LogUtil.logForging("update lc task detail by task name:" + lcTask.getTaskName()));
                    }

                    lcTask.setStatus("<font color=\"#FF0000\">FAIL</font>");
                    lcTask.setProgress(100);
                    lcTask.setHavedCheckNum(lcTask.getTotalNum());
                    lcTask.setEndTime(System.currentTimeMillis());
                    // 存到DB中的文件大小为0
                    lcTask.setFileSize("0.0MB");
                    lcTaskService.updateTask(lcTask);
                    // Deletion repeats for each task while the home path exists. The zip path uses
                    // the raw (not URL-decoded) task name; for example, task T1 gives <filtered
                    // home path>/download/log/T1.zip.
                    if (file.exists()) {
                        deleteHomeFile(file);
                        String lcTaskName = lcTask.getTaskName();
                        String zipFilePath = FileUtil.filterFilePath(file) + File.separator + "download" + File.separator + "log" + File.separator + lcTaskName + ".zip";
                        File zipFile = new File(zipFilePath);
                        FileUtil.deleted(zipFile);
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.error("stop lc task error!", e);
        }

    }

    /**
     * 删除home目录文件
     *
     * @param file ftpHomeDirectory
     */
    private void deleteHomeFile(File file) {

        // Delegates to FtpMgr.deleteHomeFile(), which takes no argument; the passed File is only
        // used by callers to decide whether to call this at all.
        FtpMgr.deleteHomeFile();
    }

    /**
     * Parses checkDetail as two parts split on ';'. For example, 'A;B' passes A to
     * getLcNodeInfoByIds and B to getCheckItemsByType. A value without ';', with more than one
     * ';', or with an empty second part such as 'A;' leaves nodeList null, so nothing is saved.
     */
    private void setLcTaskDetail(LcTask task) throws Exception {
        LOGGER.debug("setLcTaskDetail start.");
        String checkDetail = task.getCheckDetail();
        LOGGER.debug(LogUtil.logForging("checkDetail = " + checkDetail));
        if (checkDetail != null && checkDetail.indexOf(";") != -1) {
            String[] tmp = checkDetail.split(";");
            List<LcNodeInfo> nodeList = null;
            if (tmp != null && tmp.length == 2) {
                LcNodeService lcNodeService = (LcNodeService) SpringHelper.getBean("lcNodeService");
                nodeList = lcNodeService.getLcNodeInfoByIds(tmp[0]);
            }
            // Makes sure only one AGENT row is written per task, even when several DSWARE nodes
            // are listed; each DSWARE node still gets its own DSWARE row.
            boolean dswareAgentSaveFlag = false;
            if (nodeList == null) {
                return;
            }
            LOGGER.debug("node length: {}", nodeList.size());
            NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
            for (int i = 0; i < nodeList.size(); i++) {
                // A node type is looked up per node, so mixed node types in one task each get rows
                // under their own type name.
                NodeType nodeType = nodeService.getNodeTypeById(nodeList.get(i).getNodeTypeId());
                LOGGER.debug("nodeType id:{}", nodeType.getNodeTypeId());
                LcItemService lcItemService = (LcItemService) SpringHelper.getBean("lcItemService");
                // Items come back as a comma-separated string; a non-DSWARE node saves it whole
                // under its type name.
                String items = lcItemService.getCheckItemsByType(nodeType.getNodeTypeId(), tmp[1]);
                LOGGER.debug(LogUtil.logForging("items:" + items));
                // DSWARE节点将MGR采集与AGENT采集的项目进行切割，分别形成一条日志
                if (!nodeType.getType().equals("DSWARE")) {
                    lcTaskService.saveInitalData(nodeList.get(i).getNodeId(),
                            "lc_abnormal", task.getTaskId(), nodeType.getType(), items);
                } else {
                    // Items containing the marker returned by CommonUtil.canonicalizeStrings go to
                    // the DSWARE manager row, and the rest go to AGENT. For example, items 'p,q,r'
                    // where only q contains the marker give manager 'q' and agent 'p,r'.
                    String[] itemList = items.split(",");
                    String itemManager = "";
                    String itemAgent = "";
                    for (int j = 0; j < itemList.length; j++) {
                        if (itemList[j].contains(CommonUtil.canonicalizeStrings("40"))) {
                            itemManager = getItemString(itemManager, itemList[j]);
                        } else {
                            itemAgent = getItemString(itemAgent, itemList[j]);
                        }
                    }
                    LOGGER.debug(LogUtil.logForging("items:" + items));
                    LOGGER.debug(LogUtil.logForging("itemAgent:" + itemAgent));
                    lcTaskService.saveInitalData(nodeList.get(i).getNodeId(),
                            "lc_abnormal", task.getTaskId(), "DSWARE", itemManager);
                    // The AGENT row is tied to the id of the first DSWARE node met in the list.
                    if (!dswareAgentSaveFlag) {
                        lcTaskService.saveInitalData(nodeList.get(i).getNodeId(),
                                "lc_abnormal", task.getTaskId(), "AGENT", itemAgent);
                    }
                    dswareAgentSaveFlag = true;
                }
            }
        }
        LOGGER.debug("setLcTaskDetail end.");
    }

    /**
     * nospace模式下设置明细
     *
     * @param task 任务
     * @param isNoSpace 是否空间不足
     * @throws Exception 查询或保存失败
     */
    private void setLcTaskDetail(LcTask task, boolean isNoSpace) throws Exception {
        LOGGER.debug("setLcTaskDetail start.");
        String checkDetail = task.getCheckDetail();
        LOGGER.debug(LogUtil.logForging("checkDetail = " + checkDetail));
        if (checkDetail != null && checkDetail.indexOf(";") != -1) {
            String[] tmp = checkDetail.split(";");
            List<LcNodeInfo> nodeList = null;
            if (tmp != null && tmp.length == 2) {
                LcNodeService lcNodeService = (LcNodeService) SpringHelper.getBean("lcNodeService");
                nodeList = lcNodeService.getLcNodeInfoByIds(tmp[0]);
            }
            boolean dswareAgentSaveFlag = false;
            if (nodeList == null) {
                return;
            }
            NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
            LOGGER.debug("node length: {}", nodeList.size());
            for (int i = 0; i < nodeList.size(); i++) {
                NodeType nodeType = nodeService.getNodeTypeById(nodeList.get(i).getNodeTypeId());
                LOGGER.debug("nodeType id:{}", nodeType.getNodeTypeId());
                LcItemService lcItemService = (LcItemService) SpringHelper.getBean("lcItemService");
                String items = lcItemService.getCheckItemsByType(nodeType.getNodeTypeId(), tmp[1]);
                LOGGER.debug(LogUtil.logForging("items:" + items));
                // DSWARE节点将MGR采集与AGENT采集的项目进行切割，分别形成一条日志
                if (!nodeType.getType().equals("DSWARE")) {
                    lcTaskService.saveInitalData(nodeList.get(i).getNodeId(),
                            "lc_nospace", task.getTaskId(), nodeType.getType(), items);
                } else {
                    // An empty items string splits into a single empty entry, which lands in
                    // itemAgent unless it contains the marker.
                    String[] itemList = items.split(",");
                    String itemManager = "";
                    String itemAgent = "";
                    for (int j = 0; j < itemList.length; j++) {
                        if (itemList[j].contains(CommonUtil.canonicalizeStrings("40"))) {
                            itemManager = getItemString(itemManager, itemList[j]);
                        } else {
                            itemAgent = getItemString(itemAgent, itemList[j]);
                        }
                    }
                    LOGGER.debug(LogUtil.logForging("itemManager:" + itemManager));
                    LOGGER.debug(LogUtil.logForging("itemAgent:" + itemAgent));
                    lcTaskService.saveInitalData(nodeList.get(i).getNodeId(),
                            "lc_nospace", task.getTaskId(), "DSWARE", itemManager);
                    if (!dswareAgentSaveFlag) {
                        lcTaskService.saveInitalData(nodeList.get(i).getNodeId(),
                                "lc_nospace", task.getTaskId(), "AGENT", itemAgent);
                    }
                    // Set after every DSWARE node, so only the first DSWARE node gets the AGENT
                    // row.
                    dswareAgentSaveFlag = true;
                }
            }
        }
        LOGGER.debug("setLcTaskDetail end.");

    }

    /**
     * 将检查项以逗号拼接
     *
     * @param items 已拼接的检查项
     * @param item  新的检查项
     * @return 拼接后的检查项
     */
    private String getItemString(String items, String item) {
        // Builds the list without a leading comma: '' plus 'a' gives 'a', then 'a' plus 'b' gives
        // 'a,b'. An empty item added to a non-empty list still adds a trailing comma.
        if (items.equals("")) {
            return item;
        } else {
            return items + "," + item;
        }
    }
}
