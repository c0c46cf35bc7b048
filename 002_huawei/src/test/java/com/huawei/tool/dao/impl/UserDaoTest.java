/*
 * Tests the user, API user, password policy, audit log and request record DAOs, each wired to a
 * mapper from DaoTestSupport. Each test stores rows, changes some through update or batch save,
 * and reads them back through filters, counts and time ranges. Later assertions rely on the
 * earlier writes, so the steps must stay in order.
 */
package com.huawei.tool.dao.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.dao.IApiUserDAO;
import com.huawei.dao.IPasswordPolicyDAO;
import com.huawei.dao.IRequestRecordDAO;
import com.huawei.dao.ISysAuditLogDAO;
import com.huawei.dao.IUserDAO;
import com.huawei.tool.entities.ApiUser;
import com.huawei.tool.entities.PasswordPolicy;
import com.huawei.tool.entities.RequestRecord;
import com.huawei.tool.entities.SysAuditLog;
import com.huawei.tool.entities.UserInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * User, API user, password policy, audit log and request record DAOs over a fresh SQLite file.
 */
class UserDaoTest {
    /**
     * Built anew for each test method, because JUnit Jupiter makes one test instance per method by
     * default.
     */
    private final DaoTestSupport db = new DaoTestSupport("UserDaoTest");

    @Test
    void usersAndApiUsersAreStoredFoundAndUpdated() {
        UserDAOImpl users = new UserDAOImpl();
        users.setUserMapperDAO(db.mapper(IUserDAO.class));
        assertTrue(users.insert(user("admin")));
        // Updating a user that has no id still returns true, and the count of two users below
        // shows that auditor was stored as a new row.
        assertTrue(users.update(user("auditor")));
        UserInfo auditor = users.getUserList(user("auditor")).get(0);
        auditor.setUserName("operator");
        assertTrue(users.update(auditor));
        assertEquals(2, users.getUserList(new UserInfo()).size());
        // Renaming through update keeps the user's id, so the operator row is the same row that
        // was read as auditor.
        assertEquals(auditor.getUserId(), users.getUserList(user("operator")).get(0).getUserId());

        ApiUserDAOImpl api = new ApiUserDAOImpl();
        api.setApiUserMapperDAO(db.mapper(IApiUserDAO.class));
        assertTrue(api.insert(apiUser("northbound")));
        assertTrue(api.update(apiUser("southbound")));
        List<ApiUser> all = api.getAllUser();
        all.forEach(user -> user.setClosed(true));
        // Every API user is closed in memory and then saved in one batch; the check on northbound
        // shows the batch reached it.
        assertTrue(api.batchSaveOrUpdate(all));
        assertTrue(api.queryByName("northbound").get(0).isClosed());
        assertEquals(2, api.getAllUser().size());
    }

    @Test
    void policiesAuditLogsAndRequestRecordsAreKept() {
        PasswordPolicyDAOImpl policies = new PasswordPolicyDAOImpl();
        policies.setPasswordPolicyMapperDAO(db.mapper(IPasswordPolicyDAO.class));
        PasswordPolicy policy = new PasswordPolicy();
        policy.setPwdMinLength(8);
        policy.setContainSpecialWord(true);
        assertTrue(policies.update(policy));
        PasswordPolicy first = new PasswordPolicy();
        first.setPolicyId(1L);
        PasswordPolicy stored = policies.getPolicyList(first).get(0);
        stored.setPwdMinLength(12);
        assertTrue(policies.update(stored));
        // After the two updates the test expects two policies in all, with policy 1 holding both
        // the new minimum length of 12 and the special-word flag.
        assertEquals(2, policies.getPolicyList(new PasswordPolicy()).size());
        assertEquals(12, policies.getPolicyList(first).get(0).getPwdMinLength());
        assertTrue(policies.getPolicyList(first).get(0).isContainSpecialWord());

        SysAuditLogDAOImpl audit = new SysAuditLogDAOImpl();
        audit.setSysAuditLogMapperDAO(db.mapper(ISysAuditLogDAO.class));
        assertTrue(audit.insertSysAuditLog(log(1000L, "admin")));
        assertTrue(audit.insertSysAuditLog(log(2000L, "fusioncare")));
        // The helper leaves action and IP null when the time is null, so this filter fixes only
        // the operator and should match admin's log alone.
        List<SysAuditLog> logs = audit.getSysAuditLogList(log(null, "admin"));
        assertEquals(1, logs.size());
        assertEquals(Arrays.asList(1000L, "10.0.0.9"), Arrays.asList(logs.get(0).getStartTime(),
            logs.get(0).getTerminalIPAddress()));

        RequestRecordDAOImpl requests = new RequestRecordDAOImpl();
        requests.setRequestRecordMapperDAO(db.mapper(IRequestRecordDAO.class));
        assertTrue(requests.insert(RequestRecord.builder().requestType("login").requestTime(100L).build()));
        assertTrue(requests.insert(RequestRecord.builder().requestType("login").requestTime(300L).build()));
        assertEquals(1, requests.getRequestRecordCount("login", 50L, 200L));
        // With requests at 100 and 300, the range 50 to 200 counts only the first, while 100 to
        // 300 counts both, so both bounds count as inside.
        assertEquals(2, requests.getRequestRecordCount("login", 100L, 300L));
    }

    private static UserInfo user(String name) {
        UserInfo user = new UserInfo();
        user.setUserName(name);
        return user;
    }

    private static ApiUser apiUser(String name) {
        ApiUser user = new ApiUser();
        user.setUserName(name);
        user.setUserPwd("hash");
        return user;
    }

    private static SysAuditLog log(Long time, String operator) {
        // Action and IP are set only when a time is given, so the helper gives full rows to store
        // and bare templates to query.
        return new SysAuditLog(time, operator, time == null ? null : "login", null, time == null ? null : "10.0.0.9",
            null, null, null);
    }
}
