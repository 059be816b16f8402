#!/bin/bash
# Makes the stand-in site's TLS key and certificate for its names, and a trust store holding that
# certificate for the JVM that runs the app (-Djavax.net.ssl.trustStore). Nothing of it is committed.
set -euo pipefail
cd "$(dirname "$0")/../.."
T=target
mkdir -p $T
if [ -f $T/site.p12 ] && [ -f $T/site-trust.p12 ]; then exit 0; fi
rm -f $T/site.p12 $T/site-trust.p12 $T/site.crt
keytool -genkeypair -alias site -keyalg RSA -keysize 2048 -validity 3650 -dname CN=www.site.test \
  -ext SAN=dns:www.site.test,dns:static.site.test,dns:mirror-list.example,dns:updates.example \
  -keystore $T/site.p12 -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias site -keystore $T/site.p12 -storepass changeit -file $T/site.crt
keytool -importcert -noprompt -alias site -file $T/site.crt -keystore $T/site-trust.p12 -storetype PKCS12 -storepass changeit
