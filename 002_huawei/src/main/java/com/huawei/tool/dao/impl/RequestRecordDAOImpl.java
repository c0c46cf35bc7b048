/*
 * Inserts request records and counts records of one request type within a time window, both
 * through an injected mapper.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.IRequestRecordDAO;
import com.huawei.tool.entities.RequestRecord;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public class RequestRecordDAOImpl
{
    @Autowired
    private IRequestRecordDAO requestRecordMapperDAO;
    
    public IRequestRecordDAO getRequestRecordMapperDAO()
    {
        return requestRecordMapperDAO;
    }

    public void setRequestRecordMapperDAO(IRequestRecordDAO requestRecordMapperDAO)
    {
        this.requestRecordMapperDAO = requestRecordMapperDAO;
    }

    /**
     * True only when the mapper reports one or more inserted rows.
     */
    public boolean insert(RequestRecord requestRecord)
    {
        boolean result = false;
        
        if(requestRecordMapperDAO.insert(requestRecord) > 0)
        {
            result = true;
        }
        
        return result;
    }
    
    /**
     * The two long times are boxed to Long under the keys start and end. Whether the bounds are
     * inclusive is set by the mapper's query, and its Integer count is returned as is.
     */
    public Integer getRequestRecordCount(String requestType, long startTime, long endTime)
    {
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("requestType", requestType);
        paramMap.put("start", startTime);
        paramMap.put("end", endTime);
        return requestRecordMapperDAO.getRequestRecordCount(paramMap);
    }
}
