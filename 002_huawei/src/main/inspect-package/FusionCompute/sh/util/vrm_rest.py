# -*- coding: utf-8 -*-
# The site's VRM, reached with the program's own VRM REST client at the VRM address and with the account the user
# registered (the access info, which the scripts get in params), on the VRM's REST port.
from com.huawei.tool.common.encrypt import SHA256
from com.huawei.tool.common.rest import VRMRestUtil6X

VRM_PORT = "7443"


def client(params):
    """The program's client of the VRM at params["nodeIp"], logged in with loginUser and loginPwd (sent as SHA-256)."""
    vrm = VRMRestUtil6X(params["nodeIp"], "en_US", VRM_PORT)
    vrm.setUsername(params["loginUser"])
    vrm.setPassword(SHA256.SHA256Encrypt(params["loginPwd"]))
    return vrm


def hosts(vrm):
    """The hosts (CNA) of the VRM's sites, as dictionaries."""
    found = []
    for page in vrm.listHost() or []:
        array = page.getJSONArray("hosts")
        found.extend(dict(array.getJSONObject(i).toMap()) for i in range(array.length()))
    return found
