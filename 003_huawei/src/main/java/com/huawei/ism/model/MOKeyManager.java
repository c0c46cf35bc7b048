package com.huawei.ism.model;

import com.huawei.ism.tlv.TLV;
import com.huawei.ism.tlv.TLVMsgDefine;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gives the property keys of an MO type or of a command: the tags of the {@link TLV} message
 * definition of the same name (MO type {@code DISK} has the tags of {@code TLV.DISK}). The one TLV
 * protocol serves every device type.
 */
public final class MOKeyManager
{
    private static final Logger LOGGER = LoggerFactory.getLogger(MOKeyManager.class);

    private static final MOKeyManager INSTANCE = new MOKeyManager();

    private MOKeyManager()
    {
    }

    public static MOKeyManager getInstance()
    {
        return INSTANCE;
    }

    /**
     * @return the keys of the MO type, empty when TLV defines no message of that name
     */
    public List<IMOKey> getMOKeyList(String deviceType, MOType moType)
    {
        return getKeyList(moType.name());
    }

    /**
     * @return the keys of the message named by the command, empty when TLV defines none
     */
    public List<IMOKey> getMethodKeyList(String deviceType, String cmd)
    {
        return getKeyList(cmd);
    }

    private List<IMOKey> getKeyList(String msgName)
    {
        List<IMOKey> keys = new ArrayList<IMOKey>(0);
        for (Class<?> msgClass : TLV.class.getClasses())
        {
            if (msgClass.getSimpleName().equals(msgName) && TLVMsgDefine.class.isAssignableFrom(msgClass))
            {
                try
                {
                    keys.addAll(((TLVMsgDefine) msgClass.getDeclaredConstructor().newInstance()).getTLVTags());
                }
                catch (ReflectiveOperationException e)
                {
                    LOGGER.error("cannot read the tags of " + msgName, e);
                }
            }
        }
        return keys;
    }
}
