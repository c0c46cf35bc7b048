/*
 * A modal Swing dialog that gives a step-by-step flow its window, step list and
 * Previous/Next/Complete/Cancel bar. The constructors create the four buttons, attach their
 * listeners, then have the FlowFactory build the flow with this dialog as its IFlowUI and call
 * flow.init(). The flow then drives the dialog through the IFlowUI callbacks. init builds the step
 * list and layout. showStep swaps the step card and the title. initUIState rebuilds the button bar
 * for a state, and changeUIState only toggles which buttons are enabled. Button clicks and window
 * closing go back to the flow, and the dialog disposes itself only when complete() or exit()
 * returns true.
 */
package com.huawei.ism.tool.obase.ui.wizard;

import com.huawei.ism.tool.obase.exception.ToolException;
import com.huawei.ism.tool.obase.flow.FlowException;
import com.huawei.ism.tool.obase.flow.FlowFactory;
import com.huawei.ism.tool.obase.flow.FlowState;
import com.huawei.ism.tool.obase.flow.IFlow;
import com.huawei.ism.tool.obase.flow.IFlowListener;
import com.huawei.ism.tool.obase.flow.ui.IFlowUI;
import com.huawei.ism.tool.obase.flow.ui.IFlowUIState;
import com.huawei.ism.tool.obase.flow.ui.IStepUI;
import com.huawei.ism.tool.obase.flow.ui.Title;
import com.huawei.ism.tool.obase.ui.component.wizard.IHelpActionCallBack;
import com.huawei.ism.tool.obase.ui.component.wizard.WizardConstants;
import com.huawei.ism.tool.obase.ui.component.wizard.WizardHeadPanel;
import com.huawei.ism.tool.obase.ui.component.wizard.WizardRootPaneUI;
import com.huawei.ism.tool.obase.ui.component.wizard.WizardStepGroup;
import com.huawei.ism.tool.obase.ui.component.wizard.WizardStepItem;
import com.huawei.ism.tool.obase.utils.ApplicationContext;
import com.huawei.ism.tool.obase.utils.FileUtils;
import com.huawei.ism.tool.obase.utils.ResourceUtil;
import com.huawei.ism.tool.obase.utils.UiMethod;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * 内部实现的向导界面步骤的基本控制功能<br>
 * 向导界面实现
 * <li>页面切换时的按钮可用状态的切换
 * <li>步骤切换时的模块的卸载载入<br>
 * <p>
 * 简单的使用该类:
 * <li>创建对话框
 * <li>创建FlowFactory实例
 * <li>setVisible(true)
 * </p>
 *
 */
public class FlowWizardDialog extends JDialog implements IFlowUI {
    private static final long serialVersionUID = 5329056444374574123L;

    /**
     * * 导航条上的文字<br>
     */
    public enum Navigation {
        /** 导航条上的文字,从资源文件里面获取toolbase.common.txt.xxx字段 */
        Previous, Next, Complete, Cancel;

        /** 覆盖父类方法 */
        @Override
        public String toString() {
            // The resource key is the prefix plus the lower-cased constant name, so Next looks up
            // toolbase.common.txt.next.
            final String prefix = "toolbase.common.txt.";
            return ResourceUtil.getString(prefix + name().toLowerCase(Locale.getDefault()));
        }
    }

    /**
     * Appended to the flow title in init when the locale language is zh.
     */
    private static final String TITLE_DECO_ZH = "向导 步骤";

    /**
     * Appended to the flow title for every other language, so a flow named Install gives "Install
     * Wizard ".
     */
    private static final String TITLE_DECO_EN = " Wizard ";

    /**
     * Preferred width of the wizard panel; with WIZARD_DIALOG_HEIGHT it is the size that pack()
     * finally applies.
     */
    private static final int WIZARD_DIALOG_WIDTH = 885;

    private static final int WIZARD_DIALOG_HEIGHT = 600;

    /**
     * This is the inner step-card area, not the dialog's own content pane. It stays null until
     * initUI runs, and updateContent empties and refills it on every showStep.
     */
    private JPanel contentPane = null;

    private Box southBox = Box.createVerticalBox();

    /**
     * Indexed by step index in updateTitle, so it must hold one entry per step shown.
     */
    private transient List<Title> stageTitles = null;

    private String wizardTitle = "";

    private WizardHeadPanel stepsPanel = null;

    private transient Title flowTitle = null;

    /**
     * Left-hand list of steps; updateTitle moves its selection to the shown step.
     */
    private WizardStepGroup stepsGroup = new WizardStepGroup();

    /**
     * Installed on the root pane in init, and it also carries the help callback set by initHelp.
     */
    private WizardRootPaneUI rootPaneUI = new WizardRootPaneUI();

    /**
     * Created in initUI, so initUIState only works after init has run with a non-empty title list.
     */
    private Box navigationBar = null;

    /**
     * Assigned in initWizard during construction, so the button and window listeners can use it
     * once the constructor returns.
     */
    private transient IFlow flow = null;

    private Locale loc = null;

    /**
     * Filled by initComponent before bondListener reads it. Every navigation method looks buttons
     * up here rather than creating new ones.
     */
    private Map<Navigation, JButton> naviBtns = new HashMap<Navigation, JButton>();

    public FlowWizardDialog(Window parent, Locale locale, FlowFactory flowFactory) throws ToolException {
        super(parent, ModalityType.APPLICATION_MODAL);
        this.loc = locale;
        initWizard(flowFactory);
    }

    /**
     * Same as the first constructor, but it sets the window icon before the flow is built.
     */
    public FlowWizardDialog(Window parent, Locale locale, FlowFactory flowFactory, Image image)
        throws ToolException {
        super(parent, ModalityType.APPLICATION_MODAL);
        this.setIconImage(image);

        this.loc = locale;
        initWizard(flowFactory);
    }

    /**
     * Builds the FlowFactory itself from a definition XML stream, a flow XML stream and the class
     * loader used to load the step classes.
     */
    public FlowWizardDialog(Window parent, Locale loc, ClassLoader clsLoader,
            InputStream defXmlStream, InputStream flowXmlStream) throws ToolException {
        super(parent, java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        this.loc = loc;
        FlowFactory flowFactory = new FlowFactory(defXmlStream, flowXmlStream, clsLoader);
        initWizard(flowFactory);
    }

    /**
     * 初始化的时候UI的状态的
     *
     * @param state new UI state
     */
    @Override
    public void initUIState(IFlowUIState state) {
        // The state must be a FlowWizardState, or the cast throws ClassCastException. Unlike
        // changeUIState, this rebuilds the whole button bar.
        updateNavigation((FlowWizardState) state);
        repaint();
    }

    /**
     * UI状态变化的时候,修改UI的处理.
     *
     * @param state new UI state
     */
    @Override
    public void changeUIState(IFlowUIState state) {
        // Only changes enabled flags on buttons already on the bar; the buttons and their order
        // stay as the last initUIState left them.
        changeEnableState((FlowWizardState) state);
    }

    public String getWizardTitle() {
        return wizardTitle;
    }

    public void setWizardTitle(String wizardTitle) {
        this.wizardTitle = wizardTitle;
    }

    public WizardHeadPanel getStepsPanel() {
        return stepsPanel;
    }

    public void setStepsPanel(WizardHeadPanel stepsPanel) {
        this.stepsPanel = stepsPanel;
    }

    public List<Title> getStageTitles() {
        return stageTitles;
    }

    public void setStageTitles(List<Title> stageTitles) {
        this.stageTitles = stageTitles;
    }

    @Override
    public JPanel getContentPane() {
        return contentPane;
    }

    public void setContentPane(JPanel contentPane) {
        this.contentPane = contentPane;
    }

    public Box getSouthBox() {
        return southBox;
    }

    public void setSouthBox(Box southBox) {
        this.southBox = southBox;
    }

    @Override
    public void showStep(int index, IStepUI stepUI) {
        // Negative indexes, indexes above the step count and a null step UI are ignored silently,
        // leaving the current card and title in place.
        if (index < 0 || index > stepsGroup.getStepSize() || null == stepUI) {
            return;
        }

        // The card is swapped first, then the title bar and the left-hand step selection are
        // updated for the same index.
        updateContent(stepUI);
        updateTitle(index);
    }

    @Override
    public void init(Title fTitle, String flowHelp, List<Title> sTitles) {
        // With no stage titles nothing is set up: no title, root pane UI, help or layout. The
        // navigation bar and content panel then stay null.
        if (null == sTitles || sTitles.isEmpty()) {
            return;
        }

        // Chooses the decoration from the dialog's own locale, while the step names in initUI and
        // updateTitle use ApplicationContext's current language.
        final String titleDeco = "zh".equalsIgnoreCase(loc.getLanguage()) ? TITLE_DECO_ZH
            : TITLE_DECO_EN;

        // 设置标题
        this.wizardTitle = fTitle.getName(loc) + titleDeco;

        // Kept for updateTitle and initUI, which index and iterate this same list.
        this.stageTitles = sTitles;
        this.flowTitle = fTitle;

        // 导航条
        this.getRootPane().setUI(rootPaneUI);

        // 帮助
        initHelp(flowHelp);

        // 初始化界面
        initUI();
    }

    public void addFlowListener(IFlowListener flowListener) {
        flow.addListener(flowListener);
    }

    /**
     * Does nothing when flowHelp or the class loader is null, so no help callback is installed.
     * Otherwise it extracts the help file from the classpath once, and the callback opens it as a
     * .chm file each time help is requested.
     */
    public void initHelp(final String flowHelp) {
        ClassLoader classLoader = FlowWizardDialog.class.getClassLoader();
        if(null != flowHelp && null != classLoader) {
            // 处理帮助文件
            FileUtils.createHelpFromClasspath(classLoader, flowHelp);
            // 显示帮助窗口
            rootPaneUI.setHelpActionCallBack(new IHelpActionCallBack() {
                public void doHelpActionWork() {
                    FileUtils.openHelpFile(flowHelp, FlowWizardDialog.this, ".chm");
                }
                public String getListenerName() {
                    return "Flow Wizard Help";
                }
            });
        }
    }

    public Title getFlowTitle() {
        return this.flowTitle;
    }

    // ----------------------------------------
    // private methods
    // ----------------------------------------
    private void initWizard(FlowFactory flowFactory) throws ToolException {
        // Order matters: the buttons must exist before bondListener attaches listeners to them.
        // Both must be ready before the flow is created, because the flow is handed this dialog as
        // its UI.
        initComponent();
        bondListener();
        try {
            flow = flowFactory.createFlow(this);
        }
        catch (FlowException e) {
            // The FlowException is wrapped in a ToolException carrying the
            // common.flow.create.error message key, so constructors report only ToolException.
            throw new ToolException("common.flow.create.error", e);
        }
        // Runs only after flow has been assigned, so callbacks from the flow into this dialog can
        // use the flow field.
        flow.init();
    }

    /** {@inheritDoc} */
    @Override
    public void setVisible(boolean visible) {
        // A ready flow is started on the first showing. If start() returns false, the dialog is
        // not shown and the request becomes setVisible(false).
        if (visible && FlowState.ready == flow.getCurState()) {
            visible = flow.start();
        }

        super.setVisible(visible);
    }

    protected void updateTitle(int index) {
        // Example: wizardTitle "Install Wizard ", four stages, index 1 and subtitle Network give
        // "Install Wizard  4-2:Network". The step number is shown one-based and the total comes
        // first.
        Title subtitle = stageTitles.get(index);
        StringBuffer title = new StringBuffer();
        title.append(wizardTitle).append(" ");
        title.append(stageTitles.size()).append("-").append(index + 1).append(":")
            .append(subtitle.getName(ApplicationContext.getInstance().getCurrentLanguage()));
        this.setTitle(title.toString());// 放在标题栏上

        stepsGroup.setSelect(index);
    }

    private void updateContent(IStepUI stepUI) {
        // The step UI must be a FlowWizardCardLayout, or the cast throws ClassCastException.
        FlowWizardCardLayout cardLayout = (FlowWizardCardLayout) stepUI;

        // The old card is removed before the new one is added, so the BorderLayout center holds
        // only one card. revalidate is needed so the layout picks up the changed child.
        contentPane.removeAll();
        contentPane.add(UiMethod.buildFrameSpace(cardLayout, WizardConstants.CARD_INER_SPACE));
        contentPane.revalidate();
        contentPane.repaint();
        this.repaint();
    }

    /*
     * "Previous"；"Complete"；"Cancel"；"Next"
     */
    private void updateNavigation(FlowWizardState state) {
        // The bar is emptied and all four buttons are re-enabled first, so disabled flags from an
        // earlier state do not carry over into the new one.
        navigationBar.removeAll();
        initButtonState();// reset

        // The leading glue pushes the buttons to the right edge of the bar.
        navigationBar.add(Box.createHorizontalGlue());

        // Only First_Step, Last_Step and Last_Step_Success are handled here. Every other state
        // adds nothing in this switch and gets its buttons from otherHandle, so each state is
        // filled in by at most one of the two switches.
        switch (state) {
            // The first step has no Previous button, only Next and Cancel.
            case First_Step: // "Next"；"Cancel"
                navigationBar.add(naviBtns.get(Navigation.Next));
                navigationBar.add(Box.createHorizontalStrut(15));
                navigationBar.add(naviBtns.get(Navigation.Cancel));
                break;
            case Last_Step: // "Previous"；"Complete"；"Cancel"
                navigationBar.add(naviBtns.get(Navigation.Previous));
                navigationBar.add(Box.createHorizontalStrut(10));
                navigationBar.add(naviBtns.get(Navigation.Complete));
                navigationBar.add(Box.createHorizontalStrut(15));
                navigationBar.add(naviBtns.get(Navigation.Cancel));
                break;
            // Once the last step has succeeded, Complete is the only button left enabled.
            case Last_Step_Success: // "Previous"，"Cancel"不可用,可用的是"Complete"
                navigationBar.add(naviBtns.get(Navigation.Previous));
                navigationBar.add(Box.createHorizontalStrut(10));
                navigationBar.add(naviBtns.get(Navigation.Complete));
                navigationBar.add(Box.createHorizontalStrut(15));
                navigationBar.add(naviBtns.get(Navigation.Cancel));
                naviBtns.get(Navigation.Previous).setEnabled(false);
                naviBtns.get(Navigation.Cancel).setEnabled(false);
                break;
            default:
                break;
        }

        // Runs for every state; for the three states handled above its switch falls to default and
        // adds nothing.
        otherHandle(state);

        // A fixed 20-pixel gap after the last button, so the right margin is the same in every
        // state.
        navigationBar.add(Box.createHorizontalStrut(20));
    }

    /**
     * The second half of updateNavigation's state dispatch. Each case lays out Previous, a second
     * button and Cancel in the same order with 10 and 15 pixel gaps, then disables what that state
     * forbids.
     */
    private void otherHandle(FlowWizardState state) {
        switch (state) {
            // After a failed last step, Previous and Cancel stay usable and Complete is disabled.
            case Last_Step_Failed: // "Previous"；"Complete"；"Cancel"不可用,可用的是"Cancel"；"Previous"
                navigationBar.add(naviBtns.get(Navigation.Previous));
                navigationBar.add(Box.createHorizontalStrut(10));
                navigationBar.add(naviBtns.get(Navigation.Complete));
                navigationBar.add(Box.createHorizontalStrut(15));
                navigationBar.add(naviBtns.get(Navigation.Cancel));

                naviBtns.get(Navigation.Complete).setEnabled(false);
                break;
            // While the last step runs, only Cancel stays enabled.
            case Last_Step_Running: // "Previous"；"Complete"；"Cancel"不可用,可用的是"Cancel"--虽然执行了相关命令但是依旧可用
                navigationBar.add(naviBtns.get(Navigation.Previous));
                navigationBar.add(Box.createHorizontalStrut(10));
                navigationBar.add(naviBtns.get(Navigation.Complete));
                navigationBar.add(Box.createHorizontalStrut(15));
                navigationBar.add(naviBtns.get(Navigation.Cancel));

                naviBtns.get(Navigation.Previous).setEnabled(false);
                naviBtns.get(Navigation.Complete).setEnabled(false);
                break;
            case Middle_Step: // "Previous";"Next";"Cancel"
                navigationBar.add(naviBtns.get(Navigation.Previous));
                navigationBar.add(Box.createHorizontalStrut(10));
                navigationBar.add(naviBtns.get(Navigation.Next));
                navigationBar.add(Box.createHorizontalStrut(15));
                navigationBar.add(naviBtns.get(Navigation.Cancel));
                break;
            case Middle_Step_Running:
                middleStepRunningHandle();
                break;
            case Middle_Step_Success:
                middleStepSuccessHandle();
                break;
            case Middle_Step_Failed:
                middleStepFailedHandle();
                break;
            default:
                break;
        }
    }

    /**
     * While a middle step runs, Previous and Next are disabled, leaving Cancel as the only usable
     * button.
     */
    private void middleStepRunningHandle() {
        navigationBar.add(naviBtns.get(Navigation.Previous));
        navigationBar.add(Box.createHorizontalStrut(10));
        navigationBar.add(naviBtns.get(Navigation.Next));
        navigationBar.add(Box.createHorizontalStrut(15));
        navigationBar.add(naviBtns.get(Navigation.Cancel));

        naviBtns.get(Navigation.Previous).setEnabled(false); // "Previous"虽然在中间步骤但是此时不可用;"Cancel"虽然执行了相关代码但是依旧可用
        naviBtns.get(Navigation.Next).setEnabled(false);
    }

    /**
     * After a middle step succeeds, Next and Cancel stay enabled but Previous is disabled.
     */
    private void middleStepSuccessHandle() {
        navigationBar.add(naviBtns.get(Navigation.Previous));
        navigationBar.add(Box.createHorizontalStrut(10));
        navigationBar.add(naviBtns.get(Navigation.Next));
        navigationBar.add(Box.createHorizontalStrut(15));
        navigationBar.add(naviBtns.get(Navigation.Cancel));

        naviBtns.get(Navigation.Previous).setEnabled(false);
    }

    /**
     * After a middle step fails, Next is disabled so the flow cannot advance, while Previous and
     * Cancel stay usable.
     */
    private void middleStepFailedHandle() {
        navigationBar.add(naviBtns.get(Navigation.Previous));
        navigationBar.add(Box.createHorizontalStrut(10));
        navigationBar.add(naviBtns.get(Navigation.Next));
        navigationBar.add(Box.createHorizontalStrut(15));
        navigationBar.add(naviBtns.get(Navigation.Cancel));

        naviBtns.get(Navigation.Next).setEnabled(false);
    }

    /**
     * 不同状态下按钮是否可用的设置<br>
     * Last_Step_Success 执行成功时,“完成”设置为 可用<br>
     * 其他按钮均设置为 不可用<br>
     * Last_Step_Failed 执行失败时,“取消”设置为 可用<br>
     * “完成”设置为 不可用<br>
     * Last_Step_Running 执行时,只有“取消”设置为 可用<br>
     * Middle_Step_Running 执行时,“下一步”设置为 不可用<br>
     * Middle_Step_Success 执行成功时,“下一步”设置为 可用<br>
     * Middle_Step_Failed 执行失败时,“下一步”设置为 不可用<br>
     *
     * @param state FlowState
     */
    private void changeEnableState(FlowWizardState state) {
        // Each listed state sets all three buttons that matter to it, so the result does not
        // depend on what was enabled before. First_Step, Middle_Step and Last_Step leave every
        // button unchanged.
        switch (state) {
            case Last_Step_Success:
                naviBtns.get(Navigation.Complete).setEnabled(true);
                naviBtns.get(Navigation.Previous).setEnabled(false);
                naviBtns.get(Navigation.Cancel).setEnabled(false);
                break;
            case Last_Step_Failed:
                naviBtns.get(Navigation.Complete).setEnabled(false);
                naviBtns.get(Navigation.Previous).setEnabled(true);
                naviBtns.get(Navigation.Cancel).setEnabled(true);
                break;
            case Last_Step_Running:
                naviBtns.get(Navigation.Cancel).setEnabled(true);
                naviBtns.get(Navigation.Previous).setEnabled(false);
                naviBtns.get(Navigation.Complete).setEnabled(false);
                break;
            case Middle_Step_Running:
                naviBtns.get(Navigation.Previous).setEnabled(false);
                naviBtns.get(Navigation.Next).setEnabled(false);
                naviBtns.get(Navigation.Cancel).setEnabled(true);
                break;
            case Middle_Step_Success:
                naviBtns.get(Navigation.Previous).setEnabled(false);  //任务开始后,“前一步”不可用了
                naviBtns.get(Navigation.Next).setEnabled(true);
                naviBtns.get(Navigation.Cancel).setEnabled(true);
                break;
            case Middle_Step_Failed:
                naviBtns.get(Navigation.Next).setEnabled(false);
                naviBtns.get(Navigation.Previous).setEnabled(true);
                naviBtns.get(Navigation.Cancel).setEnabled(true);
                break;
            default:
                break;
        }
    }

    private void initComponent() {
        // Mnemonics are P, N, F and C, so Complete uses F rather than its initial letter.
        JButton previous = UiMethod.createButton(Navigation.Previous.toString(),
            'P');
        JButton next = UiMethod.createButton(Navigation.Next.toString(), 'N');
        JButton complete = UiMethod.createButton(Navigation.Complete.toString(),
            'F');
        JButton cancel = UiMethod.createButton(Navigation.Cancel.toString(), 'C');

        naviBtns.put(Navigation.Previous, previous);
        naviBtns.put(Navigation.Next, next);
        naviBtns.put(Navigation.Complete, complete);
        naviBtns.put(Navigation.Cancel, cancel);
    }

    private void initButtonState() {
        // 导航面板初始化
        for (java.util.Map.Entry<Navigation, JButton> enty : naviBtns.entrySet()) {
            enty.getValue().setEnabled(true);
        }
    }

    private void bondListener() {
        // JDialog applies its default close operation after the window listeners run. Setting it
        // here therefore decides the close that is in progress: the window stays open when
        // flow.exit() refuses, and is disposed when it agrees.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                if (!flow.exit()) {
                    FlowWizardDialog.this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
                }
                else {
                    FlowWizardDialog.this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
                }
            }
        });

        // BasicWizardState previous<------
        naviBtns.get(Navigation.Previous).addActionListener(new PreviousAction());
        // BasicWizardState next------>
        naviBtns.get(Navigation.Next).addActionListener(new NextAction());
        // BasicWizardState cancel
        naviBtns.get(Navigation.Cancel).addActionListener(new CancelAction());
        // BasicWizardState complete
        naviBtns.get(Navigation.Complete).addActionListener(new CompleteAction());
    }

    /**
     * Builds the step list numbered from 1, with only the first item selected, then lays out the
     * dialog. It runs from init, after stageTitles has been set.
     */
    private void initUI() {
        // initialize
        Locale locale = ApplicationContext.getInstance().getCurrentLanguage();
        List<WizardStepItem> stepList = new ArrayList<WizardStepItem>();
        int i = 1;
        for (Title title : stageTitles) {
            WizardStepItem step = new WizardStepItem(title.getName(locale),
                title.getDesc(locale), i);
            if (1 == i) {
                step.setSelected(true);
            }
            stepList.add(step);
            i++;
        }

        // The array has the same order as stageTitles, so step index n in updateTitle selects the
        // item built from title n.
        stepsGroup.setSetps(stepList.toArray(new WizardStepItem[stepList.size()]));
        navigationBar = Box.createHorizontalBox();
        contentPane = new JPanel(new BorderLayout());

        // south
        southBox.add(Box.createVerticalStrut(12));
        southBox.add(navigationBar);
        
        // Must come after contentPane and navigationBar are created, because getWizardPanel places
        // contentPane and southBox directly into the panel.
        JPanel pane = getWizardPanel();
        // 导航区域高度
        southBox.setPreferredSize(new Dimension((int) this.getPreferredSize()
            .getWidth(), WizardConstants.WIZARD_BUTTOM_HEIGHT));
        // 窗口背景
        pane.setBackground(WizardConstants.WIZARD_BACKGROUND);

        // 限制窗口大小 885,600
        pane.setPreferredSize(new Dimension(WIZARD_DIALOG_WIDTH, WIZARD_DIALOG_HEIGHT));

        JPanel buttomPanel = new JPanel();
        buttomPanel.setPreferredSize(new Dimension((int) this.getPreferredSize()
            .getWidth(), WizardConstants.WIZARD_BUTTOM_LINE_HEIGHT));
        buttomPanel.setBackground(WizardConstants.WIZARD_BUTTOM_LINE_COLOR);

        // The real JDialog content pane is reached through super, because getContentPane is
        // overridden to return the inner card panel.
        Container container = super.getContentPane();
        setLayout(new BorderLayout());
        container.add(pane, BorderLayout.CENTER);
        container.add(buttomPanel, BorderLayout.SOUTH);

        // The height is the step list height plus the bottom line height plus the navigation area
        // height. The width is set to four thirds of it after integer division, so a height of 601
        // gives a width of 800.
        final int height = (int)stepsGroup.getPreferredSize().getHeight()
                + (int)buttomPanel.getPreferredSize().getHeight()
                + WizardConstants.WIZARD_BUTTOM_HEIGHT;
        // 高度固定 宽度跟随
        setSize((height / 3) * 4, height);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setResizable(false);
        // pack() then resizes the dialog to its components' preferred sizes, so the size set just
        // above is replaced.
        pack();
        // Replaces the APPLICATION_MODAL type passed by the constructors, while the dialog is
        // still not visible.
        setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);

    }

    /**
     * Protected so a subclass can arrange the step list, card area and navigation box differently.
     * It must still use the fields that initUI has already created.
     */
    protected JPanel getWizardPanel() {
        JPanel jPane = new JPanel(new BorderLayout());
        jPane.add(stepsGroup, BorderLayout.WEST);
        jPane.add(contentPane, BorderLayout.CENTER);
        jPane.add(southBox, BorderLayout.SOUTH);
        return jPane;
    }

    /** previous.
     *
     */
    private final class PreviousAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            flow.goPrevious();
        }
    }

    /** next.
     *
     */
    private final class NextAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            flow.goNext();
        }
    }
    private final class CompleteAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            // The dialog closes only when the flow reports the completion was accepted; otherwise
            // it stays open on the last step.
            if (flow.complete()) {
                FlowWizardDialog.this.dispose();
            }
        }
    }
    private final class CancelAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            // The dialog closes only when the flow agrees to exit, the same rule the
            // window-closing listener applies.
            if (flow.exit()) {
                FlowWizardDialog.this.dispose();
            }
        }
    }

    /** 反序列化. */
    private void readObject(ObjectInputStream ois) throws IOException,
            ClassNotFoundException {
        // Only the default field reading is done, so the transient fields flow, stageTitles and
        // flowTitle come back null after deserialization.
        ois.defaultReadObject();
    }
}
