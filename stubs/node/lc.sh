#!/usr/bin/env bash
# Stand-in for the log collector that the platform installs on its nodes (lc_interfaces of the node type,
# /opt/inspection/lc/lc.sh; .ci/sshd-setup.sh installs it): packs the node's logs of the asked items and period
# into a tar.gz and uploads it to the program's FTPS server, then reports as the collector does.
#   lc.sh -i <items> -t <yyyyMMddHHmm>-<yyyyMMddHHmm> -u <ftp user> -p <ftp password> -d <ftp address>:<folder> -o <ftp port>
# Every item is a log of the operating system: the files under /var/log (LOG_ROOT) that the user may read and
# that changed in the period (all of them when the period is not given).
set -u
while getopts "i:t:u:p:d:o:" opt; do
    case $opt in
        i) items=$OPTARG ;; t) period=$OPTARG ;; u) user=$OPTARG ;; p) pass=$OPTARG ;;
        d) dest=$OPTARG ;; o) port=$OPTARG ;; *) echo "<node><output>fail: bad option</output></node>"; exit 1 ;;
    esac
done
work=$(mktemp -d) && trap 'rm -rf "$work"' EXIT
start=${period%%-*} end=${period#*-}
window=()
stamp='^([0-9]{4})([0-9]{2})([0-9]{2})([0-9]{2})([0-9]{2})$'
if [[ $start =~ $stamp ]]; then
    window=(-newermt "${BASH_REMATCH[1]}-${BASH_REMATCH[2]}-${BASH_REMATCH[3]} ${BASH_REMATCH[4]}:${BASH_REMATCH[5]}")
    [[ $end =~ $stamp ]] && window+=(! -newermt "${BASH_REMATCH[1]}-${BASH_REMATCH[2]}-${BASH_REMATCH[3]} ${BASH_REMATCH[4]}:${BASH_REMATCH[5]}:59")
fi
find "${LOG_ROOT:-/var/log}" -type f -readable "${window[@]}" > "$work/files" 2>/dev/null
file=$(hostname)_${items//,/_}_$(date +%Y%m%d%H%M%S).tar.gz
tar -czf "$work/$file" -T "$work/files" 2>/dev/null
folder=$(echo "${dest#*:}/" | tr -s /)
if curl -s -S --ssl-reqd -k --ftp-create-dirs -u "$user:$pass" -T "$work/$file" \
    "ftp://${dest%%:*}:$port/${folder#/}" 2>"$work/error"; then
    echo "<node><output>success: $file ($(wc -l < "$work/files") files) uploaded</output></node>"
else
    echo "<node><output>fail: $(tr -d '\n' < "$work/error")</output></node>"
fi
