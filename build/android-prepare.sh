#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here: unpacks the AARs that
# maven-dependency-plugin copied to target/aars (classes onto target/classes, res for aapt),
# makes R (Debian's aapt) and the AIDL interfaces (Debian's aidl), and writes the
# test_config.properties through which Robolectric finds the manifest, resources and assets.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
target=$root/target
gen=$target/generated-sources/android
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/aar" "$gen" "$target/test-classes/com/android/tools"

res_args=(-S "$root/src/main/res")
packages=(com.dortalor com.lv.imanara.issuereport)
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
    done
    # aapt v1 rejects <id name="x"/> inside values files.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec \
        sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    fi
    touch "$dir/.done"
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$root/src/main/assets" \
  -I "$framework" --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"

for f in "$root"/src/main/aidl/com/cookpad/android/issuereporter/*.aidl; do
  aidl -I"$root/src/main/aidl" -o"$gen" "$f"
done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=jp.co.fressay
PROPS
