# Used memory of the node (total less available) against the item's threshold (percent, default 90).
import linuxhost


def execute(params):
    out = linuxhost.run(params, params.get("ip"), "free | awk '/^Mem/{print $2, $7}'")
    if out is None:
        return linuxhost.login_failed(params)
    total, available = [int(value) for value in out.split()]
    usage = 100 - available * 100 // total
    limit = linuxhost.threshold(params, 9004, 90)
    status = "True" if usage < limit else "False"
    return (status, out.strip(), "linuxhost.memory", "%d;%d" % (usage, limit))
