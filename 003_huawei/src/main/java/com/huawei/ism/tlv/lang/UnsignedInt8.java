/*
 * Wraps an unsigned 8-bit value held in a short and exposes it through the numeric accessors of
 * its IsmUnsignedInteger parent and as raw bytes. The byte constructor masks its argument so a
 * negative byte becomes its 0 to 255 value. toByteArray yields that single byte, and
 * toByteArray(int) pads or cuts it to a requested width. Equality and hash depend only on the
 * stored value.
 */
package com.huawei.ism.tlv.lang;

/**
 * Unsigned integer class supporting operations.
 * 
 */
public class UnsignedInt8 extends IsmUnsignedInteger {
    
    
    private static final long serialVersionUID = -5425099525376144104L;

    
    private short unsignedIntvalue;
    
    public UnsignedInt8(short valueIn) {
                
        // Stored unchanged, with no masking, unlike the byte constructor.
        this.unsignedIntvalue=valueIn;
        
    }
    
    public UnsignedInt8(byte valueIn) {
        // Masking undoes sign extension: byte -1 widens to 0xFFFF, and & 0xFF leaves 255.
        this.unsignedIntvalue=(short) (valueIn&0xFF);
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Gives 31 + value, so it agrees with equals, which compares only the stored value.
        result = prime * result + unsignedIntvalue;
        return result;
    }


    @Override
    public boolean equals(Object unsignedIntobj) {
        if (this == unsignedIntobj) {
            return true;
        }
        if (unsignedIntobj == null) {
            return false;
        }
        // An exact class match means a subclass instance never equals an UnsignedInt8 holding the
        // same value.
        if (getClass() != unsignedIntobj.getClass()) {
            return false;
        }
        UnsignedInt8 other = (UnsignedInt8) unsignedIntobj;
        if (unsignedIntvalue != other.unsignedIntvalue) {
            return false;
        }
        return true;
    }
    
    @Override
    public byte[] toByteArray() {
        byte[] returnArray = new byte[1];

        // The cast keeps only the low 8 bits, so 200 becomes byte -56 (0xC8).
        returnArray[0] = (byte) this.unsignedIntvalue;
        return returnArray;
    }

    /**
     * Puts the single byte first in a buffer of bytesToWrite, as the little-endian wire wants: with
     * 3 bytes, 255 gives FF 00 00; with 0 bytes, an empty array.
     */
    @Override
    public byte[] toByteArray(int bytesToWrite) {
        byte[] buff;
        byte[] fillerBuff = toByteArray();

        if (fillerBuff.length == bytesToWrite) {
            buff = fillerBuff;

        } else {
            // A negative width throws NegativeArraySizeException here.
            buff = new byte[bytesToWrite];

            if (fillerBuff.length < bytesToWrite) {

                /*
                 * Pad the high end with zeros
                 */
                System.arraycopy(fillerBuff, 0, buff, 0, fillerBuff.length);
            } else {

                /*
                 * Truncate MSBs
                 */
                System.arraycopy(fillerBuff, fillerBuff.length - bytesToWrite, buff, 0, bytesToWrite);
            }
        }

        return(buff);
    }

    @Override
    public double doubleValue() {
        return(this.unsignedIntvalue);
    }

    @Override
    public int intValue() {
        return(this.unsignedIntvalue);
    }

    @Override
    public float floatValue() {
        return(this.unsignedIntvalue);
    }

    @Override
    public long longValue() {
        return(this.unsignedIntvalue);
    }

    @Override
    public boolean isFFFF() {
        
        
        // Only the low 8 bits are tested: 255 returns true and 254 returns false.
        if ((this.unsignedIntvalue & 0XFF) == 0XFF) {
            return true;
        } else {
            return false;
        }
    }
}
