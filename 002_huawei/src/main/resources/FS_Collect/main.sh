#!/bin/sh
# Stand-in for FS_Collect, the log collection tool for the FS hosts (FsConstant) that the program keeps
# in its classes; the tool itself is not in this project. checkFsExsit reports it present while this
# folder holds files, and fsLogFileDownload offers the first file under result/. On a host it runs as
# "sh /home/fsp/FS_Collect/main.sh step_2"; here that step packs the host's logs (LOG_DIR, /var/log by
# default) into result/.
cd "$(dirname "$0")" || exit 1
if [ "$1" != step_2 ]; then
    echo "usage: main.sh step_2" >&2
    exit 1
fi
mkdir -p result
tar czf "result/FS_Collect_$(hostname)_$(date +%Y%m%d%H%M%S).tar.gz" -C "${LOG_DIR:-/var/log}" .
