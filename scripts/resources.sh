#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aars, puts its classes on the class path (target/classes), then makes R and the
# resource table (target/resources.ap_) with aapt from src/main/res and every AAR's res and assets, and tells
# Robolectric where that table is.
set -e
cd "$(dirname "$0")/.."
root=$PWD
gen=target/generated-sources/r
mkdir -p target/classes "$gen" target/test-classes/com/android/tools
res=(-S src/main/res)
assets=()
packages=()
for file in target/aars/*.aar; do
    aar=target/aars/$(basename "$file" .aar)
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
    [ -f "$aar/classes.jar" ] && (cd target/classes && unzip -qo "$root/$aar/classes.jar")
    [ -d "$aar/res" ] && res+=(-S "$aar/res")
    [ -d "$aar/assets" ] && assets+=(-A "$aar/assets")
    if [ -s "$aar/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
    fi
done
[ -d src/main/assets ] && assets+=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F target/resources.ap_
# com/zaltevik/Manifest.java is the project's own; aapt's copy of it would clash.
rm -f "$gen/com/zaltevik/Manifest.java"
printf 'android_resource_apk=%s\nandroid_custom_package=com.zaltevik\n' "$root/target/resources.ap_" \
    > target/test-classes/com/android/tools/test_config.properties
