/*
 * Timer task that refreshes node information from the CMDB once no HC or LC task is pending or
 * running. run polls both services' pending and running counts up to 30 times, sleeping a minute
 * between checks, and gives up if work is still active on the last check. refreshNodeInfo then
 * reads the ManageOne list, decrypts each entry's access info and starts a full import through
 * accessInfoService.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.dao.impl.HcNodeInfoDAOImpl;
import com.huawei.tool.dao.impl.ProductAccessInfoDAOImpl;
import com.huawei.tool.entities.ManageOneInfo;
import com.huawei.tool.entities.ProductAccessInfo;
import com.huawei.tool.service.HcTaskService;
import com.huawei.tool.service.LcTaskService;

import java.util.List;
import java.util.TimerTask;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Refresh OtherProducts data by ManageOne.
 */
public class RefreshNodeFromCMDBTimerImpl extends TimerTask {
    private static final Logger LOGGER = LoggerFactory.getLogger(RefreshNodeFromCMDBTimerImpl.class);

    @Override
    public void run() {
        LOGGER.info("Start to refresh node info from cmdb.");
        try {
            HcTaskService hcTaskService = (HcTaskService) SpringHelper.getBean("hcTaskService");
            LcTaskService lcTaskService = (LcTaskService) SpringHelper.getBean("lcTaskService");

            // Sleeps happen only for i = 0 to 28. If tasks never finish, the run waits 29 minutes
            // and cancels at i == 29 without sleeping again.
            for (int i = 0; i < 30; i++) {
                if (hcTaskService.getPendingTaskCount() <= 0 && hcTaskService.getRunningTaskCount() <= 0
                        && lcTaskService.getPendingTaskCount() <= 0 && lcTaskService.getRunningTaskCount() <= 0) {
                    // 没有待通过和正在运行的巡检和预案任务则开始刷新节点
                    refreshNodeInfo();
                    return;
                } else if (i == 29) {
                    LOGGER.info("There are some task still running, cancel this refresh.");
                    return;
                } else {
                    LOGGER.info("There are some task running, please wait...");
                    // An interrupt during this sleep throws InterruptedException, which the catch
                    // below logs, ending the run.
                    Thread.sleep(60000);
                }
            }
        } catch (Exception e) {
            LOGGER.error("Fail to query ManageOne data", e);
        }
        // Reached only after an exception, since both the refresh branch and the cancel branch
        // return above.
        LOGGER.info("end refresh node info from cmdb.");
    }

    private void refreshNodeInfo() {
        HcNodeInfoDAOImpl hcNodeInfoDAO = (HcNodeInfoDAOImpl) SpringHelper.getBean("hcNodeInfoDAO");
        // 从cmdb拉取ManageOne列表
        List<ManageOneInfo> manageOneList = hcNodeInfoDAO.selectManageOne();
        // A null list is logged as size 0 and then skipped by the isNotEmpty check.
        LOGGER.info("ManageOne size is : {}", manageOneList == null ? "0" : manageOneList.size());
        if (CollectionUtils.isNotEmpty(manageOneList)) {
            manageOneList.forEach(manageOneInfo -> {
                // Entries that are null or have no float IP are skipped without a log.
                if (null != manageOneInfo && !StringUtils.isEmpty(manageOneInfo.getFloatIp())) {
                    // 查询ManageOne数据库连接信息
                    ProductAccessInfoDAOImpl productAccessInfoDAO = (ProductAccessInfoDAOImpl) SpringHelper.getBean(
                            "productAccessInfoDAO");
                    ProductAccessInfo productAccessInfo = productAccessInfoDAO.queryByProductName(
                            "ManageOne", manageOneInfo.getEnvironmentName());
                    if (null != productAccessInfo) {
                        // 解密ManageOne数据库连接信息
                        String info = "";
                        try {
                            // info stays empty if decryption throws, so the empty check below
                            // covers both a failed decryption and an empty stored value.
                            info = AES128.dencrytorAesNew(productAccessInfo.getInfo());
                        } catch (Exception e) {
                            LOGGER.error("dencryt Mo info failed : ", e);
                        }
                        if (StringUtils.isEmpty(info)) {
                            LOGGER.error("There are some wrong with accessInfo of ManageOne, cancel this refresh.");
                            // Returning from the lambda only ends this entry. forEach still goes
                            // on to the next ManageOne.
                            return;
                        } else {
                            // 全量刷新节点信息
                            AccessInfoServiceImpl accessInfoDao = (AccessInfoServiceImpl) SpringHelper
                                    .getBean("accessInfoService");
                            LOGGER.info("begin to save other products with cmdb info by timmer.");
                            try {
                                // Import failures are logged per entry, so one failing ManageOne
                                // does not stop the others.
                                accessInfoDao.autoImportInspectFromCmdb(manageOneInfo.getOfficeName(),
                                        manageOneInfo.getEnvironmentName(), manageOneInfo.getFloatIp());
                            } catch (Exception e) {
                                LOGGER.error("auto Import product From Cmdb failed : ", e);
                            }
                            LOGGER.info("end to save other products with cmdb info by timmer.");
                        }
                    } else {
                        LOGGER.error("get manageone productaccessInfo error");
                    }
                    return;
                }
            });
        }
    }
}
