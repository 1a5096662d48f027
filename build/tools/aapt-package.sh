#!/usr/bin/env bash
# Usage: aapt-package.sh MANIFEST APP_RES_DIR AAR_DIR OUT_DIR GEN_SRC_DIR GEN_TEST_RES_DIR [SOURCE_DIR [ASSETS_DIR]]
# SOURCE_DIR: the code; each package whose R class it imports gets an R of the app's resources too.
# Compiles app + AAR resources with Debian's aapt (v1) against Debian's framework-res.apk (API 29),
# writes R.java (app + one per AAR package) and a resource APK, and a Robolectric test_config.properties.
# Target SDK 34: the app's layouts put their own toolbars at the top; 35 would draw content under the system bars.
set -euo pipefail
manifest=$1; appres=$2; aars=$3; out=$4; gensrc=$5; gentest=$6; own=${7:-}; assets=${8:-}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
MAX_API=29   # API level of the Debian framework-res.apk

rm -rf "$out/aar-res" "$gensrc"; mkdir -p "$out/aar-res" "$gensrc" "$gentest/com/android/tools"
resargs=(-S "$appres"); pkgs=(); : > "$out/stripped-attrs.txt"
shopt -s nullglob
for aar in "$aars"/*.aar; do
  n=$(basename "$aar" .aar); d="$out/aar-res/$n"; mkdir -p "$d"
  unzip -q -o "$aar" 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$d" 2>/dev/null || true
  [ -d "$d/res" ] || continue
  python3 "$(dirname "$0")/aar-res-fixup.py" "$d/res" "$MAX_API" "$out/stripped-attrs.txt"
  resargs+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
# every other package whose R the code imports (the SDK's, the app's second R) gets one too
if [ -n "$own" ]; then
  app=$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)
  pkgs+=($( { grep -rhoE '^import [a-z][A-Za-z0-9_.]*\.R;?\s*$' "$own" | sed -E 's/^import //; s/\.R;?\s*$//'
             grep -rhoE '\b[a-z][a-z0-9_]*(\.[a-z][a-z0-9_]*)+\.R\.(id|string|layout)\b' "$own" | sed -E 's/\.R\.[a-z]+$//'; } \
           | grep -vx "$app" | grep -v '^androidx\.' | sort -u))
fi
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  --min-sdk-version 21 --target-sdk-version 34 \
  -M "$manifest" -I "$FRAMEWORK" "${resargs[@]}" \
  ${extra:+--extra-packages "$extra"} \
  ${assets:+-A "$assets"} -J "$gensrc" -F "$out/resources.ap_"
python3 "$(dirname "$0")/r-java-fixup.py" "$gensrc" "$out/stripped-attrs.txt"

cat > "$gentest/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(realpath "$manifest")
android_resource_apk=$(realpath "$out/resources.ap_")
android_custom_package=$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)
PROPS
