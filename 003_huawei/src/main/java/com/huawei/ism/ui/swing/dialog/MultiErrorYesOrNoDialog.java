/*
 * Shows a document-modal dialog with an icon, a message and a table whose model is created from
 * the given column titles, and lets the user continue or cancel. Both constructors take the same
 * steps. doLayoutPane creates the model and both buttons, and initListenter wires them. The cancel
 * button then becomes the default and focused button before pack and centring on the parent.
 * getValue returns 0 only after continue was pressed, and callers fill rows through getTableModel.
 */
package com.huawei.ism.ui.swing.dialog;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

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
public class MultiErrorYesOrNoDialog extends IsmDialog implements DialogsConstants {
    /**
     * -1 until the continue listener sets it to 0; nothing else changes it.
     */
    private int dialogValue = -1;

    private DefaultTableModel errorTableModel = null;

    private JButton cancelBtn;
    private JButton continueBtn;

    /**
     * constructor.
     *
     * @param parent Parent Window
     * @param infoMsg Message shown above the table
     */
    public MultiErrorYesOrNoDialog(Window parent, String dlgTitle, String infoMsg, String[] titles, String img) {
        super(parent);
        setTitle(dlgTitle);
        doLayoutPane(infoMsg, titles, img, 0, 0);
        initListenter();

        toFront();
        setCompName();
        setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        setResizable(true);
        SwingUtil.setCloseWhenEscKeyPressed(this);
        setIconImage(ResourceManager.DEFAULT_ICON.getImage());

        // Cancel, not continue, is the default button, so pressing Enter cancels.
        getRootPane().setDefaultButton(cancelBtn);
        cancelBtn.requestFocus();
        pack();
        SwingUtil.putParentCenter(this, parent);
    }

    /**
     * params must hold the title, message and image name at indices 0, 1 and 2, and size must hold
     * width and height at 0 and 1. A shorter list throws IndexOutOfBoundsException, and a null
     * size entry throws NullPointerException on unboxing.
     */
    public MultiErrorYesOrNoDialog(Window parent, List<String> params, String[] titles, List<Integer> size) {
        super(parent);
        String dlgTitle = params.get(0);
        String infoMsg = params.get(1);
        String img = params.get(2);

        int width = size.get(0);
        int height = size.get(1);

        setTitle(dlgTitle);
        doLayoutPane(infoMsg, titles, img, width, height);
        initListenter();

        toFront();
        setCompName();
        setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        setResizable(true);
        SwingUtil.setCloseWhenEscKeyPressed(this);
        setIconImage(ResourceManager.DEFAULT_ICON.getImage());

        getRootPane().setDefaultButton(cancelBtn);
        cancelBtn.requestFocus();
        pack();
        SwingUtil.putParentCenter(this, parent);
    }

    private void initListenter() {
        continueBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialogValue = 0;
                dispose();
            }
        });

        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        // Closing the window only disposes, so dialogValue keeps -1 just as with cancel.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
    }

    private void doLayoutPane(String errMsg, String[] titles, String img, int width, int height) {
        IsmTextArea contentArea = new IsmTextArea();
        contentArea.setText(errMsg);

        JLabel imgLabel = new JLabel();
        imgLabel.setIcon(ResourceManager.getImage(img));

        // Always a new model, unlike MultiErrorDialog, so titles alone decide the columns.
        errorTableModel = new DefaultTableModel(titles);

        IsmTable errTable = new IsmTable(errorTableModel);

        TableScrollPane scrollPane = new TableScrollPane(errTable);

        // Width and height must both be non-zero to be used. For example, (600, 0) falls back to
        // the defaults: 320 x 230 in an English environment and 350 x 230 otherwise.
        if (width != 0 && height != 0) {
            scrollPane.setPreferredSize(new Dimension(width, height));
        } else {
            if (ApplicationContext.getInstance().isEnglishEnv()) {
                scrollPane.setPreferredSize(new Dimension(320, 230));
            } else {
                scrollPane.setPreferredSize(new Dimension(350, 230));
            }
        }

        JComponent imgBox = UCD.buildVerticalBox(null, imgLabel, Box.createVerticalGlue());
        JComponent descBox = UCD.buildVerticalBox(null, contentArea, Box.createVerticalGlue());

        JComponent topBox = UCD.buildHorizotalBox(null, imgBox, descBox);
        JPanel contentPane = new JPanel(new BorderLayout(10, 10));
        contentPane.add(topBox, BorderLayout.NORTH);
        contentPane.add(scrollPane, BorderLayout.CENTER);
        contentPane.setBorder(new EmptyBorder(8, 8, 0, 8));
        getDialogContentPane().add(contentPane);
        cancelBtn = UCD.createButton(ResourceManager.getString("COMMON.TXT.CANCEL"), 'C');
        continueBtn = UCD.createButton(ResourceManager.getString("CONTINUE"), 'O');
        // Adds continue, a 10-pixel strut, then cancel, in that order.
        getSouthBox().add(continueBtn);
        getSouthBox().add(Box.createHorizontalStrut(10));
        getSouthBox().add(cancelBtn);
    }

    public int getValue() {
        return dialogValue;
    }

    public DefaultTableModel getTableModel() {
        return errorTableModel;
    }

    private void setCompName() {
        // The cancel button gets the same name string that MultiErrorDialog gives its confirm
        // button.
        cancelBtn.setName("_Button_confirmButton");
    }

    /**
     * Changes only the label and reformats its mnemonic display; pressing the button still sets
     * the value to 0.
     */
    public void switchContinueToConfirm() {
        continueBtn.setText(ResourceManager.getString("CONFIRM"));
        UCD.formatMnemonicDisplay(continueBtn);
    }
}
