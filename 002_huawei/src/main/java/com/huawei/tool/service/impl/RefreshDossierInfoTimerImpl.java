/*
 * Timer task that recollects every dossier. It loads the full list from the dossierService bean
 * and calls collectDossierInfoById for each id, logging any failure with the region and service
 * name and going on with the rest.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.entities.dossiercollect.DossierInfo;
import com.huawei.tool.service.DossierService;

import java.util.List;
import java.util.TimerTask;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RefreshDossierInfoTimerImpl extends TimerTask {
    private static final Logger LOGGER = LoggerFactory.getLogger(RefreshDossierInfoTimerImpl.class);

    @Override
    public void run() {
        LOGGER.info("Start to refresh dossier info.");
        DossierService dossierService = (DossierService) SpringHelper.getBean("dossierService");

        List<DossierInfo> dossierInfos = dossierService.getAllDossierInfo4UI();
        // A null or empty list writes a fail result through HttpResponse and ends the run without
        // the closing log.
        if (CollectionUtils.isEmpty(dossierInfos)) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("dossierInfos is null."));
            return;
        }

        for (DossierInfo temp : dossierInfos) {
            long dossierInfoId = temp.getDossierInfoId();
            // A false result is only logged. It does not stop the loop or change what happens to
            // later ids.
            boolean collectResult = dossierService.collectDossierInfoById(dossierInfoId);
            if (!collectResult) {
                LOGGER.error("refresh dossier info error, dossierInfoId is {}, regionName is {}, serviceName is {}.",
                        dossierInfoId, temp.getRegionName(), temp.getServiceName());
            }
        }
        LOGGER.info("End to refresh dossier info.");
    }
}
