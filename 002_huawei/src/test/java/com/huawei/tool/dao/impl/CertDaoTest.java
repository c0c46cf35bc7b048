/*
 * Runs four DAO implementations against a SQLite database from DaoTestSupport, each given its
 * mapper through a setter. The first test shows that certificates, registrations and update tasks
 * are kept one row per name, so writing a name again changes that row. The second shows that an
 * update of an entity never stored adds a row, while an entity read back from the DAO updates its
 * own row and can be deleted.
 */
package com.huawei.tool.dao.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.dao.ICertInfoDAO;
import com.huawei.dao.ICertManagementDAO;
import com.huawei.dao.ICertUpdateTaskDAO;
import com.huawei.dao.ICloudServiceConfigDAO;
import com.huawei.tool.entities.CertInfo;
import com.huawei.tool.entities.CertManagement;
import com.huawei.tool.entities.CloudServiceConfig;

import org.junit.jupiter.api.Test;

/**
 * Certificate, certificate registration, certificate update task and cloud service DAOs over a fresh SQLite file.
 */
class CertDaoTest {
    private final DaoTestSupport db = new DaoTestSupport("CertDaoTest");

    @Test
    void certificatesAndTheirRegistrationAreKeptPerName() {
        CertInfoDAOImpl certs = new CertInfoDAOImpl();
        certs.setCertInfoMapperDAO(db.mapper(ICertInfoDAO.class));
        // updateCrl returns false while no certificate row exists.
        assertFalse(certs.updateCrl("crl0"));
        // update with id -1 stores the certificate as a new row, as getCertInfo's count of one
        // shows; updateCrl then succeeds on that row.
        assertTrue(certs.update(CertInfo.builder().id(-1L).certName("tomcat").certContent("pem").build()));
        assertTrue(certs.updateCrl("crl1"));
        assertEquals("pem", certs.getCert().getCertContent());
        assertEquals("crl1", certs.getCert().getCrl());
        assertEquals(1, certs.getCertInfo().size());

        CertManagementDAOImpl dao = new CertManagementDAOImpl();
        dao.setCertManagementMapperDAO(db.mapper(ICertManagementDAO.class));
        assertTrue(dao.update(registration("care", true)));
        assertTrue(dao.update(registration("other", false)));
        // Sets the keep-alive time of a stored name; for an unknown name the call returns false,
        // as checked below.
        assertTrue(dao.updateKeepActiveCertTime("care", 1234L));
        // a new entity of a stored name updates that row and keeps its keep-alive time
        assertTrue(dao.update(registration("care", false)));
        assertEquals(1, dao.queryByCertName("care").size());
        assertEquals(1234L, dao.queryByCertName("care").get(0).getKeepActiveCertTime());
        // The status flag is written to the existing row and read back as true.
        assertTrue(dao.updateCertRegisterStatus("care", true));
        assertTrue(dao.queryByCertName("care").get(0).isRegisterCertStatus());
        assertFalse(dao.updateKeepActiveCertTime("unknown", 1L));

        CertUpdateTaskDAOImpl tasks = new CertUpdateTaskDAOImpl();
        tasks.setCertUpdateTaskMapperDAO(db.mapper(ICertUpdateTaskDAO.class));
        assertTrue(tasks.saveUpdateTask("task1", "running", ""));
        // Saving an existing task id again overwrites its status and message, leaving one row that
        // holds the latest status.
        assertTrue(tasks.saveUpdateTask("task1", "success", "done"));
        assertEquals(1, tasks.getUpdateTaskResult("task1").size());
        assertEquals("success", tasks.getUpdateTaskResult("task1").get(0).getUpdateStatus());
    }

    @Test
    void cloudServiceSettingsAreStoredUpdatedAndDeleted() {
        CloudServiceConfigDAOImpl dao = new CloudServiceConfigDAOImpl();
        dao.setCloudServiceConfigMapperDAO(db.mapper(ICloudServiceConfigDAO.class));
        assertTrue(dao.insert(config("client1")));
        // config("client2") was never stored, so update adds a second row; this is why one row
        // remains after the delete below.
        assertTrue(dao.update(config("client2")));
        CloudServiceConfig stored = dao.selectCloudServiceConfigList().get(0);
        stored.setSmtpPort(465);
        // stored is the first row as read back, so update changes that row in place: client1 keeps
        // its id and gets port 465.
        assertTrue(dao.update(stored));
        assertEquals("client1", dao.selectCloudServiceConfigList().get(0).getClientID());
        assertEquals(465, dao.selectCloudServiceConfigList().get(0).getSmtpPort());
        // sslEnable comes from the config helper and survives both updates.
        assertTrue(dao.selectCloudServiceConfigList().get(0).getSslEnable());
        assertTrue(dao.delete(stored));
        assertEquals(1, dao.selectCloudServiceConfigList().size());
    }

    private static CertManagement registration(String name, boolean registered) {
        CertManagement cert = new CertManagement();
        cert.setCertName(name);
        cert.setRegisterCertStatus(registered);
        return cert;
    }

    private static CloudServiceConfig config(String clientId) {
        CloudServiceConfig config = new CloudServiceConfig();
        config.setClientID(clientId);
        config.setSmtpPort(25);
        config.setSslEnable(true);
        return config;
    }
}
