/*
 * Signed 32-bit integer stored as an int that converts to and from little-endian bytes:
 * toByteArray always writes four bytes, low byte first, so -2 gives {FE, FF, FF, FF}, and the byte
 * constructor reading those back gives -2 again.
 */
package com.huawei.ism.tlv.lang;

/**
 * 32位有符号整数
 * 
 */
public class SignedInt32 extends IsmSignedInteger
{

	/**
	 * long ID;
	 */
	private static final long serialVersionUID = 6203165707218427517L;

	/**
	 * 整型值
	 */
	private final int value;

	/**
	 * 创建一个整型
	 * 
	 * @param value
	 *            整型值
	 */
	public SignedInt32(final int value)
	{
		this.value = value;
	}

	/**
	 * byte数组组建一个整型对象
	 * 
	 * @param data
	 *            二进制原始数据(低字节在前)
	 */
	public SignedInt32(final byte[] data)
	{
		this.value = fromByteArray(data, data.length);
	}

	/**
	 * @param data
	 *            需要转换的二进制数据
	 * @param bytesToRead
	 *            读取的字节数
	 * @return 整型值
	 */
	private int fromByteArray(final byte[] data, final int bytesToRead)
	{
		// An empty array is rejected here; a null array already fails at data.length in the
		// constructor.
		if ((data.length < bytesToRead) || (bytesToRead <= 0))
		{
			throw new IllegalArgumentException("Data size mismatch");
		}

		int dataLength = data.length;
		// At most four bytes are read, from the end of the array towards the front, each new one
		// shifted in below the ones before: {0x34, 0x12} gives 0x1234, with no sign extension for
		// short input.
		int iteratorLimit = (bytesToRead >= 4) ? 4 : bytesToRead;
		int result = data[dataLength - 1] & 0x000000FF;
		for (int a = 2; a <= iteratorLimit; a++)
		{
			result = (result << 8) | (data[dataLength - a] & 0x000000FF);
		}
		return result;
	}

	@Override
	public byte[] toByteArray()
	{
		final byte[] bytes = new byte[4];
		bytes[0] = (byte) (this.value);
		bytes[1] = (byte) (this.value >>> 8);
		bytes[2] = (byte) (this.value >>> 16);
		bytes[3] = (byte) (this.value >>> 24);
		return bytes;
	}

	@Override
	public double doubleValue()
	{
		return value;
	}

	@Override
	public float floatValue()
	{
		return value;
	}

	@Override
	public int intValue()
	{
		return value;
	}

	@Override
	public long longValue()
	{
		return value;
	}

	@Override
	public int hashCode()
	{
		return 31 + value;
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null || getClass() != obj.getClass())
		{
			return false;
		}
		return value == ((SignedInt32) obj).value;
	}
}
