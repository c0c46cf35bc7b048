/*
 * Cluster modes whose toString returns localized text looked up by mode name.
 */
package com.huawei.ism.tool.obase.entity.enums;

import com.huawei.ism.tool.obase.utils.ResourceUtil;

import java.util.Locale;

public enum ClusterMode {
    SINGLE,
    DOUBLE;
    @Override
    public String toString(){
        // Locale.ENGLISH keeps keys stable under any default locale; for example, DOUBLE becomes
        // "fusionstorage.eval.cluster.mode.double".
        return ResourceUtil.getString("fusionstorage.eval.cluster.mode."+name().toLowerCase(Locale.ENGLISH));
    }
}
