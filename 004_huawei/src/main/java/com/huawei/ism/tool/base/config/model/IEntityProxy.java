package com.huawei.ism.tool.base.config.model;

/**
 * Represents an entity proxy.
 * <p>
 * When a business entity is registered with the wrapper, the entity object is wrapped for subsequent processing.
 * Part of the business entity is wrapped in the entity object to make the data in the business entity and read and write.
 * Then, the entity object is stored in the target container to save the entity object data to the business entity from the container.
 * 
 * <br/>
 */
public interface IEntityProxy {

    /**
     * Build a real entity object from a proxy entity object.
     * <p>
     * The method can be different for different proxying instances, such as
     * In dbVarAlt instance needs to build domainVo object, webVar instance needs to build ctForm object。
     * 
     *
     * @return
     */
    public Object buildRealEntity();

    /**
     * Get a field value from an entity object.
     * <p>
     * In order to support nested hierarchy reflection, reflection fields convex/class1/class2/field2/field or
     * class1 / class2 / field2 / field similar.
     * 
     * @param name
     * @return
     */
    public Object getField(String name);

    /**
     * Initialize the entity object data from a real entity object.
     * <p>
     * The method can be different for different proxying instances, such as
     * In dbVarAlt instance requires a domainVo object to read data, webVar instance needs ctForm object to read data。
     * 
     * @param entity
     */
    public void initByRealEntity(Object entity);
}
