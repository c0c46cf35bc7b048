/*
 * Shows an undecorated, document-modal loading strip made of a left cap, a horizontally stretched
 * middle image and a right cap, with a centered white label over the middle. The label starts with
 * the given text, or with the progress tip filled with 0. The constructor must store that text
 * before layoutUI runs, because createArmorContentPane copies defaultText into the label. After
 * that, callers change the label with updateProgress for percentages or updateProgressText for
 * free text.
 */
package com.huawei.ism.tool.obase.ui.dialogs;

import com.huawei.ism.tool.obase.utils.ResourceUtil;
import com.huawei.ism.ui.swing.ImagePanel;
import com.huawei.ism.ui.swing.plaf.IsmFontFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * The Progress dialog.<br>
 *
 */
public class ProgressNumDialog extends JDialog {
    private static final long serialVersionUID = 3669037530394882059L;

    private static final int PANEL_HIGHT = 20;
    private static final int MIDD_PANEL_HIGHT = 220;
    private static final int PANEL_WIDTH = 120;
    private static final int PROGRESS = 100;
    /**
     * Field initializers run before the constructor body, so this label already exists when
     * layoutUI places it.
     */
    private JLabel progressLabel = createIconPanel("task_loading.gif");
    private String defaultText = "";

    /**
     * Constructor1.<br>
     *
     * @param parent Window
     */
    public ProgressNumDialog(Window parent) {
        // Uses the same tip resource as updateProgress, starting at 0.
        this(parent, ResourceUtil
                .getStringWithParams("progress.dialog.tips", Integer.valueOf(0)));
    }

    /**
     *
     *<br>
     * Constructor. <br>
     *
     * @param parent Window
     * @param text String
     */
    public ProgressNumDialog(Window parent, String text) {
        super(parent);
        // Must come before layoutUI, which copies defaultText into the label; otherwise the label
        // would show the empty initial value.
        defaultText = text;
        setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        setName("ISMV1R2_framework_uiComponent_ProgressNumDialog");
        layoutUI();
        // setUndecorated must run before the dialog becomes displayable, and pack below makes it
        // displayable, so this order is required.
        setUndecorated(true);
        pack();
        setLocationRelativeTo(parent);
        toFront();
        setFocusableWindowState(true);
    }

    /**
     * Layout the ui. of the dialog.<br>
     */
    private void layoutUI() {
        JPanel jPanel = new JPanel();
        jPanel.setLayout(new BorderLayout());
        JComponent iconLabel = null;
        iconLabel = createArmorContentPane();
        iconLabel.setBorder(new EmptyBorder(0, 0, 0, 0));
        jPanel.add(iconLabel, BorderLayout.NORTH);
        // Given zero preferred size, this button takes no visible space at the bottom of the
        // panel.
        JButton jButton = new JButton("");
        jButton.setSize(0, 0);
        jButton.setPreferredSize(new Dimension(0, 0));
        jPanel.add(jButton, BorderLayout.SOUTH);
        add(jPanel);
    }

    /**
     * create the Icon JLabel.<br>
     * 
     * @param imgName String
     * @return JLabel
     */
    private JLabel createIconPanel(String imgName) {
        ImageIcon process = ResourceUtil.getImage(imgName);
        JLabel iconLabel = new JLabel();
        iconLabel.setIcon(process);
        // With the label as image observer, image updates such as animation frames repaint this
        // label.
        process.setImageObserver(iconLabel);
        return iconLabel;
    }

    /**
     * Builds the framed background holding the progress label.
     *
     * @return JComponent
     */
    private JComponent createArmorContentPane() {
        ImagePanel leftImageLabel = new ImagePanel(ResourceUtil.getImage("loading-left.png"));
        ImagePanel rightImageLabel = new ImagePanel(ResourceUtil.getImage("loading-right.png"));
        ImagePanel bodyImageLabel = new ImagePanel(ResourceUtil.getImage("loading-middle.png"),
                ImagePanel.ExtendOrient.HORIZONAL);
        // Dimension takes width then height, so each cap is 20 wide, the middle is 220 wide, and
        // all three are 120 high.
        leftImageLabel.setPreferredSize(new Dimension(PANEL_HIGHT, PANEL_WIDTH));
        bodyImageLabel.setPreferredSize(new Dimension(MIDD_PANEL_HIGHT, PANEL_WIDTH));
        rightImageLabel.setPreferredSize(new Dimension(PANEL_HIGHT, PANEL_WIDTH));
        leftImageLabel.setOpaque(false);
        bodyImageLabel.setOpaque(false);
        rightImageLabel.setOpaque(false);
        bodyImageLabel.setLayout(new BorderLayout());
        progressLabel.setFont(IsmFontFactory.getPlaint12Font());
        progressLabel.setForeground(Color.WHITE);
        progressLabel.setText(defaultText);
        // Glue on both sides keeps the label centered however wide the middle panel is.
        Box lableHoriBox = Box.createHorizontalBox();
        lableHoriBox.add(Box.createHorizontalGlue());
        lableHoriBox.add(progressLabel);
        lableHoriBox.add(Box.createHorizontalGlue());
        bodyImageLabel.add(lableHoriBox);
        Box horiBox = Box.createHorizontalBox();
        horiBox.add(leftImageLabel);
        horiBox.add(bodyImageLabel);
        horiBox.add(rightImageLabel);
        return horiBox;

    }

    /**
     * update the progress information.<br>
     * 
     * @param progress int
     */
    public void updateProgress(int progress) {
        // Values outside 0 to 100 show as 100: for example, -5 and 150 both display the 100 tip,
        // while 42 passes through unchanged.
        if (progress < 0 || progress > PROGRESS) {
            progress = PROGRESS;
        }
        progressLabel.setText(ResourceUtil.getStringWithParams("progress.dialog.tips",
                Integer.valueOf(progress)));
        progressLabel.setToolTipText(ResourceUtil.getStringWithParams("progress.dialog.tips",
                Integer.valueOf(progress)));
    }

    @Override
    protected void dialogInit() {
        super.dialogInit();
        // Decorations are stripped only when decorated look-and-feel windows are the default and
        // the current look and feel can draw them. Otherwise the constructor's setUndecorated is
        // what removes the frame.
        if (JDialog.isDefaultLookAndFeelDecorated()) {
            JRootPane rootPane = getRootPane();
            boolean supportsWindowDecorations = UIManager.getLookAndFeel()
                    .getSupportsWindowDecorations();
            if (supportsWindowDecorations) {
                setUndecorated(true);
                rootPane.setWindowDecorationStyle(JRootPane.NONE);
            }
        }
    }

    /**
     * update Progress Text.<br>
     *
     * @param text
     *            String
     */
    public synchronized void updateProgressText(String text) {
        // Label and tooltip get the same text, with no resource lookup or range check, unlike
        // updateProgress.
        progressLabel.setText(text);
        progressLabel.setToolTipText(text);
    }

}
