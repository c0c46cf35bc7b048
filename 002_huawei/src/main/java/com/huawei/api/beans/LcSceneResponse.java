/*
 * Wraps an ApiResult with the list of log-collection scenes, null until set.
 */
package com.huawei.api.beans;

import java.util.List;

public class LcSceneResponse extends ApiResult {
    private List<LcScene> scenes;

    public List<LcScene> getScenes() {
        return scenes;
    }

    public void setScenes(List<LcScene> scenes) {
        this.scenes = scenes;
    }
}
