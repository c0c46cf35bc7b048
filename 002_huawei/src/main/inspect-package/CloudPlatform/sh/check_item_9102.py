# -*- coding: utf-8 -*-
# Storage capacity: the storage used in the node's region, as the platform reports it, must stay
# below the item's threshold (percent, default 80).
import platform_rest


def execute(params):
    platform, token, device = platform_rest.device_of_node(params)
    try:
        if device is None:
            return "False", "missing", "device.missing", params["ip"]
        region = device["regionId"]
        capacity = platform.getCapacityInfo(token, region, "storage")
    finally:
        platform.delSession(token)
    usage = capacity.getLong("used") * 100 // capacity.getLong("total")
    limit = platform_rest.threshold(params, 9102, 80)
    data = "%s;%d;%d" % (region, usage, limit)
    if usage < limit:
        return "True", "%d%%" % usage, "capacity.ok", data
    return "False", "%d%%" % usage, "capacity.high", data
