package com.huawei.ism.tlv.lang;

/**
 * 整型的基本类
 * 
 */
public class SignedInt16 extends IsmSignedInteger
{

	/**
	 * long ID;
	 */
	private static final long serialVersionUID = -335923604368968730L;

	/**
	 * 整型值
	 */
	private final int signedIntvalue;

	/**
	 * 创建一个整型
	 * 
	 * @param signedIntvalue
	 *            整型值
	 */
	public SignedInt16(final int signedIntvalue)
	{
		// The value is stored as given, with no range check against 16 bits.
		this.signedIntvalue = signedIntvalue;
	}

	/*
	 * 短整型
	 * 
	 * @param signedshortvalue - short value
	 */
	public SignedInt16(final short signedshortvalue)
	{
		this.signedIntvalue = signedshortvalue;
	}

	/**
	 * byte数组组建一个整型对象
	 * 
	 * @param data
	 *            二进制原始数据
	 */
	public SignedInt16(final byte[] data)
	{
		// Only the last two bytes of data are read, and an empty array throws.
		int length = (data.length);
		this.signedIntvalue = fromByteArray(data, length);
	}

	/**
	 * 二进制转换成一个对象
	 * 
	 * @param data
	 *            二进制原始数据
	 * @param offset
	 *            偏移量
	 */
	public SignedInt16(final byte[] data, final int offset)
	{
		if (null == data)
		{
			throw new IllegalArgumentException("Data cannot be null");

		}

		// At least two bytes must remain after offset.
		if (offset < 0 || ((data.length - offset) < 2))
		{
			throw new IllegalArgumentException("Data size mismatch");
		}

		byte[] tmp = new byte[2];
		System.arraycopy(data, offset, tmp, 0, 2);
		this.signedIntvalue = fromByteArray(tmp, tmp.length);
	}

	/**
	 * @param data
	 *            需要转换的二进制数据
	 * @param bytesToRead
	 *            读取的字节数
	 * @return 整型值
	 */
	protected int fromByteArray(final byte[] data, final int bytesToRead)
	{
		if ((data.length < bytesToRead) || (bytesToRead <= 0))
		{
			throw new IllegalArgumentException("Data size mismatch");
		}

		int result = 0;
		int dataLength = data.length;
		// Reads at most 2 bytes, taken from the end of the array backwards.
		int iteratorLimit = (bytesToRead >= 2) ? 2 : bytesToRead;

		// Bytes are read big-endian from the array end, for example {0x12, 0x34} gives 0x1234.
		// This is the reverse of toByteArray's byte order, and the result is sign-extended as a
		// 16-bit value, so FF FF reads as -1.
		result = data[dataLength - 1] & 0x000000FF;

		for (int a = 2; a <= iteratorLimit; a++)
		{
			int b = data[dataLength - a] & 0x000000FF;
			result = result << 8;
			result |= b;
		}
		return (short) result;
	}

	@Override
	public byte[] toByteArray()
	{
		byte[] returnArray = new byte[2];

		// Output is little-endian, with the low byte at index 0.
		returnArray[0] = (byte) (signedIntvalue);
		returnArray[1] = (byte) (signedIntvalue >>> 8 & 0x00000000000000FF);
		return returnArray;
	}

	@Override
	public double doubleValue()
	{
		return signedIntvalue;
	}

	@Override
	public float floatValue()
	{
		return signedIntvalue;
	}

	@Override
	public int intValue()
	{
		return signedIntvalue;
	}

	@Override
	public long longValue()
	{
		return signedIntvalue;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + signedIntvalue;
		return result;
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		SignedInt16 other = (SignedInt16) obj;
		if (signedIntvalue != other.signedIntvalue)
		{
			return false;
		}
		return true;
	}

}
