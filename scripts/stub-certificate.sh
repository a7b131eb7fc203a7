#!/usr/bin/env bash
# Run by Maven (generate-test-resources): a self-signed certificate for the server stand-in, valid
# for every name in stubs/hosts, and a trust store holding it for the JVM that runs the app.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
[ -f "$out/stub-trust.p12" ] && exit 0
mkdir -p "$out"
san=$(grep -v '^#' stubs/hosts | tr -s ' ' '\n' | grep -v '^127\.' | grep . | sed 's/^/dns:/' | paste -sd, -)
keytool -genkeypair -noprompt -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server \
  -ext "SAN=$san" -keystore "$out/stub-server.p12" -storetype PKCS12 -storepass changeit
keytool -exportcert -alias stub -keystore "$out/stub-server.p12" -storepass changeit -file "$out/stub-server.crt"
keytool -importcert -noprompt -alias stub -file "$out/stub-server.crt" -keystore "$out/stub-trust.p12" \
  -storetype PKCS12 -storepass changeit
