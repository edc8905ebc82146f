#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the aar libraries that Maven resolved (their classes.jar
# into target/classes, test-only ones into target/test-classes) and runs one aapt over the app's resources and
# theirs, writing R for the app and each library package, and the resource apk that Robolectric reads.
set -euo pipefail
out=target
gen=$out/generated-sources/r
rm -rf "$out/aar" "$gen"
mkdir -p "$out/aar" "$gen" "$out/classes" "$out/test-classes/com/android/tools"
res=()
pkgs=()
for f in $(tr ':' '\n' < "$out/classpath.txt" | grep '\.aar$'); do
    d=$out/aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    case "$f" in
        */androidx/test/*) classes=$out/test-classes ;;
        *) classes=$out/classes ;;
    esac
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$classes" -x 'META-INF/*'; fi
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -J "$gen" -F "$out/resources.ap_" -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -A src/main/assets --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=src/main/assets
android_custom_package=com.cydanex.aroundme
PROPS
