#!/usr/bin/env bash
# Build step for Maven (generate-sources): puts the AARs' classes on the class path, makes R and the resource
# table with Debian's aapt, writes Robolectric's test_config.properties and the empty libpjsua2.so of the pjsua2 stand-in.
set -euo pipefail
base=$1
t=$base/target
mkdir -p "$t/classes/com/android/tools" "$t/generated-sources/r" "$t/native"
res=() pkgs=()
for aar in "$t"/aar/*.aar; do
    d=${aar%.aar}
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]:+${pkgs[*]}:}com.belrovio")
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res[@]}" "${assets[@]}" --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
rm -f "$t/generated-sources/r/com/torritix/flyme/Manifest.java"
cat > "$t/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.torritix.flyme
PROPS
[ -f "$t/native/libpjsua2.so" ] || gcc -shared -o "$t/native/libpjsua2.so" -x c /dev/null
