# -*- coding: utf-8 -*-
# The platform this product is managed through, reached with the program's own REST client at the
# address, port and account the user registered (the access info, which the scripts get in params).
from java.lang import Long
from com.huawei.tool.common import ContextUtils
from com.huawei.tool.common.rest import OCRestUtil


def log_in(params):
    """The client and a new session of the platform."""
    platform = OCRestUtil(params["address"], int(params["port"]), "en_US")
    platform.setUsername(params["userName"])
    platform.setPassword(params["password"])
    return platform, platform.getAuthenToken()


def storage_devices(platform, token):
    """The platform's storage devices (its CMDB instances), as dictionaries."""
    devices = platform.getStoreDeviceInfo(token)
    return [dict(devices.getJSONObject(i).toMap()) for i in range(devices.length())]


def device_of_node(params):
    """The device of the node in params["ip"] (None if the platform has none) with the session."""
    platform, token = log_in(params)
    for device in storage_devices(platform, token):
        if device.get("ipAddress") == params["ip"]:
            return platform, token, device
    return platform, token, None


def threshold(params, item_no, default):
    """The item's threshold in the node's environment (thresholdService), or default when none is kept."""
    service = ContextUtils.getBean("thresholdService")
    value = service and service.queryValue(params.get("officeName"), params.get("environmentName"), Long(item_no))
    return default if value is None else int(value)
