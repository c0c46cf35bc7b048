/*
 * Checks the password policy action against real services over a DaoTestSupport database. The
 * constructor wires DAO to mapper and service to DAO by hand, registers both services in a Spring
 * context handed to ContextUtils, and installs a Struts ActionContext and a proxied response whose
 * writer appends to answer. Every action call writes JSON into that buffer, and lastAnswer parses
 * it and then empties it, so each call's answer is read on its own.
 */
package com.huawei.tool.action;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.huawei.dao.IPasswordPolicyDAO;
import com.huawei.dao.ISysAuditLogDAO;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.store.PasswordPolicyModel;
import com.huawei.tool.dao.impl.DaoTestSupport;
import com.huawei.tool.dao.impl.PasswordPolicyDAOImpl;
import com.huawei.tool.dao.impl.SysAuditLogDAOImpl;
import com.huawei.tool.service.impl.PasswordPolicyServiceImpl;
import com.huawei.tool.service.impl.SysAuditLogServiceImpl;
import com.opensymphony.xwork2.ActionContext;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericApplicationContext;

/**
 * Password policy: the action refuses a policy outside ToolConfig's thresholds and stores a valid one,
 * over a fresh database with the program's services, each refusal and change in the audit log.
 */
class PasswordPolicyActionTest {
    /**
     * The database is named after this test class.
     */
    private final DaoTestSupport db = new DaoTestSupport("PasswordPolicyActionTest");

    private final StringWriter answer = new StringWriter();

    PasswordPolicyActionTest() {
        PasswordPolicyDAOImpl policyDao = new PasswordPolicyDAOImpl();
        policyDao.setPasswordPolicyMapperDAO(db.mapper(IPasswordPolicyDAO.class));
        PasswordPolicyServiceImpl policyService = new PasswordPolicyServiceImpl();
        policyService.setPasswordPolicyDAO(policyDao);
        SysAuditLogDAOImpl auditDao = new SysAuditLogDAOImpl();
        auditDao.setSysAuditLogMapperDAO(db.mapper(ISysAuditLogDAO.class));
        SysAuditLogServiceImpl auditService = new SysAuditLogServiceImpl();
        auditService.setSysAuditLogDAO(auditDao);
        GenericApplicationContext context = new GenericApplicationContext();
        context.getBeanFactory().registerSingleton("passwordPolicyService", policyService);
        context.getBeanFactory().registerSingleton("sysAuditLogService", auditService);
        // refresh must run before the registered singletons can be looked up.
        context.refresh();
        new ContextUtils().setApplicationContext(context);
        // Installs an empty action context for this thread; leaveTheRequest removes it so it does
        // not reach other tests on the same thread.
        ActionContext.setContext(new ActionContext(new HashMap<>()));
        // getWriter answers a new PrintWriter over answer on each call; every other response
        // method answers null.
        ServletActionContext.setResponse((HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {HttpServletResponse.class},
            (proxy, method, args) -> "getWriter".equals(method.getName()) ? new PrintWriter(answer) : null));
    }

    @AfterEach
    void leaveTheRequest() {
        ActionContext.setContext(null);
    }

    @Test
    void policyOutsideTheThresholdsIsRefusedAndAValidOneIsStored() {
        // Both out-of-range policies are answered PARAM_INVALID, and the stored minimum stays 8,
        // so a refusal writes nothing.
        assertEquals("PARAM_INVALID", call(policy(12, 10)).getString("desc"));
        assertEquals("PARAM_INVALID", call(policy(6, 20)).getString("desc"));
        assertEquals(8, query().getIntValue("minLength"));

        // 10 to 20 is accepted and stored with the helper's other values, such as an unlockTime of
        // 15.
        assertEquals("success", call(policy(10, 20)).getString("desc"));
        JSONObject stored = query();
        assertEquals(10, stored.getIntValue("minLength"));
        assertEquals(20, stored.getIntValue("maxLength"));
        assertEquals(15, stored.getIntValue("unlockTime"));
        // Three RISK entries whose details start with updatePasswordPolicy: one per update call,
        // the two refusals and the change.
        assertEquals(3, db.jdbc().queryForObject("SELECT COUNT(*) FROM sys_audit_log WHERE details LIKE "
            + "'updatePasswordPolicy%' AND audit_level = 'RISK'", Integer.class));
    }

    /**
     * Only the lengths vary; the other fields are fixed so each case changes just the range.
     */
    private static PasswordPolicyModel policy(int minLength, int maxLength) {
        PasswordPolicyModel policy = new PasswordPolicyModel();
        policy.setMinLength(minLength);
        policy.setMaxLength(maxLength);
        policy.setRepeatTime(3);
        policy.setMaxLoginFailedTime(4);
        policy.setUnlockTime(15);
        return policy;
    }

    private JSONObject call(PasswordPolicyModel policy) {
        // A new action for each call keeps state from leaking between calls.
        PasswordPolicyAction action = new PasswordPolicyAction();
        action.setPolicy(policy);
        action.updatePasswordPolicy();
        return lastAnswer();
    }

    private JSONObject query() {
        new PasswordPolicyAction().queryPasswordPolicy();
        return lastAnswer();
    }

    private JSONObject lastAnswer() {
        JSONObject json = JSONObject.parseObject(answer.toString());
        // Clearing the buffer after parsing leaves it empty for the next call's answer.
        answer.getBuffer().setLength(0);
        return json;
    }
}
