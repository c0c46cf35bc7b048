/*
 * Collects the IsmException failures of a batch operation in one checked exception, in the order
 * they are added, together with a long status value. Callers add failures singly, from an error ID
 * plus the operated object, or by merging another batch, and read them back by index or as a
 * copied list. The status value changes only through setOperationFail, which sets it to -1.
 */
package com.huawei.ism.exception;

import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

@Deprecated
public class BatchExecutionException extends Exception {
    private static final long serialVersionUID = 672608181462485897L;
    
    /**
     * Failures in insertion order; the index-based getters read positions in this list, and an
     * index outside 0..size-1 makes List.get throw IndexOutOfBoundsException.
     */
    private List<IsmException> fails = new ArrayList<IsmException>(0);
    
    /**
     * Starts at a fixed constant and is changed only by setOperationFail, so any value other than
     * -1 means that method was not called.
     */
    private long successFlage = 0xFFFFFFFFL + 8L;
    
    /**
     * 添加全部fail信息.
     * @param exceptions 批处理操作异常
     */
    public void addAllFail(BatchExecutionException exceptions) {
        // Appends the other batch's failure objects themselves after the current ones; the other
        // batch keeps its own list unchanged.
        fails.addAll(exceptions.fails);
    }
    
    /**
     * 添加失败信息.
     * @param ismException 设备操作异常
     */
    public void addFail(IsmException ismException) {
        fails.add(ismException);
    }
    
    /**
     * 添加失败信息.
     * @param operateObject 操作对象
     * @param errorId 错误ID
     */
    public void addFail(Object operateObject, long errorId) {
        IsmException ismException = new IsmException(errorId);
        ismException.setOperationObject(operateObject);
        fails.add(ismException);
    }
    
    /**
     * 添加失败信息.
     * @param operationObject 操作对象信息
     * @param errorId 操作标识
     * @param description 错误描述
     */
    public void addFail(Object operationObject, long errorId, String description) {
        IsmException exception = new IsmException(errorId, operationObject, description);
        fails.add(exception);
    }
    
    /**
     * 移除信息.
     * @param errorId 错误ID
     */
    public void removeFails(long errorId) {
        // Walks with the iterator so matches can be removed in place; every failure with the given
        // ID is removed, not only the first.
        Iterator<?> iter = fails.iterator();
        IsmException ismE = null;
        while (iter.hasNext()) {
            ismE = (IsmException) iter.next();
            if (ismE.getErrorId() == errorId) {
                iter.remove();
            }
        }
    }
    
    public long getErrorId(int index) {
        return fails.get(index).getErrorId();
    }
    
    public String getErrorMessage(int index) {
        return fails.get(index).getErrorMessage();
    }
    
    public Object getFailOperateObject(int index) {
        return fails.get(index).getOperationObject();
    }
    
    /**
     * 获取异常数量.
     * @return int 异常数量
     */
    public int getFailsSize() {
        return fails.size();
    }
    
    public long getSuccessFlage() {
        return successFlage;
    }
    
    @Override
    public void printStackTrace(PrintStream s) {
        // Logs each collected failure with its own stack trace through the tool logger; the given
        // stream itself is not written to.
        for (IsmException e : fails) {
            ToolLoggerFactory.getLogger(this.getClass()).error("eror.", e);
        }
    }
    
    public void setOperationFail() {
        successFlage = -1;
    }
    
    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).
            appendSuper(super.toString()).append("Operation fail Error Code:").
            append(successFlage).append(",Detail: ", fails).toString();
    }
    
    /**
     * Returns a new list holding the same failure objects, so adding or removing through it leaves
     * this batch's list untouched.
     */
    public List<IsmException> getFails() {
        List<IsmException> failsTemp = new ArrayList<IsmException>(0);
        failsTemp.addAll(fails);
        return failsTemp;
    }
}
