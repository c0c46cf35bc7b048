/*
 * Defines fixed triples of main scene, sub scene and step ID, and tests whether three given
 * strings match one of them.
 */
package com.huawei.ism.util;

import java.util.Arrays;
import java.util.List;

/**
 * @description: main scenes ,sub scenes and step ids of rest req,
 * checks whether a given scene matches, return true or false
 * 
 * */
public enum SceneEnum {
    DISTRIBUTED_UPGRADE_INSPECT("Upgrade", "Upgrade_FSFW", "Inspector"),
    A800_UPGRADE_UPGRADEPREPARE("Upgrade","IntelligentCompute_A800_upgrade","UpgradePrepare"),
    A800_UPGRADE_EVAL_UPGRADEPREPARE("Upgrade","IntelligentCompute_A800_upgrade_eval","UpgradePrepare");
    private String mainScene;
    private String subScene;
    private String stepID;

    /**
     * containsAll ignores order and repeats, so ("Inspector", "Upgrade", "Upgrade_FSFW") also
     * matches DISTRIBUTED_UPGRADE_INSPECT. ("Upgrade", "Upgrade", "Upgrade") matches every entry,
     * since each entry's main scene is "Upgrade".
     */
    public boolean isCurrentScene(String mainScene, String subScene, String stepID) {
        List<String> sceneFromArgs = Arrays.asList(mainScene, subScene, stepID);
        List<String> currentScene = Arrays.asList(getMainScene(), getSubScene(), getStepID());
        return currentScene.containsAll(sceneFromArgs);
    }

    SceneEnum(String mainScene, String subScene, String stepID) {
        this.mainScene = mainScene;
        this.subScene = subScene;
        this.stepID = stepID;
    }

    public String getMainScene() {
        return mainScene;
    }

    public String getSubScene() {
        return subScene;
    }

    public String getStepID() {
        return stepID;
    }
}
