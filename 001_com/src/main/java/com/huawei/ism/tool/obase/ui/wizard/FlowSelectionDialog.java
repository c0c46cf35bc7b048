/*
 * Builds a FlowFactory for each pair of input streams and lets the user pick one flow, then opens
 * a FlowWizardDialog for it. With two or more flows, the modal dialog shows a radio button and
 * description for each titled flow, and OK hides and disposes it before opening the chosen wizard.
 * With exactly one flow, setVisible skips the chooser and opens that flow's wizard directly. The
 * optional select listener receives each wizard before it is shown.
 */
package com.huawei.ism.tool.obase.ui.wizard;

import com.huawei.ism.tool.obase.entity.KeyValue;
import com.huawei.ism.tool.obase.exception.ToolException;
import com.huawei.ism.tool.obase.flow.FlowFactory;
import com.huawei.ism.tool.obase.flow.ui.Title;
import com.huawei.ism.tool.obase.ui.dialogs.PublicDialog;
import com.huawei.ism.tool.obase.utils.UiMethod;
import com.huawei.ism.ui.swing.dialog.DialogUtils;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

public class FlowSelectionDialog extends PublicDialog {
    public static final String PARARM_FLOW_TITLE = "flow_title";

    public static final String PARARM_LAN_LOCALE = "lan_locale";

    public static final String PARARM_CLS_LOADER = "clsLoader";

    public static final String PARARM_SELECTLISTENER = "selectListener";

    /**
     * One factory per entry of flowList, in the same order; its size decides in setVisible whether
     * the chooser is shown.
     */
    private transient List<FlowFactory> factoryList = new ArrayList<FlowFactory>();

    private Locale loc = null;

    /**
     * Taken from params under PARARM_SELECTLISTENER; when null, showFlow skips the notification.
     */
    private IFlowSelectListener selectListener = null;

    /**
     * Set to the first titled flow while the panel is built, then replaced by each radio button's
     * action; doOk reads it.
     */
    private transient FlowFactory selectedFactory = null;

    private JFrame parent = null;

    private transient Image image;

    /**
     * Reads four keys from params: locale, listener, class loader and title. The title goes
     * through String.valueOf, so a missing key becomes the text "null". The radio panel and OK
     * handler are built only for two or more flows, since otherwise the chooser is never
     * displayed.
     */
    public FlowSelectionDialog(JFrame parent, Map<String, Object> params,
            List<KeyValue<InputStream, InputStream>> flowList, Image image) {
        super(parent, image);
        this.parent = parent;
        this.loc = (Locale) params.get(PARARM_LAN_LOCALE);
        this.selectListener = (IFlowSelectListener) params.get(PARARM_SELECTLISTENER);
        this.image = image;

        for (KeyValue<InputStream, InputStream> flow : flowList) {
            factoryList.add(new FlowFactory(flow.getKey(), flow.getValue(), 
                    (ClassLoader) params.get(PARARM_CLS_LOADER)));
        }

        this.setResizable(false);
        this.setHelpButtonVisiable(false);
        this.setAppButtonVisible(false);
        this.setTitle(String.valueOf(params.get(PARARM_FLOW_TITLE)));
        this.setModal(true);

        if (flowList.size() > 1) {
            this.initUI();
            this.initListeners();
        } 
    }

    /**
     * Hiding always goes to the superclass. Showing with two or more flows displays the chooser;
     * with exactly one, the chooser is bypassed and that flow's wizard opens; with none, nothing
     * is shown.
     */
    public void setVisible(boolean visible) {
        if (!visible) {
            super.setVisible(false);
            return;
        }

        if (factoryList.size() > 1) {
            super.setVisible(true);
        } else {
            if (factoryList.size() == 1) {
                this.showFlow(factoryList.get(0));
            }
        }
    }

    /**
     * If building the wizard throws ToolException, an error dialog is shown and neither the
     * listener nor the wizard is reached. The listener is called before the wizard becomes
     * visible, so it can act on the wizard first.
     */
    private void showFlow(FlowFactory flowFactory) {
        FlowWizardDialog wizard = null;
        try {
            wizard = new FlowWizardDialog(parent, loc, flowFactory, image);
        } catch (ToolException e) {
            DialogUtils.showErrorDialog(this, e.getErrorLocaleDescription());
            return;
        } 

        if (null != selectListener) {
            selectListener.fireFlowSelected(wizard);
        }

        // The wizard takes this dialog's size and position so it appears in the chooser's place.
        wizard.setSize(this.getSize());
        wizard.setLocation(this.getLocation());
        wizard.setVisible(true);
    }

    private void initUI() {
        this.getContentPanel().setLayout(new BorderLayout());
        this.getContentPanel().add(UiMethod.buildFrameSpace(this.buildFlowSelectPanel(), 12), BorderLayout.NORTH);
    }

    /**
     * Each titled flow adds three components: the radio row, the description row indented by 12
     * pixels, and a 12-pixel vertical gap. For example, two flows fill an array of 6. Flows
     * without a title get no button.
     */
    private JComponent buildFlowSelectPanel() {
        ButtonGroup btnGroup = new ButtonGroup();
        Component[] compArr = new JComponent[this.factoryList.size() * 3];
        int compArrIdx = 0;
        for (final FlowFactory flowFactory : factoryList) {
            Title title = flowFactory.getFlowTitle();

            if (null == title) {
                continue;
            }

            JRadioButton rdBtn = new JRadioButton(title.getName(loc));
            btnGroup.add(rdBtn);
            bindSelectListener(rdBtn, flowFactory);
            if (null == selectedFactory) {
                // The first titled flow matches the button preselected below.
                selectedFactory = flowFactory;
            }
            compArr[compArrIdx++] = UCD.buildHorizotalBox(null, new Component[] { rdBtn, Box.createHorizontalGlue() });

            JTextArea descTxt = UCD.createTextArea(title.getDesc(loc));
            compArr[compArrIdx++] = UCD.buildHorizotalBox(null, new Component[] {
                    Box.createHorizontalStrut(12), descTxt });

            compArr[compArrIdx++] = Box.createVerticalStrut(12);
        }

        btnGroup.getElements().nextElement().setSelected(true);
        // The preselected first button belongs to the first titled flow, recorded in the loop above.
        return UCD.buildVerticalBox(null, compArr);
    }

    private void bindSelectListener(JRadioButton btn, final FlowFactory flowFactory) {
        btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                selectedFactory = flowFactory;
            }
        });
    }

    private void initListeners() {
        JButton okBtn = this.getOkBtn();
        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                doOk();
            }
        });
    }

    /**
     * Hides and disposes the chooser before opening the wizard, so the chooser is gone when the
     * wizard appears.
     */
    private void doOk() {
        this.setVisible(false);
        this.dispose();

        showFlow(selectedFactory);
    }

    /**
     * Callback that receives the chosen flow's wizard just before it is shown. It extends
     * Serializable, and the field holding it is not transient.
     */
    public interface IFlowSelectListener extends Serializable {
        public void fireFlowSelected(FlowWizardDialog wizard);
    }

    private void readObject(ObjectInputStream inStream) {

    }
}
