/*
 * Declares storing, reading and deleting SnapshotInfo by a String task id. It adds an
 * insert-or-update variant that returns a boolean and a lookup of the last snapshot.
 */
package com.huawei.tool.service;

import com.huawei.tool.entities.SnapshotInfo;

public interface SnapshotInfoService {

    void insertSnapshotInfo(SnapshotInfo snapshotInfo);

    SnapshotInfo getSnapshotInfoByTaskId(String taskId);

    boolean insertOrUpdateSnapshotInfo(SnapshotInfo snapshotInfo);

    void deleteSnapshotInfoByTaskId(String taskId);

    SnapshotInfo getLastSnapshotInfo();
}
