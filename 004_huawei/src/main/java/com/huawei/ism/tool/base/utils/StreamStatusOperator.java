package com.huawei.ism.tool.base.utils;

public class StreamStatusOperator {

    /**
     * Read by copy loops between chunks, so setting it stops a copy only at the next buffer
     * boundary.
     */
    private boolean manualTerminated;

    public StreamStatusOperator(boolean manualTerminated) {
        this.manualTerminated = manualTerminated;
    }

    /**
     * Gets manual terminated.
     *
     * @return the manual terminated
     */
    public boolean isManualTerminated() {
        return manualTerminated;
    }

    /**
     * Sets manual terminated.
     *
     * @param manualTerminated the manual terminated
     */
    public void setManualTerminated(boolean manualTerminated) {
        this.manualTerminated = manualTerminated;
    }
}
