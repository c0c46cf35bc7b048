# -*- coding: utf-8 -*-
# Host status: the VRM must report every host (CNA) of its sites as normal.
from com.huawei.tool.exception import RestException

import vrm_rest


def execute(params):
    try:
        hosts = vrm_rest.hosts(vrm_rest.client(params))
    except RestException as e:
        return "False", "error", "vrm.refused", "%s" % e.getErrorCode()
    bad = [host["name"] for host in hosts if host.get("status") != "normal"]
    data = "%d;%s" % (len(hosts), ",".join(bad))
    if bad:
        return "False", "abnormal", "hosts.bad", data
    return "True", "normal", "hosts.ok", data
