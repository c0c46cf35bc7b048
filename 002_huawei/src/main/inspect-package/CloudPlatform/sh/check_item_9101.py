# -*- coding: utf-8 -*-
# Storage device status: the platform must report the node's device as normal.
import platform_rest


def execute(params):
    platform, token, device = platform_rest.device_of_node(params)
    platform.delSession(token)
    if device is None:
        return "False", "missing", "device.missing", params["ip"]
    status = device.get("status", "")
    data = "%s;%s" % (device["name"], status)
    if status == "normal":
        return "True", status, "device.status.ok", data
    return "False", status, "device.status.bad", data
