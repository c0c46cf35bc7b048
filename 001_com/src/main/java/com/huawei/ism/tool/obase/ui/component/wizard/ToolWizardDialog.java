/*
 * Shows a step-by-step wizard: a step list on the left, the current Card's panel in the centre,
 * and a row of navigation buttons under it. init builds the layout once, and setCurrentCard then
 * swaps the centre panel, the buttons, the selected step and the title each time the shown card
 * changes. Each Card supplies its own buttons, title, step number and next card, and decides
 * through isValid and process whether a move is allowed. Button clicks, ESC and the window close
 * box go through the current card's process or isValid before the dialog moves, closes or calls
 * the closing observer, and dispose always gives the current card a chance to run its cancel task.
 */
package com.huawei.ism.tool.obase.ui.component.wizard;

import com.huawei.ism.tool.obase.log.ToolLoggerFactory;
import com.huawei.ism.tool.obase.utils.ResourceUtil;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.obase.utils.UiMethod;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * 向导对话框
 */
public class ToolWizardDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Step list shown on the WEST side; the entry whose index matches the current card's step is
     * selected.
     */
    private WizardStepGroup stepsGroup = new WizardStepGroup();

    /**
     * Horizontal box that updateNavigationBar clears and refills with the current card's buttons;
     * it is created in init only when stepNames is non-null.
     */
    private Box navigationBar;

    /**
     * Holds exactly one padded card at a time; setCurrentCard empties it before adding the new
     * card, and like navigationBar it exists only after init ran with non-null stepNames.
     */
    private JPanel contentPane;

    /**
     * Card on display; the button actions, ESC and the close box all act on whichever card is
     * stored here at event time.
     */
    private Card currentCard;

    /**
     * Optional receiver of onClose and onComplete; when null, Cancel and the close box only run
     * their other steps.
     */
    private IWizardClosingObserver closeObserver;

    /**
     * Title prefix; setCurrentCard places it before the step number.
     */
    private String wizardName = "";

    /**
     * Stored and returned by isHasHelpIcon; the Window constructor taking only an icon leaves it
     * true.
     */
    private boolean hasHelpIcon = true;

    /**
     * Per instance, so the size-taking constructor changes the size of its own wizard only.
     */
    private int wizardDialogWidth = 785;

    /**
     * With wizardDialogWidth, sets the preferred size of the panel holding steps, card and
     * buttons; must be set before init reads it.
     */
    private int wizardDialogHeight = 500;

    /**
     * Root pane UI installed by init; it receives the maximize and minimize flags and the help
     * callback.
     */
    private transient WizardRootPaneUI rootPaneUI = new WizardRootPaneUI();
    
    //是否显示最小化按钮，默认不显示最小按钮
    private boolean isShowMinimize;
    
    //是否显示最大化按钮，默认不显示最大化按钮
    private boolean isShowMaxsize;
    /**
     * 
     * 创建一个新的 ToolWizardDialog 实例.
     * @param parent
     * @param stepNames
     * @param hasHelpIcon
     */

    public ToolWizardDialog(JFrame parent, List<String[]> stepNames,
            boolean hasHelpIcon) {
        // The dialog starts modal here, and init later sets the modality type to DOCUMENT_MODAL
        // when stepNames is non-null.
        super(parent, true);
        this.hasHelpIcon = hasHelpIcon;
        init(stepNames);
        initListener();
    }

    /**
     * 
     * 创建一个新的 ToolWizardDialog 实例.
     * @param parent
     * @param stepNames
     * @param hasHelpIcon
     */
            
    public ToolWizardDialog(Dialog parent,List<String[]> stepNames,boolean hasHelpIcon) {
        super(parent,true);
        this.hasHelpIcon = hasHelpIcon;
        init(stepNames);
        initListener();
    }

	/**
	 * 
	 * 创建一个新的 ToolWizardDialog 实例.
	 * @param parent
	 * @param stepNames
	 * @param icon
	 */
	
	public ToolWizardDialog(Window parent, List<String[]> stepNames, Image icon) {
		// The Window-based constructors call the non-modal JDialog constructor; the modality comes
		// from init's setModalityType.
		super(parent);
		this.setIconImage(icon);
		init(stepNames);
		initListener();
	}

    /**
     * 
     * 创建一个新的 ToolWizardDialog 实例.<br>
     * @param parent
     * @param stepNames
     * @param icon
     * @param isShowMaxsize
     * @param isShowMinimize
     */
    public ToolWizardDialog(Window parent, List<String[]> stepNames,
            Image icon,boolean isShowMaxsize,boolean isShowMinimize) {
        super(parent);
        // Only a Frame owner gets the maximize and minimize flags, and they are set before init
        // because init copies them into rootPaneUI; for any other owner both stay false and the
        // icon goes on this dialog instead of the owner.
        if(parent instanceof Frame){
            this.isShowMaxsize = isShowMaxsize;
            this.isShowMinimize = isShowMinimize;
            parent.setIconImage(icon);
            parent.setVisible(true);
        }else{
            this.setIconImage(icon);
        }
        init(stepNames);
        initListener();
    }

	/**
	 * 
	 * 创建一个新的 ToolWizardDialog 实例.
	 * @param parent
	 * @param stepNames
	 * @param icon
	 * @param hasHelpIcon
	 * @param dialogWidth
	 * @param dialogHeight
	 */
	
	public ToolWizardDialog(Window parent, List<String[]> stepNames, Image icon, boolean hasHelpIcon, int dialogWidth, int dialogHeight) {
		// Size and help flag are assigned before init, which reads them while building the layout.
		super(parent);
		this.hasHelpIcon = hasHelpIcon;
		this.setIconImage(icon);
		wizardDialogWidth = dialogWidth;
		wizardDialogHeight = dialogHeight;
		init(stepNames);
		initListener();
	}
	
    /**
     * 
     * 创建一个新的 ToolWizardDialog 实例.
     * @param parent
     * @param stepNames
     */

    public ToolWizardDialog(JFrame parent, List<String[]> stepNames) {
        this(parent, stepNames, true);
    }
    
    /**
     * 
     * 创建一个新的 ToolWizardDialog 实例.
     * @param stepNames
     */

    public ToolWizardDialog(List<String[]> stepNames) {
        // The cast only selects the JFrame overload; the owner is null.
        this((JFrame) null, stepNames, true);
    }

    /**
     * 
     * 创建一个新的 ToolWizardDialog 实例.
     * @param dialog
     * @param stepNames
     */

    public ToolWizardDialog(Dialog dialog, List<String[]> stepNames) {
        this(dialog, stepNames, true);
    }

    public void setObserver(IWizardClosingObserver observer) {
        this.closeObserver = observer;
    }

    /**
     * Forwards straight to rootPaneUI, so it works at any time after construction.
     */
    public void setHelpActionCallBack(IHelpActionCallBack observer) {
        this.rootPaneUI.setHelpActionCallBack(observer);
    }

    public void setWizardName(String wizardName) {
        this.wizardName = wizardName;
    }

    public boolean isHasHelpIcon() {
        return hasHelpIcon;
    }

    public JPanel getUserContentPane() {
    	return contentPane;
    }

    /**
     * info listener
     * 
     * @return void
     */
    private void initListener() {
        // With DISPOSE_ON_CLOSE, the observer's onClose runs first and the dialog is disposed
        // afterwards, unless processWindowEvent has dropped the event.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {  
                confirmExit();
            }
        });
    }

    /**
     * 确认是否退出向导
     * 
     * @return void
     */
    private void confirmExit() {
        // Shared by the Cancel button and the close box; when no observer is set, nothing happens
        // here.
        if (null != closeObserver) {
            closeObserver.onClose();
        }
    }

    /**
     * 作用:设置第一个卡片
     * 
     * 参数: card
     * 
     */
    public void setFirstCard(Card card) {
        // Same as setCurrentCard; the first card does not have to be the one for step 0.
        this.setCurrentCard(card);
    }

    /**
     * 作用:从当前卡片到下一个卡片
     * 
     */
    public void chg2NextCard() {
        // Moves forward without calling the card's process, unlike the Next button; a null next
        // card leaves the wizard where it is. A current card must already be set.
        if (null != this.getCurrentCard().getNextCard()) {
            this.setCurrentCard(this.getCurrentCard().getNextCard());
        }
    }

    /**
     * 
     * <更新步骤组件>
     * @param stepNames
     * @param wizardName
     */
    
    public void updateStepsGroup(List<String[]> stepNames, String wizardName) {
    	// A null list leaves the steps, the name and the title unchanged.
    	if (null == stepNames) {
    		return;
    	}
    	List<WizardStepItem> stepItemList = new ArrayList<WizardStepItem>();
    	int i = 1;
    	for (String[] step : stepNames) {
    		// Each array must have at least two elements, or this throws
    		// ArrayIndexOutOfBoundsException; numbering starts at 1 and only the first item starts
    		// selected.
    		WizardStepItem stepItem = new WizardStepItem(step[0], step[1], i);
	        if (1 == i) {
	            stepItem.setSelected(true);
	        }
	        i++;
	        stepItemList.add(stepItem);
    	}
    	setWizardName(wizardName);
    	// Re-showing the current card rebuilds the title with the new wizardName; updateStepPane
    	// below also reads the current card, so one must be set.
    	setCurrentCard(getCurrentCard());
    	// The old items are cleared before the new array is set, so the list does not keep entries
    	// from both sets.
    	stepsGroup.cleanSteps();
    	stepsGroup.setSetps(stepItemList.toArray(new WizardStepItem[stepItemList.size()]));
        updateStepPane();
        stepsGroup.validate();
        stepsGroup.repaint();
    }

    public void init(List<String[]> stepNames) {
        // The flags are read only here, so setShowMaximize or setShowMinimize called after
        // construction change only the fields.
        rootPaneUI.setShowMaxsize(isShowMaxsize);
        rootPaneUI.setShowMinimize(isShowMinimize);
        this.getRootPane().setUI(rootPaneUI);
        
        // With a null list, nothing below runs: no content pane, navigation bar, size or modality
        // is set.
        if (null == stepNames) {
            return;
        }

        List<WizardStepItem> stepItemList = new ArrayList<WizardStepItem>();
        int i = 1;
        for (String[] step : stepNames) {
            WizardStepItem stepItem = new WizardStepItem(step[0], step[1], i);
            if (1 == i) {
                stepItem.setSelected(true);
            }
            i++;
            stepItemList.add(stepItem);
        }
        this.stepsGroup.setSetps(stepItemList.toArray(new WizardStepItem[stepItemList.size()]));

        // Created here and relied on by setCurrentCard, which must therefore run after init.
        this.contentPane = new JPanel(new BorderLayout());
        this.navigationBar = Box.createHorizontalBox();

        // A 12 px strut keeps the buttons apart from the card above them.
        Box southBox = Box.createVerticalBox();
        southBox.add(Box.createVerticalStrut(12));
        southBox.add(this.navigationBar);

        JPanel stepPanel = new JPanel(new BorderLayout());
        stepPanel.add(this.stepsGroup, BorderLayout.WEST);
        stepPanel.add(this.contentPane, BorderLayout.CENTER);
        stepPanel.add(southBox, BorderLayout.SOUTH);
        southBox.setPreferredSize(new Dimension((int) this.getPreferredSize().getWidth(),
                WizardConstants.WIZARD_BUTTOM_HEIGHT));
        stepPanel.setBackground(WizardConstants.WIZARD_BACKGROUND);
        stepPanel.setPreferredSize(new Dimension(wizardDialogWidth,
        		wizardDialogHeight));

        // Empty coloured strip along the bottom edge, WIZARD_BUTTOM_LINE_HEIGHT tall.
        JPanel btnPanel = new JPanel();
        btnPanel.setPreferredSize(new Dimension((int) this.getPreferredSize().getWidth(),
                WizardConstants.WIZARD_BUTTOM_LINE_HEIGHT));
        btnPanel.setBackground(WizardConstants.WIZARD_BUTTOM_LINE_COLOR);

        Container cp = this.getContentPane();
        this.setLayout(new BorderLayout());
        cp.add(stepPanel, BorderLayout.CENTER);
        cp.add(btnPanel, BorderLayout.SOUTH);
        // Integer division happens before the multiply: a height of 451 gives 451 / 3 * 4 = 150 *
        // 4 = 600 wide.
        int height = this.getStepsGroupHeight();
        // 宽高比 4:3
        this.setSize(height / 3 * 4, height);

        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setResizable(false);
        this.pack();

        setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
    }

    /**
     * 作用:设置当前卡片
     * 
     * 参数: card
     */
    public void setCurrentCard(Card card) {
        // A null card is ignored and the current card stays.
        if (null != card) {
            this.currentCard = card;
            this.contentPane.removeAll();
            // The card is wrapped with CARD_INER_SPACE padding, not added directly.
            this.contentPane.add(UiMethod.buildFrameSpace(card, WizardConstants.CARD_INER_SPACE));

            // Listeners are attached before the buttons are placed in the bar, and the step list
            // and title are refreshed from the same card.
            this.initNavigationHandle();

            this.updateNavigationBar();
            this.updateStepPane();
            // The title is the name, then the step index plus one, then a separator from
            // resources, then the card title. For example, step 205 gives getCurStep 2, which
            // shows as "3".
            StringBuffer sb = new StringBuffer();
            sb.append(wizardName).append(this.getCurStep(card) + 1)
            .append(ResourceUtil.getString("toolbase.common.txt.commer"));
            String title = card.getTitle();

            sb.append(StringUtils.isNULLStr(title)?"":title);
            this.setTitle(sb.toString());
            this.contentPane.revalidate();
            this.contentPane.repaint();
            this.repaint();
        }
    }

    /**
     * 
     * <取得步骤号，步骤号不小于100时取其除以100的值>
     * @param card
     * @return
     */
    
    private int getCurStep(Card card) {
        // Steps of 100 or more are divided by 100, so 200 through 299 all give 2; smaller values,
        // negative ones included, pass through.
        int curStep = card.getStep();
        if (curStep < 100) {
            return curStep;
        } else {
            return curStep / 100;
        }
    }

    /**
     * 作用:获取当前卡片
     * 
     * @return Card
     */
    public Card getCurrentCard() {
        return this.currentCard;
    }
    private void updateStepPane() {
        // Uses the same mapping as getCurStep but treats the result as a zero-based list index.
        int step = this.currentCard.getStep();
        if (step >= 100)
            step = step / 100;
        // Out-of-range steps keep the old selection; with 3 steps, step 3 or 300 changes nothing.
        if (0 <= step && step < this.stepsGroup.getStepSize()) {
            this.stepsGroup.setSelect(step);
        }
    }

    private void initNavigationHandle() {
        // Listeners go on only the first time a card is shown, so going back and forth does not
        // stack listeners that would run process more than once per click.
        if (!this.currentCard.actionInjected) {
            Map<Navigation, JButton> navigations = this.currentCard.navigationButtons;

            if (navigations.containsKey(Navigation.Previous)) {
                JButton previousButton = navigations.get(Navigation.Previous);
                previousButton.addActionListener(new PreviousBtnAction());
            }

            if (navigations.containsKey(Navigation.Next)) {
                JButton nextButton = navigations.get(Navigation.Next);
                nextButton.addActionListener(new NexBtnAction());
            }

            if (navigations.containsKey(Navigation.Complete)) {
                JButton completeButton = navigations.get(Navigation.Complete);
                completeButton.addActionListener(new CompleteBtnAction());
            }

            if (navigations.containsKey(Navigation.Cancel)) {
                JButton cancelButton = navigations.get(Navigation.Cancel);
                cancelButton.addActionListener(new CancelBtnAction());
            }

            if (navigations.containsKey(Navigation.Skip)) {
                JButton cancelButton = navigations.get(Navigation.Skip);
                cancelButton.addActionListener(new SkipBtnAction());
            }

            // Replaces any earlier "ESCAPE" action in the root pane's action map with one that
            // checks whichever card is current.
            this.getRootPane().getActionMap().remove("ESCAPE");
            this.getRootPane().getActionMap().put("ESCAPE", new EscBtnAction());
            

            this.currentCard.actionInjected = true;
        }
    }

    @Override
    protected void processWindowEvent(WindowEvent e) {
        // When the card refuses Cancel, the close box is dropped before listeners or
        // DISPOSE_ON_CLOSE see it, so neither onClose nor dispose runs.
        if (e.getID() == WindowEvent.WINDOW_CLOSING && !this.currentCard.isValid(Navigation.Cancel)) {
            return;
        }

        super.processWindowEvent(e);
    }

    @Override
    public void dispose() {
        // Runs on every dispose, including after Complete succeeds; a failing cancel task is
        // logged and the dialog is still disposed.
        try {
            if(null != currentCard){
            	currentCard.doCancelTask();
            }
        } catch (Exception e) {
        	ToolLoggerFactory.getLogger(getClass()).error("", e);
        }
        super.dispose();
    }

    private void updateNavigationBar() {
        Map<Navigation, JButton> navigations = this.currentCard.navigationButtons;
        this.navigationBar.removeAll();

        // Leading glue pushes all buttons to the right edge.
        this.navigationBar.add(Box.createHorizontalGlue());

        if (navigations.containsKey(Navigation.Previous)) {
            this.navigationBar.add(navigations.get(Navigation.Previous));
        }
        if (navigations.containsKey(Navigation.Next)) {
            this.navigationBar.add(Box.createHorizontalStrut(10));
            this.navigationBar.add(navigations.get(Navigation.Next));
        }

        if (navigations.containsKey(Navigation.Skip)) {
            this.navigationBar.add(Box.createHorizontalStrut(10));
            this.navigationBar.add(navigations.get(Navigation.Skip));
        }

        if (navigations.containsKey(Navigation.Complete)) {
            this.navigationBar.add(Box.createHorizontalStrut(10));
            this.navigationBar.add(navigations.get(Navigation.Complete));
        }

        if (navigations.containsKey(Navigation.Cancel)) {
            // Cancel gets a wider 15 px gap than the 10 px between the other buttons, and 20 px of
            // trailing space follows.
            this.navigationBar.add(Box.createHorizontalStrut(15));
            this.navigationBar.add(navigations.get(Navigation.Cancel));
        }
        this.navigationBar.add(Box.createHorizontalStrut(20));

        // Enter triggers the default button; when a card has both Next and Complete, Complete wins
        // because it is set last.
        if (navigations.containsKey(Navigation.Next)) {
            JButton button = navigations.get(Navigation.Next);
            this.getRootPane().setDefaultButton(button);
            button.requestFocus();
        }
        if (navigations.containsKey(Navigation.Complete)) {
            JButton btn = navigations.get(Navigation.Complete);
            this.getRootPane().setDefaultButton(btn);
            btn.requestFocus();
        }
    }

    /**
     * （每个分步页面板的高度）
     * 
     * @return int
     */
    public int getStepsGroupHeight() {
        // The step list's preferred height plus both bottom strips; for example, a list of 400
        // plus strips of 2 and 40 gives 442.
        return (int) this.stepsGroup.getPreferredSize().getHeight() + WizardConstants.WIZARD_BUTTOM_LINE_HEIGHT
                + WizardConstants.WIZARD_BUTTOM_HEIGHT;
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
    }

    /**
     * 更新向导步骤的名称和描述
     * 
     * @param idx  向导步骤索引  从0开始
     * @param name
     * @param desc
     * @return void
     */
    
    public void updateStep(int idx, String name, String desc) {
    	List<WizardStepItem> steps = stepsGroup.getStepList();
    	
    	// The index is zero-based; with 3 steps, 3 or -1 is ignored.
    	if (steps.size()> idx && idx > -1) {
    		WizardStepItem item = steps.get(idx);
    		
    		item.getStepLabel().setText(name);
    		item.getDescriptionTextArea().setText(desc);
    	}
    }
                

    /**
     * CARD
     */
    public static abstract class Card extends JPanel {
        private static final long serialVersionUID = 1L;
        /**
         * Target of the Previous button; it can be changed later through setPreviousCard.
         */
        private Card previousCard;
        /**
         * Set by the dialog after the first time it attaches listeners to this card's buttons.
         */
        private boolean actionInjected;
        /**
         * Buttons keyed by navigation kind, filled by initCard; a card built with the no-argument
         * constructor has none until initCard runs.
         */
        private Map<Navigation, JButton> navigationButtons = new HashMap<ToolWizardDialog.Navigation, JButton>();

        /**
         * Leaves the layout and buttons unset; initCard must run before the card is shown, because
         * the dialog attaches listeners only once per card.
         */
        public Card() {

        }

        /**
         * 
         * <功能简述>取得原来的上一个卡片
         * @return
         */
        public Card getPreviousOriginCard() {
        	// Returns the same field as getPreviousCard.
        	return this.previousCard;
        }

        /**
         * 
         * <功能简述>设置返回的上一个卡片
         * @param card
         */
        public void setPreviousCard(Card card) {
        	// Redirects the Previous button from then on.
        	this.previousCard =card;
        }

        /**
         * 设置卡片布局，创建卡片
         * 
         * @param previousCard 上个卡片
         * @param navigations 支持导航的操作
         */
        public Card(Card previousCard, Navigation... navigations) {
            // initCard calls updateNavigationBar, which calls the subclass's isValid before the
            // subclass's own field initializers have run, so isValid must cope with unset fields.
            initCard(previousCard, navigations);
        }

        /**
         * <初始化卡片布局和导航按钮>
         * @param previousCard
         * @param navigations
         */
        
        public void initCard(Card previousCard, Navigation... navigations) {
            this.setLayout(new BorderLayout());

            this.previousCard = previousCard;

            Set<Navigation> navSet = new HashSet<Navigation>();
            // No arguments mean Previous and Next; duplicates collapse in the set.
            if (null == navigations || 0 == navigations.length) {
                navSet.add(Navigation.Previous);
                navSet.add(Navigation.Next);
            } else {
                navSet.addAll(Arrays.asList(navigations));
            }
            // Cancel is always present, whether or not it was passed in.
            navSet.add(Navigation.Cancel);
            // 文本最长的按钮最先创建
            Navigation templateNav = (Navigation) (navSet.toArray())[0];
            // On a tie in label length, the earlier entry in the HashSet's iteration order is
            // kept.
            for (Navigation navigation : navSet) {
                if (navigation.toString().length() > templateNav.toString().length()) {
                    templateNav = navigation;
                }
            }

            JButton tplBtn = UiMethod.createButton(templateNav.toString());

            this.navigationButtons.put(templateNav, tplBtn);
            for (Navigation navigation : navSet) {
                if (!navigation.equals(templateNav)) {

                    String name = navigation.toString();
                    JButton button = UiMethod.createButton(name);
                    this.navigationButtons.put(navigation, button);
                }
            }

            // Sets the initial enabled state of every button from isValid.
            this.updateNavigationBar();
        }

        /**
         * 设置导航条可用或不可用
         * 
         * @return void
         */
        
        public final void updateNavigationBar() {
            // Only enables or disables buttons; the dialog's own private updateNavigationBar
            // handles their layout.
            for (Navigation navi : this.navigationButtons.keySet()) {
                JButton button = this.navigationButtons.get(navi);
                button.setEnabled(this.isValid(navi));
            }
        }

        /**
         * 作用:获取前一个卡片
         * 
         */
        public final Card getPreviousCard() {
            return this.previousCard;
        }

        /**
         * 作用:获取标题
         * 
         */
        public abstract String getTitle();

        /**
         * 作用:获得步骤
         * 
         */
        public abstract int getStep();

        /**
         * 作用:获取下一个卡片
         * 
         */
        protected abstract Card getNextCard();

        /**
         * 作用:验证是否有效
         * 
         */
        protected abstract boolean isValid(Navigation operation);

        /**
         * 作用:处理事件
         * 
         */
        protected abstract boolean process(Navigation operation);

        /**
         * 作用:获取导航按钮
         * 
         */
        public Map<Navigation, JButton> getNavigationButtons() {
            // Returns the map held by the card, not a copy.
            return navigationButtons;
        }

		/**
		 * 取消操作是做什么任务
		 */
		protected void doCancelTask() {
		}

    }

    /**
     * NavigationItem
     */
    public enum Navigation {
        Previous,
        Next,
        Complete,
        Cancel,
        Skip;

        /**
         * Enum constants exist once per class loader, so a name set here changes the label for
         * every card and dialog that creates buttons afterwards.
         */
        String name;

        @Override
        public String toString() {
            // A set name overrides the localized resource label.
            if (null != this.name) {
                return this.name;
            }
            String prefix = "toolbase.common.txt.";
            // The key is the prefix plus the lowercase constant name; for example, Next looks up
            // "toolbase.common.txt.next".
            return ResourceUtil.getString(prefix + this.name().toLowerCase(Locale.getDefault()));
        }

        /**
         * Returns the constant so the call can be used inline in a navigation list.
         */
        public Navigation setName(String navName) {
            this.name = navName;
            return this;
        }

    }

    /**
     * <跳过按钮处理类>
     */
    private final class SkipBtnAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Behaves like Next but asks process with Skip; a null next card keeps the current
            // one.
            boolean canSkip = ToolWizardDialog.this.currentCard.process(Navigation.Skip);
            if (canSkip) {
                Card nextCard = ToolWizardDialog.this.currentCard.getNextCard();
                if (null != nextCard) {
                    ToolWizardDialog.this.setCurrentCard(nextCard);
                }
            }
        }
    }

    /**
     * press esc key, close dialog
     */
    private final class EscBtnAction extends AbstractAction {

        /**
         * The Constant serialVersionUID.
         */
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent actionEvent) {
            // ESC is ignored while the card refuses Cancel.
            if (!ToolWizardDialog.this.currentCard.isValid(Navigation.Cancel)) {
                return;
            }
            // Unlike the Cancel button, this skips process and the observer's onClose; dispose
            // still runs the card's cancel task.
            ToolWizardDialog.this.dispose();
        }
    }

    /**
     * <下一步按钮处理类>
     */
    private final class NexBtnAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // The card moves forward only when process returns true and getNextCard is non-null.
            boolean succ = ToolWizardDialog.this.currentCard.process(Navigation.Next);
            if (succ) {
                Card nextCard = ToolWizardDialog.this.currentCard.getNextCard();
                if (null != nextCard) {
                    ToolWizardDialog.this.setCurrentCard(nextCard);
                }
            }
        }
    }

    /**
     * 完成按钮处理类
     */
    private final class CompleteBtnAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            boolean succ = ToolWizardDialog.this.currentCard.process(Navigation.Complete);
            if (succ) {
                if (null != ToolWizardDialog.this.closeObserver) {
                    // onComplete runs before dispose, and dispose then runs the card's cancel
                    // task.
                    ToolWizardDialog.this.closeObserver.onComplete();
                }
                ToolWizardDialog.this.dispose();
            }
        }
    }

    /**
     * <取消按钮处理类>
     */
    private final class CancelBtnAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // A true result only notifies the observer; the dialog stays open unless the observer
            // closes it.
            if (ToolWizardDialog.this.currentCard.process(Navigation.Cancel)) {
                confirmExit();
            }
        }
    }

    /**
     * <上一步按钮事件处理类>
     */
    private final class PreviousBtnAction implements
            ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            boolean succ = ToolWizardDialog.this.currentCard.process(Navigation.Previous);
            if (succ) {
                // Uses the card's stored previous card, which may be null on the first card.
                Card preCard = ToolWizardDialog.this.currentCard.getPreviousCard();
                if (null != preCard) {
                    ToolWizardDialog.this.setCurrentCard(preCard);
                }
            }
        }
    }
    
	/**
	 * Updates the field only; the value reaches rootPaneUI only during init.
	 */
	public void setShowMinimize(boolean isShowMinimize) {
		this.isShowMinimize = isShowMinimize;
	}

	public boolean isShowMinimize() {
		return isShowMinimize;
	}

	public void setShowMaxsize(boolean isShowMaxsize) {
		this.isShowMaxsize = isShowMaxsize;
	}

	public boolean isShowMaxsize() {
		return isShowMaxsize;
	}

}
