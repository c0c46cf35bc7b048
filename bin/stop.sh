#!/usr/bin/env bash
# Stops the program that bin/start.sh started (Tomcat under target/app, or APP_HOME): asks it to
# stop, and ends the process if it is still there after 30 seconds.
set -euo pipefail

repo=$(cd "$(dirname "$0")/.." && pwd)
home=${APP_HOME:-$repo/target/app}
pid_file=$home/tomcat.pid
# The mail server that bin/start.sh ran for SMTP_PORT.
if [ -s "$home/greenmail.pid" ]; then
    kill "$(cat "$home/greenmail.pid")" 2>/dev/null || true
    rm -f "$home/greenmail.pid"
fi
# The platform stand-in that bin/start.sh started.
if [ -s "$home/platform/platform.pid" ]; then
    kill "$(cat "$home/platform/platform.pid")" 2>/dev/null || true
    rm -f "$home/platform/platform.pid"
fi
if [ ! -s "$pid_file" ] || ! kill -0 "$(cat "$pid_file")" 2>/dev/null; then
    echo "not running"
    rm -f "$pid_file"
    exit 0
fi
export CATALINA_HOME=$home/tomcat CATALINA_BASE=$home/tomcat CATALINA_PID=$pid_file
"$home/tomcat/bin/catalina.sh" stop 30 -force >/dev/null 2>&1 || true
rm -f "$pid_file"
echo "stopped"
