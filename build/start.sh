#!/usr/bin/env bash
# Starts the app in Robolectric as its host (see README.md): builds it, then runs AppStart.
# Usage: build/start.sh [URI] [-Dstart.activity=CLASS | -Dstart.service=CLASS | -Dstart.broadcast=ACTION | -Dstart.fresh=true ...]
set -euo pipefail
cd "$(dirname "$0")/.."
args=()
if [ $# -gt 0 ] && [[ $1 != -D* ]]; then args+=("-Dstart.uri=$1"); shift; fi
mvn -B -q -DskipTests test-compile
if [ ! -f app/target/classes/me/sysavan/calendar/MainActivity.class ] \
   || [ ! -f app/target/classes/me/sysavan/calendar/CalendarApplication.class ]; then
  echo "The start needs CalendarApplication and MainActivity, which don't compile yet (see build/excluded.txt)." >&2
  exit 1
fi
mvn -B -q -o org.apache.maven.plugins:maven-surefire-plugin:3.2.5:test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false "${args[@]}" "$@"
