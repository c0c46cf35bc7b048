/*
 * Checks a scene name against a fixed list of eight task scene names.
 */
package com.huawei.tool.entities;

/**
 * Task scene
 */
public class TaskScene {
    private static final String[] TASK_SCENES = { "postsetup_check", "postupgrade_check", "postcapacityexpansion_check",
            "realTimed_check", "renewal_check", "preupgrade_check", "quality_check", "postupgrade_accept" };

    /**
     * Judge whether include a specific task scene
     */
    public static boolean isContain(String scene) {
        for (String temp : TASK_SCENES) {
            // The match is exact and case-sensitive. A null scene never matches, because equals on
            // a constant returns false for null.
            if (temp.equals(scene)) {
                return true;
            }
        }
        return false;
    }

}
