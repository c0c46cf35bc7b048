package com.huawei.ism.tool.obase.ui.component.wizard;

import com.huawei.ism.tool.obase.utils.ApplicationContext;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.obase.utils.UiMethod;
import com.huawei.ism.ui.swing.plaf.IsmFontFactory;
import com.huawei.ism.util.UCD;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.plaf.FontUIResource;

/**
 * 
 * 步骤项目功能描述, 维护着一个标签和它的图标位置,并且可以根据设置来动态显示当前的步骤。
 * 
 * 
 */

public class WizardStepItem extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * <p>
     * 功能描述：Step 标签和它的图标位置，维护WizardNumberPanel和JLabel，作为整体来绘图
     * </p>
     */
    private JPanel stepPpanel = new JPanel();

    /**
     * 标签的序号面板
     */
    private WizardNumberPanel numberPanel = null;

    /**
     * 需要动态显示的描述，当当前的步骤为该步骤的时候显示，否则设置不可见。
     */
    private JTextArea descriptionTextArea = null;

    /**
     * 步骤的标签上体现出来的文字,当前步骤的描述,步骤的序号并不会在标签上体现出来。
     */
    private String stepName = null;

    /**
     * 是否当前步骤默认为false
     */
    private boolean currentStep = false;

    /**
     * 需要动态显示的描述
     */
    private String description = null;

    /**
     * <p>
     * 功能描述：步骤序号默认为1
     * </p>
     */
    private int stepNumber = 1;

    /**
     * 标签
     */
    private JLabel stepLabel = null;

    /**
     * <p>
     * 功能描述：构造函数
     * </p>
     * 
     * @param stepName 当前步骤的步骤名字
     * @param descrip 当前步骤的步骤描述
     * @param stepNumber 当前步骤的序号
     */
    public WizardStepItem(String stepName, String descrip, int stepNumber)
    {
        // A null or empty description means no description area is created.
        this.stepName = stepName;// 步骤名
        this.description = descrip;// 步骤描述
        this.stepNumber = stepNumber; // 序号，步骤名前面的序号
        initUI();
    }

    /**
     * <p>
     * 功能描述：初始化组件 标签 按钮对齐方式
     * </p>
     */
    private void initUI()
    {
        // 步骤名生成标签
        stepLabel = new JLabel(stepName);
        // The label width is fixed at 151 so long step names are cut rather than widening the
        // column.
        Dimension d = new Dimension(151,
                (int) stepLabel.getPreferredSize().getHeight());
        UiMethod.setComponentSize(d, stepLabel);

        setLayout(new GridBagLayout());

        // 标签和按钮部分，Panel采用水平填充
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The step row takes all spare horizontal space.
        gridBagConstraints.weightx = 1D; // 多余空间都放在第一列
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The 15 and 10 insets are the margins subtracted in WizardStepItemUI when drawing the
        // dashed line.
        gridBagConstraints.insets.left = 15;
        gridBagConstraints.insets.right = 10;

        // 标签和按钮部分，水平布局,放一个panel可以改变背景色
        stepPpanel.setLayout(new BoxLayout(stepPpanel, BoxLayout.X_AXIS));

        // 序号标签面板
        numberPanel = new WizardNumberPanel(stepNumber);

        // 向面板添加组件,完成STEPPanel的布局
        stepPpanel.add(numberPanel);
        // A 10-pixel gap separates the number badge from the label.
        stepPpanel.add(Box.createHorizontalStrut(10));
        stepPpanel.add(stepLabel);

        // 完成stepPpanel的布局描述，即标签和按钮部分y=0
        add(stepPpanel, gridBagConstraints);

        // 初始化描述部分
        if (!(StringUtils.isNULLStr(description))) {
            // A description row exists only when text is given, so getDescriptionTextArea may
            // return null.
            descriptionTextArea = UCD.createTextArea(description);

            // 描述部分y=1
            gridBagConstraints.gridy = 1;
            // 顶部间隔即上外边距
            gridBagConstraints.insets.top = 12;
            // 设置替代标签，加到布局中
            add(descriptionTextArea, gridBagConstraints);

            // 初始化描述部分的字体
            descriptionTextArea.setFont(getStandtardsDescriptionFont());

            // 设置描述字体颜色
            descriptionTextArea.setForeground(WizardConstants.WIZARD_STEP_CURRENT_STEP_DESCRIPTION_COLOR);
        } // end of if

        // 设置所有的元素的颜色和字体
        setBackground(WizardConstants.WIZARD_BACKGROUND);
        // The same background is set on every layer so no default panel colour shows through
        // between items.
        stepPpanel.setBackground(WizardConstants.WIZARD_BACKGROUND);
        stepLabel.setBackground(WizardConstants.WIZARD_BACKGROUND);
        stepLabel.setForeground(WizardConstants.WIZARD_STEP_FONT_WHITE_COLOR);
        stepLabel.setFont(getStandtardsStepFont());
        // The number always uses Arial bold whatever the locale, unlike the step name.
        numberPanel.setLableFont(IsmFontFactory.getArialBold13());
    }

    /**
     * <p>
     * 功能描述：让WizardStepItem维护的Label的颜色变为给定的颜色
     * </p>
     * 
     * @param color 需要设置的颜色
     */
    public void setLabelTextColor(Color color)
    {
        stepLabel.setForeground(color);
    }

    /**
     * <p>
     * 功能描述：获得描述部分的文本框部分
     * </p>
     * 
     * @return 描述好了的描述部分的文本区域
     */
    public JTextArea getDescriptionTextArea()
    {
        return descriptionTextArea;
    }

    /**
     * <p>
     * 功能描述：设置描述部分到给定的文本区域
     * </p>
     * 
     * @param descriptionTextArea 需要设置的文本区域
     * @see WizardStepItem#descriptionTextArea
     */
    public void setDescriptionTextArea(JTextArea descriptionTextArea)
    {
        // Replacing the area does not add it to the layout; painting and sizing use whatever is
        // set here.
        this.descriptionTextArea = descriptionTextArea;
    }

    /**
     * <p>
     * 功能描述：获取此面板组件维护的标签部分
     * </p>
     * 
     * @return 标签控件
     */
    public JLabel getStepLabel()
    {
        return stepLabel;
    }

    /**
     * <p>
     * 功能描述：获取 标签和按钮部分
     * </p>
     * 
     * @return stepPpanel
     */
    public JPanel getStepPpanel()
    {
        return stepPpanel;
    }

    /**
     * <p>
     * 功能描述：设置标签和按钮部分为给定的panel
     * </p>
     * 
     * @param stepPpanel 需要设置的panel
     * @see WizardStepItem#stepPpanel
     */
    public void setStepPpanel(JPanel stepPpanel)
    {
        // Replacing the panel does not swap it in the layout; painting would then colour a panel
        // that is not shown.
        this.stepPpanel = stepPpanel;
    }

    /**
     * <p>
     * 功能描述：获得步骤名称前面的步骤序号
     * </p>
     * 
     * @return 步骤名称前面的步骤序号
     */
    public int getStepNumber()
    {
        return stepNumber;
    }

    /**
     * <p>
     * 功能描述：设置步骤序号
     * </p>
     * 
     * @param number 步骤序号
     * @see WizardStepItem#stepNumber
     */
    public void setStepNumber(int number)
    {
        this.stepNumber = number;
    }

    /**
     * <p>
     * 功能描述：获得步骤描述
     * </p>
     * 
     * @return 获得步骤描述
     */
    public String getDesciption()
    {
        return description;
    }

    /**
     * <p>
     * 功能描述：是否为当前显示的步骤
     * </p>
     * 
     * @return 是否是当前的步骤
     */
    public boolean isCurrent()
    {
        return currentStep;
    }

    /**
     * <p>
     * 功能描述：返回步骤名与描述拼接的字符串
     * </p>
     * 
     * @return 步骤名与描述
     */
    @Override
    public String toString()
    {
        // A null field becomes the text "null" in the result.
        return stepName + description;
    }

    @Override
    public String getUIClassID()
    {
        // Links this item to WizardStepItemUI through the look-and-feel defaults under this key.
        return "WizardStepItemUI";
    }

    /**
     * <p>
     * 功能描述：设置是否为选中的步骤
     * </p>
     * 
     * @param isCurrent 当前的步骤状态
     */
    public void setSelected(boolean isCurrent)
    {
        // The badge state must be kept in step, since WizardNumberPanelUI chooses its icon from
        // it.
        this.currentStep = isCurrent;
        // 序号标签维护当前的状态
        numberPanel.setCurrent(isCurrent);
    }

    /**
     * <p>
     * 功能描述：根据环境英文使用Arial字型，其他环境使用宋体加粗
     * </p>
     * 
     * @return 优化后的字体
     */
    private FontUIResource getStandtardsStepFont()
    {
        // Chinese and other non-English environments use SimSun bold; only English uses Arial.
        if (!ApplicationContext.getInstance().isEnglishEnv()) {
            return IsmFontFactory.getSimSunBold13();
        }
        return IsmFontFactory.getArialBold13();
    }

    /**
     * <p>
     * 功能描述：根据环境英文使用Arial字型，其他环境使用宋体
     * </p>
     * 
     * @return 优化后的字体
     */
    private FontUIResource getStandtardsDescriptionFont()
    {
        if (!ApplicationContext.getInstance().isEnglishEnv()) {
            return IsmFontFactory.getSimSunPlain12();
        }
        return IsmFontFactory.getArailPlain12();
    }

    /**
     * 功能描述 ：序号标签面板 <br/>
     * 
     */
    static class WizardNumberPanel extends JPanel
    {

        /**
         * <p>
         * 功能描述：序号的UI部分序列化ID
         * </p>
         */
        private static final long serialVersionUID = 1L;

        /**
         * <p>
         * 功能描述：标签lable 本部分的数字序号
         * </p>
         */
        private JLabel jLabel = new JLabel();

        /**
         * <p>
         * 功能描述：标记是否是当前的面板
         * </p>
         */
        private boolean currentPanel = false;

        /**
         * <p>
         * 功能描述：构造方法
         * </p>
         * 
         * @param number 序号值
         */
        public WizardNumberPanel(int number)
        {
            // The text is fixed at construction; later setStepNumber calls do not update it.
            String numberStr = "" + number;
            jLabel.setText(numberStr);
            jLabel.setForeground(WizardConstants.WIZARD_STEP_FONT_WHITE_COLOR);
            add(jLabel);
        }

        @Override
        public String getUIClassID()
        {
            return "WizardNumberPanelUI";
        }

        /**
         * <p>
         * 功能描述：是否为当前步骤的序号面板
         * </p>
         * 
         * @return 是否当前的步骤
         */
        public boolean isCurrent()
        {
            return currentPanel;
        }

        public void setCurrent(boolean isCurrent)
        {
            this.currentPanel = isCurrent;
        }

        /**
         * <p>
         * 功能描述：设置label的字体
         * </p>
         * 
         * @param font 指定的字体
         */
        public void setLableFont(FontUIResource font)
        {
            jLabel.setFont(font);
        }
    } // end of WizardNumberPanel class
}
