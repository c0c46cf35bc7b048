# -*- coding: utf-8 -*-
# Access script: logs in to the platform at the registered address and returns its storage devices
# as the product's nodes, with the devices' version.
import json

from com.huawei.tool.exception import RestException

import platform_rest


def execute(params):
    try:
        platform, token = platform_rest.log_in(params)
        try:
            devices = platform_rest.storage_devices(platform, token)
        finally:
            platform.delSession(token)
    except RestException as e:
        return False, "platform refused: %s %s" % (e.getErrorCode(), e.getErrorDesc()), "", "[]"
    nodes = [{"address": device["ipAddress"], "deviceName": device["name"], "loginUser": "", "loginPwd": "",
              "rootPwd": "", "itemIds": []} for device in devices]
    version = devices[0].get("version", "") if devices else ""
    return True, "%d storage devices" % len(nodes), version, json.dumps(nodes)
