package com.huawei.ism.model;

/**
 * Key of an MO property, such as a TLV tag; keys of one kind are ordered among themselves.
 */
public interface IMOKey extends Comparable<IMOKey>
{
    /**
     * Data type of the value kept under a key.
     */
    enum MOValueDataType
    {
        STRING, UNSIGN_INT, SIGN_INT, INT32, BOOL, ARRAY, JSON, TIME, OBJECT
    }

    /**
     * @return the key's name as used in JSON text and in the MO's other-info map
     */
    String toJSONStr();

    /**
     * @return data type of the values kept under this key
     */
    MOValueDataType getMOValueDataType();
}
