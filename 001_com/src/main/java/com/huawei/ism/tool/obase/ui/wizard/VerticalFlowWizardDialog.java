package com.huawei.ism.tool.obase.ui.wizard;

import com.huawei.ism.tool.obase.exception.ToolException;
import com.huawei.ism.tool.obase.flow.FlowFactory;
import com.huawei.ism.tool.obase.flow.ui.Title;
import com.huawei.ism.tool.obase.ui.component.wizard.WizardHeadPanel;
import com.huawei.ism.tool.obase.utils.ApplicationContext;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.io.InputStream;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * 根据垂直排列的向导界面的需求，单独实现的一公共界面类.<br>
 * <b>它继承 {@link FlowWizardDialog FlowWizardDialog} </b>
 */
public class VerticalFlowWizardDialog extends FlowWizardDialog {

    private static final long serialVersionUID = 3698424153310775593L;

    /**
     * 构造
     *
     * @param parent parent window
     * @param loc    language
     * @param flowFactory  builds the flow instance.
     * @param icon   displays on the left top corner
     * @throws ToolException exception
     */
    public VerticalFlowWizardDialog(Window parent, Locale loc,
                                    FlowFactory flowFactory, Icon icon) throws ToolException {
        // getStepsPanel is set only inside the overridden getWizardPanel, which runs from initUI
        // when init receives stage titles; without that this constructor throws.
        super(parent, loc, flowFactory);
        // 设置图标
        if (null == this.getStepsPanel()) {
            // Thrown when the flow never built the UI, so the icon has nothing to go on.
            throw new ToolException("init erro");
        }
        this.getStepsPanel().setIcon(icon);
    }

    /**
     * 构造
     *
     * @param parent parent window
     * @param loc    language
     * @param clsLoader in order to load stage implementation class.
     * @param defXmlStream define all stage info, include class name, frame name, etc.
     * @param flowXmlStream    define the stages relationships of current flow.
     * @param icon   displays on the left top corner
     * @throws ToolException exception
     */
    public VerticalFlowWizardDialog(Window parent, Locale loc, ClassLoader clsLoader,
            InputStream defXmlStream, InputStream flowXmlStream, Icon icon)
            throws ToolException {
        // Same icon rule as the constructor above, for the XML-stream form.
        super(parent, loc, clsLoader, defXmlStream, flowXmlStream);
        if (null == this.getStepsPanel()) {
            throw new ToolException("init erro");
        }
        this.getStepsPanel().setIcon(icon);
    }

    @Override
    protected JPanel getWizardPanel() {
        JPanel pane = new JPanel(new BorderLayout());
        // Replaces the left step list with a header panel above the content; the header's title
        // and description start empty.
        setStepsPanel(new WizardHeadPanel(null, "", ""));

        // 添加抬头区域数据
        Dimension dim = new Dimension(100, 75);
        getStepsPanel().setPreferredSize(dim);
        getStepsPanel().setMinimumSize(dim);

        pane.add(getStepsPanel(), BorderLayout.NORTH);
        pane.add(getContentPane(), BorderLayout.CENTER);
        pane.add(getSouthBox(), BorderLayout.SOUTH);
        return pane;
    }

    /**
     * 更新主题.
     *
     * @param index a step cards index in the cards group.
     */
    @Override
    protected void updateTitle(int index) {
        // 设置Dialog标题
        StringBuffer dialogTitle = new StringBuffer();
        // Unlike the base title, this one has no step name: for 5 steps at index 1 it reads "Title
        // 5-2"; the name goes to the header.
        dialogTitle.append(this.getWizardTitle()).append(" ");
        dialogTitle.append(this.getStageTitles().size()).append("-")
                .append(index + 1);
        this.setTitle(dialogTitle.toString());
        // 设置抬头名称
        Locale locale = ApplicationContext.getInstance().getCurrentLanguage();
        // index must be valid for the stage list, or get throws IndexOutOfBoundsException.
        Title wizardTitle = this.getStageTitles().get(index);
        getStepsPanel().setTitle(wizardTitle.getName(locale));
        getStepsPanel().setDesc(wizardTitle.getDesc(locale));
    }
}
