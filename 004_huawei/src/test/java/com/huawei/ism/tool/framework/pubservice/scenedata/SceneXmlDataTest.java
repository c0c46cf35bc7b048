/*
 * Round-trips one fully described device through the scene file. writeDevData2File saves it under
 * temp/sceneTemplates. The raw text is checked to contain the serial and not to show the login
 * password in plain form. loadSceneFromFile must then restore every field, including the login
 * user and proxy credentials. A second part copies the first deviceInfo group in the written XML,
 * gives the copy a new serial, and checks that loadDeviceFromFile reads both groups in document
 * order.
 */
package com.huawei.ism.tool.framework.pubservice.scenedata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.ism.tool.base.utils.XmlUtils;
import com.huawei.ism.tool.base.utils.XmlWriter;
import com.huawei.ism.tool.framework.init.WorkFolder;
import com.huawei.ism.tool.framework.pubservice.entity.DevNode;
import com.huawei.ism.tool.framework.pubservice.entity.DeviceType;
import com.huawei.ism.tool.framework.pubservice.entity.Socks5Proxy;
import com.huawei.ism.tool.framework.pubservice.entity.TaskResult;
import com.huawei.ism.tool.framework.pubservice.entity.User;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class SceneXmlDataTest {
    @TempDir
    Path work;

    @Test
    void writesDeviceDataToTheSceneFileAndReadsItBack() throws Exception {
        WorkFolder.start(work);
        DevNode dev = new DevNode();
        dev.setIp("192.0.2.10");
        dev.setDeviceSerialNumber("210235G6GR10E1000001");
        dev.setDeviceName("array-01");
        dev.setDeviceType(DeviceType.valueOf("OceanStor"));
        dev.setDevTypeLevel2(DeviceType.valueOf("V6"));
        dev.setLoginUser(new User("admin", "Admin@storage1"));
        Socks5Proxy proxy = new Socks5Proxy();
        proxy.setName("lab-proxy");
        proxy.setPass("Proxy@pass1");
        dev.setSocks5Proxy(proxy);
        List<DevNode> devs = Collections.singletonList(dev);

        TaskResult written = SceneXmlData.getInstance()
            .writeDevData2File(devs, SceneDeviceData.injectDeviceData(devs));
        assertEquals(TaskResult.Result.SUCCESS, written.getResult());
        Path xml = work.resolve("temp").resolve("sceneTemplates").resolve("sceneDeviceList.xml");
        String text = new String(Files.readAllBytes(xml), StandardCharsets.UTF_8);
        assertTrue(text.contains("210235G6GR10E1000001"));
        // The password is absent from the file text, yet it is expected back unchanged after
        // loading, so the stored form can be turned back into it.
        assertFalse(text.contains("Admin@storage1"));

        List<DevNode> loaded = SceneXmlData.getInstance().loadSceneFromFile();
        assertEquals(1, loaded.size());
        DevNode back = loaded.get(0);
        assertEquals("192.0.2.10", back.getIp());
        assertEquals("array-01", back.getDeviceName());
        assertEquals(DeviceType.valueOf("OceanStor"), back.getDeviceType());
        assertEquals("admin", back.getLoginUser().getUserName());
        assertEquals("Admin@storage1", back.getLoginUser().getPassword());
        assertEquals("lab-proxy", back.getSocks5Proxy().getName());
        assertEquals("Proxy@pass1", back.getSocks5Proxy().getPass());

        Document doc;
        try (InputStream in = Files.newInputStream(xml)) {
            doc = XmlUtils.parseDocument(in);
        }
        // cloneNode(true) copies the group with all its children. The copy has no parent until it
        // is appended to the root element below.
        Element second = (Element) doc.getElementsByTagName("deviceInfo").item(0).cloneNode(true);
        ((Element) second.getElementsByTagName("device").item(0)).setAttribute("SN", "211808C4WO59H5937929");
        doc.getDocumentElement().appendChild(second);
        Path twoGroups = work.resolve("two-groups.xml");
        XmlWriter.writeDomToXmlFile(doc, twoGroups.toString());
        // The edited document goes to a separate file, so the scene file itself stays as saved.
        List<DevNode> both = SceneXmlData.getInstance().loadDeviceFromFile(twoGroups.toString());
        // Two groups are expected to give two devices in document order, told apart by the changed
        // SN attribute.
        assertEquals(Arrays.asList("210235G6GR10E1000001", "211808C4WO59H5937929"),
            both.stream().map(DevNode::getDeviceSerialNumber).collect(Collectors.toList()));
    }
}
