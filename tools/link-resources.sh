#!/usr/bin/env bash
# Unpacks the AndroidX AARs (classes to the build's class path), links the app's resources with those of the unpacked AndroidX AARs (Debian's aapt v1),
# generates the AARs' R classes and writes Robolectric's test_config.properties.
# Usage: link-resources.sh <project dir> <build dir> <framework-res.apk>
set -euo pipefail
project=$1 build=$2 framework=$3
gen=$build/generated-sources/r
mkdir -p "$gen" "$build/test-classes/com/android/tools"
res_args=() packages=()
for file in "$build"/aars/*.aar; do
    aar=$build/aar/$(basename "$file" .aar)
    if [ ! -d "$aar" ] || [ "$file" -nt "$aar" ]; then
        rm -rf "$aar" && mkdir -p "$aar" && unzip -qo "$file" -d "$aar"
        for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$build/classes" -x 'META-INF/*'
            # Kotlin resolves top-level functions (core-ktx's extensions) through the module file.
            [ -f "$jar" ] && { unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$build/classes" || [ $? -eq 11 ]; }
        done
    fi
    [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] && res_args+=(-S "$aar/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && packages+=("$package")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$project/src/main/AndroidManifest.xml" -S "$project/src/main/res" "${res_args[@]}" \
    --extra-packages "$extra" -I "$framework" -F "$build/resources.ap_" -J "$gen"
# The app's own R classes are the sources' R.java files: compile no second copy.
rm -rf "$gen/com/pellaren"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$build/resources.ap_
android_merged_manifest=$project/src/main/AndroidManifest.xml
android_custom_package=com.pellaren.ott.vlab
PROPS
