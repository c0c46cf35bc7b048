# -*- coding: utf-8 -*-
# Access script: logs in to the VRM at the registered address and returns it and its sites' hosts (CNA) as the
# product's nodes, with the VRM's version. Each node's SSH account is entered when the nodes are saved.
import json

from com.huawei.tool.exception import RestException

import vrm_rest


def node(address, name, device_type, device_id, master):
    return {"address": address, "deviceName": name, "deviceType": device_type, "deviceId": device_id,
            "isMaster": master, "loginUser": "", "loginPwd": "", "rootPwd": "", "needRoot": False,
            "needSSh": True, "itemIds": ["9201"]}


def execute(params):
    try:
        vrm = vrm_rest.client(params)
        hosts = vrm_rest.hosts(vrm)
        version = vrm.getFcVersions()
    except RestException as e:
        return False, "VRM refused: %s %s" % (e.getErrorCode(), e.getErrorDesc()), "", "[]"
    nodes = [node(params["nodeIp"], "VRM01", "VRM", "", "true")]
    nodes.extend(node(host["ip"], host["name"], "CNA", str(host["id"]), "false") for host in hosts)
    return True, "VRM and %d hosts" % len(hosts), version or "", json.dumps(nodes)
