# Check script of LinuxHost's input parameters (checkHcInputParams, inputParams.json): diskPath must be an
# absolute path. Returns (passed, message, failures as JSON whose values are keys of res/, "").
import json
import re


def execute(params):
    failures = []
    for param in params.get("datas") or []:
        if param.get("paramKey") == "diskPath" and not re.match(r"^/[0-9A-Za-z_./-]*$", param.get("paramValue") or ""):
            failures.append({"paramKey": "param.diskPath.name", "reason": "param.diskPath.invalid"})
    return (not failures, "success" if not failures else "invalid", json.dumps(failures), "")
