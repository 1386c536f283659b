#!/bin/bash
# Brings into the build every listed source file that compiles: run from the checkout's root after removing lines
# from src/build/excluded-sources.txt (or all but the R$ lines). Compiles repeatedly from fresh classes (stale ones
# hide errors) and appends each file under target/build-src with a compile error to the list, until the build
# compiles. The last round's log: target/iter.log
top=$(pwd)
for i in $(seq 1 ${1:-40}); do
  rm -rf target/classes; mvn -o -B compile -DskipTests > target/iter.log 2>&1 || true
  if grep -q "BUILD SUCCESS" target/iter.log; then echo "round $i: the build compiles"; exit 0; fi
  files=$( (grep -E "^\[ERROR\] file://" target/iter.log | sed -E "s|^\[ERROR\] file://$top/target/build-src/([^:]+):.*|\1|"; grep -E "^\[ERROR\] $top/target/build-src/.*\.java" target/iter.log | sed -E "s|^\[ERROR\] $top/target/build-src/([^:]+\.java):.*|\1|") | grep -v '^\[' | sort -u)
  n=$(echo "$files" | grep -c .)
  echo "round $i: $n files with errors"
  if [ "$n" = 0 ]; then echo "errors outside target/build-src:"; grep ERROR target/iter.log | head -30; exit 1; fi
  echo "$files" >> src/build/excluded-sources.txt
done
exit 1
