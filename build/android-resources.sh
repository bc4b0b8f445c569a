#!/bin/sh
# Unpacks the AARs that copy-dependencies put in $1/aar, puts their classes on the class path,
# runs aapt over src/main/res and the AARs' res (R for the app and each library package), and
# writes the test_config.properties through which Robolectric finds the manifest and resources.
set -e
T="$1"
B="$(pwd)"
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/classes/com/android/tools"
RES="-S src/main/res"
PKGS=""
for a in "$T"/aar/*.aar; do
  d="${a%.aar}"
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$a")
  fi
  [ -f "$d/classes.jar" ] && (cd "$T/classes" && jar xf "$d/classes.jar")
  for l in "$d"/libs/*.jar; do [ -f "$l" ] && (cd "$T/classes" && jar xf "$l"); done
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS="$PKGS:$p"
done
rm -rf "$T/classes/META-INF"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk $RES \
  --extra-packages "${PKGS#:}" -J "$T/generated-sources/r" -F "$T/resources.ap_"
# The app holds its own Manifest class in src/main/java.
rm -f "$T/generated-sources/r/com/norroria/tutjdut/Manifest.java"
cat > "$T/classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.norroria.tutjdut
P
