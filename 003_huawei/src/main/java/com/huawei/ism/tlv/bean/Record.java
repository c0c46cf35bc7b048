/*
 * Record keeps an ordered list of Param entries together with a message code and a length, and
 * turns them into bytes for the wire. Lookups by name or tag scan the list in order, and the first
 * match wins. toByteArray(int) picks a layout from the protocol version. Versions 1 and 2 use a
 * slot-then-payload layout, and any other version uses a TLV layout that starts with msgCode and
 * sets the length field as a side effect. toString hides the values of the parameters that
 * DataPackage reports as sensitive for this message code.
 */
package com.huawei.ism.tlv.bean;

import com.huawei.ism.tlv.docoder.BitUtils;
import com.huawei.ism.tlv.docoder.ParamType;
import com.huawei.ism.tlv.lang.IsmInteger;
import com.huawei.ism.tlv.lang.UnsignedInt16;
import com.huawei.ism.tlv.lang.UnsignedInt32;
import com.huawei.ism.tlv.lang.UnsignedInt64;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录对象
 *
 */
public class Record {

    private static final long serialVersionUID = -8129172443677169880L;

    /**
     * 参数列表
     */
    private List<Param> params = new ArrayList<>(0);

    /**
     * 命令码
     */
    private long msgCode;

    /**
     * length
     */
    private int length;

    public void add(Param param) {
        params.add(param);
    }

    public int getFieldCount() {
        return params.size();
    }

    /**
     * 按协议版本号转
     *
     * @param msgVersion 协议版本号
     * @return 字节数组
     * @throws IOException IO异常
     */
    public byte[] toByteArray(int msgVersion) throws IOException {
        byte[] result = null;
        // Only 1 and 2 select the legacy layout; every other value, including 0 or a negative
        // number, gets the version 3 layout.
        if ((1 == msgVersion) || (2 == msgVersion)) {
            result = this.toByteArray();
        } else {
            result = this.toByteArrayVersion3();
        }
        return result;
    }

    /**
     * 根据参数名获取Param对象
     *
     * @param paramName 参数名
     * @return 参数对象
     */
    public Param getParam(String paramName) {
        for (Param param : params) {
            // Names match without regard to case, so "Name" and "NAME" find the same entry.
            if (param.getName().equalsIgnoreCase(paramName)) {
                return param;
            }
        }
        // A miss returns a new empty Param rather than null, unlike the tag lookups; setting
        // values on it does not change this record.
        return new Param();
    }

    /**
     * 根据参数TAG获取Param对象
     *
     * @param tag 参数TAG
     * @return 参数对象
     */
    public Param getParam(int tag) {
        for (Param param : params) {
            if (param.getIndex() == tag) {
                return param;
            }
        }
        return null;
    }

    /**
     * 根据参数TAG获取Param对象的值
     *
     * @param tag 参数TAG
     * @return 参数值
     */
    public Object getParamValue(int tag) {
        for (Param param : params) {
            if (param.getIndex() == tag) {
                return param.getValue();
            }
        }
        return null;
    }

    /**
     * 根据参数TAG获取Param对象的值
     *
     * @param tag          参数TAG
     * @param defaultValue 默认值
     * @return 参数值
     */
    public Object getParamValue(int tag, Object defaultValue) {
        // The default is used only when no param has the tag; a matching param whose value is null
        // still returns null.
        for (Param param : params) {
            if (param.getIndex() == tag) {
                return param.getValue();
            }
        }
        return defaultValue;
    }

    /**
     * 根据参数TAG获取字符串类型参数值
     *
     * @param tag 参数TAG
     * @return 字符串
     */
    public String getParamStrValue(int tag) {
        for (Param param : params) {
            if (param.getIndex() == tag) {
                // Casts without checking, so a non-String value under this tag throws
                // ClassCastException.
                return (String) param.getValue();
            }
        }
        return null;
    }

    /**
     * 根据参数TAG获取字符串类型参数值
     *
     * @param tag          参数TAG
     * @param defaultValue 默认值
     * @return 字符串
     */
    public String getParamStrValue(int tag, String defaultValue) {
        for (Param param : params) {
            if (param.getIndex() == tag) {
                return (String) param.getValue();
            }
        }
        return defaultValue;
    }

    /**
     * param value is IsmInteger
     *
     * @param tag tag
     * @return IsmInteger
     */
    public IsmInteger getParamIntValue(int tag) {
        for (Param param : params) {
            if (param.getIndex() == tag) {
                // Throws ClassCastException if the stored value is not an IsmInteger.
                return (IsmInteger) param.getValue();
            }
        }
        return null;
    }

    /**
     * 根据参数TAG获取IsmInteger类型参数值
     *
     * @param tag          参数TAG
     * @param defaultValue 默认值
     * @return IsmInteger
     */
    public IsmInteger getParamIntValue(int tag, IsmInteger defaultValue) {
        for (Param param : params) {
            if (param.getIndex() == tag) {
                return (IsmInteger) param.getValue();
            }
        }
        return defaultValue;
    }

    /**
     * 根据参数名设置参数值
     *
     * @param paramName 参数名
     * @param value     参数值
     */
    public void setParamValue(String paramName, Object value) {
        for (Param param : params) {
            if (param.getName().equalsIgnoreCase(paramName)) {
                // Only the first match is updated, and a missing name adds nothing.
                param.setValue(value);
                break;
            }
        }
    }

    /**
     * 根据参数索引设置参数值
     *
     * @param paramIdx 参数索引
     * @param value    参数值
     */
    public void setParamValue(int paramIdx, Object value) {
        for (Param param : params) {
            if (param.getIndex() == paramIdx) {
                param.setValue(value);
                break;
            }
        }
    }

    /**
     * 移除参数
     *
     * @param paramIdx 参数索引
     */
    public void removeParam(int paramIdx) {
        for (Param param : params) {
            if (param.getIndex() == paramIdx) {
                // The loop can remove an element during iteration only because it breaks right
                // after; letting it continue would make the iterator throw
                // ConcurrentModificationException.
                this.params.remove(param);
                break;
            }
        }
    }

    /**
     * 将对象属性转换为字符串
     *
     * @param hdinds 需隐藏值的参数索引
     * @return 字符串
     */
    public String toString(int[] hdinds) {
        StringBuffer sb = new StringBuffer();
        sb.append("cmdcode:").append(getMsgCode());

        sb.append('{');
        // A hidden param prints only its index and type, for example "5(type),"; every entry
        // leaves a trailing comma before '}'.
        for (Param param : params) {
            if (!checkIsSecretParam(param, hdinds)) {
                sb.append(param);
                sb.append(',');
            } else {
                sb.append(param.getIndex() + "(" + param.getType() + "),");
            }
        }
        sb.append('}');

        return sb.toString();
    }

    @Override
    public String toString() {
        // Which indices to hide depends on both the message code and this record's contents.
        int[] hdinds = DataPackage.getHideParamIndex(this.getMsgCode(), this);

        return toString(hdinds);
    }

    /**
     * 判断是否是敏感参数
     *
     * @return 是否
     */
    private static boolean checkIsSecretParam(Param param, int[] ints) {
        // A null array means nothing is hidden.
        if (ints == null) {
            return false;
        }

        for (int i : ints) {
            if (param.getIndex() == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * 转为字节数组
     *
     * @return 返回将字节对象转为字节数组后的结果
     * @throws IOException IO异常
     */
    private byte[] toByteArray() throws IOException {
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
             DataOutputStream out = new DataOutputStream(bos)) {
            List<byte[]> dataList = new ArrayList<>(0);
            byte[] newStrArray = new byte[0];
            ParamType paramType = null;
            Object value = null;
            IsmInteger intValue = null;
            IsmInteger longValue = null;
            String strValue = null;

            // Each param writes one UnsignedInt32 slot in list order; the U64, string and other
            // types write a negative marker there and queue their payload in dataList. For
            // example, [BOOLEAN true, STRING "ab"] gives slot 1, slot -2, then 256 bytes
            // 'a','b',0,0,...
            for (Param param : params) {
                paramType = param.getType();
                value = param.getValue();
                if (ParamType.BOOLEAN_TYPE.equals(paramType)) {
                    processBoolean(value, out);
                } else if (ParamType.U32INT_TYPE.equals(paramType)) {
                    if (value instanceof IsmInteger) {
                        intValue = (IsmInteger) value;
                        out.write(intValue.toByteArray());
                    } else {
                        // A U32 param whose value is not an IsmInteger, null included, is written
                        // as 0.
                        out.write(new UnsignedInt32(0).toByteArray());
                    }
                } else if (ParamType.U64LONG_TYPE.equals(paramType)) {
                    if (value instanceof IsmInteger) {
                        longValue = (IsmInteger) value;
                        // -4 marks a U64 whose value follows after all the slots.
                        out.write(new UnsignedInt32(-4).toByteArray());
                        dataList.add(longValue.toByteArray());
                    } else {
                        out.write(new UnsignedInt32(-4).toByteArray());
                        dataList.add(new UnsignedInt64(0).toByteArray());
                    }
                } else if (ParamType.STRING_TYPE.equals(paramType)) {
                    strValue = null;
                    if (value instanceof String) {
                        strValue = value.toString();
                    }
                    out.write(new UnsignedInt32(-2).toByteArray());
                    // stringToByteArray keeps only the low 8 bits of each char and cuts or
                    // zero-pads the result to exactly 256 bytes; a null or non-String value gives
                    // 256 zero bytes.
                    newStrArray = BitUtils.stringToByteArray(strValue, 256);
                    dataList.add(newStrArray);
                } else {
                    // Every type not matched above, whatever it is, takes this branch with marker
                    // -3 and a 1024-byte field.
                    strValue = null;
                    if (value instanceof String) {
                        strValue = value.toString();
                    }

                    out.write(new UnsignedInt32(-3).toByteArray());
                    newStrArray = BitUtils.stringToByteArray(strValue, 1024);
                    dataList.add(newStrArray);
                }
            }
            // The payloads come after all the slots, in the same order as their params, so a
            // reader has to count the markers to find each one.
            for (byte[] data : dataList) {
                out.write(data);
            }

            return bos.toByteArray();
        }
    }

    // 处理布尔值
    private void processBoolean(Object value, DataOutputStream out) throws IOException {
        boolean booleanValue;
        // A value that is not a Boolean, null included, is written as 1, the same as true.
        if (value instanceof Boolean) {
            booleanValue = (Boolean) value;
            if (booleanValue) {
                out.write(new UnsignedInt32(1).toByteArray());
            } else {
                out.write(new UnsignedInt32(0).toByteArray());
            }
        } else {
            out.write(new UnsignedInt32(1).toByteArray());
        }
    }

    private byte[] toByteArrayVersion3() throws IOException {
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
             DataOutputStream out = new DataOutputStream(bos)) {
            List<byte[]> tlvList = new ArrayList<>(0);

            byte[] tlvCon = null;
            short recordLen = 0;
            // write function number
            out.write(new UnsignedInt64(msgCode).toByteArray());

            // write params
            for (Param param : params) {
                tlvList.addAll(param.toByteArray());
                // The 4 added per param accumulates in a short, so a total above 32767 wraps to a
                // negative number.
                recordLen += param.getLength() + 2 + 2;
            }
            this.setLength(recordLen);
            // add len
            short recordLength = 0;
            // The length that is written comes from the real sizes of the arrays from
            // Param.toByteArray, not from recordLen, so the stored length and the written length
            // can differ.
            for (byte[] paramBuf : tlvList) {
                recordLength += paramBuf.length;
            }
            // The TLV bytes follow this length directly, after the message code written above.
            out.write(new UnsignedInt16(recordLength).toByteArray());
            for (byte[] bytes : tlvList) {
                tlvCon = bytes;
                out.write(tlvCon);
            }
            return bos.toByteArray();
        }
    }

    /**
     * Returns the live list, so a caller's changes alter this record directly.
     */
    public List<Param> getParams() {
        return params;
    }

    public void setParams(List<Param> params) {
        // Stores the given list as it is, so a later mutation by the caller is visible here.
        this.params = params;
    }

    public long getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(long msgCode) {
        this.msgCode = msgCode;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
