/*
 * Shows a modal warning prompt with a message and one button for each text-and-mnemonic pair the
 * caller supplies, and reports which button closed it as that pair's index in the list. The
 * constructor copies the pairs, builds the buttons into the south box and lays out the icon and
 * message. Callers then set the message, the focused button and the index to report on window
 * close, pack the dialog and show it. showDownMultiFilePromptDialog does this with four buttons
 * whose indexes match YES, ALL_YES, NO and CANCEL, and returns the index once the dialog is
 * disposed.
 */
package com.huawei.ism.ui.swing.dialog;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.text.IsmTextArea;
import com.huawei.ism.ui.templets.IsmDialog;
import com.huawei.ism.util.Pair;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class PromptDialog extends IsmDialog {
	/**
	 * Positions in the button list; they name the buttons only for the four-button order built in
	 * showDownMultiFilePromptDialog.
	 */
	public static final int  YES = 0;
	public static final int  ALL_YES = 1;
	public static final int  NO = 2;
	public static final int  CANCEL = 3;
	
	/**
	 * 序列化标准id
	 */
	private static final long serialVersionUID = 4806505129744203662L;

	private JLabel imageLabel = null;
	private IsmTextArea displayPrompt = null;
	/**
	 * Starts at YES (0) and is overwritten by a button click or, when the window is closed, by
	 * closeButtonIndex.
	 */
	private int clickedButtonIndex = YES;
	private transient List<JButton> buttons = new ArrayList<JButton>(0);
	private List<Pair<String, Character>> buttonTexts = new ArrayList<Pair<String, Character>>(0);
	/**
	 * Reported when the window is closed; it defaults to YES (0), so a dialog closed without
	 * setCloseButtonIndex reads like a YES click.
	 */
	private int closeButtonIndex = YES;
	
	public PromptDialog(Window parent, List<Pair<String, Character>> buttonTexts) {
		super(parent, ResourceManager.getString("WARNING_DIALOG_TITLE"));
		// The caller's list is copied, so changing it after construction does not alter the
		// buttons.
		this.buttonTexts.addAll(buttonTexts);
		initComponent();
		doUILayout();
		this.setModal(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}
	
	public static int showDownMultiFilePromptDialog(Window parent, String message) {
		List<Pair<String, Character>> buttonTexts = new ArrayList<Pair<String, Character>>(0);
		buttonTexts.add(new Pair<String, Character>(ResourceManager.getString("YES"), 'Y'));
		buttonTexts.add(new Pair<String, Character>(ResourceManager.getString("ALL_YES"), 'A'));
		buttonTexts.add(new Pair<String, Character>(ResourceManager.getString("NO"), 'N'));
		buttonTexts.add(new Pair<String, Character>(ResourceManager.getString("COMMON.TXT.CANCEL"), 'C'));
		PromptDialog promptDialog = new PromptDialog(parent, buttonTexts);
		promptDialog.setDefaultButton(CANCEL);
		promptDialog.setCloseButtonIndex(CANCEL);
		promptDialog.setDisplayPrompt(message);
		promptDialog.pack();
		SwingUtil.putParentCenter(promptDialog, parent);
		// Blocks here because the dialog is modal; the index is read after a button click or
		// window close disposes it. Example: closing the window returns CANCEL (3).
		promptDialog.setVisible(true);
		return promptDialog.getClickButtonIndex();
	}
	
	public void setDefaultButton(int index) {
		// Out-of-range indexes are ignored; this only requests focus for the button and does not
		// make it the root pane's default button.
		if (index >= 0 && index < buttons.size()) {
			JButton button = buttons.get(index);
			button.requestFocus();
		}
	}
	
	public int getClickButtonIndex() {
		return clickedButtonIndex;
	}
	
	@Override
	public void processWindowEvent(WindowEvent windowEvent) {
		// Only WINDOW_CLOSING is handled and super is not called, so other window events reach
		// neither default handling nor WindowListeners on this dialog.
		if (windowEvent.getID() == WindowEvent.WINDOW_CLOSING) {
			clickedButtonIndex = closeButtonIndex;
			this.dispose();
		}
	}

	/**
	 * 窗体布局
	 */
	private void doUILayout() {
		getDialogContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// 添加图片
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		getDialogContentPane().add(imageLabel, gridBagConstraints);

		// 添加提示信息Panel
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 9, 0, 0);
		getDialogContentPane().add(displayPrompt, gridBagConstraints);

		getDialogContentPane().setBorder(new EmptyBorder(18, 9, 18, 9));
	}

	/**
	 * 初始化画面组件
	 */
	private void initComponent() {
		imageLabel = new JLabel();
		imageLabel.setName("ISMV1R2_framework_WarningDialog_imageLabel");
		ImageIcon imageIcon = ResourceManager.getImage("comfirmdialog_warn.png");
		imageLabel.setIcon(imageIcon);
		
		displayPrompt = new IsmTextArea();
		displayPrompt.setEditable(false);
		displayPrompt.setColumns(26);
		displayPrompt.setName("ISMV1R2_framework_WarningDialog_tipLabel");
		
		// Clears whatever the south box already holds, so only these buttons remain; each button
		// is preceded by glue and followed by a 12-pixel strut.
		getSouthBox().removeAll();
		JButton button = null;
		for (Pair<String, Character> buttonText : buttonTexts) {
			button = UCD.createButton(buttonText.getKey(), buttonText.getValue());
			// The index comes from indexOf, which uses equals: if two pairs in the list are equal,
			// both buttons report the first pair's index.
			button.addActionListener(getActionListener(buttonTexts.indexOf(buttonText)));
			getSouthBox().add(Box.createHorizontalGlue());
			getSouthBox().add(button);
			getSouthBox().add(Box.createHorizontalStrut(12));
			buttons.add(button);
		}
	}
		
	private ActionListener getActionListener(final int buttonIndex) {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Recording the index before dispose() makes it visible to the caller waiting on
				// setVisible(true).
				clickedButtonIndex = buttonIndex;
				PromptDialog.this.dispose();
			}
		};
	}

	public void setDisplayPrompt(String displayPromptText) {
		displayPrompt.setText(displayPromptText);
	}

	// 反序列化
	private void readObject(ObjectInputStream ois) {
		
	}

	public void setCloseButtonIndex(int closeButtonIndex) {
		this.closeButtonIndex = closeButtonIndex;
	}
}
