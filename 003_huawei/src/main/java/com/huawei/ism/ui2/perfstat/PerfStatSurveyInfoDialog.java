/*
 * Shows a chart's layout in a non-resizable, document-modal dialog titled with the chart's title,
 * picking the help topic by whether it was opened from the realtime pane. Disposing the dialog
 * closes the chart's magnifier.
 */
package com.huawei.ism.ui2.perfstat;

import com.huawei.ism.ui.forms.help.HelpManager;
import com.huawei.ism.ui.templets.IsmDialog;
import com.huawei.ism.ui2.perfstat.util.TimeSeriesChartWithMagnifier;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * 
 * 历史性能详情对话框
 */
public class PerfStatSurveyInfoDialog extends IsmDialog
{
    private static final long serialVersionUID = -3656500583016016925L;
    
    /** Define realtime pane keyword. */
    private static final String PERF_STAT_REALTIME_PANE = "PerfStatRealTimePane";
    
    private TimeSeriesChartWithMagnifier timeSeriesChartWithMagnifier;
    private PerfStatHisSurveyInfoLayout layout;
    
    /**
     * 构造函数
     * @param parentFrame Frame
     * @param timeSeriesChartWithMagnifier chartObject
     * @param fromPane 来源面板
     */
    public PerfStatSurveyInfoDialog(final Frame parentFrame, final TimeSeriesChartWithMagnifier timeSeriesChartWithMagnifier, final String fromPane)
    {
        // The title is read from the chart's title object before anything else, so the chart must
        // have a title.
        super(parentFrame, timeSeriesChartWithMagnifier.getTitle().getText(), ECommonButton.Close, ECommonButton.Help);
        
        this.timeSeriesChartWithMagnifier = timeSeriesChartWithMagnifier;
        
        // Document-modal blocks only windows that share this dialog's top-level document root.
        setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        
        // 2.UI布局
        layout = new PerfStatHisSurveyInfoLayout(timeSeriesChartWithMagnifier.getChart(), false);
        add(layout);
        
        // 3.UI设置
        setResizable(false);
        // 4.帮助
        if (PERF_STAT_REALTIME_PANE.equals(fromPane))
        {
        	HelpManager.getInstance().linkHelp(getButtonBy(ECommonButton.Help), "monitor_realtime_summary_detail");
        }
        else
        {
        	// Reached for any fromPane other than the realtime key, including null, because equals
        	// is called on the constant.
        	HelpManager.getInstance().linkHelp(getButtonBy(ECommonButton.Help), "monitor_performance_detail_detail");
        }
        
        // Sizes the dialog to the layout's preferred size, which is the only sizing it gets since
        // resizing is disabled.
        pack();
    }
    
    public void dispose()
    {
        super.dispose();
        // The null check and the nulling after it make closeMagnifier run once, even if dispose is
        // called again.
        if (timeSeriesChartWithMagnifier != null)
        {
            this.timeSeriesChartWithMagnifier.closeMagnifier();
            this.timeSeriesChartWithMagnifier = null;
        }
    }
}
