#!/usr/bin/env bash
# Unpacks each AAR's classes.jar onto the class path (target/classes, target/test-classes),
# then compiles the app's res/ with the AARs' res/ into R (for the app and, with
# --extra-packages, for each AAR's package) and into the resources apk Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=() pkgs=()
for aar in $T/aars/*.aar $T/test-aars/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  fi
  case $aar in
    $T/test-aars/*) out=$T/test-classes ;;
    *) out=$T/classes
       [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
       pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)") ;;
  esac
  [ -f "$d/classes.jar" ] && { unzip -q -o "$d/classes.jar" -d "$out" -x 'META-INF/*' || [ $? = 11 ]; }
done
extra=$(IFS=:; echo "${pkgs[*]}")
# the bundled databases, built from their SQL
rm -rf $T/generated-res; mkdir -p $T/generated-res/raw
[ -f build/makedb.py ] && python3 build/makedb.py src/main/db $T/generated-res/raw
aapt package -f -m --auto-add-overlay -0 db --no-version-vectors \
  -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res -S $T/generated-res "${res[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) -I $FW \
  --extra-packages "$extra" -F $T/resources.ap_ >/dev/null 2>$T/aapt.log || { cat $T/aapt.log; exit 1; }
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.cymevo.yd
EOP
