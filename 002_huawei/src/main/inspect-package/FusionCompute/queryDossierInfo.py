# -*- coding: utf-8 -*-
# Dossier script: the site's information collection from the VRM registered (access info in params): the network
# element (site, license ESN, version), its license features and its hosts as outsourced devices, as the JSON text
# the dossier report is made of. Returns success, detail and that text.
import json
import time

from com.huawei.tool.common.rest import RestManager
from com.huawei.tool.exception import RestException

import vrm_rest


def execute(params):
    try:
        vrm = vrm_rest.client(params)
        version = vrm.getFcVersions()
        hosts = vrm_rest.hosts(vrm)
        token = vrm.getAuthenToken()
        try:
            site = vrm.listSite(token).getJSONArray("sites").getJSONObject(0)
            header = {"X-Auth-Token": token, "Accept": "application/json;version=%s;charset=UTF-8" % version}
            base = "https://%s:%s%s/licservice/" % (params["nodeIp"], vrm_rest.VRM_PORT, site.getString("uri"))
            esn = RestManager.get(base + "getESN?method=query", header).getString("esn")
            licenses = RestManager.get(base + "getLicenseInfo?componentType=1", header).getJSONArray("licenseData")
        finally:
            vrm.delSession(token)
    except RestException as e:
        return False, "VRM refused: %s %s" % (e.getErrorCode(), e.getErrorDesc()), ""
    features = [dict(licenses.getJSONObject(i).toMap()) for i in range(licenses.length())]
    devices = [{"name": host["name"], "ip": host["ip"], "model": host.get("product_name", "")} for host in hosts]
    dossier = {"interfaceVersion": "1.0", "createTime": time.strftime("%Y-%m-%d %H:%M:%S"),
               "networkElementInfo": {"neId": site.getString("name"), "esn": esn, "version": version},
               "featureList": features, "outSourcingList": devices}
    return True, "site %s: %d features, %d hosts" % (site.getString("name"), len(features), len(devices)), \
        json.dumps(dossier)
