#!/usr/bin/env bash
# The XMPP server of the push channel (XmppConnectionManager): Debian's prosody on 127.0.0.1:5222, domain
# localhost (the bundled openfireServerAddress, openfirePort, openfireServerName), no TLS as the app connects
# with security disabled. Accounts: the app's "<CompanyId>_<UserName>_android" for admin and the guest youke
# with the password the app sends, and "admin" (password 123), the sender of admin notices in the tests.
# Installs prosody if missing, writes its config under $YD_XMPP_DIR (default /tmp/yd-xmpp) and starts it
# detached; does nothing when it already runs.
set -euo pipefail
DIR=${YD_XMPP_DIR:-/tmp/yd-xmpp}
if ! command -v prosody >/dev/null; then
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq prosody >/dev/null
fi
listening() { (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; }
if [ -f "$DIR/prosody.pid" ] && kill -0 "$(cat "$DIR/prosody.pid")" 2>/dev/null && listening; then
	exit 0
fi
# the package's own instance (started by its install where services may start) holds the port: end it
if [ -f /run/prosody/prosody.pid ] && kill "$(cat /run/prosody/prosody.pid)" 2>/dev/null; then
	sleep 1
fi
mkdir -p "$DIR/data" "$DIR/certs"
cat > "$DIR/prosody.cfg.lua" <<EOF
pidfile = "$DIR/prosody.pid"
data_path = "$DIR/data"
certificates = "$DIR/certs"
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_hashed"
storage = "internal"
modules_enabled = { "roster"; "saslauth"; "disco"; "ping"; "presence"; "offline" }
modules_disabled = { "s2s"; "tls" }
log = { info = "$DIR/prosody.log"; error = "$DIR/prosody.err" }
VirtualHost "localhost"
EOF
# prosody and prosodyctl drop root for the prosody user, which writes the data, the log and the pid here
chown -R prosody:prosody "$DIR" 2>/dev/null || true
for account in "1_admin_android <openfire-password>" "1_youke_android <openfire-password>" "admin 123"; do
	set -- $account
	prosodyctl --config "$DIR/prosody.cfg.lua" register "$1" localhost "$2" 2>/dev/null
done
prosodyctl --config "$DIR/prosody.cfg.lua" start >/dev/null 2>&1 || true
for i in $(seq 50); do
	listening && exit 0
	sleep 0.2
done
echo "prosody did not start (see $DIR/prosody.err)" >&2
exit 1
