/*
 * Tab-order policy that moves focus only between shown, enabled, focusable editable text fields,
 * buttons and combo boxes. getComponentAfter and getComponentBefore walk the parent policy's order
 * until canRequestFocus accepts a component. getFirstComponent and getLastComponent search the
 * component tree directly with the same test, and the default component is the first one.
 */
package com.huawei.ism.ui.swing.dialog;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.text.JTextComponent;

public class MyLayoutFocusTraversalPolicy extends LayoutFocusTraversalPolicy {

    private static final long serialVersionUID = -4837847807662909932L;

    @Override
    public Component getComponentAfter(Container aContainer, Component aComponent) {
        Component firstComp = getFirstComponent(aContainer);
        if (firstComp == null) {
            // No component in the container can take the focus.
            return null;
        }

        // Each rejected component becomes the new starting point, so labels, panels or read-only
        // text in between are stepped over until one passes or the parent policy returns null.
        Component next = super.getComponentAfter(aContainer, aComponent);
        while (next != null && !canRequestFocus(next)) {
            next = super.getComponentAfter(aContainer, next);
        }
        return next;
    }

    @Override
    public Component getComponentBefore(Container aContainer, Component aComponent) {
        Component firstComp = getFirstComponent(aContainer);
        if (firstComp == null) {
            // No component in the container can take the focus.
            return null;
        }

        Component befor = super.getComponentBefore(aContainer, aComponent);
        while (befor != null && !canRequestFocus(befor)) {
            befor = super.getComponentBefore(aContainer, befor);
        }
        return befor;
    }

    /**
     * Depth-first with the container before its children: a qualifying container wins, otherwise
     * the first qualifying descendant in child order is returned. A result from a child whose
     * class name contains KeywordFilterField$FilterTextField is passed over and the search goes on
     * to the next sibling. Only Container children are searched.
     */
    @Override
    public Component getFirstComponent(Container aContainer) {
        if (aContainer == null) {
            return null;
        }
        if (canRequestFocus(aContainer)) {
            return aContainer;
        }
        Component[] components = aContainer.getComponents();
        for (Component c : components) {
            if (c instanceof Container) {
                Component result = getFirstComponent((Container) c);
                if (result != null && !result.getClass().getName().contains("KeywordFilterField$FilterTextField")) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Searches from the last child backwards, but a container is taken only after none of its
     * descendants qualifies, and no class is passed over here.
     */
    @Override
    public Component getLastComponent(Container aContainer) {
        if (aContainer == null) {
            return null;
        }
        Component[] components = aContainer.getComponents();
        for (int i = components.length - 1; i >= 0; i--) {
            Component c = components[i];
            if (c instanceof Container) {
                Component result = getLastComponent((Container) c);
                if (result != null) {
                    return result;
                }
            }
        }
        if (canRequestFocus(aContainer)) {
            return aContainer;
        }
        return null;
    }

    @Override
    public Component getDefaultComponent(Container aContainer) {
        return getFirstComponent(aContainer);
    }

    /**
     * The component must first be focusable, showing and enabled. After that, only editable text
     * components, any AbstractButton and JComboBox pass, so tables, lists, labels and panels are
     * never chosen.
     */
    protected boolean canRequestFocus(Component c) {
        if (c == null || !c.isFocusable() || !c.isShowing() || !c.isEnabled()) {
            return false;
        } else if (c instanceof JTextComponent) {
            if (((JTextComponent) c).isEditable()) {
                return true;
            }
        } else if (c instanceof AbstractButton) {
            return true;
        } else if (c instanceof JComboBox) {
            return true;
        }
        return false;
    }
}
