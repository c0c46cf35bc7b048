#!/usr/bin/env bash
# Starts a real OpenSSH server on localhost for the SSH/SFTP tests (idempotent).
# Settings (the tests read the same names from the environment, with these defaults):
#   SSH_TEST_PORT=2222  SSH_TEST_USER=ismtest  SSH_TEST_PASSWORD=Ism@test123
set -euo pipefail
port=${SSH_TEST_PORT:-2222}
user=${SSH_TEST_USER:-ismtest}
password=${SSH_TEST_PASSWORD:-Ism@test123}

if ! command -v /usr/sbin/sshd >/dev/null; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq openssh-server >/dev/null
fi
if ! id "$user" >/dev/null 2>&1; then
    useradd -m -s /bin/bash "$user"
fi
echo "$user:$password" | chpasswd
# The target folder of the check-item package push over SFTP (README, "Alarm reporting and package push").
install -d -o "$user" /opt/autoopsfiles
mkdir -p /run/sshd
ssh-keygen -A >/dev/null

conf=/etc/ssh/sshd_config.d/ism-test.conf
mkdir -p /etc/ssh/sshd_config.d
cat > "$conf" <<CONF
PasswordAuthentication yes
KbdInteractiveAuthentication yes
AllowTcpForwarding yes
CONF

if ! (exec 3<>/dev/tcp/127.0.0.1/"$port") 2>/dev/null; then
    /usr/sbin/sshd -p "$port" -o ListenAddress=127.0.0.1 -o PidFile=/run/sshd-ism-test.pid
fi
# The same server on 127.0.0.1:22 too: the program reaches a node on the SSH port it keeps for the node's type,
# 22 for the types a check-item package brings (README, "The check-item package and the Linux hosts").
if ! (exec 3<>/dev/tcp/127.0.0.1/22) 2>/dev/null; then
    /usr/sbin/sshd -p 22 -o ListenAddress=127.0.0.1 -o PidFile=/run/sshd-ism-test-22.pid
fi
# The nodes' log collector (stubs/node/lc.sh) where the node types' settings name it (lc_interfaces).
install -D -m 755 "$(dirname "$0")/../stubs/node/lc.sh" /opt/inspection/lc/lc.sh
for _ in $(seq 1 50); do
    (exec 3<>/dev/tcp/127.0.0.1/"$port") 2>/dev/null && exit 0
    sleep 0.1
done
echo "sshd did not start on port $port" >&2
exit 1
