#!/bin/sh
# Starts the app on the Robolectric host (stubs/host/.../Host.java): bash start.sh [COUNTRY] < commands
cd "$(dirname "$0")" && mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >&2 || exit 1
exec java -Drobolectric.usePreinstrumentedJars=false -Dcountry="${1:-}" \
	-cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.zenmerex.water2.Host
