/*
 * Extends the cache callback so that some failures are kept and not passed to the parent's
 * handling. A failure is kept when it is an IsmException whose error ID appears in the list given
 * to the constructor. handle(Throwable) sorts each failure into kept or passed on.
 * getResultMOsCache then rethrows a kept exception before any cache is returned.
 */
package com.huawei.ism.common;

import com.huawei.ism.exception.IsmException;
import com.huawei.ism.service.MOsCache;
import com.huawei.ism.ui.swing.dialog.ProgressDialog;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取cache，抛指定的异常<br/>
 */
public class GetMOsCacheThrowSpecifiedExceptionCallBack extends GetMOsCacheCallBck
{
    /**
     * 白名单errorID集合列表，异常errorID和集合列表中的ID匹配就抛该异常<br/>
     */
    private List<Long> specifiedExceptionErrorIDList;
    
    /**
     * 指定的异常对象，在指定异常抛出时赋值<br/>
     */
    private IsmException specifiedException;
    
    /**
     * 构造函数，参数信息和父类的一致
     * @param owner 参考父类构造函数
     * @param progressDialog 参考父类构造函数
     * @param specifiedExceptionErrorIDs 需要抛给上层的异常errorID
     */
    public GetMOsCacheThrowSpecifiedExceptionCallBack(Window owner, ProgressDialog progressDialog,
        long... specifiedExceptionErrorIDs)
    {
        super(owner, progressDialog);
        // With no IDs given the list is empty, and every failure goes to the parent's handling.
        int idCounts = specifiedExceptionErrorIDs.length;
        specifiedExceptionErrorIDList = new ArrayList<Long>(idCounts);
        for (long specifiedExceptionErrorID : specifiedExceptionErrorIDs)
        {
            specifiedExceptionErrorIDList.add(specifiedExceptionErrorID);
        }
    }
    
    /**
     * 重写异常处理，指定异常需要抛给上层；非指定异常父类直接处理<br/>
     * {@inheritDoc}
     */
    @Override
    protected void handle(Throwable throwable)
    {
        if (throwable instanceof IsmException)
        {
            IsmException ismException = (IsmException)throwable;
            if (specifiedExceptionErrorIDList.contains(ismException.getErrorId()))
            {
                // Returning here skips the parent's handling for this failure, so the dialog has
                // to be closed here instead.
                specifiedException = ismException;
                closeProgressDialog();
                return;
            }
        }
        super.handle(throwable);
    }
    
    /**
     * 重写返回结果的方法，在上层获取cache时抛出指定异常；非指定异常和正常返回获取cache<br/>
     * {@inheritDoc}
     */
    @Override
    public MOsCache getResultMOsCache()
    {
        MOsCache cache = super.getResultMOsCache();
        if (null != specifiedException)
        {
            // IsmException is thrown without a throws clause, so it is unchecked. Callers of this
            // getter must expect it even when a cache was also stored.
            throw specifiedException;
        }
        return cache;
    }
    
}
