/*
 * Stores the MOsCache passed to handle and closes the progress dialog, so that a caller can then
 * read the cache through getResultMOsCache. Until handle has run, getResultMOsCache returns null.
 */
package com.huawei.ism.common;

import com.huawei.ism.service.MOsCache;
import com.huawei.ism.ui.swing.dialog.ProgressDialog;

import java.awt.Window;

/**
 * 获取MOsCache缓存集合的回调类
 */
public class GetMOsCacheCallBck extends DefaultHandleCallBack
{
    
    private MOsCache mOsCache;
    
    /**
     * 构造函数，参数信息和父类一致
     * @param owner      参考父类函数
     * @param progressDialog 参考父类函数
     */
    public GetMOsCacheCallBck(Window owner, ProgressDialog progressDialog)
    {
        super(owner, progressDialog);
        mOsCache = null;
    }
    
    /**
     * 记录MOsCache对象，不抛异常<br/>
     * {@inheritDoc}
     */
    @Override
    protected void handle(MOsCache data)
    {
        this.mOsCache = data;
        // The dialog is closed only after the result has been stored, so a caller that waits for
        // the dialog to close finds the data ready.
        closeProgressDialog();
    }
    
    /**
     * 获取MOsCache集合数据
     * @return 集合数据
     */
    public MOsCache getResultMOsCache()
    {
        return mOsCache;
    }
}
