package com.huawei.ism.autotest;

public interface IAutoProcess {
    /**
     * When a dialog which has a manually closed button is displayed,
     * you must call this method;
     */
    void onStepFinished(AutoProcessStatus status);

    /**
     * When a dialog which will be automatically closed is displayed,
     * you must call this method.
     */
    void onStepDialogDisplayed();

    /**
     * Observers receive each status passed to notifyObserver.
     */
    void addObserver(AutoProcessObserver observer);

    void notifyObserver(AutoProcessStatus status);
}
