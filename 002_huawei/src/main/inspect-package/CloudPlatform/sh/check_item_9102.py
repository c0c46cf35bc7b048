# -*- coding: utf-8 -*-
# Storage capacity: the storage used in the node's region, as the platform reports it, must stay
# below the threshold.
import platform_rest

THRESHOLD = 80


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
    data = "%s;%d;%d" % (region, usage, THRESHOLD)
    if usage < THRESHOLD:
        return "True", "%d%%" % usage, "capacity.ok", data
    return "False", "%d%%" % usage, "capacity.high", data
