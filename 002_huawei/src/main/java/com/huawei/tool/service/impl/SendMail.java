/*
 * Runnable that mails a combine report. It looks up the hcMailService bean and passes name, a
 * subject made of the combine name plus " Combine Report", and an empty string to sendEmail.
 * setHcTaskCombineInfo must be called before run, since the field starts null.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.entities.healthcheck.HcTaskCombineInfo;
import com.huawei.tool.service.HcMailService;

class SendMail implements Runnable {
    private String name;

    private HcTaskCombineInfo hcTaskCombineInfo = null;

    public void setName(String name) {
        this.name = name;
    }

    public void setHcTaskCombineInfo(HcTaskCombineInfo hcTaskCombineInfo) {
        this.hcTaskCombineInfo = hcTaskCombineInfo;
    }

    @Override
    public void run() {
        HcMailService hcMailService = (HcMailService) SpringHelper.getBean("hcMailService");
        hcMailService.sendEmail(name, hcTaskCombineInfo.getTaskCombineName() + " Combine Report", "");
    }
}
