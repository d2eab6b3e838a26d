#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: unpacks the AARs that Maven copied to
# target/aars, puts their classes on the class paths (androidx.test's on the test one), and runs
# Debian's aapt to make R for the app and each library, and the resource apk (manifest, res,
# assets) that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
gen=$target/generated-sources/r
rm -rf "$target/aar" "$gen"
mkdir -p "$gen" "$target/aar" "$target/classes" "$target/test-classes/com/android/tools"
res=()
packages=()
for aar in "$target"/aars/*.aar; do
    dir=$target/aar/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    case $(basename "$aar") in
        androidx.test.*) classes=$target/test-classes ;;
        *) classes=$target/classes ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
    done
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"
echo "android_resource_apk=$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
