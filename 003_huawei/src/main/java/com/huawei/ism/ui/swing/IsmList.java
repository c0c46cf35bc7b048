package com.huawei.ism.ui.swing;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * 类名 ：IsmList
 *
 * @param <T> 元素类型
 */
public class IsmList<T> extends JList {
    
    private static final long serialVersionUID = 1L;
        

    /** rolloverRow rollovwer row.  */
    private int rolloverRow = -1;
    
    /**
     * @param elements Object
     */
    public IsmList(Object...elements) {
        this(new IsmListModel<T>((T[]) elements));
    }
    
    /**
     * @param model ListModel
     */
    public IsmList(IsmListModel<T> model) {
        super(model);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void setModel(ListModel model) {
        // Any other ListModel is wrapped, so getModel can always cast to IsmListModel.
        if (model == null) {
            throw new java.lang.IllegalArgumentException("model must be non null");
        }
        IsmListModel newModel = null;
        if (!(model instanceof IsmListModel)) {
            newModel = new IsmListModel<T>(model);
        } else {
            newModel = (IsmListModel)model;
        }
        super.setModel(newModel);
    }
        
    /**
     * {@inheritDoc}
     */
    @Override
    public IsmListModel<T> getModel() {
        return (IsmListModel<T>)super.getModel();
    }
    
    /**
     * get Selected Value
     * @return T class
     */
    @Override
    public T getSelectedValue() {
        // Uses the lowest selected index; with several rows selected, only the first value is
        // returned.
        int selectedindex = getMinSelectionIndex();
        if (selectedindex == -1) {
            return null;
        }
        return getModel().getElementAt(selectedindex);
    }
     
    /**
     * Sets the current rollover row.
     * @param rollover the rollover row
     */
    public void setRolloverRow(int rollover) {
        // Only stores the value; nothing here repaints, so the caller must repaint to show the
        // change.
        rolloverRow = rollover;
    }
    
    /**
     * Returns the value of the current rollover cell.
     * @return the value of the current rollover row, -1 if not rollover row
     */
    public int getRolloverRow() {
        return rolloverRow;
    }
}
