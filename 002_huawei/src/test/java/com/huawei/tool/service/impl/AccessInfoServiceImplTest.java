package com.huawei.tool.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.huawei.tool.entities.healthcheck.HcItem;

import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * The check items given to a device imported from the CMDB, by the services of its deploy node.
 */
class AccessInfoServiceImplTest {
    @Test
    void anItemWithoutAMicroServicePartIsGivenToTheDeviceOfItsServiceGroup() {
        HcItem item = new HcItem();
        item.setItemNo("9001");
        item.setServiceName("ECS;ECS-Group");
        JSONArray items = new AccessInfoServiceImpl().addItemToDevice(Collections.singletonList(item),
            Collections.singletonList("ECS,ECS-Group,ecs-api"));
        assertEquals("[\"9001\"]", items.toJSONString());
    }
}
