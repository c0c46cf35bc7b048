# Shared by the access script and the items of LinuxHost: a command run on the node over SSH (the
# program's own Ssh2, on the SSH port the program keeps for the product's node type) and the
# threshold of an item and the input parameters (checkHcInputParams) kept for the node's environment.
from java.lang import Long
from com.huawei.importinspectionpackage.dao.entity import HcInputParams
from com.huawei.fusioncare.utils import AccessUtil
from com.huawei.tool.common import ContextUtils
from com.huawei.tool.common.ssh import Ssh2

PRODUCT = "LinuxHost"


def run(params, address, command):
    """Output of command on the node, None when the login fails."""
    ssh = Ssh2()
    ssh.setIpAddress(address)
    ssh.setUser(params.get("loginUser"))
    ssh.setPwd(params.get("loginPwd"))
    ssh.getSessionPwd(params.get("environmentName"), Long(AccessUtil.getNodeIdByProductName(PRODUCT)))
    if not ssh.isConnect():
        return None
    try:
        return ssh.excuteWithLine(command)
    finally:
        ssh.closeSeesion()


def threshold(params, item_no, default):
    """The item's threshold in the environment (thresholdService), or default when none is kept."""
    value = ContextUtils.getBean("thresholdService").queryValue(
        params.get("officeName"), params.get("environmentName"), Long(item_no))
    if value is None:
        return default
    return int(value)


def input_param(params, key, default):
    """The value of the product's input parameter key kept for the environment, or default."""
    query = HcInputParams()
    query.setEnvironmentName(params.get("environmentName"))
    query.setComponent(PRODUCT)
    query.setParamKey(key)
    kept = ContextUtils.getBean("hcItemService").getHcInputParamsList(query)
    return kept[0].getParamValue() if kept else default


def login_failed(params):
    return ("False", "login failed", "linuxhost.login.failed", str(params.get("ip")))
