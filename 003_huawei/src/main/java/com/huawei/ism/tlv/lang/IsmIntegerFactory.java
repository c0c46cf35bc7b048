/*
 * Builds IsmInteger objects of a chosen sign and width, either from raw bytes or from decimal
 * text, through one lazily created shared instance. The ParamType picks the unsigned or signed
 * family, and on the byte path the requested length picks the 1, 2, 4 or 8 byte class. Any other
 * type or length yields null rather than an exception.
 */
package com.huawei.ism.tlv.lang;

import com.huawei.ism.tlv.docoder.ParamType;

/**
 * 整数类型的生成工厂类,
 * 
 */
public final class IsmIntegerFactory
{

	/**
	 * 唯一的工厂实例
	 */
	private static IsmIntegerFactory instacne = null;

	/**
	 * 构造方法,是一个单例,用于生成工厂对象
	 */
	private IsmIntegerFactory()
	{
	}

	/**
	 * 工厂对象的初始化,采用的是饱汉式,且进行了安全处理
	 * 
	 * @return 本类
	 */
	public static synchronized IsmIntegerFactory getInstance()
	{
		// The method is synchronized, so concurrent first calls cannot create two factories, and
		// every later call returns the same object.
		IsmIntegerFactory result = null;
		if (null == instacne)
		{
			instacne = new IsmIntegerFactory();
		}
		result = instacne;
		return result;
	}

	/**
	 * 创建一个整型数据
	 * 
	 * @param dataType
	 *            整数类型
	 * @param value
	 *            大数据value
	 * @param fixLength
	 *            要求的数据长度
	 * @return 要求的数据长度的整型
	 */
	public IsmInteger newIsmInteger(final ParamType dataType, final byte[] value,
			final int fixLength)
	{
		IsmInteger result = null;
		if (ParamType.UNSIGN_INT == dataType || ParamType.BOOL == dataType
				|| ParamType.ENUM == dataType)
		{
			// Only the widths 1, 2, 4 and 8 map to a class; fixLength 3, for example, falls
			// through every branch and null is returned. The 1-byte case reads only value[0],
			// while wider cases pass the whole array to the constructor.
			if (1 == fixLength)
			{
				result = new UnsignedInt8(value[0]);
			}
			else if (2 == fixLength)
			{
				result = new UnsignedInt16(value);
			}
			else if (4 == fixLength)
			{
				result = new UnsignedInt32(value);
			}
			else if (8 == fixLength)
			{
				result = new UnsignedInt64(value);
			}
		}
		else if (ParamType.SIGN_INT == dataType || ParamType.TIME == dataType)
		{
			if (1 == fixLength)
			{
				result = new SignedInt8(value[0]);
			}
			else if (2 == fixLength)
			{
				result = new SignedInt16(value);
			}
			else if (4 == fixLength)
			{
				result = new SignedInt32(value);
			}
			else if (8 == fixLength)
			{
				result = new SignedInt64(value);
			}
		}
		return result;
	}

	/**
	 * 创建一个整型数据
	 * 
	 * @param dataType
	 *            整数类型
	 * @param value
	 *            大数据value
	 * @return 一个新的整型
	 */
	public IsmInteger newIsmInteger(final ParamType dataType, final String value)
	{
		IsmInteger result = null;
		if (ParamType.UNSIGN_INT == dataType || ParamType.BOOL == dataType
				|| ParamType.ENUM == dataType)
		{
			// Long.valueOf throws NumberFormatException on text that is not a decimal long, and
			// unsigned text always becomes a 4-byte holder whatever its size.
			return new UnsignedInt32(Long.valueOf(value));
		}
		else if (ParamType.SIGN_INT == dataType)
		{
			return new SignedInt32(Integer.valueOf(value));
		}
		// 时间暂定64位
		else if (ParamType.TIME == dataType)
		{
			return new SignedInt64(Long.valueOf(value));
		}
		return result;
	}

}
