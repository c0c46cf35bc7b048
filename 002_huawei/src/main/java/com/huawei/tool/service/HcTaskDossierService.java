/*
 * Declares lookups of HcTaskDossier rows by task id, optionally narrowed to one row by service
 * name, plus deletion by task id and a single insert.
 */
package com.huawei.tool.service;

import com.huawei.tool.entities.healthcheck.HcTaskDossier;

import java.util.List;

public interface HcTaskDossierService {

	List<HcTaskDossier> queryByTaskId(long taskId);

	HcTaskDossier queryByTaskIdAndServiceName(long taskId, String serviceName);

	boolean deleteByTaskId(long taskId);

	boolean insert(HcTaskDossier policy);

}
