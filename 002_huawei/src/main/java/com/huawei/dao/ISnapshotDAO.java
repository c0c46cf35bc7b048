/*
 * Declares SnapshotInfo persistence: insert, query by example, a no-argument single-record lookup,
 * and task-id operations. Read and delete take their criteria in a Map, but update takes a
 * SnapshotInfo.
 */
package com.huawei.dao;

import com.huawei.tool.entities.SnapshotInfo;

import java.util.List;
import java.util.Map;

public interface ISnapshotDAO {

	public abstract Integer insertSnapshotInfo(SnapshotInfo info);

	public abstract List<SnapshotInfo> getSnapshotInfoList(SnapshotInfo info);

	public abstract SnapshotInfo getSnapshotInfoByTaskId(Map<Object, Object> argsMap);

	public abstract void deleteSnapshotInfoByTaskId(Map<Object, Object> argsMap);

	public abstract void updateSnapshotInfoByTaskId(SnapshotInfo info);

	public abstract SnapshotInfo getLastSnapshotInfo();
	
}
