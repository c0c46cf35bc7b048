/*
 * Implements ICRUDHandler as a no-op. Create, retrieve and retrieveBy return null, the four list
 * queries return an empty immutable list, invoke returns a new empty map, and delete and update do
 * nothing. The only state is the MO type fixed by the constructor and the connection set through
 * setConnection; both are handed back unchanged by their getters.
 */
package com.huawei.ism.service;

import com.huawei.ism.connection.IConnection;
import com.huawei.ism.exception.IsmException;
import com.huawei.ism.model.AssociateType;
import com.huawei.ism.model.MO;
import com.huawei.ism.model.MOType;
import com.huawei.ism.model.UUID;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultCRUDHandler implements ICRUDHandler
{

    /**
     * Stays null until setConnection is called; only getConnection reads it, so no method here
     * depends on a connection being set.
     */
    private IConnection conn;
    private MOType mType = null;

    public DefaultCRUDHandler(MOType moType)
    {
        // Stored as given, including null; moType() returns this same value.
        this.mType = moType;
    }

    /**
     * @see com.huawei.ism.service.ICRUDHandler#invoke(long cmd, Map<Object,Object> inArgs)
     */
    @Override
    public Map<Object, Object> invoke(long cmd, Map<Object, Object> inArgs)
    {
        // A new mutable map on each call, so a caller may fill it without affecting the result of
        // other calls.
        return new HashMap<>(0);
    }

    /**
     * @see com.huawei.ism.service.ICRUDHandler#delete(UUID uuid)
     */
    @Override
    public void delete(UUID uuid) throws IsmException
    {
        // do nothing
    }

    /**
     * @see com.huawei.ism.service.ICRUDHandler#create(String deviceID, MOType componentType, Map<Object,Object>
     *      properties)
     */
    @Override
    public MO create(String deviceID, MOType componentType, Map<Object, Object> properties) throws IsmException
    {
        // Returns null rather than throwing, so callers must null-check the created MO themselves.
        return null;
    }

    /**
     * @see com.huawei.ism.service.ICRUDHandler#update(MO newData)
     */
    @Override
    public void update(MO newData) throws IsmException
    {
        // do nothing
    }

    /**
     * @see com.huawei.ism.service.ICRUDHandler#retrieve(UUID uuid)
     */
    @Override
    public MO retrieve(UUID uuid) throws IsmException
    {
        return null;
    }

    /**
     * @see com.huawei.ism.service.ICRUDHandler#retrieveBy(UUID objectId, Map<Object,Object> properties)
     */
    @Override
    public MO retrieveBy(UUID objectId, Map<Object, Object> properties) throws IsmException
    {
        return null;
    }

    /**
     * @see com.huawei.ism.service.ICRUDHandler#retrieveAll(String deviceID)
     */
    @Override
    public List<MO> retrieveAll(String deviceID) throws IsmException
    {
        // Collections.emptyList is immutable; a caller that tries to add to this result gets
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    /**
     * @see com.huawei.ism.service.ICRUDHandler#retrieveChildrenOf(UUID parent)
     */
    @Override
    public List<MO> retrieveChildrenOf(UUID parent) throws IsmException
    {
        return Collections.emptyList();
    }

    /**
     * @see com.huawei.ism.service.ICRUDHandler#associateAllOf(UUID associateMO, AssociateType associateType)
     */
    @Override
    public List<MO> associateAllOf(UUID associateMO, AssociateType associateType) throws IsmException
    {
        return Collections.emptyList();
    }

    /**
     * @see com.huawei.ism.service.ICRUDHandler#retrieveAllOf(Map<Object,Object>properties)
     */
    @Override
    public List<MO> retrieveAllOf(Map<Object, Object> properties) throws IsmException
    {
        return Collections.emptyList();
    }

    /**
     * @see com.huawei.ism.service.ICRUDHandler#moType()
     */
    @Override
    public MOType moType()
    {
        return this.mType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IConnection getConnection()
    {
        return conn;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setConnection(IConnection connection)
    {
        this.conn = connection;
    }

}
