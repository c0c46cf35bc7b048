# -*- coding: utf-8 -*-
# Access script of FusionSphereOpenStack: asks the identity service at the registered address (on the program's
# fspHaServicePort) for a token with the account of the access form and gives the identity address as the product's
# one node, which setNodeInfo hands to NodeService.addNode: (success, message, version, nodes as JSON).
import json

from com.huawei.tool.common import PropertiesUtil
from com.huawei.tool.common.rest import FspRestUtil
from com.huawei.tool.exception import RestException


def execute(params):
    port = PropertiesUtil.getInstance().getProperties().getProperty("fspHaServicePort")
    cloud = FspRestUtil(params["address"], "en_US", port, params["userName"], params["password"], "admin")
    try:
        token = cloud.getToken("/identity-admin/v3/auth/tokens")
    except RestException as e:
        return False, "identity service refused: %s %s" % (e.getErrorCode(), e.getErrorDesc()), "", "[]"
    if not token:
        return False, "identity service gave no token", "", "[]"
    node = {"address": params["address"], "deviceName": "identity", "loginUser": "", "loginPwd": "",
            "rootPwd": "", "itemIds": []}
    return True, "success", "8.1.0", json.dumps([node])
