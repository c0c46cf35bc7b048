/*
 * Home module sub-pane that adds nothing of its own; both its layout step and its updateProperty
 * override are empty, whatever mode is passed.
 */
package com.huawei.ism.ui2.mainframe.devices;

class HomeDashboardPane extends HomeModulePane.HomeModuleSubPane {
    /** <code>serialVersionUID</code> long */
    private static final long serialVersionUID = -8209300640451221127L;

    public HomeDashboardPane() {
        super();
        doLayoutUI();
    }

    @Override
    public void updateProperty(int updateMode) {
    }

    private void doLayoutUI() {

    }

}
