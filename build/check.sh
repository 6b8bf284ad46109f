#!/usr/bin/env bash
# Developer check, safe to run beside other checks: generates R and compiles every source
# (src/main/java, stubs/java) into a private folder.
# Usage: build/check.sh OUTDIR   (needs one `mvn -o compile` run before, for target/aars and target/cp.txt)
# Errors go to OUTDIR/errors.txt; a summary (errors per file) is printed.
set -uo pipefail
cd "$(dirname "$0")/.."
OUT=${1:?OUTDIR}
rm -rf "$OUT/r" "$OUT/classes"; mkdir -p "$OUT/r" "$OUT/classes"
[ -f target/cp.txt ] || mvn -q -B -o dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
res=() pkgs=() jars=()
for d in target/aars/*/; do
  d=${d%/}
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -f "$d/classes.jar" ] && jars+=("$d/classes.jar")
done
mkdir -p "$OUT/gres/raw"; gres=(-S "$OUT/gres")
[ -f build/makedb.py ] && python3 build/makedb.py src/main/db "$OUT/gres/raw"
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$OUT/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${gres[@]}" "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" 2> "$OUT/aapt.txt" || { echo "aapt failed:"; cat "$OUT/aapt.txt"; }
find src/main/java stubs/java "$OUT/r" -name '*.java' > "$OUT/sources.txt"
javac -d "$OUT/classes" -encoding UTF-8 -nowarn -Xmaxerrs 100000 -proc:none \
  -cp "$(IFS=:; echo "${jars[*]}"):$(cat target/cp.txt)" @"$OUT/sources.txt" 2> "$OUT/errors.txt"
grep -E '^[^ ].*\.java:[0-9]+: error' "$OUT/errors.txt" | sed 's/:[0-9]*: error.*//' | sort | uniq -c | sort -rn > "$OUT/by-file.txt"
echo "$(grep -c ': error' "$OUT/errors.txt") errors in $(wc -l < "$OUT/by-file.txt") files (see $OUT/errors.txt, $OUT/by-file.txt)"
