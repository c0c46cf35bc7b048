/*
 * Common contract for the inspectors: inspect runs the checks for one sub-task and returns a
 * boolean.
 */
package com.huawei.inspect.servcie.impl.previousinspect;

import com.huawei.tool.bean.ResultBean;
import com.huawei.tool.service.impl.HcSonTask;

import java.util.List;

public abstract class PreviousInspector
{
  public abstract boolean inspect(HcSonTask hcSonTask, List<ResultBean> resultBeanList, String nodeStatus, int itemNum);
}
