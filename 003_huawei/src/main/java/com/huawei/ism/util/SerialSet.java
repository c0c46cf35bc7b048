package com.huawei.ism.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;
import java.util.Set;

/**
 * Serializable set that keeps insertion order and supports access by index
 */
public class SerialSet<E> extends AbstractSet<E> implements RandomAccess, Cloneable, Serializable {

    /**
     * Version
     */
    private static final long serialVersionUID = -4253169229264721771L;

    /**
     * Store all value set
     */
    private transient List<E> values = new ArrayList<E>(0);

    /**
     * store the index of value in values;
     * all the value in values are not repeated,
     * so it's easy to store value,index pair
     */
    private transient Map<E, Integer> valueToIndexMap = new HashMap<E, Integer>(0);

    /**
     * Empty constructor
     */
    public SerialSet() {
    }

    /**
     * Construct with a specified Set,initialize the value
     * and map with the Set
     * @param srcDatas the source Set
     */
    public SerialSet(Set<E> srcDatas) {
        // Indices follow the set's iteration order.
        values = new ArrayList<E>(srcDatas);
        int i = 0;
        for (E e : srcDatas) {
            valueToIndexMap.put(e, i++);
        }
    }

    /**
     * Construct with a specified List,initialize the value
     * and map with the List
     * @param srcDatas list that store source values
     */
    public SerialSet(List<E> srcDatas) {
        values = new ArrayList<E>(srcDatas.size());
        // A repeated element replaces the earlier one in its slot, as add does.
        for (E e : srcDatas) {
            add(e);
        }
    }

    public Iterator<E> iterator() {
        return new Iter();
    }

    /**
     * get the size of set
     * @return size
     */
    public int size() {
        return values.size();
    }

    /**
     * get the element at the the specified position
     * @param index
     * @return value
     */
    public E get(int index) {
        return values.get(index);
    }

    /**
     * replace the element at the the specified position
     * and return the old one
     * @param index position of value
     * @param element new value
     * @return old value ,or null if the value already exist in set
     */
    public E set(int index, E element) {
        rangeCheck(index);

        int curIndex = indexOf(element);
        // Refusing an element held at another index keeps each value in one slot only; null is
        // returned then, but also when the replaced value was itself null.
        if (curIndex >= 0 && curIndex != index) {
            return null;
        }

        E oldValue = values.set(index, element);
        // Removing the old key before putting the new one keeps the mapping when an equal element
        // is set at its own index.
        this.valueToIndexMap.remove(oldValue);
        this.valueToIndexMap.put(element, index);
        return oldValue;
    }

    /**
     * return the index of obj,or -1 if not exist
     * @param obj
     * @return index of obj
     */
    public int indexOf(Object obj) {
        // The map gives constant-time lookups; it must map each element to its position in values.
        Integer index = this.valueToIndexMap.get(obj);
        if (null == index)
            return -1;
        return index;
    }

    /**
     * judge if the Set contain obj
     * @param obj
     * @return <code>true</code> if exist,<code>false</code> otherwise
     */
    public boolean contains(Object obj) {
        return indexOf(obj) >= 0;
    }

    /**
     * add elemetn to set
     * if it has exist, replace it
     * @param elemetn
     */
    @Override
    public boolean add(E elemetn) {
        // Returns true even for an element already present; it is then replaced in place and keeps
        // its position.
        int index = indexOf(elemetn);
        if (index < 0) {
            values.add(elemetn);
            this.valueToIndexMap.put(elemetn, values.size() - 1);
        } else {
            set(index, elemetn);
        }
        return true;
    }

    /**
     * remove obj from set if it's existed in set
     * @param obj
     */
    public boolean remove(Object obj) {
        int index = indexOf(obj);
        if (index >= 0) {
            values.remove(index);
            this.valueToIndexMap.remove(obj);

            // Every later element moved down one slot, so its index in the map is rewritten;
            // removal costs linear time.
            for (int i = index; i < values.size(); i++) {
                this.valueToIndexMap.put(values.get(i), i);
            }
            return true;
        }

        return false;
    }

    public Object[] toArray() {
        return values.toArray();
    }

    public <T> T[] toArray(T[] rawArray) {
        return values.toArray(rawArray);
    }

    public <T> List<T> toList(T[] array) {
        // Copies into the given array type, so an element not assignable to it throws
        // ArrayStoreException.
        return new ArrayList<T>(Arrays.asList(values.toArray(array)));
    }

    @Override
    public void clear() {
        values.clear();
        this.valueToIndexMap.clear();
    }

    @Override
    public String toString() {
        return values.toString();
    }

    private void rangeCheck(int index) {
        if (index >= size() || index < 0) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size());
        }
    }

    /**
     * Generate an instance and deep copy members
     * @return instance of this class
     * @throws CloneNotSupportedException
     */
    @SuppressWarnings("unchecked")
    @Override
    public SerialSet clone() throws CloneNotSupportedException {
        // The list and map are copied but not the elements, so both sets share the same element
        // objects.
        SerialSet instance = (SerialSet) super.clone();
        instance.values = new ArrayList<E>(values);
        instance.valueToIndexMap = new HashMap<E, Integer>(this.valueToIndexMap);
        return instance;
    }

    /**
     * Iterator of SerialSet
     */
    private class Iter implements Iterator<E> {
        /**
         * List of values
         */
        private Iterator<E> listIter = values.iterator();

        /**
         * Store the value returned by the last call to next
         */
        private E currentValue;

        public boolean hasNext() {
            return listIter.hasNext();
        }

        public E next() {
            currentValue = listIter.next();
            return currentValue;
        }

        public void remove() {
            // The index must be read before the list removal. Calling remove before next looks up
            // null, which throws NullPointerException unless null is an element.
            int index = valueToIndexMap.get(currentValue);

            listIter.remove();
            valueToIndexMap.remove(currentValue);

            for (int i = index; i < values.size(); i++) {
                valueToIndexMap.put(values.get(i), i);
            }
        }
    }

    /**
     * write Object to stream
     * @param s stream
     * @throws IOException
     */
    private void writeObject(ObjectOutputStream s) throws IOException {
        s.defaultWriteObject();
        s.writeInt(values.size());
        for (E e : values) {
            s.writeObject(e);
        }
    }

    /**
     * read Object from stream
     * @param s stream
     * @throws IOException
     * @throws ClassNotFoundException
     */
    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.defaultReadObject();
        int size = s.readInt();
        values = new ArrayList<E>(size);
        valueToIndexMap = new HashMap<E, Integer>(size);
        for (int i = 0; i < size; i++) {
            E e = (E) s.readObject();
            values.add(e);
            valueToIndexMap.put(e, i);
        }
    }
}
