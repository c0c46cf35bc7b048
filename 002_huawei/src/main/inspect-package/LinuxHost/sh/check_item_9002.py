# The sshd service on the node is running.
import linuxhost


def execute(params):
    out = linuxhost.run(params, params.get("ip"), "pgrep -x sshd >/dev/null && echo running || echo stopped")
    if out is None:
        return linuxhost.login_failed(params)
    state = out.strip()
    return ("True" if state == "running" else "False", state, "linuxhost.sshd", state)
