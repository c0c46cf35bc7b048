/*
 * Represents one typed, indexed parameter of a record and converts it to and from TLV bytes. The
 * byte-array constructor decodes a received value by its ParamType. The other constructors take a
 * value that is already built and, depending on the overload, reject, log or silently accept a
 * value of the wrong kind. When encoding, getLength and toByteArray work together: the type word
 * packs the index with the type code, the length word comes from getLength, and the value bytes
 * follow. Accessors such as intValue and stringValue return a default instead of failing when the
 * value is of another kind.
 */
package com.huawei.ism.tlv.bean;

import com.huawei.ism.exception.IsmException;
import com.huawei.ism.tlv.docoder.BitUtils;
import com.huawei.ism.tlv.docoder.ParamType;
import com.huawei.ism.tlv.lang.IsmInteger;
import com.huawei.ism.tlv.lang.IsmIntegerFactory;
import com.huawei.ism.tlv.lang.IsmSignedInteger;
import com.huawei.ism.tlv.lang.IsmUnsignedInteger;
import com.huawei.ism.tlv.lang.UnsignedInt16;
import com.huawei.ism.tlv.lang.UnsignedInt64;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Param implements Serializable, Cloneable {
    private static final Logger LOGGER = LoggerFactory.getLogger(Param.class);

    private static final long serialVersionUID = -6269984525818228271L;

    @Deprecated
    private String name;

    private ParamType type;

    private int index;

    /**
     * Holds a String, an IsmInteger, a byte array or a Number, depending on the type and on which
     * constructor or setter filled it; it may also be null.
     */
    private Object value;

    public Param() {

    }

    /**
     * STRING, ARRAY and JSON bytes are decoded as UTF-8 over the whole array; integer-like kinds
     * go through IsmIntegerFactory; MEMORY keeps the array itself rather than a copy; any other
     * type leaves the value null.
     */
    public Param(int paramIndex, ParamType paramType, byte[] tlvBytes) {
        this.index = paramIndex;
        this.type = paramType;
        if ((ParamType.STRING == paramType) || (ParamType.ARRAY == paramType) || (ParamType.JSON == paramType)) {
            this.value = BitUtils.utf8ByteArrayToString(tlvBytes, tlvBytes.length, 0);
        } else if ((ParamType.UNSIGN_INT == paramType) || (ParamType.SIGN_INT == paramType)
                || (ParamType.BOOL == paramType) || (ParamType.ENUM == paramType) || (ParamType.TIME == paramType)) {
            IsmIntegerFactory factory = IsmIntegerFactory.getInstance();
            this.value = factory.newIsmInteger(paramType, tlvBytes, tlvBytes.length);
        } else if (ParamType.MEMORY == paramType) {
            this.value = tlvBytes;
        }
    }

    public Param(int index, ParamType type, Object value) {
        this.index = index;
        this.type = type;
        // Mismatches between the type and the kind of value are only logged, never rejected, so
        // the value is stored whatever its class.
        if ((type == ParamType.STRING) && !(value instanceof String)) {
            LOGGER.error(value + " is a " + value.getClass() + " not a String type");
        }
        if ((type == ParamType.UNSIGN_INT) && !(value instanceof IsmUnsignedInteger)) {
            LOGGER.error(value + " is a " + value.getClass() + " not a IsmUnsignedInteger type");
        }
        if ((type == ParamType.SIGN_INT) && !(value instanceof IsmSignedInteger)) {
            LOGGER.error(value + " is a " + value.getClass() + " not a IsmSignedInteger type");
        }
        this.value = value;
    }

    /**
     * This function is used to construct ismstring param.
     * 
     * @param index ismstring index
     * @param type ismstring type
     * @param value ismstring string value
     */
    public Param(int index, ParamType type, String value) {
        this.index = index;
        this.type = type;
        // Integer-like types throw IsmException; every other type, MEMORY included, stores the
        // string unchanged, even a null one.
        if ((ParamType.UNSIGN_INT == type) || (ParamType.BOOL == type) || (ParamType.ENUM == type)
                || (ParamType.TIME == type) || (type == ParamType.SIGN_INT)) {
            throw new IsmException("ParamType must be a String Data");
        } else {
            this.value = value;
        }
    }

    /**
     * This function is used to construct an integer param.
     * 
     * @param index param index
     * @param type param type
     * @param value param integer value
     */
    public Param(int index, ParamType type, IsmInteger value) {
        this.index = index;
        this.type = type;
        // String-like types are refused; UNSIGN_INT, BOOL and ENUM need an unsigned value and
        // SIGN_INT and TIME a signed one, while other types such as MEMORY accept any IsmInteger.
        if ((ParamType.STRING == type) || (ParamType.ARRAY == type) || (ParamType.JSON == type)) {
            throw new IsmException("ParamType must be a IsmInteger Data");
        } else if (((ParamType.UNSIGN_INT == type) || (ParamType.BOOL == type) || (ParamType.ENUM == type))
                && !(value instanceof IsmUnsignedInteger)) {
            throw new IsmException(value + " is a " + value.getClass() + " not a IsmUnsignedInteger type");
        } else if (((type == ParamType.SIGN_INT) || (ParamType.TIME == type))
                && !(value instanceof IsmSignedInteger)) {
            throw new IsmException(value + " is a " + value.getClass() + " not a IsmSignedInteger type");
        } else {
            this.value = value;
        }
    }

    /**
     * This function is used to construct ismstring param.
     * 
     * @param index ismstring index
     * @param value ismstring string value
     */
    public Param(int index, String value) {
        this(index, ParamType.STRING, value);
    }

    /**
     * This function is used to construct an integer param.
     * 
     * @param index param index
     * @param value param IsmInteger value
     */
    public Param(int index, IsmInteger value) {
        // The type is taken from the value itself, so a null value fails here with
        // NullPointerException.
        this(index, value.getType(), value);
    }

    /**
     * This function is used to construct ismstring param.
     */
    @Deprecated
    public Param(String name, int index, String value) {
        this(name, index, ParamType.STRING, value);
    }

    /**
     * This function is used to construct an integer param.
     */
    @Deprecated
    public Param(String name, int index, IsmInteger value) {
        this(name, index, value.getType(), value);
    }

    /**
     * Sets the fields directly, with no check of the type against the value.
     */
    @Deprecated
    public Param(String name, int index, ParamType type, Object value) {
        this.name = name;
        this.type = type;
        this.value = value;
        this.index = index;
    }

    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return Returns the type.
     */
    public ParamType getType() {
        return type;
    }

    /**
     * @param type The type to set.
     */
    public void setType(ParamType type) {
        this.type = type;
    }

    /**
     * @return Returns the index.
     */
    public int getIndex() {
        return index;
    }

    /**
     * @param index The index to set.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * @return Returns the value.
     */
    public Object getValue() {
        return value;
    }

    /**
     * @param value The value to set.
     */
    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * U32INT and U64LONG numbers take a fixed 4 or 8 bytes. Strings take their UTF-8 byte count,
     * and a null string counts as 1 to match the single zero byte toByteArray writes. IsmIntegers
     * take the size of their encoding, byte arrays their length, and anything else 0. The result
     * is cast to short, so a string of 40000 UTF-8 bytes reads as -25536.
     */
    public short getLength() {
        short length = 0;
        boolean isStrType = isStringType();
        if ((ParamType.U32INT_TYPE == type) && (value instanceof Number)) {
            length = 4;
        } else if ((ParamType.U64LONG_TYPE == type) && (value instanceof Number)) {
            length = 8;
        } else if (isStrType) {
            if (value != null) {
                length = (short) BitUtils.stringToUtf8ByteArray(value.toString()).length;
            } else {
                length = 1;
            }
        } else if (isIntType()) {
            length = (short) ((IsmInteger) value).toByteArray().length;
        } else if (value instanceof byte[]) {
            length = (short) ((byte[]) value).length;
        }
        return length;
    }

    /**
     * True only when the type is integer-like and the value really is an IsmInteger, which lets
     * getLength cast without a ClassCastException.
     */
    public boolean isIntType() {
        boolean middleValue = ((type == ParamType.UNSIGN_INT) || (type == ParamType.SIGN_INT)
                || (type == ParamType.ENUM) || (type == ParamType.BOOL) || (type == ParamType.TIME));
        return middleValue && (value instanceof IsmInteger);
    }

    private boolean isStringType() {
        return (ParamType.STRING == type) || (ParamType.STRING_TYPE == type) || (ParamType.BIG_STRING_TYPE == type)
                || (ParamType.JSON == type) || (ParamType.ARRAY == type);
    }

    /**
     * @return the int not in compatible mode
     */
    public int intValue() {
        // Only values that are a java.lang.Number convert; any other value, null included, gives
        // 0, and the same holds for longValue and shortValue.
        int result = 0;
        if (value instanceof Number) {
            result = ((Number) value).intValue();
        }
        return result;
    }

    /**
     * @return the long value not in compatible mode
     */
    public long longValue() {
        long result = 0;
        if (value instanceof Number) {
            result = ((Number) value).longValue();
        }
        return result;
    }

    /**
     * @return the short value not in compatible mode
     */
    public long shortValue() {
        // The value is narrowed to short before being widened to the long return type, so 70000
        // comes back as 4464.
        short result = 0;
        if (value instanceof Number) {
            result = ((Number) value).shortValue();
        }
        return result;
    }

    /**
     * @return the string not in compatible mode
     */
    public String stringValue() {
        // Non-String values give an empty string; String values come back without leading and
        // trailing whitespace.
        String result = "";
        if (value instanceof String) {
            result = (String) value;
            result = result.trim();
        }
        return result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy and the original share the same value object.
        Param param = null;
        param = (Param) super.clone();
        param.name = name;
        param.type = type;
        param.index = index;
        param.value = value;
        return param;
    }

    @Override
    public String toString() {
        return index + "(" + type + ")=" + value;
    }

    /**
     * Returns the parts in order: the type word, the length word and, when one branch below
     * matches, the value bytes. A null value of a non-string type yields just the two words, with
     * length 0.
     */
    List<byte[]> toByteArray() {
        List<byte[]> tlvList = new ArrayList<>(0);
        ParamType paramType = this.getType();
        // Fixed-width and big-string kinds are sent under the base UNSIGN_INT or STRING code,
        // which also lets plain Numbers reach the UnsignedInt64 branch below.
        if ((ParamType.U32INT_TYPE == paramType) || (ParamType.U64LONG_TYPE == paramType)) {
            paramType = ParamType.UNSIGN_INT;
        } else if ((ParamType.STRING_TYPE == paramType) || (ParamType.BIG_STRING_TYPE == paramType)) {
            paramType = ParamType.STRING;
        }
        short indexTemp = (short) this.getIndex();
        // The index sits above the low four bits and the type code is added in; with index 3 and a
        // type code of 2 this gives 48 + 2 = 50. Only the low 16 bits are kept, so index 4096
        // shifts to 65536 and leaves just the type code.
        short typeCmo = (short) ((indexTemp << 4) + paramType.value());
        short paramLen = this.getLength();
        Object valueTemp = this.getValue();
        tlvList.add((new UnsignedInt16(typeCmo)).toByteArray());
        tlvList.add((new UnsignedInt16(paramLen)).toByteArray());
        // For U32INT or U64LONG values that are plain Numbers, the value goes out little-endian in
        // the 4 or 8 bytes that the length word gives.
        if (valueTemp instanceof String) {
            tlvList.add(BitUtils.stringToUtf8ByteArray(valueTemp.toString()));
        } else if (valueTemp instanceof IsmInteger) {
            IsmInteger ismIntegerValue = (IsmInteger) valueTemp;
            tlvList.add(ismIntegerValue.toByteArray());
        } else if ((valueTemp instanceof Number) && (ParamType.UNSIGN_INT == paramType)) {
            tlvList.add(new UnsignedInt64(((Number) valueTemp).longValue()).toByteArray(paramLen));
        } else if (valueTemp instanceof byte[]) {
            tlvList.add((byte[]) valueTemp);
        } else if ((valueTemp == null) && isStringType()) {
            tlvList.add(new byte[1]);
        }
        return tlvList;
    }
}
