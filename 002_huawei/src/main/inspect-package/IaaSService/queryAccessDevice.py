# -*- coding: utf-8 -*-
# Access script of IaaSService: the program has already logged in to ManageOne (ocIp) and IAM (iamIp) and reached
# the API gateway (apiGatewayIp) with the environment's OC and IaaS accounts; the services are one node whose
# address is "<ocIp>;<iamIp>;<apiGatewayIp>", as the IaaS inspector reads it: (success, message, version, nodes).
import json


def execute(params):
    address = ";".join([params["ocIp"], params["iamIp"], params["apiGatewayIp"]])
    node = {"address": address, "deviceName": "IaaSService", "loginUser": "", "loginPwd": "", "rootPwd": "",
            "itemIds": ["9401"]}
    # the one version this package knows
    return True, "success", "1.0", json.dumps([node])
