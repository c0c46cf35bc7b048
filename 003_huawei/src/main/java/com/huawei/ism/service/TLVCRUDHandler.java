/*
 * Carries out create, read, update, delete and list for one MO type by sending the generic MO
 * commands of a TLV connection. Outgoing MOs become parameters through the tags that MOKeyManager
 * finds for the handler's type. Each returned record is turned back into an MO with those same
 * tags and the device ID the caller supplied.
 */
package com.huawei.ism.service;

import com.huawei.ism.connection.TLVConnection;
import com.huawei.ism.exception.IsmException;
import com.huawei.ism.model.IMOKey;
import com.huawei.ism.model.MO;
import com.huawei.ism.model.MOKeyManager;
import com.huawei.ism.model.MOType;
import com.huawei.ism.model.UUID;
import com.huawei.ism.tlv.TLVTag;
import com.huawei.ism.tlv.TLVUtils;
import com.huawei.ism.tlv.bean.Param;
import com.huawei.ism.tlv.bean.Record;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * CRUD handler for one MO type over the generic MO commands of a TLV connection (create, get,
 * batch get, modify, delete); records and MOs are converted with the tags of the type.
 */
public class TLVCRUDHandler extends DefaultCRUDHandler
{
    public TLVCRUDHandler(MOType moType)
    {
        super(moType);
    }

    private TLVConnection getTLVConnection()
    {
        // Casts the connection held by the base class, so that connection must be a TLVConnection
        // or every command here throws ClassCastException.
        return (TLVConnection) getConnection();
    }

    private List<IMOKey> getKeys()
    {
        // Looked up afresh on every call. The device type is passed as null because MOKeyManager
        // ignores it. A type with no matching TLV message gives an empty list, and then no
        // properties are encoded or decoded.
        return MOKeyManager.getInstance().getMOKeyList(null, moType());
    }

    private List<Param> toParams(MO mo)
    {
        List<TLVTag> tags = new ArrayList<TLVTag>(0);
        for (IMOKey key : getKeys())
        {
            // Each key must be a TLVTag; any other IMOKey makes this cast throw ClassCastException
            // before anything is sent.
            tags.add((TLVTag) key);
        }
        return TLVUtils.mo2Params(mo, tags.toArray(new TLVTag[0]));
    }

    @Override
    public MO create(String deviceID, MOType componentType, Map<Object, Object> properties) throws IsmException
    {
        // The MO starts with a null ID, and the result is built from the record sent back. The
        // properties are encoded with this handler's tags, while the command carries the value of
        // componentType.
        MO newMO = new MO(deviceID, componentType, null);
        for (Map.Entry<Object, Object> entry : properties.entrySet())
        {
            newMO.setProperty(entry.getKey(), entry.getValue());
        }
        Record record = getTLVConnection().pmCreate(componentType.getValue(), toParams(newMO), TLVConnection.TIME_OUT);
        return TLVUtils.record2MO(record, getKeys(), deviceID);
    }

    @Override
    public void delete(UUID uuid) throws IsmException
    {
        getTLVConnection().pmDelete(uuid.getMOTypeValue(), uuid.getID(), TLVConnection.TIME_OUT);
    }

    @Override
    public void update(MO newData) throws IsmException
    {
        // The type value and ID come from the MO itself, not from the handler's own type.
        getTLVConnection().pmModify(newData.getMOTypeValue(), newData.getID(), toParams(newData),
                TLVConnection.TIME_OUT);
    }

    @Override
    public MO retrieve(UUID uuid) throws IsmException
    {
        Record record = getTLVConnection().pmGet(uuid.getMOTypeValue(), uuid.getID(), TLVConnection.TIME_OUT);
        return TLVUtils.record2MO(record, getKeys(), uuid.getDeviceID());
    }

    @Override
    public List<MO> retrieveAll(String deviceID) throws IsmException
    {
        // deviceID is not sent with the command; it only labels the MOs built from the records.
        // The empty parameter list is the only input besides the type value.
        List<Record> records = getTLVConnection().pmGetBacthNext(moType().getValue(), new ArrayList<Param>(0),
                TLVConnection.TIME_OUT);
        return TLVUtils.record2MO(records, getKeys(), deviceID);
    }
}
