#!/usr/bin/env bash
# Android resource step of the Maven build (generate-sources): unpacks the AARs that Maven fetched,
# merges their manifests into the app's, runs Debian's aapt for R and the resource package that
# Robolectric loads, and writes R for every library package.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
X=$T/aar-x
rm -rf "$X" "$T/generated-sources/r"
mkdir -p "$X" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/symbols"
unpack() { # $1 = aar, $2 = classes dir
  local d=$X/$(basename "$1" .aar)
  unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  return 0
}
for a in "$T"/aars/main/*.aar; do unpack "$a" "$T/classes"; done
for a in "$T"/aars/test/*.aar; do [ -e "$T/aars/main/$(basename "$a")" ] || unpack "$a" "$T/test-classes"; done
rm -f "$T"/classes/META-INF/MANIFEST.MF "$T"/test-classes/META-INF/MANIFEST.MF "$T"/test-classes/META-INF/*.kotlin_module
# aapt (v1) refuses a format on a redeclared android: attribute inside declare-styleable
find "$X" -path '*/res/values*/*.xml' -exec perl -pi -e 's{<attr\b([^>]*name="android:[^"]*"[^>]*)>}{my $a=$1; $a=~s/\s+format="[^"]*"//; "<attr$a>"}ge' {} +
java build/Prepare.java manifest src/main/AndroidManifest.xml "$T/AndroidManifest.xml" "$X"/*/AndroidManifest.xml
res=(); for r in "$X"/*/res; do [ -d "$r" ] && res+=(-S "$r"); done
aapt package -f -m --auto-add-overlay -M "$T/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -A src/main/assets -J "$T/generated-sources/r" --extra-packages com.example.mobiletracker \
  --output-text-symbols "$T/symbols" -F "$T/resources.ap_"
java build/Prepare.java r "$T/symbols/R.txt" "$T/generated-sources/r" "$X"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$T/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.example.mobiletracker
P
