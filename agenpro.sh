#!/usr/bin/env bash
# Starts AgenPro: with no arguments the GUI, with arguments the command line (see ./agenpro.sh -h).
# Build first with `mvn -B verify` (or `mvn -B compile`).
set -euo pipefail
HERE="$(cd "$(dirname "$0")" && pwd)"
CP_FILE="$HERE/target/classpath.txt"
if [ ! -s "$CP_FILE" ]; then
  (cd "$HERE" && mvn -B -q dependency:build-classpath -Dmdep.outputFile="$CP_FILE" >&2)
fi
exec java --add-exports java.desktop/com.sun.java.swing.plaf.motif=ALL-UNNAMED ${AGENPRO_JAVA_OPTS:-} -cp "$HERE/target/classes:$(cat "$CP_FILE")" com.taldatec.agenpro.AgenPro "$@"
