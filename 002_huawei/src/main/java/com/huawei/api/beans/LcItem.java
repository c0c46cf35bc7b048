/*
 * Identifies an item by an id string and a name, with value equality over both so items can be
 * compared or kept in hash-based collections.
 */
package com.huawei.api.beans;

public class LcItem {
    private String id;
    private String name;

    public String getItemId() {
        return id;
    }

    public void setItemId(String id) {
        this.id = id;
    }

    public String getItemName() {
        return name;
    }

    public void setItemName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LcItem)) {
            return false;
        }
        LcItem o = (LcItem) obj;
        // Both equals and hashCode dereference id and name, so either being null throws
        // NullPointerException.
        return id.equals(o.id) && name.equals(o.name);
    }

    @Override
    public int hashCode() {
        return 3 * id.hashCode() + 7 * name.hashCode();
    }
}
