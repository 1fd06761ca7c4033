#!/usr/bin/env bash
# Run by the build (generate-sources): unpacks the aars' classes, has Debian's aapt make R for the app and the
# libraries, and the resource package that Robolectric reads through test_config.properties.
set -eu
t=$PWD/target
rm -rf "$t/aar-res" "$t/generated-sources/r"
mkdir -p "$t/aar-res" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"
overlays=() packages=()
for a in "$t"/aar/*.aar; do
    n=$(basename "$a" .aar)
    unzip -qo -d "$t/aar-res/$n" "$a" classes.jar AndroidManifest.xml 'res/*' || true
    unzip -qo -d "$t/classes" "$t/aar-res/$n/classes.jar"
    packages+=($(grep -o 'package="[^"]*"' "$t/aar-res/$n/AndroidManifest.xml" | cut -d'"' -f2))
    [ -d "$t/aar-res/$n/res" ] && overlays+=(-S "$t/aar-res/$n/res")
done
for a in "$t"/aar-test/*.aar; do
    unzip -p "$a" classes.jar > "$t/aar-res/test.jar"
    unzip -qo -d "$t/test-classes" "$t/aar-res/test.jar"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -J "$t/generated-sources/r" \
    -M src/main/AndroidManifest.xml -S src/main/res "${overlays[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$t/transvrlite.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$t/transvrlite.ap_" "$PWD/src/main/AndroidManifest.xml" \
    > "$t/test-classes/com/android/tools/test_config.properties"
