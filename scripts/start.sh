#!/usr/bin/env bash
# Starts the app here: the API replacement from stubs/, then the launcher activity under Robolectric
# (LauncherTest), which prints the texts of its first screen ("screen: ...").
set -euo pipefail
cd "$(dirname "$0")/.."
PORT="${PORT:-8080}"
GSON="$(ls ~/.m2/repository/com/google/code/gson/gson/*/gson-*.jar | grep -v sources | tail -1)"
java -cp "$GSON" stubs/api/DeliveryApiServer.java "$PORT" &
API=$!
trap 'kill $API' EXIT
sleep 3
mvn -B -q test -Dtest=LauncherTest -Dsurefire.failIfNoSpecifiedTests=false -Ddelivery.api.url="http://127.0.0.1:$PORT/"
