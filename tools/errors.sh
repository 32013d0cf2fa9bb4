#!/bin/sh
# Compiles every file (the excluded ones too) and prints the errors left per file, most first.
cd "$(dirname "$0")/.." || exit 1
mvn -B -q -o -Pall compile 2>&1 | tee target/all-compile.log \
  | sed -n 's|^\[ERROR\] '"$PWD"'/\([^:]*\.java\):.*|\1|p' | sort | uniq -c | sort -rn
echo "total: $(grep -c '^\[ERROR\] /.*\.java:' target/all-compile.log) errors"
