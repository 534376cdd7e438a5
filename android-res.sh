#!/bin/bash
# Source and resource step, run by exec-maven-plugin in generate-sources, from the project directory.
# In:  $1                     pom.xml's excluded.sources: paths under src/main/java kept out of the build
#      target/aar/*.aar       compile/runtime AARs, copied there by maven-dependency-plugin
#      target/aar-test/*.aar  test AARs (androidx.test:monitor, espresso-idling-resource)
#      src/main/res, src/main/AndroidManifest.xml, src/main/assets (optional)
# Out: the AARs' classes in target/classes (test AARs: target/test-classes), where kotlinc, javac and
#      surefire find them; R classes of the app and of every AAR with resources, compiled into target/classes;
#      target/resources.ap_ (the resource APK) and com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
FW=/usr/share/android-framework-res/framework-res.apk   # API 29, from Debian's android-framework-res
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  echo "android-res.sh: installing Debian's aapt and android-framework-res"
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi
T=target
shopt -s nullglob
mkdir -p $T/classes $T/test-classes/com/android/tools

# 0. sources: src/main/java and stubs/ staged into target/src (the build's source directory), less the excluded
rm -rf $T/src && mkdir -p $T/src && cp -r src/main/java/. $T/src/
[ -d stubs ] && cp -r stubs/. $T/src/
for f in ${1:-}; do rm -f "$T/src/$f"; done

# aapt (v1) reads no aapt2-only syntax: declare ids where first used ("@+id/"), write <item type="id">
# for <id>, drop the format of android: attrs declared in styleables, and a % dimen becomes a fraction item.
aapt1() {
  for f in "$1"/*/*.xml; do [[ $f == */values*/* || $f == */raw*/* ]] || sed -i 's#"@id/#"@+id/#g' "$f"; done
  for f in "$1"/values*/*.xml; do
    perl -pi -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g;
                 s#(<attr\b[^>]*name="android:[^"]*"[^>]*?)\s+format="[^"]*"#$1#g;
                 s#(<attr)\s+format="[^"]*"(\s+name="android:)#$1$2#g;
                 s#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="$1" type="dimen" format="fraction">$2</item>#g' "$f"
  done
}

# 1. unzip each AAR to <aar dir>/<name>/ and its classes into the class output dir
unpack() { # $1 = dir of .aar files, $2 = class output dir
  for aar in "$1"/*.aar; do
    d=${aar%.aar}; rm -rf "$d"
    unzip -qo "$aar" classes.jar 'libs/*.jar' 'res/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || true
    for j in "$d"/classes.jar "$d"/libs/*.jar; do unzip -qo "$j" -d "$2"; done
    rm -rf "$d"/res/*-v3[0-9]   # API 30+ resources cannot link against API 29's framework-res
    aapt1 "$d"/res
  done
}
unpack $T/aar $T/classes
unpack $T/aar-test $T/test-classes

# 2. app res, staged: aapt (v1) has no res/navigation, so graphs go to xml/ with R.navigation.* aliases
rm -rf $T/res && cp -r src/main/res $T/res
if [ -d $T/res/navigation ]; then
  mkdir -p $T/res/xml $T/res/values
  { echo '<resources>'
    for f in $T/res/navigation/*.xml; do n=$(basename "$f" .xml); mv "$f" $T/res/xml/
      echo "  <item type=\"navigation\" name=\"$n\">@xml/$n</item>"; done
    echo '</resources>'; } > $T/res/values/navigation_aliases.xml
  rmdir $T/res/navigation
fi
aapt1 $T/res

# 3. aapt: app res first (it wins), then each AAR's res; R for the app package, the widget package and each AAR package with res
RES=(-S $T/res); PKGS=(sound.recorder.widget)   # the widget library's code imports its own R: one resource set, two R classes
for d in $T/aar/*/; do
  [ -d "$d"res ] && RES+=(-S "$d"res)
  [ -s "$d"R.txt ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)")
done
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
rm -rf $T/r && mkdir -p $T/r
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -I "$FW" \
  "${RES[@]}" "${ASSETS[@]}" --extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)" \
  -J $T/r -F $T/resources.ap_
find $T/r -name R.java > $T/r/sources.txt
javac -nowarn -encoding UTF-8 -d $T/classes @$T/r/sources.txt

# 4. Robolectric reads this classpath file (keys as read by Robolectric 4.18.1's DefaultManifestFactory)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
P
