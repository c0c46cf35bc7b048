package com.huawei.ism.util;

/**
 * Argument checks that throw IllegalArgumentException when an argument is missing.
 */
public final class Assert
{
    private Assert()
    {
    }

    public static void notNull(Object object)
    {
        if (null == object)
        {
            throw new IllegalArgumentException("argument must not be null");
        }
    }

    /**
     * Checks that the array and each of its elements are given.
     */
    @SafeVarargs
    public static <T> void notNullArray(T... array)
    {
        notNull(array);
        for (T element : array)
        {
            notNull(element);
        }
    }

    public static void notNullArray(int[] array)
    {
        notNull(array);
    }

    /**
     * Checks that the string is neither null nor empty.
     */
    public static void notNullStr(String str)
    {
        if (null == str || str.isEmpty())
        {
            throw new IllegalArgumentException("argument must not be null or empty");
        }
    }
}
