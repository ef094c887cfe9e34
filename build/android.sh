#!/usr/bin/env bash
# Run by Maven in generate-sources (argument: the JDK's home). It does what Android's Gradle plugin
# would: puts each AAR's classes on the class path, links the app's resources with the AARs' through
# Debian's aapt (target/app.ap_ and R for the app and every AAR package), tells Robolectric where
# the linked table is, and builds the native-library stand-in (stubs/native) with gcc.
set -euo pipefail
cd "$(dirname "$0")/.."
java_home=$1
out=target
rm -rf $out/aar-unpacked
mkdir -p $out/classes $out/test-classes/com/android/tools $out/generated-sources/r $out/native
res=()
packages=()
for aar in $out/aar/*.aar; do
    dir=$out/aar-unpacked/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir" classes.jar AndroidManifest.xml 'res/*' 2>/dev/null || true
    # Test-only AARs (Robolectric's androidx.test) go on the test class path alone.
    classes=$out/classes
    case $(basename "$aar") in monitor-*|espresso-*) classes=$out/test-classes ;; esac
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*' 2>/dev/null
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    if [ -d "$dir/res" ]; then
        # Debian's aapt rejects <id name="..."/> in values files; it takes <item type="id" .../>.
        { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g'
        res+=(-S "$dir/res")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F $out/app.ap_ -J $out/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

# Robolectric reads the linked table from here, as it would from Android's Gradle plugin.
cat > $out/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$out/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=in.solravel.allhindiradios
EOF

gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    -o $out/native/liballhindiradios.so stubs/native/allhindiradios.c
