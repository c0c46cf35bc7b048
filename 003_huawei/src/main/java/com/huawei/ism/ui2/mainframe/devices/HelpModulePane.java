/*
 * An empty class: no fields, no methods, only the default constructor.
 */
package com.huawei.ism.ui2.mainframe.devices;

@SuppressWarnings("PMD.LongVariable")
public class HelpModulePane {

}
