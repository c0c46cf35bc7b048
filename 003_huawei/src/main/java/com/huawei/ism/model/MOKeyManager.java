package com.huawei.ism.model;

import com.huawei.ism.tlv.TLV;
import com.huawei.ism.tlv.TLVMsgDefine;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gives the property keys of an MO type or of a command: the tags of the {@link TLV} message
 * definition of the same name, case and underscores aside (MO type {@code DISK} has the tags of
 * {@code TLV.DISK}, {@code ISCSI_INITIATOR} those of {@code TLV.ISCSIInitiator}). The one TLV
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
            if (normalize(msgClass.getSimpleName()).equals(normalize(msgName))
                    && TLVMsgDefine.class.isAssignableFrom(msgClass))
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

    private static String normalize(String name)
    {
        return String.valueOf(name).replace("_", "").toUpperCase(Locale.ENGLISH);
    }
}
