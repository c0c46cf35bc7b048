/*
 * Holds a signed value in a short and emits it as a single byte; resizing, width choice and the
 * SIGN_INT type come from IsmSignedInteger.
 */
package com.huawei.ism.tlv.lang;

public class SignedInt8 extends IsmSignedInteger
{
	private static final long serialVersionUID = 5887824981133761313L;

	/**
	 * (有符号)整型值
	 */
	private final short signedIntvalue;

	/**
	 * 短型
	 * 
	 * @param signedIntvalue
	 *            整型值
	 */
	public SignedInt8(final short signedIntvalue)
	{
		// A short outside -128 to 127 is kept whole, so longValue returns it intact while
		// toByteArray keeps only its low byte, 300 giving 0x2C, and getFixBytes reports 2.
		this.signedIntvalue = signedIntvalue;
	}

	/**
	 * 字节
	 * 
	 * @param signedintValue
	 *            字节类型值
	 */
	public SignedInt8(final byte signedintValue)
	{
		this.signedIntvalue = signedintValue;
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
	public boolean equals(final Object signedIntobj)
	{
		if (this == signedIntobj)
		{
			return true;
		}

		if (signedIntobj == null)
		{
			return false;
		}
		if (getClass() != signedIntobj.getClass())
		{
			return false;
		}

		SignedInt8 other = (SignedInt8) signedIntobj;
		if (signedIntvalue != other.signedIntvalue)
		{
			return false;
		}
		return true;
	}

	@Override
	public byte[] toByteArray()
	{
		byte[] returnArray = new byte[1];
		// The cast drops every bit above bit 7.
		returnArray[0] = (byte) signedIntvalue;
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
	public long longValue()
	{
		return signedIntvalue;
	}

	@Override
	public int intValue()
	{
		return (int) signedIntvalue;
	}

}
