package com.huawei.ism.ui.swing;

import com.huawei.ism.util.UCD;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.JMenuItem;

/*
 * The menu item is created by this class.
 */
public class IsmMenuItem extends JMenuItem {

	private static final long serialVersionUID = 48941793997814606L;

	/**
	 * The constructor of IsmMenuItem.
	 * 
	 * @param action
	 *            the actions need be created
	 */
	public IsmMenuItem(Action action) {
		super(action);

		// The icon and tooltip taken from the action are cleared so menu items show text only.
		setIcon(null);
		setMinimumSize(new Dimension(120, 20));
		this.setToolTipText(null);

		// mnemonic
		UCD.formatMnemonicDisplay(this);
	}
}
