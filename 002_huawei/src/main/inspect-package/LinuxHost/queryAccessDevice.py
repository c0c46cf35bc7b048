# Access script of LinuxHost: logs in to the address of the access form over SSH and gives the host as
# the product's node: (success, message, version, nodes as JSON).
import json

import linuxhost


def execute(params):
    address = params.get("address")
    out = linuxhost.run(params, address, "hostname; uname -r")
    if out is None:
        return (False, "cannot log in to %s" % address, "", "[]")
    lines = out.strip().split("\n")
    node = {
        "address": address,
        "deviceName": lines[0],
        "loginUser": params.get("loginUser"),
        "loginPwd": params.get("loginPwd"),
        "rootPwd": params.get("rootPwd") or "",
        "connectivityStatus": 1,
        "itemIds": [],
    }
    return (True, "success", lines[-1], json.dumps([node]))
