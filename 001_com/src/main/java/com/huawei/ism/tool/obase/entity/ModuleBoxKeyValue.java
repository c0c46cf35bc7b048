/*
 * A key-value pair of strings whose text form is the key alone, so wherever it is shown as text
 * only the key appears.
 */
package com.huawei.ism.tool.obase.entity;

public class ModuleBoxKeyValue extends KeyValue<String, String> {

    public ModuleBoxKeyValue(String key, String index) {
        super(key, index);
    }

    @Override
    public String toString() {
        return super.getKey();
    }
}
