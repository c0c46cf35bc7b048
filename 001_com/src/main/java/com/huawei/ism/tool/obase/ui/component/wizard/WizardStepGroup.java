package com.huawei.ism.tool.obase.ui.component.wizard;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * 
 * 功能描述：步骤组
 *
 */
public class WizardStepGroup extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * <p>
     * 功能描述：维护的一个步骤队列
     * </p>
     */
    private List<WizardStepItem> stepList = new ArrayList<WizardStepItem>();

    /**
     * Steps are stacked vertically in insertion order.
     */
    public WizardStepGroup()
    {
        initUI();
    }

    @Override
    public String getUIClassID()
    {
        // Links this panel to WizardStepGroupUI through the look-and-feel defaults under this key.
        return "WizardStepGroupUI";
    }

    /**
     * <p>
     * 功能描述：将传入的步骤放进队列中，设置步骤个数
     * </p>
     * 
     * @param steps
     */
    public void setSetps(WizardStepItem... steps)
    {
        // Numbering restarts at 1 on every call, so calling again without cleanSteps appends items
        // whose numbers repeat earlier ones.
        int i = 1;

        for (WizardStepItem step : steps) {
            // Only the stored number changes; the number label created in the item's constructor
            // keeps its original text.
            step.setStepNumber(i);
            stepList.add(step);
            this.add(step);
            i++;
        } // end of for
    }

    /**
     * <p>
     * 功能描述：根据步骤所处的index位置设置选中状态，当前步骤为选中状态，其余为未选中状态
     * </p>
     * 
     * @param index 当前步骤的索引
     */
    public void setSelect(int index)
    {

        // The index is zero-based and matches list order; an out-of-range index deselects every
        // step.
        for (int i = 0; i < stepList.size(); i++) {
            WizardStepItem stepItem = stepList.get(i);
            if (null != stepItem) {
                if (index == i) {
                    stepItem.setSelected(true);
                } else {
                    stepItem.setSelected(false);
                } // end of if
            }
        } // end of for
        // Repaint is needed because painting, not setSelected, shows or hides descriptions and
        // recolours items.
        this.repaint();
    }

    /**
     * <p>
     * 功能描述：清空步骤队列
     * </p>
     */
    public void cleanSteps()
    {
        // Both the list and the Swing children are cleared so the two stay in step.
        stepList.clear();
        this.removeAll();
    }

    /**
     * <p>
     * 功能描述：返回步骤队列的大小
     * </p>
     * 
     * @return 返回步骤队列的大小
     */
    public int getStepSize()
    {
        return stepList.size();
    }

    /**
     * <p>
     * 功能描述：返回步骤列表
     * </p>
     * 
     * @return 所有的步骤列表
     */
    public List<WizardStepItem> getStepList()
    {
        // The live list is returned; changes made through it bypass the panel's children.
        return stepList;
    }

    /**
     * <p>
     * 功能描述：初始化布局为垂直方向的盒式布局
     * </p>
     */
    private void initUI()
    {
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

}
