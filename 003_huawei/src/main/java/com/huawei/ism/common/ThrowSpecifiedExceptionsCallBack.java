/*
 * Result callback that holds back IsmExceptions whose error ID is in a caller-given list and
 * rethrows the held one from isExecuteSucess, so the caller deals with those codes itself; every
 * other failure goes through the base-class handling.
 */
package com.huawei.ism.common;

import com.huawei.ism.exception.IsmException;
import com.huawei.ism.ui.swing.dialog.ProgressDialog;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

/**
 * {@link ThrowSpecifiedExceptionsCallBack}在{@link ThrowSpecifiedExceptionsCallBack#isExecuteSucess()}
 * 中抛出错误码属于{@link ThrowSpecifiedExceptionsCallBack#specifiedExceptionErrorIDList}的异常
 * 
 */
public class ThrowSpecifiedExceptionsCallBack extends GetExecuteResultCallBack
{

    /**
     * Filled once in the constructor; with no IDs given, every failure takes the base-class path.
     */
    private List<Long> specifiedExceptionErrorIDList;

    private IsmException specifiedException;

    public ThrowSpecifiedExceptionsCallBack(Window parent, ProgressDialog progressDialog, long... specifiedExceptionErrorIDs)
    {
        super(parent, progressDialog);
        final int length = specifiedExceptionErrorIDs.length;
        specifiedExceptionErrorIDList = new ArrayList<Long>(length);

        for (long specifiedExceptionErrorID : specifiedExceptionErrorIDs)
        {
            specifiedExceptionErrorIDList.add(specifiedExceptionErrorID);
        }
    }

    @Override
    protected void handle(Throwable throwable)
    {
        if (throwable instanceof IsmException)
        {
            IsmException ismException = (IsmException) throwable;
            if (specifiedExceptionErrorIDList.contains(ismException.getErrorId()))
            {
                // Only the latest matching exception is kept, and the dialog is closed here
                // because the base handling is skipped.
                specifiedException = ismException;
                closeProgressDialog();
                return;
            }
        }
        super.handle(throwable);
    }

    @Override
    public boolean isExecuteSucess()
    {
        // The base check runs before the throw; IsmException must be unchecked for this throw to
        // compile without a throws clause.
        boolean isExecuteSuccess = super.isExecuteSucess();
        if (specifiedException != null)
        {
            throw specifiedException;
        }

        return isExecuteSuccess;
    }
}
