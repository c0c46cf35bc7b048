#!/usr/bin/env bash
# Stand-in for the program's stop script, which closeTool (SystemAction) runs as "cmd.exe /c <home>/stop.bat"
# and bin/start.sh puts in the program's home: stops the program as bin/stop.sh does.
home=$(cd "$(dirname "$0")" && pwd)
export CATALINA_HOME=$home/tomcat CATALINA_BASE=$home/tomcat CATALINA_PID=$home/tomcat.pid
"$home/tomcat/bin/catalina.sh" stop 30 -force >/dev/null 2>&1
rm -f "$home/tomcat.pid"
