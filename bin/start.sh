#!/usr/bin/env bash
# Starts the app as its host would: the stand-in backend and the launcher under Robolectric
# (testing.Launch). Prints the texts on the main screen and writes target/screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
java -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.jalravio.fashionear.testing.Launch
