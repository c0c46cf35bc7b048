package com.huawei.ism.util;

import java.security.PrivilegedAction;

/**
 * A Privileged AcTION wrapper that calls System.getProperty inside Java
 * Security doPriviliged() AccessController.<br>
 */
class GetPropertyPriviAction implements PrivilegedAction {
	/**
	 * The name of the property for which the System.getProperty is desired.<br>
	 */
	private String name;
	/**
	 * The default value if the System.getProperty returns null.<br>
	 */
	private String value = null;

	/**
	 * Allows this class to be reused without re-instantiation.<br>
	 */
	public GetPropertyPriviAction() {
	}

	/**
	 * Construct a this object for the caller with the property to fecth.<br>
	 * 
	 * @param propName
	 *            The name of the property for which the System.getProperty is
	 *            desired.<br>
	 */
	public GetPropertyPriviAction(String propName) {
		setParameters(propName);
	}

	/**
	 * Construct a this object for the caller with the property to fetch and the
	 * default value if it is not set.<br>
	 * 
	 * @param propName
	 *            The name of the property for which the System.getProperty is
	 *            desired.<br>
	 * @param defaultValue
	 *            the Value to use as default if System.getProperty returns
	 *            null.<br>
	 */
	public GetPropertyPriviAction(String propName, String defaultValue) {
		setParameters(propName, defaultValue);
	}

	/**
	 * Retrieves the property using System.getProperty. This method is meant
	 * to be executed within a doPriviliged() operation.<br>
	 * 
	 * @return Object the String value of the property.<br>
	 */
	@Override
	public Object run() {
		// A null value means System.getProperty returns null when the property is not set.
		return System.getProperty(name, value);
	}

	/**
	 * Sets the parameters for GetPropertyPriviAction so that it may be
	 * reused in a loop, eliminating the need to re-instantiate.<br>
	 * 
	 * @param propNameIn
	 *            The name of the new property with which to call
	 *            System.getProperty.<br>
	 * @return GetPropertyPriviAction the modified object; in case caller is
	 *         chaining calls.<br>
	 */
	public GetPropertyPriviAction setParameters(String propNameIn) {
		name = propNameIn;
		// The default is reset so that a value from an earlier call does not leak into this
		// property lookup.
		value = null;
		return this;
	}

	/**
	 * Sets the parameters for GetPropertyPriviAction so that it may be
	 * reused in a loop, eliminating the need to re-instantiate.<br>
	 * 
	 * @param propNameIn
	 *            the name of the new property with which to call
	 *            System.getProperty.<br>
	 * @param defaultValueIn
	 *            the value to use if System.getProperty returns null.
	 * 
	 * @return GetPropertyPriviAction the modified object; in case caller is
	 *         chaining calls.<br>
	 */
	public GetPropertyPriviAction setParameters(String propNameIn,
			String defaultValueIn) {
		name = propNameIn;
		value = defaultValueIn;
		return this;
	}

}
