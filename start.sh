#!/usr/bin/env bash
# Starts the program in its host (Robolectric) with the back-end stand-in; reads commands from standard input.
# Arguments are options of the JVM, such as the stand-ins' settings: ./start.sh -Dlocation.latitude=31.2400 -Dlocation.longitude=121.4900
set -e
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/cp.txt </dev/null >&2
exec java -XX:TieredStopAtLevel=1 -cp "target/test-classes:target/classes:target/aar/monitor/classes.jar:$(cat target/cp.txt)" \
	-Djava.library.path=target/native -Djavax.net.ssl.trustStore=target/tls/standin.p12 -Djavax.net.ssl.trustStorePassword=standin -Drobolectric.usePreinstrumentedJars=false -Drobolectric.graphicsMode=NATIVE "$@" com.dortaren.cloud.StartHost
