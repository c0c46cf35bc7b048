# Disk usage of the file system of input parameter diskPath (default /) on the node against the item's threshold (percent, default 90).
import linuxhost


def execute(params):
    path = linuxhost.input_param(params, "diskPath", "/")
    out = linuxhost.run(params, params.get("ip"), "df -P %s | tail -1" % path)
    if out is None:
        return linuxhost.login_failed(params)
    fields = out.split()
    usage = int(fields[4].rstrip("%"))
    limit = linuxhost.threshold(params, 9001, 90)
    status = "True" if usage < limit else "False"
    return (status, out.strip(), "linuxhost.disk", "%s;%d;%d" % (fields[5], usage, limit))
