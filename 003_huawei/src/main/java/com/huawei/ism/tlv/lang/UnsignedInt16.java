package com.huawei.ism.tlv.lang;

/**
 * 无符号整型
 * 
 */
public class UnsignedInt16 extends IsmUnsignedInteger
{

	/**
	 * long ID;
	 */
	private static final long serialVersionUID = -335923604368968730L;

	/**
	 * (无符号)整型值
	 */
	private final int unsignedIntvalue;

	/**
	 * 整型
	 * 
	 * @param unsignedIntvalue
	 *            整型值
	 */
	public UnsignedInt16(final int unsignedIntvalue)
	{
		// Stored as given; an int above 0xFFFF is not masked.
		this.unsignedIntvalue = unsignedIntvalue;
	}

	/**
	 * 短型
	 * 
	 * @param unsignedIntvalue
	 *            整型值
	 * 
	 */
	public UnsignedInt16(final short unsignedIntvalue)
	{
		// A negative short keeps its sign here, so isFFFF still holds for -1.
		this.unsignedIntvalue = unsignedIntvalue;
	}

	/**
	 * 字节数组
	 * 
	 * @param data
	 *            字节
	 */
	public UnsignedInt16(final byte[] data)
	{

		// Reads only the last two bytes of data; an empty array throws.
		int length = (data.length);
		this.unsignedIntvalue = fromByteArray(data, length);
	}

	/**
	 * 字节数据
	 * 
	 * @param data
	 *            字节值
	 * @param offset
	 *            偏移量
	 */
	public UnsignedInt16(final byte[] data, final int offset)
	{
		if (null == data)
		{
			throw new IllegalArgumentException("Data cannot be null.");
		}

		if (offset < 0 || ((data.length - offset) < 2))
		{
			throw new IllegalArgumentException("Data size mismatch.");
		}

		byte[] tmp = new byte[2];
		System.arraycopy(data, offset, tmp, 0, 2);
		this.unsignedIntvalue = fromByteArray(tmp, tmp.length);
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + unsignedIntvalue;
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
		UnsignedInt16 other = (UnsignedInt16) obj;
		if (unsignedIntvalue != other.unsignedIntvalue)
		{
			return false;
		}
		return true;
	}

	/**
	 * 读二进制原始数据
	 * 
	 * @param data
	 *            原始码
	 * @param bytesToRead
	 *            数据长度
	 * @return 整型值
	 */
	private int fromByteArray(final byte[] data, final int bytesToRead)
	{
		if ((data.length < bytesToRead) || (bytesToRead <= 0))
		{
			throw new IllegalArgumentException("Data size mismatch");
		}

		int intVal = 0;
		int dataLength = data.length;
		int iteratorLimit = (bytesToRead >= 2) ? 2 : bytesToRead;

		// Big-endian read from the array end, for example {0xAB, 0xCD} gives 0xABCD, with no sign
		// extension.
		intVal = data[dataLength - 1] & 0x000000FF;

		for (int a = 2; a <= iteratorLimit; a++)
		{
			int b = data[dataLength - a] & 0x000000FF;
			intVal = intVal << 8;
			intVal |= b;

		}
		return intVal;
	}

	@Override
	public byte[] toByteArray()
	{
		byte[] returnArray = new byte[2];

		// Little-endian output, the low byte at index 0.
		returnArray[1] = (byte) (unsignedIntvalue >>> 8 & 0x00000000000000FF);
		returnArray[0] = (byte) unsignedIntvalue;
		return returnArray;
	}

	/**
	 * @param bytesToWrite
	 *            长度
	 * @param fillersBuff
	 *            缓冲
	 * @return 二进制原始码
	 */
	private byte[] toByteArrayDecade(final int bytesToWrite,
			final byte[] fillersBuff)
	{
		byte[] buff  = new byte[bytesToWrite];
		if (fillersBuff.length < bytesToWrite)
		{
			// As with the other types, widening pads the high end with zeros: for example, 2 bytes
			// widened to 4 become b0 b1 00 00.
			System.arraycopy(fillersBuff, 0, buff,
					0, fillersBuff.length);
		}
		else
		{
			// Narrowing keeps the leading bytes, which hold the low byte of the little-endian
			// buffer.
			System.arraycopy(fillersBuff, 0,
					buff, 0, bytesToWrite);
		}
		return buff;
	}

	@Override
	public byte[] toByteArray(final int bytes)
	{
		byte[] fillerBuff = toByteArray();
		byte[] buff;
		if (fillerBuff.length == bytes)
		{
			buff = fillerBuff;
		}
		else
		{
			buff = toByteArrayDecade(bytes, fillerBuff);
		}
		return buff;
	}

	@Override
	public double doubleValue()
	{
		return unsignedIntvalue;
	}

	@Override
	public float floatValue()
	{
		return unsignedIntvalue;
	}

	@Override
	public int intValue()
	{
		return unsignedIntvalue;
	}

	@Override
	public long longValue()
	{
		return unsignedIntvalue;
	}

	@Override
	public boolean isFFFF()
	{
		// Only the low 16 bits are tested.
		if ((unsignedIntvalue & 0xFFFF) == 0xFFFF)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

}
