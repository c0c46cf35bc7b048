/*
 * Declares creating a task from a CreateTaskRequest and reading its progress by task id with page
 * number and size. It also covers reading details for one node and item number, and applying an
 * InspectionTasksActionRequest that returns an ApiResult.
 */
package com.huawei.tool.service;

import com.huawei.api.beans.ApiResult;
import com.huawei.api.beans.CreateTaskResult;
import com.huawei.tool.bean.CreateTaskRequest;
import com.huawei.tool.bean.InspecitonDetailsResponse;
import com.huawei.tool.bean.InspectionProgressResponse;
import com.huawei.tool.bean.InspectionTasksActionRequest;

public interface InspectionOperationService {
    public CreateTaskResult createTask(CreateTaskRequest req);

    public InspectionProgressResponse inspectionProgress(Long taskId, Integer pageNo, Integer pageSize);

    public InspecitonDetailsResponse inspectionDetails(Long taskId, Long NodeId, String itemNo, Integer pageNo,
	    Integer pageSize);

    public ApiResult inspcetionTasksAction(InspectionTasksActionRequest req);
}
