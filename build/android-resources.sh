#!/usr/bin/env bash
# Unpacks the androidx AARs that maven-dependency-plugin copied into target/aar, compiles the app's
# and the libraries' resources with Debian's aapt into target/app.ap_ (the resource apk that
# Robolectric reads) with the libraries' R classes, and writes BuildConfig.
# Arguments: the version name and the stream URL.
set -euo pipefail
cd "$(dirname "$0")/.."
gen=target/generated-sources/aapt
rm -rf target/aar/x "$gen"
mkdir -p target/aar/x "$gen/com/bramedex/radio" target/classes target/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=()
for aar in target/aar/main/*.aar target/aar/test/*.aar; do
  dir=target/aar/x/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  out=target/classes
  [[ $aar == */test/* ]] && out=target/test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [[ -f $jar ]] && unzip -q -o "$jar" -d "$out"
  done
  if [[ -d $dir/res ]]; then
    # aapt1 reads neither aapt2's short <id name=".."/> nor the API 31 attribute android:lStar.
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item name="\1" type="id"/>#g' -e '/<attr name="android:lStar"\/>/d' {} +
    res+=(-S "$dir/res")
  fi
  if [[ -s $dir/R.txt ]]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F target/app.ap_ -J "$gen" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# The hand-written R.java is the app's R.
rm "$gen/com/bramedex/radio/R.java"
# androidx.core reads ColorStateListItem_android_lStar: give it core's own lStar index.
sed -i 's/^\(\s*public static final int ColorStateListItem_\)lStar\s*=\s*\([0-9]*\);/&\n\1android_lStar=\2;/' \
  $(grep -rl 'ColorStateListItem_lStar' "$gen")
cat > "$gen/com/bramedex/radio/BuildConfig.java" <<JAVA
package com.bramedex.radio;

public final class BuildConfig {
    public static final String VERSION_NAME = "$1";
    public static final String STREAM_URL = "$2";
}
JAVA
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=target/app.ap_
android_merged_manifest=src/main/AndroidManifest.xml
android_merged_assets=src/main/assets
android_custom_package=com.bramedex.radio
PROPS
