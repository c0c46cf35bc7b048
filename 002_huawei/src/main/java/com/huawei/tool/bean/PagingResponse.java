/*
 * Base for paged results: it adds four page counters to the ApiResult result code, and the
 * inspection responses extend it with the rows of the page.
 */
package com.huawei.tool.bean;

import com.huawei.api.beans.ApiResult;

/**
 * Result of a paged query: the page read and the page counts.
 */
public class PagingResponse extends ApiResult {
    /**
     * All four counters are primitive ints, so each reads 0 until set. The setters never derive
     * one from another, so totalPageNo holds only what the caller stores.
     */
    private int totalNum;

    private int pageSize;

    private int currentPage;

    private int totalPageNo;

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalPageNo() {
        return totalPageNo;
    }

    public void setTotalPageNo(int totalPageNo) {
        this.totalPageNo = totalPageNo;
    }
}
