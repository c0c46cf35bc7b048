/*
 * Holds a signed 64-bit value and converts it to and from an eight-byte little-endian form, byte 0
 * being the lowest. The offset constructor checks bounds and copies exactly eight bytes before
 * decoding; resizing and width choice come from IsmSignedInteger.
 */
package com.huawei.ism.tlv.lang;

/**
 * 整型的基本类
 * 
 */
public class SignedInt64 extends IsmSignedInteger
{

	/**
	 * long ID;
	 */
	private static final long serialVersionUID = -2709436714093579811L;

	/**
	 * long的int64值
	 */
	private long value;

	/**
	 * 创建一个基于long的对象
	 * 
	 * @param value
	 *            long值
	 */
	public SignedInt64(final long value)
	{
		this.value = value;
	}

	/**
	 * 由二进制源码创建对象
	 * 
	 * @param data
	 *            二进制原始码
	 */
	public SignedInt64(final byte[] data)
	{
		int length = (data.length);

		this.value = fromByteArray(data, length);
	}

	/**
	 * 由二进制源码创建对象
	 * 
	 * @param data
	 *            二进制原始码
	 * @param offset
	 *            偏移量
	 */
	public SignedInt64(final byte[] data, final int offset)
	{
		if (null == data)
		{
			throw new IllegalArgumentException("Data cannot be null");

		}

		// Eight bytes must remain from the offset on; offset 0 on a 7-byte array throws.
		if (offset < 0 || ((data.length - offset) < 8))
		{
			throw new IllegalArgumentException("Data size mismatch");
		}

		byte[] tmp = new byte[8];
		System.arraycopy(data, offset, tmp, 0, 8);
		this.value = fromByteArray(tmp, tmp.length);
	}

	/**
	 * @param data
	 *            需要转换的二进制数据
	 * @param bytesToRead
	 *            读取的字节数
	 * @return long值
	 */
	private long fromByteArray(final byte[] data, final int bytesToRead)
	{
		if ((data.length < bytesToRead) || (bytesToRead <= 0))
		{
			throw new IllegalArgumentException("Data size mismatch");
		}

		long result = 0;
		int dataLength = data.length;
		// Combines at most the last eight bytes, the final one most significant. With eight bytes
		// the sign lands in bit 63, so eight 0xFF bytes give -1; with fewer bytes the value is
		// zero-extended, so {0xFF} alone gives 255.
		int iteratorLimit = (bytesToRead >= 8) ? 8 : bytesToRead;

		result = data[dataLength - 1] & 0x0FF;

		for (int a = 2; a <= iteratorLimit; a++)
		{
			int b = data[dataLength - a] & 0x0FF;
			result = result << 8;
			result |= b;
		}

		return result;
	}

	@Override
	public byte[] toByteArray()
	{
		final byte[] bytes = new byte[8];
		// Byte i takes bits 8*i to 8*i+7; the cast to byte keeps only the low 8 bits of each
		// shift.
		bytes[0] = (byte) (this.value >>> 0);
		bytes[1] = (byte) (this.value >>> 8);
		bytes[2] = (byte) (this.value >>> 16);
		bytes[3] = (byte) (this.value >>> 24);
		bytes[4] = (byte) (this.value >>> 32);
		bytes[5] = (byte) (this.value >>> 40);
		bytes[6] = (byte) (this.value >>> 48);
		bytes[7] = (byte) (this.value >>> 56);
		return bytes;
	}

	@Override
	public double doubleValue()
	{
		return this.value;
	}

	@Override
	public float floatValue()
	{
		return this.value;
	}

	@Override
	public int intValue()
	{
		// Keeps only the low 32 bits, so 4294967296 becomes 0.
		return (int) this.value;
	}

	@Override
	public long longValue()
	{
		return this.value;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Folds the high and low halves together the way Long.hashCode does, so equal values hash
		// alike.
		result = prime * result + (int) (value ^ (value >>> 32));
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
		SignedInt64 other = (SignedInt64) obj;
		if (value != other.value)
		{
			return false;
		}
		return true;
	}
}
