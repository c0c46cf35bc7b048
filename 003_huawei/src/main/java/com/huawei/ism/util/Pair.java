package com.huawei.ism.util;

import java.io.Serializable;
import java.util.Objects;

/**
 * A key and its value. Pairs go straight into combo boxes, so the text of a pair is its value's.
 *
 * @param <K> key type
 * @param <V> value type
 */
public class Pair<K, V> implements Serializable
{
    private static final long serialVersionUID = -4398212467321562349L;

    private final K key;

    private final V value;

    public Pair(K key, V value)
    {
        this.key = key;
        this.value = value;
    }

    public K getKey()
    {
        return key;
    }

    public V getValue()
    {
        return value;
    }

    /**
     * Pairs are equal when their keys and values are.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof Pair))
        {
            return false;
        }
        Pair<?, ?> other = (Pair<?, ?>) obj;
        return Objects.equals(key, other.key) && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(key, value);
    }

    @Override
    public String toString()
    {
        return String.valueOf(value);
    }
}
