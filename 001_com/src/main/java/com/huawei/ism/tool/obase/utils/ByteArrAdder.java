/*
 * Concatenates the given byte arrays, in argument order, into one buffer of exactly their total
 * length.
 */
package com.huawei.ism.tool.obase.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteArrAdder {
    private ByteBuffer byteBuffer;

    public ByteArrAdder(byte[]... arrs) {
        int length = 0;
        for (byte[] arr : arrs) {
            length += arr.length;
        }
        byteBuffer = ByteBuffer.allocate(length);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        for (byte[] arr : arrs) {
            byteBuffer.put(arr);
        }
    }

    public byte[] getAll() {
        // Returns the buffer's backing array itself, not a copy.
        return byteBuffer.array();
    }
}
