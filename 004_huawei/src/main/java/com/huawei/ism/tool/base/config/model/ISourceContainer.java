package com.huawei.ism.tool.base.config.model;

/**
 * Means source container.
 * <p>
 * Eg. excel file, text file, database, etc.
 * Different models, bring different container processing methods, such as:
 * Excel file can get the internal rows, database query can get the internal data.
 * <br/>
 */
public interface ISourceContainer {

    /**
     * Gets the current data object from the container, if null is returned, the data ends.
     * <p>
     * Eg. Get from the excel file the data row.
     * 
     * @param container
     * @return
     */
    public Object[] get(Object container);
}
