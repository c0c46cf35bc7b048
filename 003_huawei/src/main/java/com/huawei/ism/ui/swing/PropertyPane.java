/*
 * Abstract base panel for property pages, combining look-and-feel-dependent styling with a
 * two-mode refresh hook. The constructor, every updateUI call and setDrawBorderMark all go through
 * updateCustomProperty, which reads the current style and the drawBorder flag. Subclasses
 * implement updateProperty, and clickToUpdate and autoUpdate just forward to it with
 * CLICK_TO_UPDATE or AUTO_UPDATE.
 */
package com.huawei.ism.ui.swing;

import com.huawei.ism.ui.forms.help.HelpKeyGetter;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui2.module.featuremanager.FeatureItem;
import com.huawei.ism.util.UCD;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.UIManager;

public abstract class PropertyPane extends JPanel implements HelpKeyGetter
{
    private static final long serialVersionUID = -1923342032629426680L;
    /**
     * 更新模式 点击更新此对象状态
     */
    public static final int CLICK_TO_UPDATE = 0;

    /**
     * 更新模式类型 自动更新此对象
     */
    public static final int AUTO_UPDATE = 1;

    private boolean drawBorder = true;

    /**
     * 关联功能项
     */
    private FeatureItem featureItem;

    public PropertyPane()
    {
        setOpaque(true);
        // JPanel's constructor already invokes updateUI, but field initializers have not run yet,
        // so drawBorder is still false there; this second call applies the initialized true value.
        updateCustomProperty();
    }

    @Override
    public void updateUI()
    {
        super.updateUI();
        updateCustomProperty();
    }

    protected void updateCustomProperty()
    {
        // Blue and unify styles only force a white background and leave the border untouched, so
        // drawBorder matters only in the other styles.
        if (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.blue || IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.unify)
        {
            setBackground(Color.WHITE);
        }
        else
        {
            setBackground(UIManager.getColor("IsmArmorStyle.BaseColor"));
            setBorder(UCD.createEmptyBorder(3));
            // The 3-pixel empty border set just above is replaced by a 0-pixel one when borders
            // are turned off.
            if (!drawBorder)
            {
                setBorder(UCD.createEmptyBorder(0));
            }
        }
    }

    /**
     * 更新界面 同步数据与界面
     * 
     */
    public abstract void updateProperty(int type);

    /**
     * 添加点击更新动作
     * 
     */
    public void clickToUpdate()
    {
        updateProperty(CLICK_TO_UPDATE);
    }

    /**
     * 添加自动更新动作
     * 
     */
    public void autoUpdate()
    {
        updateProperty(AUTO_UPDATE);
    }

    /**
     * 停止刷新界面
     * 
     */
    public void stopDisplay()
    {
        // the sub class override this method
    }

    /**
     * 获取页面关联的设备ID
     * 
     */
    public abstract String getDeviceID();

    /**
     * 是否显示边框
     * 
     */
    public final void setDrawBorderMark(boolean dropBorderMark)
    {
        this.drawBorder = dropBorderMark;
        // Styling is reapplied at once, so the change shows without waiting for a look-and-feel
        // switch.
        updateCustomProperty();
    }

    /**
     * @return the featureItem
     */
    public final FeatureItem getFeatureItem()
    {
        return featureItem;
    }

    /**
     * @param featureItem
     *            the featureItem to set
     */
    public final void setFeatureItem(FeatureItem featureItem)
    {
        this.featureItem = featureItem;
    }

    /**
     * 页面是否允许跳开,子类可重载此方法
     * 
     */
    public boolean allowLeaveOff()
    {
        return true;
    }

    @Override
    public String getHelpKey()
    {
        return "default";
    }
}
