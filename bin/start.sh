#!/usr/bin/env bash
# Builds the web back end (002_huawei and the parts it needs) and starts it in Tomcat 9, then waits
# until start-up has finished (the front end holds its token).
#
# The program's home is target/app (APP_HOME): tomcat/ (Tomcat 9.0.83 from the Maven build, the war
# as its ROOT web app, 008 and what it needs in lib/, a TLS keystore whose password the connector
# gets as a KSPass cipher text), data/ (the SQLite database), electron/ (the front-end stand-in from
# stubs/frontend, which keeps the session token in electron/token) and the version file.
#
# Settings (environment): HTTP_PORT (default 8080), HTTPS_PORT (8443), APP_HOME, SKIP_BUILD=1 to start
# the last build, START_TIMEOUT (seconds, 300), language (zh or en; the language the program last kept,
# en on the first start), PLATFORM_PORT (9443: the platform stand-in, below) and PLATFORM_DATA, SMTP_PORT to run a local
# mail server (GreenMail, with POP3 on POP3_PORT, default SMTP_PORT+1) for the program's mail, SFTP_USER (below).
set -euo pipefail

repo=$(cd "$(dirname "$0")/.." && pwd)
home=${APP_HOME:-$repo/target/app}
http_port=${HTTP_PORT:-8080}
https_port=${HTTPS_PORT:-8443}
build=$repo/002_huawei/target
tomcat=$home/tomcat

if [ "${SKIP_BUILD:-}" != 1 ]; then
    mvn -q -B -DskipTests package -pl 002_huawei -am -f "$repo/pom.xml"
fi
war=$(ls "$build"/002_huawei-*.war)

pid_file=$home/tomcat.pid
if [ -s "$pid_file" ] && kill -0 "$(cat "$pid_file")" 2>/dev/null; then
    echo "already running (pid $(cat "$pid_file")); stop it with bin/stop.sh" >&2
    exit 1
fi

# Tomcat, unpacked once; its conf/ keeps the key store (ksPath) and the keystore across starts.
mkdir -p "$home/data" "$home/electron" "$home/dump" "$home/ftphome"
if [ ! -x "$tomcat/bin/catalina.sh" ]; then
    rm -rf "$tomcat" "$home"/apache-tomcat-*
    (cd "$home" && jar xf "$(ls "$build"/tomcat/tomcat-*.zip)")
    mv "$home"/apache-tomcat-* "$tomcat"
    rm -rf "$tomcat"/webapps/*
    chmod +x "$tomcat"/bin/*.sh
    mkdir -p "$tomcat/conf/ksPath"
fi
cp "$build"/tomcat/lib/*.jar "$repo/bin/tomcat/lib/log4j2.xml" "$tomcat/lib/"
# The FTP home (ftpHomeDirectory) is also where the item logs' snapshots are looked for (TaskUtil: <tomcat>/ftpserver/home).
mkdir -p "$tomcat/ftpserver" && ln -sfn "$home/ftphome" "$tomcat/ftpserver/home"

# The war as the ROOT web app, unpacked: the key management reads webapps/ROOT/WEB-INF/classes.
# What the program wrote into its classes since the last unpack (the idle period, ToolConfig.properties
# with the language and the refresh settings, ...) is kept in classes.kept and put back over the war's files.
classes=$tomcat/webapps/ROOT/WEB-INF/classes
mkdir -p "$home/classes.kept"
if [ -f "$home/classes.stamp" ] && [ -d "$classes" ]; then
    (cd "$classes" && find . -type f -newer "$home/classes.stamp" -exec cp --parents {} "$home/classes.kept/" \;)
fi
rm -rf "$tomcat/webapps/ROOT"
mkdir -p "$tomcat/webapps/ROOT"
(cd "$tomcat/webapps/ROOT" && jar xf "$war")
cp -r "$home/classes.kept/." "$classes/"
cp "$classes/version" "$home/version"
# SysConfigAction keeps the FTP server's address in webapps/ftpconf.properties, beside ROOT.
[ -f "$tomcat/webapps/ftpconf.properties" ] || cp "$repo/bin/tomcat/webapps/ftpconf.properties" "$tomcat/webapps/"

# Secrets are KSPass cipher texts under the key store in conf/ksPath, made on first start.
kspass() {
    java -cp "$tomcat/lib:$tomcat/lib/*" -Dcatalina.home="$tomcat" -Dcatalina.base="$tomcat" \
        com.huawei.secas.kmc.KSPass "$(id -un)" \
        -encrypt "$1" | sed -n '/^Please Copy/{n;p;}'
}
secret() {
    head -c 24 /dev/urandom | od -An -tx1 | tr -d ' \n'
}
# A keystore with a random password, kept in conf/ with the password's cipher text beside it.
keystore() {
    if [ ! -s "$tomcat/conf/$1" ] || [ ! -s "$tomcat/conf/$1.pass" ]; then
        local store_pass
        store_pass=$(secret)
        rm -f "$tomcat/conf/$1"
        keytool -genkeypair -alias "${1%.*}" -keyalg RSA -keysize 3072 -validity 3650 -dname CN=localhost \
            -ext SAN=dns:localhost -storetype PKCS12 -keystore "$tomcat/conf/$1" -storepass "$store_pass" \
            >/dev/null 2>&1
        kspass "$store_pass" > "$tomcat/conf/$1.pass"
    fi
}
umask 077
keystore tomcat.p12
keystore ftpserver.jks
if [ ! -s "$tomcat/conf/jdbc.pass" ]; then
    kspass "$(secret)" > "$tomcat/conf/jdbc.pass"
fi
umask 022
sed "s|@KEYSTORE_PASS@|$(cat "$tomcat/conf/tomcat.p12.pass")|" "$repo/bin/tomcat/conf/server.xml" \
    > "$tomcat/conf/server.xml"
sed -i "s|^jdbc.password=.*|jdbc.password=$(cat "$tomcat/conf/jdbc.pass")|" "$classes/jdbc.properties"
cp "$tomcat/conf/ftpserver.jks" "$classes/ftpserver/"
sed -i "s|^listener.ssl.keystore.pvalue=.*|listener.ssl.keystore.pvalue=$(cat "$tomcat/conf/ftpserver.jks.pass")|" \
    "$classes/ftpserver/ftpserver.properties"
touch "$home/classes.stamp"
# SFTP_USER: the account of the package push on the platform's SFTP server, encrypted as the program reads it
# from sftpInfo.json in its classes (written after the stamp, so kept on later starts).
if [ -n "${SFTP_USER:-}" ]; then
    printf '{"user": "%s"}\n' "$(kspass "$SFTP_USER")" > "$classes/sftpInfo.json"
fi

# CommonInit takes the locale from the environment variable "language".
language=${language:-$(sed -n 's/^language=//p' "$classes/ToolConfig.properties")}
export language=${language:-en}

# The mail server, when asked for: GreenMail on localhost, any sender and recipient, no log-in.
if [ -n "${SMTP_PORT:-}" ] && ! { [ -s "$home/greenmail.pid" ] && kill -0 "$(cat "$home/greenmail.pid")" 2>/dev/null; }; then
    nohup java -Dgreenmail.smtp.hostname=127.0.0.1 -Dgreenmail.smtp.port="$SMTP_PORT" -Dgreenmail.auth.disabled \
        -Dgreenmail.pop3.hostname=127.0.0.1 -Dgreenmail.pop3.port="${POP3_PORT:-$((SMTP_PORT + 1))}" \
        -jar "$build"/greenmail/greenmail-standalone-*.jar > "$home/greenmail.log" 2>&1 &
    echo $! > "$home/greenmail.pid"
    echo "mail server: smtp://127.0.0.1:$SMTP_PORT pop3://127.0.0.1:${POP3_PORT:-$((SMTP_PORT + 1))}"
fi

# The platform stand-in (stubs/platform) on https://localhost:PLATFORM_PORT, unless it runs already;
# its key pair and log are kept in platform/. It serves the VRM REST API on 7443 too, the VRM port the
# program's FusionCompute clients call, and (as root) the IaaS services' API gateway on 443, the port the IaaS clients
# call, and 31943, where the inventory reads the ER's keystone instances. PLATFORM_DATA names another data file for it.
platform_pid=$home/platform/platform.pid
if ! { [ -s "$platform_pid" ] && kill -0 "$(cat "$platform_pid")" 2>/dev/null; }; then
    mkdir -p "$home/platform"
    nohup java --add-opens jdk.httpserver/com.sun.net.httpserver=ALL-UNNAMED "$repo/stubs/platform/PlatformStandIn.java" "${PLATFORM_PORT:-9443}" \
        "${PLATFORM_DATA:-$repo/stubs/platform/platform.data}" "$home/platform" 7443 443 31943 >> "$home/platform/platform.log" 2>&1 &
    echo $! > "$platform_pid"
fi

# The front end: ElectronInit runs "cmd.exe /c <home>/electron/inspection-browser.exe", and closeTool
# (SystemAction) "cmd.exe /c <home>/stop.bat".
cp "$repo/stubs/frontend/inspection-browser.exe" "$home/electron/"
cp "$repo/stubs/frontend/stop.bat" "$home/"
rm -f "$home/electron/token"
export PATH=$repo/stubs/frontend:$PATH

export CATALINA_HOME=$tomcat CATALINA_BASE=$tomcat CATALINA_PID=$pid_file
CATALINA_OPTS="-Dhttp.port=$http_port -Dhttps.port=$https_port -Djava.awt.headless=true"
CATALINA_OPTS+=" -XX:+HeapDumpOnOutOfMemoryError -XX:HeapDumpPath=$home/dump"
CATALINA_OPTS+=" --add-exports java.base/sun.net.www.protocol.http=ALL-UNNAMED"
CATALINA_OPTS+=" --add-exports java.desktop/sun.swing=ALL-UNNAMED"
export CATALINA_OPTS
# The program keeps its single-instance lock in ../runningFlag from its working folder.
cd "$tomcat/bin"
./catalina.sh start >/dev/null

echo "starting: http://localhost:$http_port/ https://localhost:$https_port/ (log: $tomcat/logs/inspection.log)"
deadline=$((SECONDS + ${START_TIMEOUT:-300}))
until [ -s "$home/electron/token" ]; do
    if ! kill -0 "$(cat "$pid_file")" 2>/dev/null; then
        echo "Tomcat ended during start-up; see $tomcat/logs/catalina.out" >&2
        exit 1
    fi
    if [ $SECONDS -ge $deadline ]; then
        echo "start-up did not finish in time; see $tomcat/logs/inspection.log" >&2
        exit 1
    fi
    sleep 1
done
echo "started (pid $(cat "$pid_file")); token in $home/electron/token"
