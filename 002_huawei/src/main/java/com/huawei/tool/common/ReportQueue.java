/*
 * Holds one process-wide queue of HcReportInfoBean entries reachable through getInstance, so
 * producer and consumer threads can pass report entries to each other; setReportQueue swaps the
 * queue for every caller.
 */
package com.huawei.tool.common;

import com.huawei.tool.bean.HcReportInfoBean;

import java.util.concurrent.LinkedBlockingQueue;

public class ReportQueue {

    /**
     * Created without a capacity, so offers never block for space.
     */
    private LinkedBlockingQueue<HcReportInfoBean> reportQueue = new LinkedBlockingQueue<>();
    
    private ReportQueue() {
        
    }
    public LinkedBlockingQueue<HcReportInfoBean> getReportQueue() {
        return reportQueue;
    }

    public void setReportQueue(LinkedBlockingQueue<HcReportInfoBean> reportQueue) {
        this.reportQueue = reportQueue;
    }
    
    private static ReportQueue instance;

    public static synchronized ReportQueue getInstance() {
        if (instance == null) {
            instance = new ReportQueue();
        }
        return instance;
    }
}
