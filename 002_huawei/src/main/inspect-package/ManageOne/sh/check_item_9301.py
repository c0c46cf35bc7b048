# -*- coding: utf-8 -*-
# Critical alarms: the platform must have no uncleared critical alarm (severity 1) among its current alarms.
from com.huawei.tool.common import CommonUtil
from com.huawei.tool.common.rest import OCRestUtil


def execute(params):
    platform = OCRestUtil(params["address"], CommonUtil.getOcDefortPort(), "en_US")
    platform.setUsername(params["userName"])
    platform.setPassword(params["password"])
    token = platform.getAuthenToken()
    try:
        alarms = platform.getAlarmInfo(token, "OC")
    finally:
        platform.delSession(token)
    critical = [alarms.getJSONObject(i).optString("alarmName") for i in range(alarms.length())
                if alarms.getJSONObject(i).optInt("severity") == 1]
    if not critical:
        return "True", "0", "alarms.none", ""
    return "False", str(len(critical)), "alarms.critical", "%d;%s" % (len(critical), ",".join(critical))
