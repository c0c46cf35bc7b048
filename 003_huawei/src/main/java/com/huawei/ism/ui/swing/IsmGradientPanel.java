package com.huawei.ism.ui.swing;

import java.awt.Image;
import java.awt.LayoutManager;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;

/**
 * background gradient color panel.
 */
public class IsmGradientPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    
    /** The unique resource ID of this type. */
    private static final String UI_CLASSID = "GradientPanelUI";
    
    /** gradient.  */
    private List<List<?>> gradientList = new LinkedList<List<?>>();
    
    /**
     * Transient, so the image is not serialized with the panel.
     */
    private transient Image bgImage;
    
    /**
     * default constructor.
     */
    public IsmGradientPanel() {
        
    }
    
    /**
     * constructor with specified layout.
     * @param mgr the manager.
     */
    public IsmGradientPanel(LayoutManager mgr) {
        super(mgr);
    }
    
    public IsmGradientPanel (Image image) {
        super();
        this.bgImage = image;
    }
    
    public Image getBackgroudImage() {
        return this.bgImage;
    }
    /**
     * Set the gradient information of the gradient panel.
     * @param gradientListTemp the gradient list.
     */
    public void setGradient(List<?>...gradientListTemp) {
        // Replaces the whole list. Calling it with no arguments clears the gradient.
        gradientList.clear();
        for (List<?> gradient : gradientListTemp) {
            gradientList.add(gradient);
        }
    }
    
    /**
     * get the background gradient color list.
     * @return list the background color.
     */
    @SuppressWarnings({ "checkstyle:DesignForExtension" })
    public List<List<?>> getGradient() {
        // Returns the live list, so changes made by callers reach the panel's UI directly.
        return gradientList;
    }

    @Override
    public String getUIClassID() {
        // Mapped to a custom UI delegate under this key, not the standard PanelUI.
        return UI_CLASSID;
    }
}
