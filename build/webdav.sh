#!/usr/bin/env bash
# A WebDAV server for the app's sync, on 127.0.0.1 only, with one account (basic auth) and one
# folder: Debian's SabreDAV (php-sabre-dav, its file-system tree with content etags) under PHP's own
# web server. The app's account check needs the RFC 4331 quota that SabreDAV reports and Debian's
# apache2 mod_dav_fs, lighttpd and nginx do not. The account screen takes
# http://127.0.0.1:PORT/dav/ with the user and password printed at the start.
# Usage: build/webdav.sh [start|stop|status]
# Environment: WEBDAV_PORT (8091), WEBDAV_DIR (/tmp/calendar-webdav: the server's script, log and
# the folder's files in dav/), WEBDAV_USER (calendar), WEBDAV_PASSWORD (calendar-sync).
set -euo pipefail
port=${WEBDAV_PORT:-8091}
dir=${WEBDAV_DIR:-/tmp/calendar-webdav}
user=${WEBDAV_USER:-calendar}
password=${WEBDAV_PASSWORD:-calendar-sync}

stop() {
  if [ -f "$dir/server.pid" ]; then
    kill "$(cat "$dir/server.pid")" 2>/dev/null || true
    rm -f "$dir/server.pid"
  fi
}

case "${1:-start}" in
  stop) stop; exit 0 ;;
  status)
    if [ -f "$dir/server.pid" ] && kill -0 "$(cat "$dir/server.pid")" 2>/dev/null; then echo running; else echo stopped; fi
    exit 0 ;;
  start) ;;
  *) echo "usage: $0 [start|stop|status]" >&2; exit 2 ;;
esac

if ! command -v php >/dev/null || ! [ -f /usr/share/php/Sabre/autoload.php ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq php-cli php-sabre-dav >/dev/null
fi

stop
mkdir -p "$dir/dav"
cat > "$dir/server.php" <<'EOF'
<?php
// The WebDAV server of build/webdav.sh: the folder WEBDAV_ROOT under /dav/, for one account.
require 'Sabre/autoload.php';

class AccountBackend extends Sabre\DAV\Auth\Backend\AbstractBasic {
    protected function validateUserPass($username, $password) {
        return $username === getenv('WEBDAV_USER') && $password === getenv('WEBDAV_PASSWORD');
    }
}

$server = new Sabre\DAV\Server(new Sabre\DAV\FSExt\Directory(getenv('WEBDAV_ROOT')));
$server->setBaseUri('/dav/');
$server->addPlugin(new Sabre\DAV\Auth\Plugin(new AccountBackend(), 'calendar sync'));
$server->exec();
EOF
WEBDAV_USER=$user WEBDAV_PASSWORD=$password WEBDAV_ROOT=$dir/dav \
  nohup php -d display_errors=stderr -d error_reporting=E_ALL\&~E_DEPRECATED \
  -S "127.0.0.1:$port" "$dir/server.php" >"$dir/server.log" 2>&1 &
echo $! > "$dir/server.pid"
for _ in $(seq 50); do
  if (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; then
    echo "WebDAV server: http://127.0.0.1:$port/dav/ (user $user, password $password; files in $dir/dav)"
    exit 0
  fi
  sleep 0.1
done
echo "The WebDAV server did not start; see $dir/server.log" >&2
exit 1
