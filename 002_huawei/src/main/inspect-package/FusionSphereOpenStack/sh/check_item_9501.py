# -*- coding: utf-8 -*-
# Identity service: the cloud's identity service must give the registered account a token.
from com.huawei.tool.common import PropertiesUtil
from com.huawei.tool.common.rest import FspRestUtil


def execute(params):
    port = PropertiesUtil.getInstance().getProperties().getProperty("fspHaServicePort")
    cloud = FspRestUtil(params["address"], "en_US", port, params["userName"], params["password"], "admin")
    if cloud.getToken("/identity-admin/v3/auth/tokens"):
        return "True", "1", "token.ok", ""
    return "False", "0", "token.none", ""
