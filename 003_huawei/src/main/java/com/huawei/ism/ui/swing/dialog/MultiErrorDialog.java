/*
 * Shows a document-modal dialog with an icon, a message and a table over a DefaultTableModel,
 * closed by a confirm button and, when enabled, an ignore button. All constructors but the
 * (parent, boolean, int) one set the ignore flag, scroll width or supplied model first and then
 * run commonInitWithBtnInfo. That method lays out the panes, wires the listeners, names and
 * focuses the confirm button, packs and centres on the parent. The (parent, boolean, int)
 * constructor builds nothing, so its caller must call commonInitWithBtnInfo before showing the
 * dialog. After the dialog closes, getDialogValue reports 0 if ignore was pressed and -1 for any
 * other way of closing.
 */
package com.huawei.ism.ui.swing.dialog;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.table.DefaultTableModel;
import com.huawei.ism.ui.swing.table.IsmTable;
import com.huawei.ism.ui.swing.table.TableScrollPane;
import com.huawei.ism.ui.swing.text.IsmTextArea;
import com.huawei.ism.ui.templets.IsmDialog;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.commons.lang3.tuple.Pair;

/**
 * <br>
 * <p>
 * Title: Error Dialog
 * </p>
 * <p>
 * <br>
 * </p>
 *
 * @see javax.swing.JDialog
 */
public class MultiErrorDialog extends IsmDialog {
    private static final long serialVersionUID = -2587908427263722274L;

    private DefaultTableModel errorTableModel = null;

    private JButton confirmButton;

    private JButton ignoreButton;

    /**
     * Only ignoreButtonAction changes it, to 0, so every other way of closing the dialog leaves
     * -1.
     */
    private int dialogValue = -1;

    private boolean showIgnoreButton = false;

    /**
     * Preferred width of the table scroll pane when the ignore button is shown; without that
     * button the width is fixed at 350. The Pair constructor lowers it to 350 and the (parent,
     * boolean, int) constructor sets it directly.
     */
    private int doubleBtnScrollWidth = 500;

    public MultiErrorDialog(Window parent, String errMsg, String[] titles) {
        this(parent, ResourceManager.getString("ERROR_DIALOG_TITLE"), errMsg, titles, "error.png");
    }

    /**
     * Delegates to the Pair constructor, so this form always shows the ignore button, with pair
     * giving the confirm label on the left and the ignore label on the right.
     */
    public MultiErrorDialog(Window parent, String errMsg, String[] titles, Pair<String, String> pair) {
        this(parent, ResourceManager.getString("ERROR_DIALOG_TITLE"), errMsg, Pair.of(titles, "error.png"), pair);
    }

    /**
     * The flag must be set before commonInit, because doLayoutPane reads it when deciding whether
     * to build the ignore button.
     */
    public MultiErrorDialog(Window parent, String errMsg, String[] titles, boolean showIgnoreButton) {
        super(parent);
        this.showIgnoreButton = showIgnoreButton;
        commonInit(parent, ResourceManager.getString("WARNING_DIALOG_TITLE"), errMsg, titles, "comfirmdialog_warn.png");

    }

    /**
     * Storing tableModel before commonInit makes doLayoutPane reuse it instead of creating a new
     * model from titles, so rows already in it appear at once.
     */
    public MultiErrorDialog(Window parent, String errMsg, String[] titles, boolean showIgnoreButton,
                            DefaultTableModel tableModel) {
        super(parent);
        this.showIgnoreButton = showIgnoreButton;
        errorTableModel = tableModel;
        commonInit(parent, ResourceManager.getString("WARNING_DIALOG_TITLE"), errMsg, titles, "comfirmdialog_warn.png");

    }

    public MultiErrorDialog(Window parent, String dlgTitle, String infoMsg, String[] titles, String img) {
        super(parent);
        commonInit(parent, dlgTitle, infoMsg, titles, img);
    }

    public MultiErrorDialog(Window parent, String dlgTitle, String infoMsg, Pair<String[], String> imgPair,
                            Pair<String, String> pair) {
        super(parent);
        showIgnoreButton = true;
        doubleBtnScrollWidth = 350;
        commonInitWithBtnInfo(parent, dlgTitle, infoMsg, imgPair, pair);
    }

    /**
     * Builds no components, so confirmButton stays null until commonInitWithBtnInfo is called;
     * setErrorTableModel may be called first to supply the model.
     */
    public MultiErrorDialog(Window parent, boolean showIgnoreButton, int size) {
        super(parent);
        this.showIgnoreButton = showIgnoreButton;
        doubleBtnScrollWidth = size;
    }

    private void commonInit(Window parent, String dlgTitle, String infoMsg, String[] titles, String img) {
        commonInitWithBtnInfo(parent, dlgTitle, infoMsg, Pair.of(titles, img),
            Pair.of(ResourceManager.getString("CLOSE"), ResourceManager.getString("IGNORE")));

    }

    /**
     * Layout must come first, because addEventHandler, setCompName and the default-button and
     * focus calls all use confirmButton, which only doLayoutPane creates. pack runs after all
     * content is added so that the packed size includes it.
     */
    public void commonInitWithBtnInfo(Window parent, String dlgTitle, String infoMsg, Pair<String[], String> imgPair,
                                      Pair<String, String> pair) {
        setTitle(dlgTitle);
        doLayoutPane(infoMsg, imgPair.getLeft(), imgPair.getRight(), pair);
        addEventHandler();

        toFront();
        setCompName();
        setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        setResizable(true);
        SwingUtil.setCloseWhenEscKeyPressed(this);
        setIconImage(ResourceManager.DEFAULT_ICON.getImage());
        getRootPane().setDefaultButton(confirmButton);
        confirmButton.requestFocus();
        pack();
        SwingUtil.putParentCenter(this, parent);

    }

    private void addEventHandler() {
        confirmButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        // ignoreButton exists only when showIgnoreButton was true during layout.
        if (ignoreButton != null) {
            ignoreButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    ignoreButtonAction(e);
                }
            });
        }
    }

    private void doLayoutPane(String errMsg, String[] titles, String img, Pair<String, String> pair) {
        // Initial Dialog content panel
        IsmTextArea displayPrompt = new IsmTextArea();
        displayPrompt.setText(errMsg);

        JLabel imgLabel = new JLabel();
        imgLabel.setIcon(ResourceManager.getImage(img));

        // A model given through the constructor or setErrorTableModel is kept, and titles are used
        // only to build a new one.
        if (errorTableModel == null) {
            errorTableModel = new DefaultTableModel(titles);
        }

        IsmTable errTable = new IsmTable(errorTableModel);

        TableScrollPane scrollPane = new TableScrollPane(errTable);
        // Example: the Pair constructor gives 350 x 250, the boolean constructors with the flag
        // true give the default 500 x 250, and with the ignore button hidden it is 350 x 250.
        if (showIgnoreButton) {
            scrollPane.setPreferredSize(new Dimension(doubleBtnScrollWidth, 250));
        } else {
            scrollPane.setPreferredSize(new Dimension(350, 250));
        }
        JComponent imgBox = UCD.buildVerticalBox(null, imgLabel, Box.createVerticalGlue());
        JComponent descBox = UCD.buildVerticalBox(null, displayPrompt, Box.createVerticalGlue());

        JComponent topBox = UCD.buildHorizotalBox(null, imgBox, descBox);
        JPanel contentPane = new JPanel(new BorderLayout(10, 10));

        contentPane.add(topBox, BorderLayout.NORTH);
        contentPane.add(scrollPane, BorderLayout.CENTER);
        contentPane.setBorder(new EmptyBorder(8, 8, 0, 8));
        getDialogContentPane().add(contentPane);

        // Initial Button
        Dimension size = new Dimension(80, 21);
        confirmButton = UCD.createButton(pair.getLeft(), 'L');
        confirmButton.setPreferredSize(size);
        // The south box gets a vertical box holding the row UCD.buildHBoxRight builds from the
        // ignore and confirm buttons, in that order. With ignore hidden, only the confirm button
        // is added.
        if (showIgnoreButton) {
            ignoreButton = UCD.createButton(pair.getRight(), 'I');
            ignoreButton.setPreferredSize(size);
            getSouthBox().add(ignoreButton);
            getSouthBox().add(UCD.buildVerticalBox(null, UCD.buildHBoxRight(ignoreButton, confirmButton)));
        } else {
            getSouthBox().add(confirmButton);
        }

    }

    /**
     * The table is built on this model, so rows added to it after construction show in the dialog.
     */
    public DefaultTableModel getTableModel() {
        return errorTableModel;
    }

    private void setCompName() {
        confirmButton.setName("_Button_confirmButton");
    }

    /**
     * Sets 0 before dispose so that a caller reading getDialogValue once the modal dialog returns
     * sees that ignore was chosen.
     */
    private void ignoreButtonAction(ActionEvent event) {
        dialogValue = 0;
        dispose();
    }

    /**
     * Only replaces the field: a table already built keeps the old model while getTableModel
     * returns the new one, so the change shows on screen only if made before
     * commonInitWithBtnInfo.
     */
    public void setErrorTableModel(DefaultTableModel errorTableModel) {
        this.errorTableModel = errorTableModel;
    }

    /**
     * @return the dialogValue
     */
    public int getDialogValue() {
        return dialogValue;
    }

}
