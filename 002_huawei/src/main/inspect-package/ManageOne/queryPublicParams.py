# -*- coding: utf-8 -*-
# Public parameters of the environment (the "lld" ones of inputParams.json), given by the registered platform: logs in
# with the access info it is handed (address, userName, password) and reads its first business region.
# Returns (success, message, the values as JSON keyed by attrId, "").
import json

from com.huawei.tool.common import CommonUtil
from com.huawei.tool.common.rest import OCRestUtil
from com.huawei.tool.exception import RestException


def execute(params):
    platform = OCRestUtil(params["address"], CommonUtil.getOcDefortPort(), "en_US")
    platform.setUsername(params["userName"])
    platform.setPassword(params["password"])
    try:
        token = platform.getAuthenToken()
        try:
            regions = platform.getRegionInfo(token)
        finally:
            platform.delSession(token)
    except RestException as e:
        return False, "platform refused: %s %s" % (e.getErrorCode(), e.getErrorDesc()), "{}", ""
    values = {"platformAddress": params["address"]}
    if regions.length() > 0:
        values["regionId"] = regions.getJSONObject(0).optString("id")
    return True, "success", json.dumps(values), ""
