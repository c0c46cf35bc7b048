package com.huawei.ism.tool.base.config.model;

/**
 * Defines a business entity container.
 * <p>
 * Eg. Put the business entity into the database, put the business entity into the excel file, and so on.
 * 
 * <br/>
 */
public interface ITargetContainer {

    /**
     * Notify the container to prepare for the receiving data.
     * <p>
     * Eg. Put operations commit transactions, and so on.
     * 
     */
    public void readyToReceive();

    /**
     * Receive a business entity.
     * <p>
     * Receive completely returns true, otherwise returns false.
     * 
     * @param entity
     * @return
     */
    public boolean receive(Object entity);
}
