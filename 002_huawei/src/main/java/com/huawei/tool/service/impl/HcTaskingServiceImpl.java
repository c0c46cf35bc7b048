/*
 * Deletes health-check tasks in a batch and reports the outcome as a Result. The whole operation
 * holds the shared task-table lock, so it never interleaves with other holders of that lock.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.Constant;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.store.Result;
import com.huawei.tool.service.HcCycleTaskService;
import com.huawei.tool.service.HcTaskingService;
import com.huawei.tool.service.ProductService;

import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 针对巡检任务的operation类<br/>
 * 
 */
public class HcTaskingServiceImpl implements HcTaskingService {
    
    private static final Logger LOGGER = Logger.getLogger(HcTaskingServiceImpl.class);
    
    /**
     * Deletion is refused with PRODUCT_REFRESHING while a product refresh runs, since results must
     * not be removed during a refresh.
     */
    @Override
    public Result deleteTaskBatch(Map<Long, Set<Long>> taskMap) {
        // 串行化对巡检任务表的操作
        synchronized (Constant.HC_TASK_TBL_LOCK) {
            //刷新资源时不能删除巡检结果
            ProductService productService = (ProductService) SpringHelper.getBean("productService");
            if (productService.isRefreshing()) {
                return CommonOp.getFailResult("PRODUCT_REFRESHING");
            }
            try {
                HcCycleTaskService hcCycleTaskService =
                    (HcCycleTaskService) SpringHelper.getBean("hcCycleTaskService");
                // A false return gives UPDATE_DATABASE_FALSE, and an exception gives the generic
                // failure result. Only a true return reaches the success result, which is produced
                // after the lock is released.
                boolean flag = hcCycleTaskService.deleteTasks(taskMap);
                if (!flag) {
                    LOGGER.info("deleteTaskBatch end, return UPDATE_DATABASE_FALSE");
                    return CommonOp.getFailResult("UPDATE_DATABASE_FALSE");
                }
            }
            catch (Exception e) {
                LOGGER.error("deleteTasks error.", e);
                return CommonOp.getFailResult();
            }
        }
        return CommonOp.getSucResult();
    }
}
