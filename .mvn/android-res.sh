#!/usr/bin/env bash
# Puts the AARs' classes on the class path and links the app's resources with Debian's aapt.
# Called by pom.xml with the build directory; see shared/ANDROID.md.
set -euo pipefail
T=$1; P=$(dirname "$T"); X=$T/aar; GEN=$T/generated-sources/r
mkdir -p "$X" "$T/classes" "$GEN" "$T/test-classes/com/android/tools" "$T/assets"
RES=(); PKGS=()
for aar in "$T"/aars/*.aar; do
  d=$X/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
    # aapt v1 does not read three forms that newer AAR resources use
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -exec perl -0pi -e '
      s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
      s/<attr ([^>]*?)format="[^"]*"([^>]*?name="android:[^"]+"[^>]*?)\/>/<attr $1$2\/>/g;
      s/<attr ([^>]*?name="android:[^"]+"[^>]*?)format="[^"]*"([^>]*?)\/>/<attr $1$2\/>/g;
      s/"\@id\//"\@+id\//g if $ARGV =~ m#/layout[^/]*/#;' {} +
  fi
  pkg=$(unzip -p "$aar" AndroidManifest.xml | grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2)
  [ "$pkg" != androidx.recyclerview ] && PKGS+=("$pkg")
  [ -d "$d/res" ] && RES+=(-S "$d/res")
done
M=$P/src/main/AndroidManifest.xml
if [ ! -f "$T/resources.ap_" ] || [ -n "$(find "$P/src/main/res" "$M" -newer "$T/resources.ap_" | head -1)" ]; then
  aapt package -f -m --auto-add-overlay -M "$M" -S "$P/src/main/res" "${RES[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_" -J "$GEN" \
    --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
  # the first commit's R.java stays the only R of the app's package
  rm -f "$GEN/uz/yuzka/stoklogistics/R.java"
  find "$GEN" -name R.java -exec perl -0pi -e 's#/\*.*?\*/##gs' {} +
fi
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$M
android_merged_assets=$T/assets
android_resource_apk=$T/resources.ap_
android_custom_package=uz.yuzka.stoklogistics
PROPS
