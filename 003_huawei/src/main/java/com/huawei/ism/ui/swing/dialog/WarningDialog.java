/*
 * Builds a document-modal warning dialog with an icon, a read-only wrapping message and a row of
 * buttons, and records which button closed it as an integer read through getValue. Every
 * constructor hands the owner to the superclass and then reaches either init (confirm and cancel)
 * or, through the three-argument layoutUI, initTripleButtonDialog (which adds a third button).
 * Both create the components, lay out a three-row grid of message area, separator and button bar,
 * wire the listeners, then pack and position the dialog. Later steps can add a check box that
 * gates the confirm button, relabel and resize the buttons, or start a one-shot timer. Buttons,
 * the timer and window closing all end in dispose, and the IAutoProcess methods let an automation
 * driver be told when the dialog shows and press confirm to finish a step.
 */
package com.huawei.ism.ui.swing.dialog;

import com.huawei.ism.autotest.AutoProcessListener;
import com.huawei.ism.autotest.AutoProcessObserver;
import com.huawei.ism.autotest.AutoProcessStatus;
import com.huawei.ism.autotest.IAutoProcess;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.LayoutConstants;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.text.IsmTextArea;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;
import com.huawei.ism.util.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * Partial generic warning dialog. Description: <br>
 * Base dialog used as base for some generic warning dialogs. Extending this
 * dialog will be easier to develop dialogs that have some common properties
 * with the generic warning dialogs.
 */
public class WarningDialog extends JDialog implements DialogsConstants, IAutoProcess {
    /**
     * Grid indices, an empty inset and 0.1 weights shared by the two-button layout helpers; the
     * triple-button helpers write literal 0 and 1 for the same cells.
     */
    private static final int INSETS_EMPTY = 0;

    private static final double WEIGHTY_1 = 0.1;

    private static final double WEIGHTX_1 = 0.1;

    private static final int GRIDY_1 = 1;

    private static final int GRIDY_0 = 0;

    private static final int GRIDX_0 = 0;

    private static final long serialVersionUID = -7858562840591485694L;

    /**
     * displayPrompt
     */
    protected IsmTextArea displayPrompt;

    /**
     * displayPanel
     */
    protected JPanel displayPanel;

    // SUPPRESS CHECKSTYLE MagicNumberCheck ONE LINE
    protected static final int DISPLAY_PROMPT_DEFAULT_COLUMN = 31;

    /**
     * Column count for the message area, read by init and initTripleButtonDialog; 0 selects
     * DISPLAY_PROMPT_DEFAULT_COLUMN (31). Only the constructor taking textColumnz sets it, and it
     * does so before layoutUI because the prompt is built inside that call.
     */
    protected int textColumn = 0;

    /**
     * Created by buildBox only when a constructor calls changePanelLayout; initCheckBoxListener
     * reads it, so it must be set before that listener is wired.
     */
    protected JCheckBox check;

    /**
     * focusYes
     */
    private boolean focusYes = false;

    /**
     * dialogValue
     */
    private int dialogValue = - 1;

    /**
     * Rebuilt by panelBackground or paintPanel as the horizontal row of buttons placed in the
     * bottom grid row.
     */
    private Box buttonPanel;

    private JLabel imageLabel;

    private JPanel wholePanel;

    /**
     * Exists only on the check-box path; changePanelLayout creates it and initCheckBoxListener
     * attaches a mouse listener to it, so the listener must be wired after the layout change.
     */
    private IsmTextArea checkMessage;

    /**
     * Separator used under the armor look and feel; it paints two one-pixel horizontal lines
     * instead of the default separator painting.
     */
    protected static final class ArmorSeparator extends JSeparator {
        // SUPPRESS CHECKSTYLE Javadoc FOR 3 LINE
        private static final long serialVersionUID = - 6149201948604054011L;

        /**
         * paintComponent overrides
         */
        protected void paintComponent(Graphics g) {
            // Row 0 gets a line in this fixed color and row 1 a white line, each spanning the full
            // component width; the superclass painting is not called.
            g.setColor(new Color(0xCECECE)); // NOPMD: avoid assign color,
                                             // this is must for UI
            g.drawLine(0, 0, this.getWidth(), 0);
            g.setColor(Color.WHITE);
            g.drawLine(0, 1, this.getWidth(), 1);
        }
    }

    /**
     * Cancel button; its action stores 1. The setters can replace this reference, but the button
     * already placed in the layout keeps its own listeners.
     */
    private JButton cannelButton;

    private JButton confirmButton;

    /**
     * Stays null unless the triple-button path ran; processWindowEvent tests it for null to decide
     * which button gets the initial focus.
     */
    private JButton customButton;

    /**
     * Observers told of automation status by notifyObserver, in the order they were added;
     * duplicates are kept.
     */
    private List < AutoProcessObserver > observers = new ArrayList < AutoProcessObserver >();

    /*
     * -------------------------------------------WarningDialog constructors.
     * ----------------------- -------------------------------------------
     */

    /**
     * Constructor. <br>
     *
     * @param parent
     *            Window.
     * @param title
     *            the title of dialog
     * @param newMessage
     *            : the new message.
     * @param timeout
     *            dialog timeout.
     */
    public WarningDialog(Window parent, String title, String newMessage, String newImageIcon, int timeout) {
        // Same setup as the four-string Window constructor, plus a timer that, after timeout
        // seconds, closes the dialog with value 1 if no button was pressed first.
        super(parent);
        this.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        this.setName("ISMV1R2_framework_uiComponent_WarningDialog");
        this.toFront();
        /** initial all of the UI Components */
        init(title, newMessage, newImageIcon, timeout);
        SwingUtil.setCloseWhenEscKeyPressed(this);
    }

    /**
     * Constructor. <br>
     *
     * @param parent
     *            Window.
     * @param title
     *            the title of dialog
     * @param newMessage
     *            : the new message.
     */
    public WarningDialog(Window parent, String title, String newMessage, String newImageIcon) {
        // Two-button dialog over any Window. init re-applies DOCUMENT_MODAL and reads focusYes,
        // which is still false here, so confirm becomes the default button.
        super(parent);
        this.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        this.setName("ISMV1R2_framework_uiComponent_WarningDialog");
        this.toFront();
        /** initial all of the UI Components */
        init(title, newMessage, newImageIcon);
        SwingUtil.setCloseWhenEscKeyPressed(this);
    }

    /**
     * Constructor. <br>
     * 
     * @param parent
     *            Window.
     * @param title
     *            the title of dialog
     * @param newMessage
     *            : the new message.
     */
    public WarningDialog(Window parent, String title, String newMessage, String ensureInfo, String newImageIcon) {
        // Adds the ensureInfo check box under the message. changePanelLayout disables confirm, and
        // initCheckBoxListener re-enables it only while the box is selected, so the order of these
        // two calls matters.
        super(parent);
        this.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        this.setName("ISMV1R2_framework_uiComponent_WarningDialog");
        this.toFront();
        init(title, newMessage, newImageIcon);
        changePanelLayout(ensureInfo);
        SwingUtil.setCloseWhenEscKeyPressed(this);
        initCheckBoxListener();
    }

    public WarningDialog(
        Frame parent, String title, String newMessage, String newImageIcon) {
        // JDialog(Frame, true) makes the dialog modal, but init later sets DOCUMENT_MODAL, which
        // is the type it ends with.
        super(parent, true);
        this.setName("ISMV1R2_framework_uiComponent_WarningDialog");
        this.toFront();
        /** initial all of the UI Components */
        this.init(title, newMessage, newImageIcon);
        SwingUtil.setCloseWhenEscKeyPressed(this);
    }

    public WarningDialog(
        Window parent,
        String title,
        String newMessage,
        String newImageIcon,
        boolean focusYes) {
        // focusYes is assigned only after the chained constructor has run init, so here it changes
        // only which button gets focus on WINDOW_OPENED, not the root pane's default button.
        this(parent, title, newMessage, newImageIcon);
        this.focusYes = focusYes;
    }

    public WarningDialog(
        Window parent,
        String title,
        String newMessage,
        boolean focusYes,
        boolean isOnTop) {
        // A null icon name makes init fall back to "comfirmdialog_warn.png"; the always-on-top
        // flag is applied after the dialog has been packed and placed.
        this(parent, title, newMessage, null);
        this.focusYes = focusYes;
        this.setAlwaysOnTop(isOnTop);
    }

    public WarningDialog(
        Window parent,
        String title,
        String newMessage,
        String newImageIcon,
        String okInfo,
        String cancelInfo,
        int okWidth,
        int cancelWidth) {
        // Relabels and resizes the two standard buttons through layoutUI after init has built
        // them.
        super(parent);
        this.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        this.setName("ISMV1R2_framework_uiComponent_WarningDialog");
        this.layoutUI(title, newMessage, newImageIcon, okInfo, cancelInfo, okWidth,
            cancelWidth);
    }

    public WarningDialog(
        Window parent,
        String title,
        String newMessage,
        String newImageIcon,
        String okInfo,
        String cancelInfo,
        int okWidth,
        int cancelWidth,
        boolean focusYes) {
        super(parent);
        this.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        this.setName("ISMV1R2_framework_uiComponent_WarningDialog");
        // Set before layoutUI, so init sees it: the default button becomes cancel, and on
        // WINDOW_OPENED confirm gets focus.
        this.focusYes = focusYes;
        this.layoutUI(title, newMessage, newImageIcon, okInfo, cancelInfo, okWidth,
            cancelWidth);
    }

    public WarningDialog(Window parent,
        String title,
        String newMessage,
        String newImageIcon,
        String okInfo,
        String cancelInfo,
        int okWidth,
        int cancelWidth,
        int textColumnz) {
        super(parent);
        this.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        this.setName("ISMV1R2_framework_uiComponent_WarningDialog");
        // Must precede layoutUI, since init reads textColumn when sizing the message area; for
        // example, 40 gives a 40-column prompt and 0 keeps 31.
        this.textColumn = textColumnz;
        this.layoutUI(title, newMessage, newImageIcon, okInfo, cancelInfo, okWidth,
            cancelWidth);
    }

    public WarningDialog(
        Frame parent,
        String title,
        String newMessage,
        String newImageIcon,
        String okInfo,
        String cancelInfo,
        int okWidth,
        int cancelWidth) {
        // Frame variant of the relabelling constructor; modal through the superclass and then
        // switched to DOCUMENT_MODAL by init.
        super(parent, true);
        this.setName("ISMV1R2_framework_uiComponent_WarningDialog");
        this.layoutUI(title, newMessage, newImageIcon, okInfo, cancelInfo, okWidth,
            cancelWidth);
    }

    /**
     * Constructor. <br>
     *
     * @param parent
     *            JDialog.
     * @param newMessage
     *            : the new message.
     */
    public WarningDialog(JDialog parent, String newMessage) {
        // Uses the localized WARNING_DIALOG_TITLE and chains through the (JDialog, String, String)
        // constructor, which adds the default warning icon.
        this(parent, ResourceManager.getString("WARNING_DIALOG_TITLE"), newMessage);
    }

    /**
     * Constructor. <br>
     *
     * @param parent
     *            : Frame.
     * @param newMessage
     *            : the new message.
     */
    public WarningDialog(Frame parent, String newMessage) {
        this(parent, ResourceManager.getString("WARNING_DIALOG_TITLE"), newMessage);
    }

    /**
     * Constructor. <br>
     *
     * @param parent
     *            : JDialog.
     * @param title
     *            : dialog title.
     * @param newMessage
     *            : the new message.
     */
    public WarningDialog(JDialog parent, String title, String newMessage) {
        // A JDialog owner resolves to the (Window, String, String, String) constructor, so this
        // ends in init with the default icon.
        this(parent, title, newMessage, "comfirmdialog_warn.png");
    }

    /**
     * Constructor. <br>
     *
     * @param parent
     *            : Frame.
     * @param title
     *            : dialog title.
     * @param newMessage
     *            : the new message.
     */
    public WarningDialog(Frame parent, String title, String newMessage) {
        this(parent, title, newMessage, "comfirmdialog_warn.png");
    }

    /**
     * Runs init and then overwrites the button texts and tooltips. Preferred, maximum and minimum
     * sizes are set to the same value so a box layout keeps each width fixed; for example, okWidth
     * 100 and cancelWidth 80 give buttons 100 and 80 wide, both BUTTON_HTGHT tall.
     */
    private void layoutUI(String title,
        String newMessage,
        String newImageIcon,
        String okInfo,
        String cancelInfo,
        int okWidth,
        int cancelWidth) {

        this.toFront();
        /** initial all of the UI Components */
        this.init(title, newMessage, newImageIcon);

        this.confirmButton.setText(okInfo);
        this.confirmButton.setToolTipText(okInfo);

        this.cannelButton.setText(cancelInfo);
        this.cannelButton.setToolTipText(cancelInfo);

        // These sizes are applied after init has packed the dialog, so they take effect only at
        // the next layout or pack.
        this.confirmButton.setPreferredSize(new Dimension(okWidth, BUTTON_HTGHT));
        this.confirmButton.setMaximumSize(new Dimension(okWidth, BUTTON_HTGHT));
        this.confirmButton.setMinimumSize(new Dimension(okWidth, BUTTON_HTGHT));

        this.cannelButton.setPreferredSize(new Dimension(cancelWidth, BUTTON_HTGHT));
        this.cannelButton.setMaximumSize(new Dimension(cancelWidth, BUTTON_HTGHT));
        this.cannelButton.setMinimumSize(new Dimension(cancelWidth, BUTTON_HTGHT));
        SwingUtil.setCloseWhenEscKeyPressed(this);
    }

    /**
     * Triple-button counterpart of layoutUI: the message and every label and width come from
     * dialogConstructorData, and initTripleButtonDialog must run first because it creates
     * customButton.
     */
    private void layoutUI(String title,
        String newImageIcon,
        DialogUtils.DialogConstructorData dialogConstructorData) {

        this.toFront();
        /** initial all of the UI Components */
        this.initTripleButtonDialog(title, dialogConstructorData.getNewMessage(), newImageIcon);

        this.confirmButton.setText(dialogConstructorData.getOkInfo());
        this.confirmButton.setToolTipText(dialogConstructorData.getOkInfo());

        this.customButton.setText(dialogConstructorData.getCustomInfo());
        this.customButton.setToolTipText(dialogConstructorData.getCustomInfo());

        // Each button's tooltip repeats its label, so a label too wide for its fixed width can
        // still be read.
        this.cannelButton.setText(dialogConstructorData.getCancelInfo());
        this.cannelButton.setToolTipText(dialogConstructorData.getCancelInfo());

        this.confirmButton.setPreferredSize(
            new Dimension(dialogConstructorData.getOkWidth(), BUTTON_HTGHT));
        this.confirmButton.setMaximumSize(
            new Dimension(dialogConstructorData.getOkWidth(), BUTTON_HTGHT));
        this.confirmButton.setMinimumSize(
            new Dimension(dialogConstructorData.getOkWidth(), BUTTON_HTGHT));

        this.customButton.setPreferredSize(
            new Dimension(dialogConstructorData.getCustomWidth(), BUTTON_HTGHT));
        this.customButton.setMaximumSize(
            new Dimension(dialogConstructorData.getCustomWidth(), BUTTON_HTGHT));
        this.customButton.setMinimumSize(
            new Dimension(dialogConstructorData.getCustomWidth(), BUTTON_HTGHT));

        this.cannelButton.setPreferredSize(
            new Dimension(dialogConstructorData.getCancelWidth(), BUTTON_HTGHT));
        this.cannelButton.setMaximumSize(
            new Dimension(dialogConstructorData.getCancelWidth(), BUTTON_HTGHT));
        this.cannelButton.setMinimumSize(
            new Dimension(dialogConstructorData.getCancelWidth(), BUTTON_HTGHT));
        SwingUtil.setCloseWhenEscKeyPressed(this);
    }

    /**
     * To indicate if the checkBox on the dialog is selected, actually, this
     * constructor be used to construct an Warning dialog describe an unsand
     * operation.
     *
     * @param parent
     *            Window.
     * @param warningInfo
     *            String
     * @param ensureInfo
     *            String
     */
    public WarningDialog(Window parent, String warningInfo, String ensureInfo) {
        // Check-box dialog with the default title and icon; confirm stays disabled until the
        // ensureInfo box is ticked.
        super(parent);
        this.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        this.setName("ISMV1R2_framework_uiComponent_WarningDialog");
        this.toFront();
        /** initial all of the UI Components */
        this.init(ResourceManager.getString("WARNING_DIALOG_TITLE"), warningInfo,
            "comfirmdialog_warn.png");
        this.changePanelLayout(ensureInfo);
        SwingUtil.setCloseWhenEscKeyPressed(this);
        initCheckBoxListener();
    }

    public WarningDialog(String title, String newImageIcon, DialogUtils.DialogConstructorData dialogConstructorData) {
        // The owner comes from dialogConstructorData.getParent(); this is the only constructor
        // that builds the three-button layout.
        super(dialogConstructorData.getParent());
        this.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        this.setName("ISMV1R2_framework_uiComponent_WarningDialog");
        this.layoutUI(title, newImageIcon, dialogConstructorData);
    }

    /**
     * Get value of dialog
     * 
     * @return the value of dialog
     */
    public int getValue() {
        // -1 means no choice yet (for example, the window was closed); 0 means confirm, 1 means
        // cancel or timeout, and 5 means the custom button.
        return dialogValue;
    }

    // SUPPRESS CHECKSTYLE Javadoc FOR 14 LINE
    @Override
    public void processWindowEvent(WindowEvent windowEvent) {
        // Only opening and closing are handled, and the event is not forwarded to the superclass
        // implementation.
        switch (windowEvent.getID()) {
        case java.awt.event.WindowEvent.WINDOW_OPENED:
            if (this.focusYes) {
                this.confirmButton.requestFocus();
            } else {
                // With focusYes false, the custom button gets focus when it exists (triple
                // layout); otherwise cancel does.
                if (this.customButton != null) {
                    this.customButton.requestFocus();
                } else {
                    this.cannelButton.requestFocus();
                }
            }
            break;
        // Disposing here leaves dialogValue unchanged, so a dialog closed from its title bar
        // reports -1 unless the timeout fired first.
        case java.awt.event.WindowEvent.WINDOW_CLOSING:
            dispose();
            break;
        default:
            break;
        }
    }

    /**
     * Must run after init, because it adds to displayPanel's grid and reads confirmButton. The
     * check box and its text go in cell (1,1), under the prompt at (1,0), indented 12 pixels.
     */
    private void changePanelLayout(String ensureInfo) {

        GridBagConstraints checkBoxConstraints = new GridBagConstraints();
        // gridx 1 lines the box up with the message column rather than the icon column in cell
        // (0,0).
        checkBoxConstraints.gridx = 1;
        checkBoxConstraints.gridy = 1;
        checkBoxConstraints.anchor = GridBagConstraints.WEST;
        // SUPPRESS CHECKSTYLE MagicNumberCheck ONE LINE
        checkBoxConstraints.insets = new Insets(0, 12, 0, 0);

        Box hBox = this.buildBox();

        this.checkMessage = new IsmTextArea();
        this.checkMessage.setEditable(false);
        // SUPPRESS CHECKSTYLE MagicNumberCheck 1 LINE
        this.checkMessage.setColumns(31);
        this.checkMessage.setName("ISMV1R2_framework_WarningDialog_checkLabel");
        this.checkMessage.setText(ensureInfo);
        this.checkMessage.setLineWrap(true);

        hBox.add(this.checkMessage);
        hBox.setBorder(UCD.createEmptyBorder());

        displayPanel.add(hBox, checkBoxConstraints);

        // Repacks so the dialog height includes the new row; the dialog is not recentered
        // afterwards.
        this.pack();
        // Confirm starts disabled; only the listeners from initCheckBoxListener enable it.
        this.confirmButton.setEnabled(false);
    }

    /**
     * buildBox
     * 
     * @return Box
     */
    protected Box buildBox() {
        // Subclasses may override this, but initCheckBoxListener reads this.check, so an override
        // must still assign it and place it in the returned box.
        Box hBox = Box.createHorizontalBox();

        this.check = new JCheckBox();

        hBox.add(check);

        return hBox;
    }

    /**
     * Two-button layout. displayPanel() must come first because it gives wholePanel its
     * GridBagLayout, into which the separator row (1) and the button row (2) are added;
     * manageLayer then fills displayPanel with the icon and the prompt.
     */
    protected void initComponent() {

        // SUPPRESS CHECKSTYLE MagicNumberCheck 1 LINE
        int margin = 8;
        /** Add a displayPanel to the content pane */
        displayPanel();

        JSeparator separator = new JSeparator();
        // Under the armor style, the plain separator is replaced by ArmorSeparator before
        // innerPanel adds it.
        if (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.armor) {
            separator = new ArmorSeparator();
        }

        innerPanel(margin, separator);

        // Row 2 of wholePanel holds the button bar; panelBackground also sets its insets and
        // weight.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = GRIDX_0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        panelBackground(gridBagConstraints);

        manageLayer();
    }

    private void manageLayer() {
        // Icon in cell (0,0) and message in (1,0), both with 12 pixels of bottom inset;
        // changePanelLayout later relies on row 1 being free.
        displayPanel.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = GRIDX_0;
        gridBagConstraints.gridy = GRIDY_0;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        // SUPPRESS CHECKSTYLE MagicNumberCheck ONE LINE
        gridBagConstraints.insets = new Insets(0, 3, 12, INSETS_EMPTY);
        displayPanel.add(imageLabel, gridBagConstraints);

        displayPrompt.setBorder(UCD.createEmptyBorder());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = GRIDY_0;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        // SUPPRESS CHECKSTYLE MagicNumberCheck ONE LINE
        gridBagConstraints.insets = new Insets(0, 3, 12, 0);
        displayPanel.add(displayPrompt, gridBagConstraints);
        displayPrompt.setMargin(new Insets(0, 0, 0, 0));

    }

    /**
     * Builds the confirm/cancel row with UCD.buildHBoxCentert and a 12-pixel strut beneath it.
     * Under the unify style both are made opaque with the IsmDialog.buttonBarBackground color, so
     * the bar shows one band of color.
     */
    private void panelBackground(GridBagConstraints gridBagConstraints) {
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        gridBagConstraints.weightx = WEIGHTX_1;

        buttonPanel = UCD.buildHBoxCentert(new Component[] {confirmButton, cannelButton});
        // The style is read again at each check, so every check here sees the current look and
        // feel.
        if (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.unify) {
            buttonPanel.setOpaque(true);
            buttonPanel.setBackground(UIManager.getColor("IsmDialog.buttonBarBackground"));
        }
        // SUPPRESS CHECKSTYLE MagicNumberCheck ONE LINE
        JComponent bottomStruts = (JComponent)Box.createVerticalStrut(12);
        if (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.unify) {
            bottomStruts.setOpaque(true);
            bottomStruts.setBackground(UIManager.getColor("IsmDialog.buttonBarBackground"));
        }
        Box bottomPanel = Box.createVerticalBox();
        bottomPanel.add(buttonPanel);
        bottomPanel.add(bottomStruts);
        wholePanel.add(bottomPanel, gridBagConstraints);
    }

    /**
     * Row 1 of wholePanel: the separator with a strut of margin pixels (8 from initComponent)
     * under it and 10 pixels above, stretched horizontally.
     */
    private void innerPanel(int margin, JSeparator separator) {

        /** Add a innnerPanel to the content pane */
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = GRIDX_0;
        gridBagConstraints.gridy = GRIDY_1;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        gridBagConstraints.weightx = WEIGHTY_1;

        Box innerBox = Box.createVerticalBox();
        innerBox.add(separator);
        JComponent boxStruts = (JComponent)Box.createVerticalStrut(margin);
        if (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.unify) {
            boxStruts.setOpaque(true);
            boxStruts.setBackground(UIManager.getColor("IsmDialog.buttonBarBackground"));
        }
        innerBox.add(boxStruts);
        wholePanel.add(innerBox, gridBagConstraints);
    }

    /**
     * Sets dispose-on-close, puts wholePanel in the center of the dialog and places displayPanel
     * in row 0 with fill BOTH and insets 12, 9, 0, 12.
     */
    private void displayPanel() {
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        wholePanel.setLayout(new GridBagLayout());
        this.add(wholePanel, BorderLayout.CENTER);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = GRIDX_0;
        gridBagConstraints.gridy = GRIDY_0;

        /** Add a displayPrompt to the content pane */
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // SUPPRESS CHECKSTYLE MagicNumberCheck ONE LINE
        gridBagConstraints.insets = new Insets(12, 9, 0, 12);
        gridBagConstraints.weightx = WEIGHTY_1;
        gridBagConstraints.weighty = WEIGHTY_1;
        wholePanel.add(displayPanel, gridBagConstraints);
    }

    /**
     * Three-button version of initComponent with the same rows 0, 1 and 2. It needs customButton
     * created beforehand, since paintPanel puts it between confirm and cancel.
     */
    protected void initTripleButtonPanelComponent() {
        // SUPPRESS CHECKSTYLE MagicNumberCheck 1 LINE
        int margin = 8;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        wholePanel.setLayout(new GridBagLayout());
        add(wholePanel, BorderLayout.CENTER);

        /** Add a displayPanel to the content pane */
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // SUPPRESS CHECKSTYLE MagicNumberCheck ONE LINE
        gridBagConstraints.insets = new Insets(12, 9, 0, 12);
        gridBagConstraints.weightx = WEIGHTX_1;
        gridBagConstraints.weighty = WEIGHTY_1;
        wholePanel.add(displayPanel, gridBagConstraints);

        JSeparator separator = new JSeparator();
        if (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.armor) {
            separator = new ArmorSeparator();
        }
        /** Add a innnerPanel to the content pane */
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        gridBagConstraints.weightx = WEIGHTX_1;

        Box innerBox = Box.createVerticalBox();
        innerBox.add(separator);
        JComponent boxStruts = (JComponent)Box.createVerticalStrut(margin);
        // paintPanel fills rows 1 and 2 of wholePanel, and buttonLayout then fills displayPanel;
        // this mirrors the order of the two-button path.
        paintPanel(gridBagConstraints, innerBox, boxStruts);
        buttonLayout();
    }

    /**
     * Places the same icon and prompt cells as manageLayer, for the triple-button path.
     */
    private void buttonLayout() {
        displayPanel.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        // SUPPRESS CHECKSTYLE MagicNumberCheck ONE LINE
        gridBagConstraints.insets = new Insets(0, 3, 12, 0);
        displayPanel.add(imageLabel, gridBagConstraints);

        displayPrompt.setBorder(UCD.createEmptyBorder());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        // SUPPRESS CHECKSTYLE MagicNumberCheck ONE LINE
        gridBagConstraints.insets = new Insets(0, 3, 12, 0);
        displayPanel.add(displayPrompt, gridBagConstraints);
        displayPrompt.setMargin(new Insets(0, 0, 0, 0));
    }

    /**
     * The strut color is applied before the strut goes into innerBox; the button bar in row 2 then
     * gets the same unify background treatment as panelBackground.
     */
    private void paintPanel(GridBagConstraints gridBagConstraints, Box innerBox, JComponent boxStruts) {
        if (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.unify) {
            boxStruts.setOpaque(true);
            boxStruts.setBackground(UIManager.getColor("IsmDialog.buttonBarBackground"));
        }
        innerBox.add(boxStruts);
        wholePanel.add(innerBox, gridBagConstraints);

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.weightx = WEIGHTX_1;

        // Button order from left to right is confirm, custom, cancel.
        buttonPanel = UCD.buildHBoxCentert(new Component[] {confirmButton, customButton, cannelButton});
        if (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.unify) {
            buttonPanel.setOpaque(true);
            buttonPanel.setBackground(UIManager.getColor("IsmDialog.buttonBarBackground"));
        }
        // SUPPRESS CHECKSTYLE MagicNumberCheck ONE LINE
        JComponent bottomStruts = (JComponent)Box.createVerticalStrut(12);
        if (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.unify) {
            bottomStruts.setOpaque(true);
            bottomStruts.setBackground(UIManager.getColor("IsmDialog.buttonBarBackground"));
        }
        Box bottomPanel = Box.createVerticalBox();
        bottomPanel.add(buttonPanel);
        bottomPanel.add(bottomStruts);
        wholePanel.add(bottomPanel, constraints);
    }

    /**
     * Builds the two-button dialog. Buttons and panels are created before initComponent lays them
     * out, and the listeners are attached after; the title, icon and text are set last, followed
     * by packing, placement and naming.
     */
    private void init(String title, String newMessage, String newImageIcon) {
        String actualTitle = title == null ? ResourceManager.getString("WARNING_DIALOG_TITLE")
            : title;
        // A null title or icon name falls back to WARNING_DIALOG_TITLE or the default warning
        // image.
        String actualNewImageIcon = newImageIcon == null ? "comfirmdialog_warn.png" : newImageIcon;

        /** initial the fields */
        this.cannelButton = UCD.createButton(ResourceManager.getString("COMMON.TXT.CANCEL"),
            'C');
        this.confirmButton = UCD.createButton(
            ResourceManager.getString("COMMON.TXT.CONFIRM"), 'O');

        this.displayPanel = new JPanel();
        this.imageLabel = new JLabel();
        imageLabel.setName("ISMV1R2_framework_WarningDialog_imageLabel");
        this.displayPrompt = new IsmTextArea();
        displayPrompt.setEditable(false);
        // With textColumn 0, the prompt is 31 columns wide; a positive value set by the
        // constructor is used as given.
        displayPrompt.setColumns(
            (this.textColumn == 0) ? DISPLAY_PROMPT_DEFAULT_COLUMN : this.textColumn);
        displayPrompt.setName("ISMV1R2_framework_WarningDialog_tipLabel");
        wholePanel = new JPanel();
        /** Add components to the content pane */
        initComponent();
        /** inital all of the events */
        initButtonEvent();

        // The dialog is packed once with the icon and an empty prompt, then again after the
        // message is set, so the final size includes the message text.
        super.setTitle(actualTitle);
        ImageIcon imageIcon = ResourceManager.getImage(actualNewImageIcon);
        this.imageLabel.setIcon(imageIcon);
        this.pack();
        this.displayPrompt.setText(newMessage);
        this.pack();
        // putScreenCenter and then putParentCenter with the owner are called in that order, so the
        // owner-based placement is the last one applied.
        SwingUtil.putScreenCenter(this);

        this.setBackground(LayoutConstants.BACKGROUND_COLOR);
        this.setResizable(false);
        // DOCUMENT_MODAL is set again here, so dialogs whose superclass constructor made them
        // modal end with this type too.
        this.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        SwingUtil.putParentCenter(this, getOwner());

        SwingUtil.setName(this);
        // Runs after SwingUtil.setName, so the button and prompt names it assigns are the last
        // ones written in init.
        this.setCompName();
        // focusYes true makes cancel the Enter-key default. Only the focusYes flag already set
        // when init runs is seen here.
        this.getRootPane().setDefaultButton(this.focusYes ? this.cannelButton : this.confirmButton);
    }

    /**
     * timeout is in seconds; for example, 30 gives a 30000 ms delay. The timer fires once and is
     * started only after the dialog is built.
     */
    private void init(String title, String newMessage, String newImageIcon, final int timeout) {
        init(title, newMessage, newImageIcon);
        // A timeout of 0 or less gives a zero-delay timer, so the dialog closes as soon as the
        // event queue runs it, unless a choice was already made.
        Timer t = new Timer(timeout * 1000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A value other than -1 means a button already decided the result, so the timer
                // then does nothing; otherwise it records 1, the cancel value, and closes.
                if (WarningDialog.this.dialogValue == - 1) {
                    WarningDialog.this.dialogValue = 1;
                    WarningDialog.this.dispose();
                }
            }
        });
        t.setRepeats(false);
        t.start();
    }
    
    /**
     * Same sequence as init, but with a third button labelled COMMON.TXT.DETAIL and the
     * triple-button layout and events; no AutoProcessObserver or AutoProcessListener is attached
     * on this path.
     */
    private void initTripleButtonDialog(String title, String newMessage, String newImageIcon) {

        String actualTitle = title == null ? ResourceManager.getString("WARNING_DIALOG_TITLE") : title;
        String actualNewImageIcon = newImageIcon == null ? "comfirmdialog_warn.png" : newImageIcon;

        cannelButton = UCD.createButton(ResourceManager.getString("COMMON.TXT.CANCEL"), 'C');
        confirmButton = UCD.createButton(ResourceManager.getString("COMMON.TXT.CONFIRM"), 'O');

        // Mnemonic 'U'; cancel and confirm keep 'C' and 'O' as in init.
        customButton = UCD.createButton(ResourceManager.getString("COMMON.TXT.DETAIL"), 'U');

        displayPanel = new JPanel();
        imageLabel = new JLabel();
        imageLabel.setName("ISMV1R2_framework_WarningDialog_imageLabel");
        displayPrompt = new IsmTextArea();
        displayPrompt.setEditable(false);
        displayPrompt.setColumns((textColumn == 0) ? DISPLAY_PROMPT_DEFAULT_COLUMN : textColumn);
        displayPrompt.setName("ISMV1R2_framework_WarningDialog_tipLabel");
        wholePanel = new JPanel();
        /** Add components to the content pane */
        initTripleButtonPanelComponent();
        /** inital all of the events */
        initTripleButtonEvent();

        super.setTitle(actualTitle);
        ImageIcon imageIcon = ResourceManager.getImage(actualNewImageIcon);
        imageLabel.setIcon(imageIcon);
        pack();

        displayPrompt.setText(newMessage);
        pack();
        SwingUtil.putScreenCenter(this);

        setBackground(LayoutConstants.BACKGROUND_COLOR);
        setResizable(false);
        setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        SwingUtil.putParentCenter(this, getOwner());

        SwingUtil.setName(this);
        setTripleButtonPanelCompName();
        getRootPane().setDefaultButton(focusYes ? cannelButton : confirmButton);
    }

    /**
     * Records 1, the same value the timeout stores, and closes.
     */
    private void cannelButtonAction(ActionEvent actionEvent) {
        this.dialogValue = 1;
        dispose();
    }

    /**
     * Records 0, the only value for which isConfirmClick returns true.
     */
    private void confimButtonAction(ActionEvent actionEvent) {
        this.dialogValue = 0;
        dispose();
    }
    
    /**
     * Records 5, which is how callers tell the third button apart from confirm and cancel.
     */
    private void customButtonAction(ActionEvent actionEvent) {
        this.dialogValue = 5;
        dispose();
    }

    /**
     * set value
     * 
     * @param value
     */
    public void setValue(int value) {
        // The value is stored only when Utils.isJunitTest() reports a test run; otherwise the call
        // has no effect.
        if (Utils.isJunitTest()) {
            this.dialogValue = value;
        }
    }

    /**
     * Final, so every close path runs this sequence. The owner is read before the dialog is
     * disposed and is then passed to SwingUtil.postEvent.
     */
    public final void dispose() {
        Window window = getOwner();
        // Disposal runs before postEvent, so whatever postEvent triggers happens after this dialog
        // has been released.
        super.dispose();
        SwingUtil.postEvent(window);
    }

    /**
     * Links confirm and cancel to the value-setting actions, then ties the dialog into automation:
     * an AutoProcessObserver is constructed with this dialog (no reference is kept here), and an
     * AutoProcessListener follows component events.
     */
    private void initButtonEvent() {
        this.confirmButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                confimButtonAction(actionEvent);
            }
        });
        this.cannelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                cannelButtonAction(actionEvent);
            }
        });
        // The observer is constructed with the dialog; any registration through addObserver
        // depends on its constructor.
        new AutoProcessObserver(this);
        this.addComponentListener(new AutoProcessListener(this));
    }

    /**
     * Same as initButtonEvent plus the custom button's action, but without the automation observer
     * and listener.
     */
    private void initTripleButtonEvent() {
        this.confirmButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                confimButtonAction(actionEvent);
            }
        });
        this.cannelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                cannelButtonAction(actionEvent);
            }
        });
        this.customButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                customButtonAction(actionEvent);
            }
        });
    }
    
    /**
     * Keeps the confirm button's enabled state equal to the check box's selected state, whether
     * the user clicks the box itself or its text.
     */
    private void initCheckBoxListener() {
        this.check.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean selectedStatus = WarningDialog.this.check.isSelected();
                // By the time the action fires, the click has already toggled the box, so setting
                // the same state changes nothing; confirm simply follows it.
                WarningDialog.this.check.setSelected(selectedStatus);
                WarningDialog.this.confirmButton.setEnabled(selectedStatus);
            }
        });

        // Clicking the text flips the box by hand. setSelected does not fire action events, so
        // this listener enables or disables confirm itself.
        this.checkMessage.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent mouseEvent) {
                boolean selectedStatus = WarningDialog.this.check.isSelected();
                WarningDialog.this.check.setSelected(!selectedStatus);
                WarningDialog.this.confirmButton.setEnabled(!selectedStatus);
            }
        });

    }

    /**
     * Method for inside class fields accessing
     * 
     * @return cannelButton
     */
    public JButton getCannelButton() {
        return this.cannelButton;
    }

    /**
     * @param cannelButtonz
     *            the cannelButton to set
     */
    public void setCannelButton(JButton cannelButtonz) {
        // Replaces only the stored reference; the button already in the layout and its listeners
        // stay. Later calls such as processWindowEvent and setButtonSize act on the new object.
        this.cannelButton = cannelButtonz;
    }

    /**
     * Method for inside class fields accessing
     * 
     * @return the confirmButton
     */
    public JButton getConfirmButton() {
        return this.confirmButton;
    }

    /**
     * @param confirmButtonz
     *            the confirmButton to set
     */
    public void setConfirmButton(JButton confirmButtonz) {
        this.confirmButton = confirmButtonz;
    }

    /**
     * button set size
     * 
     * @param okWidth
     *            confirm button width
     * @param cancelWidth
     *            cancel button width
     * @param okMneonic
     *            unused
     * @param cancelMneonic
     *            unused
     */
    public void setButtonSize(int okWidth,
        int cancelWidth,
        int okMneonic,
        int cancelMneonic) {

        // Mnemonics are always reset to 'C' and 'O'. Widths are applied with height BUTTON_HTGHT;
        // for example, okWidth 90 and cancelWidth 70 give a 90-wide confirm and a 70-wide cancel.
        this.cannelButton.setMnemonic('C');
        this.confirmButton.setMnemonic('O');
        UCD.setJComponentSize(this.cannelButton, new Dimension(cancelWidth, BUTTON_HTGHT));
        UCD.setJComponentSize(this.confirmButton, new Dimension(okWidth, BUTTON_HTGHT));
    }

    /**
     * setCompName.
     */
    private void setCompName() {
        // Replaces the names given in init, including the prompt's earlier tipLabel name.
        this.cannelButton.setName("_Button_cancelButton");
        this.confirmButton.setName("_Button_confirmButton");
        this.displayPrompt.setName("_TextArea_displayPrompt");
    }
    
    /**
     * setTriplePanelCompName.
     */
    private void setTripleButtonPanelCompName() {
        this.cannelButton.setName("_Button_cancelButton");
        this.confirmButton.setName("_Button_confirmButton");
        this.customButton.setName("_Button_customButton");
        this.displayPrompt.setName("_TextArea_displayPrompt");
    }

    /**
     * Reports SUCCESS to every registered observer once the dialog is displayed.
     */
    public void onStepDialogDisplayed() {
        notifyObserver(AutoProcessStatus.SUCCESS);
    }

    public void onStepFinished(AutoProcessStatus status) {
        // Ends an automation step by clicking confirm whatever the status is, which records 0 and
        // disposes the dialog if confirm is enabled.
        this.confirmButton.doClick();
    }

    public void addObserver(AutoProcessObserver o) {
        // No duplicate check; an observer added twice is notified twice.
        observers.add(o);
    }

    public void notifyObserver(AutoProcessStatus status) {
        // Observers are called in insertion order.
        for(AutoProcessObserver observer : observers){
            observer.processStatus(status);
        }
    }

    /**
     * isConfirmClick
     * 
     * @return isConfirmClick
     */
    public boolean isConfirmClick() {
        // Only value 0 (confirm) gives true; -1, 1 and 5 all give false.
        return this.getValue() == 0? true: false;
    }
}
