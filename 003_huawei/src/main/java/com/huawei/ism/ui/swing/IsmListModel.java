package com.huawei.ism.ui.swing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;

/**
 * 
 * IsmListModel is a ListModel implementation that does not contain any graphical
 * components. A ListModel of this type can be used to display information in a
 * {@link javax.swing.JList}.<br>
 * <br>
 * An IsmListModel instance can be constructed in different ways. It is possible
 * to create instances with varying initial values or to add some objects in
 * different ways. A given ListModel can also be converted into an
 * IsmListModel, immediately using the content.<br>
 * <br>
 * 
 */
public class IsmListModel<T> extends AbstractListModel {
	private static final long serialVersionUID = 1L;

	private List<T> delegate = new ArrayList<T>(0);

	/**
	 * Constructs an IsmListModel using a given ListModel. The objects in the
	 * given ListModel become available in the newly created IsmListModel.
	 * 
	 * @param source
	 *            the ListModel whose container are to be copied.
	 */
	IsmListModel(ListModel source) {
		int size = source.getSize();

		for (int i = 0; i < size; i++) {
			// The cast is unchecked, so an element of the wrong type only fails later where it is
			// read as T.
			delegate.add((T) source.getElementAt(i));
		}
	}

	/**
	 * Constructs an empty IsmListModel.
	 */
	public IsmListModel() {
	}

	/**
	 * Constructs a IsmListModel using a given array of objects. The given array
	 * of object becomes the content of this IsmListModel.
	 * 
	 * @param elements
	 *            the array of objects, which are to initialize this
	 *            IsmListModel.
	 */
	public IsmListModel(T... elements) {
		// The array is wrapped as a list and copied into the internal list, so later changes to
		// the array are not seen here.
		this(Arrays.asList(elements));
	}

	/**
	 * Constructs an IsmListModel using a given List of objects. The given List
	 * of objects becomes the content of this IsmListModel.
	 * 
	 * @param v
	 *            the list of objects, which are to initialize this
	 *            IsmListModel.
	 */
	public IsmListModel(Collection<T> v) {
		// The collection is copied, so later changes to it do not reach this model; a null
		// collection throws here.
		delegate.addAll(v);
	}

	/**
	 * Returns the length of the list. This method returns the number of
	 * elements of the internal list.
	 * 
	 * @return the number of objects in this IsmListModel.
	 */
	public int getSize() {
		return delegate.size();
	}

	/**
	 * Returns the element at the specified position in the list. This method
	 * may throw an {@link IndexOutOfBoundsException} if the specified index is
	 * out of range (index < 0 || index >= {@link #getSize()}).
	 * 
	 * @param index
	 *            the index of the object to be returned.
	 * @return the object at the specified index.
	 */
	public T getElementAt(int index) {
		return delegate.get(index);
	}

	/**
	 * Tests whether this IsmListModel contains any object. This method returns
	 * true if and only if the number of objects is 0.
	 * 
	 * @return true if this IsmListModel holds no objects; false otherwise.
	 */
	public boolean isEmpty() {
		return delegate.isEmpty();
	}

	/**
	 * Returns a new list of the elements contained in this model.
	 * 
	 * @return a List of elements contained in the target list.
	 */
	public List<T> elements() {
		// A copy is returned so callers cannot change the model without the matching list events
		// being fired.
		return new ArrayList<T>(delegate);
	}

	/**
	 * Tests if the specified object is an element of this IsmListModel. This
	 * method returns true if and only if the given object is an element of the
	 * internal list.
	 * 
	 * @param elem
	 *            the object to be tested for containment.
	 * @return true if the argument is an object of this IsmListModel.
	 */
	public boolean contains(T elem) {
		return delegate.contains(elem);
	}

	/**
	 * Searches for the first occurence of the given argument, testing for
	 * equality using the equals-method.
	 * 
	 * @param elem
	 *            an object.
	 * @return the index of the first occurrence of the element in this list; in
	 *         case the element is not part of this IsmListModel, -1 is
	 *         returned.
	 */
	public int indexOf(T elem) {
		return delegate.indexOf(elem);
	}

	/**
	 * Returns the index of the last occurrence of the specified object in this
	 * list. Null is a valid value for <code>elem</code>.
	 * 
	 * @param elem
	 *            the desired object.
	 * @return the index of the last occurrence of <code>elem</code> in this
	 *         list; <code>-1</code> if this object is not contained in the
	 *         list.
	 */
	public int lastIndexOf(T elem) {
		return delegate.lastIndexOf(elem);
	}

	/**
	 * Sets the object at index to be the specified object. The previous object
	 * is dropped.
	 * 
	 * @param obj
	 *            the object which is to become the object at the given index.
	 * @param index
	 *            the index, which is to receive obj.
	 */
	public void setElementAt(int index, T obj) {
		// An index equal to the size appends; a larger or negative index throws from the list
		// before any event fires.
		if (index < delegate.size()) {
			delegate.set(index, obj);
		} else {
			delegate.add(index, obj);
		}

		// A contents-changed event is fired even when the element was appended, so listeners see a
		// change rather than an insertion for that index.
		fireContentsChanged(this, index, index);
	}

	/**
	 * Set elements to list target list, it will use as model for JList.
	 * 
	 * @param vector
	 *            the list of elements to list target list.
	 */
	public void setElements(Collection<T> vector) {
		// The old last index is taken before clearing; for an empty model it is -1, giving a
		// changed range of 0 to -1.
		int oldLastIndex = this.getSize() - 1;

		delegate.clear();
		delegate.addAll(vector);
		int newLastIndex = this.getSize() - 1;
		// Rows past the new end are reported as removed; when the new collection is longer the
		// extra rows are not announced as added.
		if (newLastIndex < oldLastIndex) {
			fireIntervalRemoved(this, newLastIndex + 1, oldLastIndex);
		}
		fireContentsChanged(this, 0, Math.min(oldLastIndex, newLastIndex));
	}

	/**
	 * Deletes the component at the specified index. If the object is deleted
	 * from the list, all other objects after this object are moved down by one
	 * index position. The size is decremented by one.
	 * 
	 * @param index
	 *            the index of the object to remove.
	 */
	public void removeElementAt(int index) {
		// An index out of range throws here, before any event is fired.
		delegate.remove(index);

		fireIntervalRemoved(this, index, index);
	}

	/**
	 * Removes the first occurence of the given argument, testing for equality
	 * using the equals method. If the object is deleted from the list, all
	 * other objects after this object are moved down by one index position. The
	 * size is decremented by one.
	 * 
	 * @param obj
	 *            the object to search for
	 * @return true if obj has successfully been removed from the IsmListModel;
	 *         false if the object is not part of the IsmListModel.
	 */
	public boolean removeElement(T obj) {
		// The index is looked up before removal, because afterwards the element may no longer be
		// found and the removed row could not be reported.
		int index = indexOf(obj);

		boolean rv = delegate.remove(obj);

		if (index >= 0) {
			fireIntervalRemoved(this, index, index);
		}

		// Only the first equal element is removed and reported; later duplicates stay in the list.
		return rv;
	}

	/**
	 * Returns this IsmListModel as a String, which is the String
	 * representation of the internal list.
	 * 
	 * @return a String representation of this IsmListModel.
	 */
	public String toString() {
		return delegate.toString();
	}

	/**
	 * Adds a new object to the end of the list. The size of the IsmListModel is
	 * incremented by one.
	 * 
	 * @param element
	 *            the object to be added to the IsmListModel.
	 */
	public void addElementAt(T element) {
		// Appending goes through the indexed overload so the same interval-added event is fired.
		this.addElementAt(delegate.size(), element);
	}

	/**
	 * Adds a new object at the given index. When an object is added, the index
	 * of all following objects is incremented by one.
	 * 
	 * @param index
	 *            the index to insert the object at.
	 * @param obj
	 *            the object to insert.
	 */
	public void addElementAt(int index, T obj) {
		delegate.add(index, obj);
		fireIntervalAdded(this, index, index);
	}

	/**
	 * Deletes all objects from the IsmListModel.
	 */
	public void clear() {
		// The last index is taken before clearing because the removed range must describe the rows
		// that existed.
		int index1 = delegate.size() - 1;

		delegate.clear();

		// only fire when the list was not empty
		if (index1 >= 0) {
			fireIntervalRemoved(this, 0, index1);
		}
	}

	/**
	 * Appends the objects contained in the argument v to this IsmListModel. The
	 * objects are added to the end of the internally used list. The size of
	 * this IsmListModel is correspondingly incremented by the number of
	 * appended objects.
	 * 
	 * @param v
	 *            a collection, whose contents are copied to this IsmListModel.
	 */
	public void addElements(Collection<T> v) {

		if ((null == v) || v.isEmpty()) {
			return;
		}

		// With 3 elements present and 2 added, the new rows are reported as 3 to 4.
		int startIndex = getSize();
		int endIndex = startIndex + v.size() - 1;

		delegate.addAll(v);
		fireIntervalAdded(this, startIndex, endIndex);
	}

	/**
	 * Returns the last component of the list.
	 * 
	 * @return the last component of this IsmListModel.
	 */
	public T lastElement() {
		// An empty model throws IndexOutOfBoundsException here, since the index becomes -1.
		return delegate.get(delegate.size() - 1);
	}
}
