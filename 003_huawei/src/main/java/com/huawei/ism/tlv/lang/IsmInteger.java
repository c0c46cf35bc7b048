package com.huawei.ism.tlv.lang;

import com.huawei.ism.tlv.docoder.ParamType;

/**
 * <p>
 * 用于描述整数的抽象类.有两个子类,CUnsignedInt Unsigned Integer 和 CSignedInt signed Integer. 阅读源码时,
 * 除非特殊说明,返回的整数都是这个类的一个具体对象.具体的不同类型转换看子类
 * 
 */
public abstract class IsmInteger extends Number implements Cloneable
{

	/**
	 * long ID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Subclasses like UnsignedInt64 override this, because longValue alone cannot show unsigned
	 * values above Long.MAX_VALUE.
	 */
	@Override
	public String toString()
	{
		// Renders the signed long value, so an unsigned value whose top bit is set prints as
		// negative unless the subclass overrides this.
		return String.valueOf(longValue());
	}

	/**
	 * 与此值实例对应的十六进制整型
	 * 
	 * @return 十进制整型的字节缓冲数组表示
	 */
	public abstract byte[] toByteArray();

	/**
	 * 获取byte[]结果
	 * 
	 * @param bytesToWrite
	 *            - 需要的长度
	 * @return byte array representation of the Integer belonging to this Value
	 *         instance
	 */
	public abstract byte[] toByteArray(int bytesToWrite);

	/**
	 * 返回本类型大小最小的整数数据类.
	 * 
	 * @return - 1 byte,2byte,4byte,8byte
	 */
	public abstract int getFixBytes();

	/**
	 * 返回类型
	 * 
	 * @return - this instance's data type
	 */
	public abstract ParamType getType();

}
