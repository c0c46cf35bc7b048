package com.huawei.ism.tool.framework.pubservice.hardware;

import com.huawei.ism.exception.IsmException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <ul>
 * <li>Description: hardware relative utilities</li>
 * </ul>
 */
public final class HardwareUtils {
    /**
     * 日志变量
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(HardwareUtils.class);

    private HardwareUtils() {

    }

    /**
     * 
     * <ul>
     * <li>@Description:解析ID</li>
     * <li>@param id:0.0.0</li>
     * <li>@return ID</li>
     * </ul>
     */
    public static int parserID(String id) {
        // Takes the last dot-separated segment, e.g. "0.1.3" gives 3. A null id throws
        // NullPointerException before the try block.
        String[] strs = id.split("\\.");
        try {
            return Integer.valueOf(strs[strs.length - 1]);
        } catch (Exception e) {
            LOGGER.error("Parser id error: the id is \"" + id + "\"");
            // Any parse failure, including a non-numeric last segment, is rethrown as IsmException
            // with code -1.
            throw new IsmException(-1L, e);
        }
    }

    /**
     * 
     * <ul>
     * <li>@Description:根据port name获得该端口的slot id</li>
     * <li>@param name:port name</li>
     * <li>@return slot id</li>
     * </ul>
     */
    public static int getPortSlotID(String name) {
        // A null name gives -1 so it cannot be mistaken for a real slot.
        if (null == name) {
            LOGGER.error("Parse slot id of port error,The port name is " + null);
            return -1;
        }
        int slotID = 0;
        // place value of the digit being read, since digits are read from the end
        int factor = 1;
        char[] arrays = name.toCharArray();
        // Reads the trailing digit run from the end, e.g. "P12" gives 12. A name with no trailing
        // digits gives 0, and a long digit run can overflow int.
        for (int i = 0; i < arrays.length; i++) {
            char c = arrays[arrays.length - i - 1];
            if (Character.isDigit(c)) {
                Integer dig = Integer.valueOf(String.valueOf(c));
                slotID = slotID + dig * factor;
                factor = factor * 10;
            } else {
                break;
            }
        }
        return slotID;
    }

    /**
     * 获取int型相应的后8位
     * 
     */
    public static int getLast8Digits(int num) {
        // Keeps the low byte, e.g. 0x1203 gives 3; negative inputs still give 0 to 255.
        return num & 0xff;
    }
}
