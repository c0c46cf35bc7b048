# The node's clock against the tool's: at most 60 seconds apart.
from java.lang import System

import linuxhost

ALLOWED = 60


def execute(params):
    out = linuxhost.run(params, params.get("ip"), "date +%s")
    if out is None:
        return linuxhost.login_failed(params)
    offset = abs(int(out.strip()) - System.currentTimeMillis() // 1000)
    status = "True" if offset <= ALLOWED else "False"
    return (status, out.strip(), "linuxhost.time", "%d;%d" % (offset, ALLOWED))
