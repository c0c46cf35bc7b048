# -*- coding: utf-8 -*-
# Access script of ManageOne: logs in to the platform at the registered address (on the program's OC port,
# ocDefaultPort) with the account of the access form and gives the platform as the product's one node:
# (success, message, version, nodes as JSON).
import json

from com.huawei.tool.common import CommonUtil
from com.huawei.tool.common.rest import OCRestUtil
from com.huawei.tool.exception import RestException


def execute(params):
    platform = OCRestUtil(params["address"], CommonUtil.getOcDefortPort(), "en_US")
    platform.setUsername(params["userName"])
    platform.setPassword(params["password"])
    try:
        platform.delSession(platform.getAuthenToken())
    except RestException as e:
        return False, "platform refused: %s %s" % (e.getErrorCode(), e.getErrorDesc()), "", "[]"
    node = {"address": params["address"], "deviceName": "ManageOne OC", "loginUser": "", "loginPwd": "",
            "rootPwd": "", "itemIds": []}
    # the one version this package knows (the inventory takes a major version of 6 to 9)
    return True, "success", "8.1.0", json.dumps([node])
