#!/usr/bin/env bash
# Lists the classes available at run time (class path jars, unpacked AAR classes, compiled sources):
# target/res-scan/classes.txt. A layout names a view class only when it is there (or in stubs/ or the build).
set -euo pipefail
mkdir -p target/res-scan
[ -f target/gaps/cp.txt ] || mvn -q -o dependency:build-classpath -Dmdep.outputFile=target/gaps/cp.txt >/dev/null
{
  for j in $(tr ':' '\n' < target/gaps/cp.txt | grep '\.jar$'); do unzip -Z1 "$j" 2>/dev/null | grep '\.class$' || true; done
  (cd target/classes && find . -name '*.class' | sed 's|^\./||')
} | grep -v '\$' | sed 's/\.class$//; s|/|.|g' | sort -u > target/res-scan/classes.txt
wc -l < target/res-scan/classes.txt
