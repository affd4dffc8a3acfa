#!/usr/bin/env bash
# Starts the app as far as this machine can: the backend stand-in (stubs/) on the port of the
# api_base_url setting, then MainActivity under Robolectric (its host); the first screen, once it has
# loaded from the stand-in, is written to target/start/first-screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
tools/aar-jars.sh -q
mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
echo "Screenshot: $(pwd)/target/start/first-screen.png"
