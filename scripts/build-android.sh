#!/usr/bin/env bash
# Makes what the Android build tools would: R classes and a resource package (app.ap_) from src/main/res and the
# resources of every AAR, linked by Debian's aapt2 against the framework resources of android-all 14; the
# Robolectric config that points at them; and stubs/native-lib built with gcc for this machine.
# Usage: scripts/build-android.sh <target dir> <java home>
set -euo pipefail
target=$1; javahome=$2
[ -d "$javahome/include" ] || javahome=$(dirname "$javahome")
flat=$target/flat; aarres=$target/aar-res; gen=$target/generated-sources/r
mkdir -p "$flat" "$aarres" "$gen" "$target/classes/com/android/tools" "$target/native"

# 1. library resources, compiled once per AAR
packages=(); libs=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -l "$aar" 'res/*' >/dev/null 2>&1 || continue
  dir=$aarres/$name
  if [ ! -f "$flat/$name.zip" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" 'res/*' AndroidManifest.xml -d "$dir"
    aapt2 compile --dir "$dir/res" -o "$flat/$name.zip"
  fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  packages+=("$pkg"); libs+=(-R "$flat/$name.zip")
done

# 2. the app's resources, linked last so that they override the libraries'
rm -f "$flat/app.zip"
aapt2 compile --dir src/main/res -o "$flat/app.zip"
rm -rf "$gen"; mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -o "$target/app.ap_" -I "$target/framework/android-all-14.jar" --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay --non-final-ids --stable-ids src/main/res-ids.txt --java "$gen" --extra-packages "$extra" \
  -A src/main/assets "${libs[@]}" -R "$flat/app.zip"

# 3. where Robolectric finds the manifest, resources and assets
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.cynorex.iiflaccess
PROPS

# 4. native-lib for this machine
gcc -shared -fPIC -O2 -I"$javahome/include" -I"$javahome/include/linux" stubs/native-lib/native-lib.c -o "$target/native/libnative-lib.so"
