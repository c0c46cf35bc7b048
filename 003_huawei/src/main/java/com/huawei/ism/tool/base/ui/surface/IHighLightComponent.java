/*
 * Lets a component tell its UI delegate whether to draw its highlight.
 */
package com.huawei.ism.tool.base.ui.surface;

public interface IHighLightComponent {
    public boolean isHighLight();
}
