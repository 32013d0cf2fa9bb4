#!/bin/sh
# Compiles every file (the excluded ones too) and prints the errors left per file, most first.
cd "$(dirname "$0")/.." || exit 1
mkdir -p target
mvn -B -q -Pall compile > target/all-compile.log 2>&1
grep -o '^\[ERROR\] '"$PWD"'/[^:]*\.java:\[[0-9,]*\]' target/all-compile.log | sort -u > target/all-errors.txt
sed 's|^\[ERROR\] '"$PWD"'/||; s|:\[.*||' target/all-errors.txt | uniq -c | sort -rn
echo "total: $(wc -l < target/all-errors.txt) errors"
