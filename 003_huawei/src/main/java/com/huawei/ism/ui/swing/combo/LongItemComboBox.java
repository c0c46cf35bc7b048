/*
 * Combo box that shows the selected item's text as a tooltip only when that text, in the current
 * font, is wider than the preferred width minus 34 pixels; at a preferred width of 150, text 130
 * pixels wide gets one.
 */
package com.huawei.ism.ui.swing.combo;

import java.awt.FontMetrics;

public class LongItemComboBox extends IsmComboBox {

	private static final long serialVersionUID = 7795922323515171406L;

	@Override
	protected void selectedItemChanged() {
		super.selectedItemChanged();
		Object selected = getSelectedItem();
		if (selected == null) {
			setToolTipText(null);
			return;
		}
		String desc = selected.toString();
		FontMetrics fm = getFontMetrics(getFont());
		int itemWidth = fm.stringWidth(desc);
		if (itemWidth > getPreferredSize().width - 34) {
			setToolTipText(desc);
		} else {
			setToolTipText(null);
		}
	}
}
