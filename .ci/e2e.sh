#!/usr/bin/env bash
# End-to-end test of the program in Tomcat: starts it with the README command (bin/start.sh) on free
# ports in its own home (target/e2e), checks that every DataInit step finished, calls an action
# with the token the front end was handed and reads its JSON answer, calls it again without a token
# and sees it refused, and stops the program.
set -euo pipefail
cd "$(dirname "$0")/.."

export APP_HOME=$PWD/target/e2e
free_port() {
    python3 -c 'import socket; s = socket.socket(); s.bind(("localhost", 0)); print(s.getsockname()[1]); s.close()'
}
export HTTP_PORT=$(free_port) HTTPS_PORT=$(free_port) PLATFORM_PORT=$(free_port)
while [ "$HTTPS_PORT" = "$HTTP_PORT" ] || [ "$PLATFORM_PORT" = "$HTTP_PORT" ] || [ "$PLATFORM_PORT" = "$HTTPS_PORT" ]; do
    HTTPS_PORT=$(free_port) PLATFORM_PORT=$(free_port)
done
log=$APP_HOME/tomcat/logs/inspection.log
fail() {
    echo "e2e: FAIL: $*" >&2
    exit 1
}

bin/stop.sh >/dev/null 2>&1 || true
rm -rf "$APP_HOME"
trap 'bin/stop.sh >/dev/null 2>&1 || true' EXIT
bin/start.sh

# Start-up: every step of DataInit ran to its end, and nothing was thrown on the way.
grep -q 'DataInit - End init Data' "$log" || fail "DataInit did not finish"
steps=$(grep -c 'InitFactory - init com.huawei.fusioncare.init.impl.[A-Za-z]* finished.' "$log" || true)
[ "$steps" -eq 11 ] || fail "$steps of 11 DataInit steps finished"
if grep -qE 'InitFactory - init .* failed|Exception' "$log"; then
    grep -E 'InitFactory - init .* failed|Exception' "$log" | head -5 >&2
    fail "start-up log shows a failed step or an exception"
fi

# With the token the front end keeps: the action's JSON answer, and the token for the next request.
url=http://localhost:$HTTP_PORT/getSysUsername.action
answer=$(curl -s -D "$APP_HOME/headers" -H "authorization: $(cat "$APP_HOME/electron/token")" "$url")
grep -q '^HTTP/1.1 200' "$APP_HOME/headers" || fail "request with the token: $(head -1 "$APP_HOME/headers")"
grep -qi '^authorization: [0-9a-f]\{48\}' "$APP_HOME/headers" || fail "no token for the next request"
python3 -c 'import json, sys; answer = json.loads(sys.argv[1]); assert set(answer) == {"userName", "userRole"}, answer' \
    "$answer" || fail "answer with the token: $answer"

# Without a token: refused.
refused=$(curl -s -o "$APP_HOME/refused" -w '%{http_code}' "$url")
[ "$refused" = 401 ] || fail "request without a token answered $refused"
grep -q '"desc":"PARAM_INVALID"' "$APP_HOME/refused" || fail "refusal: $(cat "$APP_HOME/refused")"

pid=$(cat "$APP_HOME/tomcat.pid")
bin/stop.sh
! kill -0 "$pid" 2>/dev/null || fail "still running after stop"
echo "e2e: OK (answer $answer)"
