#!/usr/bin/env bash
# Stands in for a phone: starts the app under Robolectric (host.Start in stubs/host/host) and runs the steps in
# FILE, or on standard input, one a line; prints the screen after the last.
# Usage: stubs/start.sh [FILE]        BUILD_DIR=/some/dir builds elsewhere than target/.
set -euo pipefail
root="$(cd "$(dirname "$0")/.." && pwd)"
build="${BUILD_DIR:-$root/target}"
mvn -q -B -Dstyle.color=never -f "$root/pom.xml" test-compile -DbuildDir="$build" >&2
if [ ! -s "$build/start.cp" ] || [ "$root/pom.xml" -nt "$build/start.cp" ]; then
    mvn -q -B -Dstyle.color=never -f "$root/pom.xml" dependency:build-classpath -DbuildDir="$build" \
        -Dmdep.outputFile="$build/start.cp" >&2
fi
exec java -Drobolectric.usePreinstrumentedJars=false -Xmx3g \
    -cp "$build/test-classes:$build/classes:$(cat "$build/start.cp")" host.Launch "$@"
