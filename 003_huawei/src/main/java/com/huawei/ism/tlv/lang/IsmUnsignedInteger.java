package com.huawei.ism.tlv.lang;

import com.huawei.ism.tlv.docoder.ParamType;

/**
 * 无符号的整型数据
 * 
 */
public abstract class IsmUnsignedInteger extends IsmInteger {

	/**
	 * long ID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Method to return a byte-array representation of our integer value
	 * @param bytesToWrite
	 *            - bytes to wite
	 * @return byte array representation of the Integer belonging to this Value
	 *         instance
	 */
	@Override
	public byte[] toByteArray(final int bytesToWrite) {
		// Little-endian, so the zero-filled tail of a widened buffer is the high bytes.
		byte[] fillerBuff = toByteArray();
		byte[] buff;
		if (fillerBuff.length == bytesToWrite)
		{
			buff = fillerBuff;
		}
		else
		{
			buff = new byte[bytesToWrite];

			int length = 0;
			if (fillerBuff.length < bytesToWrite)
			{
				length = fillerBuff.length;
			}
			else
			{
				length = bytesToWrite;
			}
			// Narrowing drops the high bytes, for example 0x1234 written to 1 byte gives 0x34.
			System.arraycopy(fillerBuff, 0, buff, 0, length);
		}

		return buff;
	}

	@Override
	public int getFixBytes() {
		int result = 8;
		// Sizes against signed maxima, so 200 gives 2 bytes, not 1; a negative long (a top-bit-set
		// 64-bit value) falls through to 1.
		long value = longValue();
		if (value > Integer.MAX_VALUE)
		{
			result = 8;
		}
		else
		{
			if (value > Short.MAX_VALUE)
			{
				result = 4;
			}
			else
			{
				if (value > Byte.MAX_VALUE)
				{
					result = 2;
				}
				else
				{
					result = 1;
				}
			}

		}
		return result;
	}
	
	@Override
	public ParamType getType() {
		return ParamType.UNSIGN_INT;		
	}

	
	/**
	 * True when every bit of this type's width is set.
	 */
	public abstract boolean isFFFF();
}
