package com.huawei.ism.service;

import com.huawei.ism.connection.IConnection;
import com.huawei.ism.exception.IsmException;
import com.huawei.ism.model.AssociateType;
import com.huawei.ism.model.MO;
import com.huawei.ism.model.MOType;
import com.huawei.ism.model.UUID;

import java.util.List;
import java.util.Map;

/**
 * CRUD handler for a single MO type
 */
public interface ICRUDHandler
{

    /**
     * set the connection used by this handler
     *
     * @param conn
     *            connection
     */
    public void setConnection(IConnection conn);

    /**
     * @return conn
     */
    public IConnection getConnection();

    /**
     * CRUDHandler's talk's MO Type
     *
     * @return MOType
     */
    public MOType moType();

    /**
     * Delete MO.
     *
     * @param uuid
     *            the uuid of MO
     * @throws IsmException
     */
    public void delete(UUID uuid) throws IsmException;

    /**
     * new MO to a managed system.
     *
     * @param deviceId
     *            the MO's device uuid
     * @param newData
     *            new data map
     */
    public MO create(String deviceId, MOType componentType, Map<Object, Object> newData) throws IsmException;

    /**
     * modify a MO
     *
     * @param newData
     *            newData
     */
    public void update(MO newData) throws IsmException;

    /**
     * retrieve all MO By DeviceId
     *
     * @param deviceId
     *            the MO's device uuid
     * @return list of MO
     */
    public List<MO> retrieveAll(String deviceId) throws IsmException;

    /**
     * retrieve MO information Get MO information by the given UUID
     *
     * @param uuid
     *            MO uuid
     * @return A instance of the MO
     */
    public MO retrieve(UUID uuid) throws IsmException;

    /**
     * retrieve MO information by its associated MO Associative query, in the case of determination of the sub MO PK
     * Describes the second-level primary key constraints, and therefore need to write and parameters
     *
     * @param objectId
     *            Parent MO uuid
     * @param properties
     *            other requirement
     * @return MO
     */
    public MO retrieveBy(UUID objectId, Map<Object, Object> properties) throws IsmException;

    /**
     * retrieveChildrenOf
     *
     * @param parentId
     *            MO uuid
     * @return Children MO
     */
    public List<MO> retrieveChildrenOf(UUID parentId) throws IsmException;

    /**
     * associate all MO associated to given MO
     *
     * @param associateMO
     *            MO UUID which is source MO
     * @param associateType
     *            associated type
     * @return destination MO
     */
    public List<MO> associateAllOf(UUID associateMO, AssociateType associateType) throws IsmException;

    /**
     * retrieve mo by Properties, usually the properties get from Filter.
     *
     * @param properties
     *            filter
     * @return MO list
     */
    public List<MO> retrieveAllOf(Map<Object, Object> properties) throws IsmException;

    /** invoke a command with the given arguments */
    public Map<Object, Object> invoke(long cmd, Map<Object, Object> inArgs);

}
