/*
 * Describes one message element by its name, numeric index and ParamType. Equality, hashing and
 * ordering depend on the index alone, which makes a tag usable as a map key or a sorted key. The
 * tag also maps its ParamType onto an MOValueDataType for the model layer.
 */
package com.huawei.ism.tlv;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.model.IMOKey;
import com.huawei.ism.tlv.docoder.ParamType;

/**
 * IM定义的消息要素标识。
 */
public class TLVTag implements IMOKey
{
    private ParamType dataType = null;
    
    /**
     * 解析后的参数的名字。
     */
    private String paramName;
    
    /**
     * 消息要素标识
     */
	 private final int index;
		
    
    /**
     * Tag的构造函数
     * @param paramName 消息要素名字
     * @param paramIndex 消息要素标识
     * @param type 消息要素数据类型
     */
    public TLVTag(String paramName, int paramIndex, ParamType type)
    {
        this.paramName = paramName;
        // The index is final and is the only thing equals, hashCode and compareTo use. The name
        // can change later without affecting a tag's identity.
        index = paramIndex;
        dataType = type;
    }
    
    /**
     * 获取要素名字。
     * 
     * @return 要素名字。
     */
    public String getTagName()
    {
        return paramName;
    }
    
    /**
     * 获取消息要素描述。
     * @return 消息要素描述信息。
     */
    @Deprecated
    public String getTagDescription()
    {
        // The name doubles as the lookup key in ResourceManager, so renaming a tag with setTagName
        // also changes which description is returned.
        return ResourceManager.getString(paramName);
    }
    
    /**
     * 设置消息要素名字
     * @param tagName 消息要素名字
     */
    public void setTagName(String tagName)
    {
        paramName = tagName;
    }
    
    /**
     * 获取要素索引。
     * 
     * @return 要素索引。
     */
    public int getParamIndex()
    {
		return index;
    }
    
    /**
     * 获取参数类型。
     * @return 参数类型。参见{@link ParamType}
     */
    public ParamType getParamType()
    {
        return dataType;
    }

    /**
     * 按要素索引比较大小。
     *
     * @param params 比较对象，非TLVTag时视为相等
     * @return 0 相等, 1 大于, -1 小于
     * @see    com.huawei.ism.model.IMOKey#compareTo(com.huawei.ism.model.IMOKey)
     */
    @Override
    public int compareTo(IMOKey params)
    {
        if (!(params instanceof TLVTag))
        {
            // Any other IMOKey counts as equal, so sorting a mix of key types does not separate
            // the tags from the rest.
            return 0;
        }
        int otherIndex = ((TLVTag)params).getParamIndex();
        // This compares the indexes instead of subtracting them, so extreme int values cannot
        // overflow. For example, index 3 against 7 gives -1.
        return index > otherIndex ? 1 : (index == otherIndex ? 0 : -1);
    }

    @Override
    public int hashCode()
    {
        // Returning the index keeps hashCode consistent with equals. Two tags with different names
        // but the same index land in the same hash slot and compare equal.
        return index;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // An exact class check means an instance of a subclass never equals a plain TLVTag, even
        // when the indexes match.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        TLVTag other = (TLVTag)obj;
        if (index != other.index)
        {
            return false;
        }
        return true;
    }
    
    /**
     * 转换成描述字符串。
     * 
     * @return 描述字符串。
     */
    @Override
    public String toString()
    {
        // This produces, for example, "name(STRING, 5)". The type shows as null when no type was
        // given.
        return paramName + '(' + dataType + ", " + index + ')';
    }

    @Override
    public String toJSONStr()
    {
        // Only the name is written to JSON; the index and type are left out.
        return paramName;
    }

    @Override
    public MOValueDataType getMOValueDataType()
    {
        if (dataType == null)
        {
            // A tag built without a type has no model data type, and callers receive null.
            return null;
        }
        switch (dataType)
        {
            case STRING:
                return MOValueDataType.STRING;
            case UNSIGN_INT:
                return MOValueDataType.UNSIGN_INT;
                
            case SIGN_INT:
            	return MOValueDataType.SIGN_INT;
            case BOOL:
                return MOValueDataType.BOOL;
           case ENUM:
                // ENUM values are carried as INT32 in the model layer.
                return MOValueDataType.INT32;
            case ARRAY:
                return MOValueDataType.ARRAY;
            case JSON:
                return MOValueDataType.JSON;
            case TIME:
            	return MOValueDataType.TIME;
            default:
                // Any ParamType not listed above, including ones added later, maps to OBJECT.
                return MOValueDataType.OBJECT;
        }
    }
}
