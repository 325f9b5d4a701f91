#!/usr/bin/env bash
# Builds the app and starts it under Robolectric, its host here: prints the screen and writes target/screen.png.
# usage: ./start.sh [component] [action] [key=value ...]
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test-compile org.apache.maven.plugins:maven-dependency-plugin:3.8.1:build-classpath \
    -Dmdep.outputFile=target/test.cp -Dmdep.includeScope=test >/dev/null
# the native graphics of Robolectric read image files through java.io.FileDescriptor's field
exec java ${JAVA_OPTS:-} --add-opens=java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging.enabled=false \
    -cp "target/test-classes:target/classes:$(cat target/test.cp):target/aar/monitor/classes.jar:target/aar/espresso-idling-resource/classes.jar" \
    jp.obtenor.app.start.StartMain "$@"
