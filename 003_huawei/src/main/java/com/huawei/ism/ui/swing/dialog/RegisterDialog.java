package com.huawei.ism.ui.swing.dialog;

import com.huawei.ism.util.CommonUtil;

import java.awt.Window;

import javax.swing.JDialog;

/**
 * Base of the framework dialogs: a document-modal dialog that registers itself with its owner in
 * the open containers of {@link CommonUtil} while it lives, and leaves them on dispose.
 */
public class RegisterDialog extends JDialog
{
    private static final long serialVersionUID = 1L;

    public RegisterDialog(Window owner)
    {
        this(owner, "");
    }

    public RegisterDialog(Window owner, String title)
    {
        super(owner, title, ModalityType.DOCUMENT_MODAL);
        CommonUtil.addComponent(this, null == owner ? this : owner);
    }

    @Override
    public void dispose()
    {
        CommonUtil.removeComponent(this);
        super.dispose();
    }
}
