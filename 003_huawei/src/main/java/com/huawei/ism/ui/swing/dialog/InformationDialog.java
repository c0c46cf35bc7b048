/*
 * Shows a message dialog with an icon beside wrapped text and a confirm button, and records which
 * button closed it in value: 0 for confirm, 1 for cancel, -1 if neither was pressed. Every
 * constructor reaches init, directly, through this(...) or through setDialogTitle. init builds the
 * buttons, the message area and the layout, wires the listeners, sets the icon, default button and
 * modality, then packs and centers the dialog on its owner. setErrorMessageContent and
 * addCancelButton later rebuild displayPrompt or buttonPanel, so they depend on init having
 * created those panels. The dialog also takes part in an auto-process protocol: it notifies its
 * observers with SUCCESS when a step dialog is displayed, and clicks confirm when a step finishes.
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
import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;
import com.huawei.ism.util.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * Pop-up information dialog.
 *
 */
@SuppressWarnings("all")
public class InformationDialog extends JDialog implements DialogsConstants, IAutoProcess {
    /**
     * x axis is defaulted to 0.
     */
    private static final int GRIDX_0 = 0;

    /**
     * serial version UID
     */
    private static final long serialVersionUID = 6988801402500983775L;

    /*
     * Panel holding the bottom buttons
     */
    private JPanel buttonPanel;

    /*
     * Bottom cancel button
     */
    private JButton cancelButton;

    /*
     * Bottom confirm button
     */
    private JButton confirmButton;

    /*
     * Only for used for pop up different image icon
     */
    private JLabel imageLabel;

    /**
     * Constructor.
     *
     * @param title Title
     * @param newMessage Message
     * @param imageIcon Image icon
     */
    protected InformationDialog(Frame parent, String title, String newMessage, String imageIcon) {
        // The parent becomes the owner, which init later reads through getOwner() to center the
        // dialog and which dispose hands to SwingUtil.postEvent.
        super(parent);
        setName("ISMV1R2_framework_uiComponent_InformationDialog");
        toFront();
        init(title, newMessage, imageIcon, null);
        SwingUtil.setCloseWhenEscKeyPressed(this);
    }

    /**
     * Constructor.
     *
     * @param title Title
     */
    public InformationDialog(Frame parent, String title, String newMessage) {
        // Falls back to the information icon; the caller supplies the title.
        this(parent, title, newMessage, "Information.png");
    }

    /**
     * Constructor.
     *
     * @param title Title
     * @param newMessage Message
     * @param imageIcon Image icon
     */
    protected InformationDialog(JDialog parent, String title, String newMessage,
        String imageIcon) {
        super(parent);
        setName("ISMV1R2_framework_uiComponent_InformationDialog");
        toFront();
        init(title, newMessage, imageIcon, null);
        SwingUtil.setCloseWhenEscKeyPressed(this);
    }

    /**
     * Constructor.
     *
     * @param title Title
     */
    protected InformationDialog(JDialog parent, String title, String newMessage) {
        this(parent, title, newMessage, "Information.png");
    }

    /**
     * <br>
     *
     * @param parent JDialog
     * @param newMessage String
     */
    public InformationDialog(final JDialog parent, final String newMessage) {
        super(parent);
        setName("ISMV1R2_framework_uiComponent_InformationDialog");
        toFront();
        // setDialogTitle chooses both the title and the icon by comparing the message with the
        // success message resource.
        setDialogTitle(newMessage, null);
        SwingUtil.setCloseWhenEscKeyPressed(this);
        // init has already centered on getOwner(); this centers again on the passed parent, which
        // is the same owner.
        SwingUtil.putParentCenter(this, parent);
    }

    /**
     * <br>
     *
     * @param parent JDialog
     * @param newMessage String
     * @param areaSize Dimension
     */
    public InformationDialog(final JDialog parent, final String newMessage, final Dimension areaSize) {
        super(parent);
        setName("ISMV1R2_framework_uiComponent_InformationDialog");
        toFront();
        // A non-null areaSize makes createTextArea size the text area directly instead of
        // computing rows and columns.
        setDialogTitle(newMessage, areaSize);
        SwingUtil.setCloseWhenEscKeyPressed(this);
        SwingUtil.putParentCenter(this, parent);
    }

    /**
     * <br>
     * 
     * @param parent JDialog
     * @param newMessage String
     * @param success boolean
     */
    public InformationDialog(final JDialog parent, final String newMessage, final boolean success) {
        super(parent);
        setName("ISMV1R2_framework_uiComponent_InformationDialog");
        toFront();
        // true selects the success icon and title, and false selects the error pair; the message
        // text is used unchanged in both cases.
        final String strIcon = success ? "success.png" : "error.png";
        final String strTitle = success ? ResourceManager
            .getString("SUCCESS_DIALOG_TITLE") : ResourceManager.getString("ERROR_DIALOG_TITLE");
        init(strTitle, newMessage, strIcon, null);
        SwingUtil.setCloseWhenEscKeyPressed(this);
    }

    /**
     * <br>
     * 
     * @param parent Frame
     * @param newMessage String
     */
    public InformationDialog(final Frame parent, final String newMessage) {
        super(parent);
        setName("ISMV1R2_framework_uiComponent_InformationDialog");
        toFront();
        setDialogTitle(newMessage, null);
        SwingUtil.setCloseWhenEscKeyPressed(this);
    }

    public InformationDialog(Frame parent, String newMessage, JComponent hyperLink) {
        super(parent);
        setName("ISMV1R2_framework_uiComponent_InformationDialog");
        toFront();
        setDialogTitle(newMessage, null);
        // Looks up the first IsmTextArea that init put into displayPrompt. The null branch only
        // keeps the plain dialog without the link.
        IsmTextArea textComponent = Arrays.stream(displayPrompt.getComponents())
                .filter(e -> e instanceof IsmTextArea)
                .map(e -> (IsmTextArea) e)
                .findFirst()
                .orElse(null);
        if (Objects.isNull(textComponent)) {
            SwingUtil.setCloseWhenEscKeyPressed(this);
            return;
        }
        // The text area is removed and added back under a GridBagLayout: row 0 holds the message
        // and row 1 holds the link, both anchored west with a bottom inset of 10.
        displayPrompt.remove(textComponent);
        displayPrompt.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(0, 3, 10, 0);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridy = 0;
        displayPrompt.add(textComponent, constraints);
        constraints.gridy = 1;
        displayPrompt.add(hyperLink, constraints);
        SwingUtil.setCloseWhenEscKeyPressed(this);
    }

    /**
     * Constructor.
     */
    public InformationDialog(Frame parent) {
        super(parent);
        setName("ISMV1R2_framework_uiComponent_InformationDialog");
        // Always shows the fixed success title, message and icon; no message argument is used.
        init(ResourceManager.getString("SUCCESS_DIALOG_TITLE"),
            ResourceManager.getString("INFORMATION_SUCCESS_MSG"), "success.png", null);
        toFront();
    }

    public InformationDialog(JDialog parent) {
        super(parent);
        setName("ISMV1R2_framework_uiComponent_InformationDialog");
        init(ResourceManager.getString("SUCCESS_DIALOG_TITLE"),
            ResourceManager.getString("INFORMATION_SUCCESS_MSG"), "success.png", null);
        toFront();
    }

    /**
     * Only a message exactly equal to the INFORMATION_SUCCESS_MSG resource gets the success title
     * and icon; any other message gets the information pair. A null message throws
     * NullPointerException at equals.
     */
    private void setDialogTitle(final String newMessage, final Dimension areaSize) {
        if (newMessage.equals(ResourceManager.getString("INFORMATION_SUCCESS_MSG"))) {
            init(ResourceManager.getString("SUCCESS_DIALOG_TITLE"), newMessage,
                "success.png", areaSize);
        } else {
            init(ResourceManager.getString("INFORMATION_DIALOG_TITLE"), newMessage,
                "Information.png", areaSize);
        }
    }

    /**
     * Replaces the whole displayPrompt content with a reason area stacked above a suggestion area.
     * It does nothing if the suggestions carry no real entry, and in that case the original
     * message stays.
     */
    protected void setErrorMessageContent(final String error, final List<String> suggestions) {

        if (isNullSuggestion(suggestions)) {
            return;
        }

        // error goes through the measuring branch of createTextArea, which calls stringWidth and
        // split on it, so it must be non-null.
        final JTextArea reasonValue = createTextArea(error, null);
        reasonValue.setBorder(new EmptyBorder(1, 8, 0, 0));
        StringBuilder sb = new StringBuilder();
        // The suggestion label is followed by a full-width colon in a Chinese locale and by ": "
        // otherwise.
        sb.append(
            ResourceManager.getString("prop.error.suggestion") + (IsmPlafUtils.isChineseLocal()
                ? "：" : ": "));
        String suggestion = null;
        for (int i = 0; i < suggestions.size(); i++) {
            suggestion = suggestions.get(i);
            // Numbers the entries only when there are two or more. For ["A", "B"] the text becomes
            // label + ": 1.A2.B", while ["A"] gives label + ": A".
            if (suggestions.size() > 1) {
                sb.append(i + 1);
                sb.append('.');
            }
            sb.append(suggestion);
            sb.append("");
        }
        final JTextArea suggestionValue = createTextArea(sb.toString(), null);
        suggestionValue.setBorder(new EmptyBorder(1, 8, 0, 0));

        final JComponent componet = UCD.buildVBoxTop(5,
            new Component[] {UCD.buildHBoxLeft(GRIDX_0, reasonValue),
                    UCD.buildHBoxLeft(GRIDX_0, suggestionValue)});
        // removeAll drops the original message area; validate and pack then resize the dialog to
        // fit the new content.
        displayPrompt.removeAll();
        displayPrompt.add(componet);
        displayPrompt.validate();
        pack();
    }

    /**
     * Checks whether the suggestion list carries no real suggestion.
     * 
     * @param suggestions suggestion list
     * @return true if the list is null, empty or its first entry means "none"
     */
    private boolean isNullSuggestion(final List<String> suggestions) {
        if (null == suggestions || suggestions.isEmpty()) {
            return true;
        }

        // Only the first entry is checked, so ["none", "x"] still counts as empty. The "none"
        // resource matches both as it stands and with a full stop added by CommonUtil.addFullStop.
        final String suggestion = suggestions.get(0);
        if (ResourceManager.getString("prop.error.none")
            .equals(suggestion) || CommonUtil
                .addFullStop(ResourceManager.getString("prop.error.none"))
                .equals(suggestion)) {
            return true;
        }

        return false;
    }

    /**
     * Sets the default cancelButton according to the different usage. If the show status
     * of confirmCancelButton is not equals to cancelButton show status, the showing
     * button will be the default.
     */
    protected void setDefaultButton() {
        // Reads visibility at call time; init calls it after layout, while only the confirm button
        // sits in the panel.
        final boolean confirmButtonVisible = confirmButton.isVisible();
        final boolean cancelButtonVisible = cancelButton.isVisible();

        // Sets focus to the cancelButton if cancelButton
        // is the only visible button.
        if (!confirmButtonVisible && cancelButtonVisible) {
            getRootPane().setDefaultButton(cancelButton);
            cancelButton.requestFocus();
        } else {
            // Reached when confirm is visible, and also when both buttons are hidden.
            getRootPane().setDefaultButton(confirmButton);
            confirmButton.requestFocus();
        }
    }

    /**
     * <br>
     */
    public int getValue() {
        // 0 after confirm (or any setVisible call under JUnit), 1 after cancel, and -1 if the
        // window was closed without a button.
        return this.value;
    }

    /**
     * Overridden method
     *
     * @param ev WindowEvent
     */
    public void processWindowEvent(WindowEvent ev) {
        // Handles these events here without calling super.processWindowEvent.
        switch (ev.getID()) {
            // When the selection dialog is open the focus should be set to
            // Cancel button by default
            case WindowEvent.WINDOW_OPENED:
                cancelButton.requestFocus();
                break;
            case WindowEvent.WINDOW_CLOSING:
                // Closing the window leaves value unchanged, so it stays -1 unless a button
                // already set it.
                dispose();
                break;
            default:
                break;
        }
    }

    /**
     * Method to initialize the GUI components.
     */
    protected void initComponent() {
        // Needs imageLabel, displayPrompt, buttonPanel and confirmButton already created by init.
        // The icon goes in grid column 0 (north-west) and the message in column 1 (west). The
        // separator and the button bar go to SOUTH, with confirm centered between two glues.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JSeparator separator = new JSeparator();
        // The armor look and feel swaps in the two-tone InfoSeparator.
        if (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.armor) {
            separator = new InfoSeparator();
        }
        JPanel displayPanel = UCD.createTransparentPane(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        displayPanel.add(imageLabel, gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 3, 0, 0);
        displayPanel.add(displayPrompt, gridBagConstraints);
        displayPanel.setBorder(new EmptyBorder(22, 20, 16, 12));
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(confirmButton);
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.setBorder(UCD.createEmptyBorder());
        add(displayPanel, BorderLayout.CENTER);
        add(UCD.buildVerticalBox(null, GRIDX_0, separator, buttonPanel), BorderLayout.SOUTH);
    }

    /**
     * Initialize all components.
     *
     * @param title
     * @param newMessage
     * @param newImageIcon
     * @param areaSize
     */
    private void init(String title, String newMessage, String newImageIcon, Dimension areaSize) {
        // A null title falls back to the warning title, and a null icon name falls back to
        // Information.png.
        super.setTitle(title == null ? ResourceManager.getString("WARNING_DIALOG_TITLE")
                : title);
        final String actualNewImageIcon =
                newImageIcon == null ? "Information.png" : newImageIcon;
        // Both buttons are created on each init call, but only confirm is placed in the bar;
        // cancel is added later by addCancelButton.
        buttonPanel = new JPanel();
        // Create buttons

        this.cancelButton = UCD.createButton(
            ResourceManager.getString("COMMON.TXT.CANCEL"), 'C');
        this.confirmButton = UCD.createButton(
            ResourceManager.getString("COMMON.TXT.CONFIRM"), 'O');

        // In the unify look and feel the button bar takes its background from the UIManager key.
        if (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.unify) {
            buttonPanel.setBackground(
                UIManager.getColor("IsmDialog.buttonBarBackground"));
        }
        this.imageLabel = new JLabel();
        displayPrompt = new JPanel();
        IsmTextArea area = createTextArea(newMessage, areaSize);
        displayPrompt.add(area);

        // Order matters here. Layout needs the components created above, setDefaultButton needs
        // the buttons, and pack must run before centering so that the dialog size is known.
        initComponent();
        initButtonEvent();

        // Load from the Image Icon
        final ImageIcon imageIcon = ResourceManager.getImage(actualNewImageIcon);
        imageLabel.setIcon(imageIcon);
        setCompName();

        // Set good appearance of dialog
        setBackground(LayoutConstants.BACKGROUND_COLOR);
        setResizable(false);
        setDefaultButton();
        // DOCUMENT_MODAL blocks input to the other windows of the same top-level document while
        // this dialog is shown.
        setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        pack();
        SwingUtil.putParentCenter(this, getOwner());
        SwingUtil.setName(this);
    }

    /**
     * With an areaSize the area is only resized. Otherwise it uses 25 columns and rows equal to
     * (message pixel width / (25 × column width)) + the number of newline-separated pieces.
     * Example: a width of 600 with an 8-pixel column gives 600/200 = 3, and one newline adds 2
     * pieces, so 5 rows.
     */
    private IsmTextArea createTextArea(final String newMessage, final Dimension areaSize) {
        final IsmTextArea area = UCD.createTextArea(newMessage);
        if (null != areaSize) {
            area.setSize(areaSize);
            return area;
        }

        final FontMetrics fontMetrics = area.getFontMetrics(area.getFont());
        final int totalWidth = fontMetrics.stringWidth(newMessage);
        final int columns = 25;
        final int width = columns * area.getColumnWidth();
        area.setColumns(columns);
        final int row = totalWidth / width;
        final String[] splitStr = newMessage.split("\n");
        area.setRows(row + splitStr.length);
        return area;
    }

    /**
     * Cancel records 1 before disposing, so getValue can tell it apart from confirm.
     */
    private void cannelButtonAction(ActionEvent e) {
        value = 1;
        dispose();
    }

    /**
     * Confirm records 0; onStepFinished also reaches here through doClick.
     */
    private void confimButtonAction(ActionEvent e) {
        value = 0;
        dispose();
    }

    /**
     * Shows or hides the dialog; under JUnit the dialog stays hidden and counts as confirmed.
     * 
     * @param visible
     */
    public void setVisible(boolean visible) {
        // The JUnit branch ignores the argument, so even setVisible(false) sets value to 0.
        if (Utils.isJunitTest()) {
            super.setVisible(false);
            value = 0;
        } else {
            super.setVisible(visible);
        }
    }

    private void initButtonEvent() {
        // The anonymous listeners only forward to the private handlers that set value and dispose.
        confirmButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                confimButtonAction(actionEvent);
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                cannelButtonAction(actionEvent);
            }
        });
        // Creates an AutoProcessObserver bound to this dialog, and adds an AutoProcessListener for
        // the dialog's component events.
        new AutoProcessObserver(this);
        addComponentListener(new AutoProcessListener(this));
    }

    /**
     * Rebuilds the button bar as glue, confirm, a 10-pixel strut, cancel and glue. It acts on
     * whatever buttonPanel currently refers to, so it must be called after construction.
     */
    public void addCancelButton() {
        buttonPanel.removeAll();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(confirmButton);
        buttonPanel.add(Box.createHorizontalStrut(10));
        buttonPanel.add(cancelButton);
        buttonPanel.add(Box.createHorizontalGlue());
    }

    @Override
    public final void dispose() {
        // The owner is read before super.dispose so it can still be passed to SwingUtil.postEvent
        // afterwards; final keeps subclasses from skipping that step.
        final Window window = getOwner();
        super.dispose();
        SwingUtil.postEvent(window);
    }

    /**
     * If the owner is not shown on the screen now, set the new dialog
     * relatively position to its owner's parent.
     *
     * @see JDialog#setLocationRelativeTo(Component)
     */
    public void setLocationRelativeTo(Component comp) {
        // Climbs the parent chain until it reaches a showing component. A null comp or a chain
        // that runs out reaches super with null, which centers the dialog on the screen.
        if (comp != null && !comp.isShowing()) {
            setLocationRelativeTo(comp.getParent());
        } else {
            super.setLocationRelativeTo(comp);
        }
    }

    public JPanel getButtonPanel() {
        return buttonPanel;
    }

    /**
     * Only replaces the field. The panel that initComponent added stays in the dialog, and later
     * addCancelButton calls affect the new panel.
     */
    public void setButtonPanel(JPanel buttonPanel) {
        this.buttonPanel = buttonPanel;
    }

    public JButton getCancelButton() {
        return cancelButton;
    }

    public void setCancelButton(JButton cancelButton) {
        this.cancelButton = cancelButton;
    }

    public JButton getConfirmButton() {
        return confirmButton;
    }

    public void setConfirmButton(JButton confirmButton) {
        this.confirmButton = confirmButton;
    }

    /**
     * <br>
     */
    private void setCompName() {
        // The buttons get fixed component names, independent of the localized button text.
        cancelButton.setName("_Button_cancelButton");
        confirmButton.setName("_Button_confirmButton");
    }

    /**
     * Separator painted as a grey line with a white line below it.
     */
    private static final class InfoSeparator extends JSeparator {
        /**
         * serialVersionUID of InfoSeparator
         */
        private static final long serialVersionUID = -6149201948604054011L;

        /**
         * Constructs a horizontal separator.
         */
        public InfoSeparator() {
            super();
        }

        /**
         * called to paint component.
         *
         * @param graphics The graphics to paint this component on
         */
        protected void paintComponent(Graphics graphics) {
            // Does not call super. It draws only two full-width one-pixel lines, grey at y=0 and
            // white at y=1, with GRIDX_0 used as the x origin.
            graphics.setColor(new Color(0xCECECE));
            graphics.drawLine(GRIDX_0, 0, getWidth(), 0);
            graphics.setColor(Color.WHITE);
            graphics.drawLine(GRIDX_0, 1, getWidth(), 1);
        }
    }

    /**
     * If used in layer dialog, the notifyObserver method call is must when the dialog
     * displayed.
     */
    @Override
    public void onStepDialogDisplayed() {
        // Notifies every registered observer with SUCCESS as soon as the step dialog is shown.
        notifyObserver(AutoProcessStatus.SUCCESS);
    }

    @Override
    public void onStepFinished(AutoProcessStatus status) {
        // Ignores status: any finished step clicks confirm, so value becomes 0 and the dialog
        // disposes.
        confirmButton.doClick();
    }

    /**
     * Field initializers run right after super(parent), so this list exists before init creates
     * the AutoProcessObserver. Observers are notified in the order they were added, and a
     * duplicate is notified twice.
     */
    private List<AutoProcessObserver> observers = new ArrayList<>();

    @Override
    public void addObserver(AutoProcessObserver observer) {
        observers.add(observer);
    }

    @Override
    public void notifyObserver(AutoProcessStatus status) {
        for (AutoProcessObserver observer : observers) {
            observer.processStatus(status);
        }
    }

    /**
     * -1 means no button has been pressed yet.
     */
    private int value = -1;

    /** display prompt panel used for setting content to display */
    private JPanel displayPrompt;
}
