#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): unpacks the AARs that
# maven-dependency-plugin copied, puts their classes on the class paths, compiles the resources
# with aapt and tells Robolectric where the manifest and compiled resources are.
#   args: <project dir> <build dir> <java home>
set -euo pipefail
base=$1 out=$2 jar=$3/bin/jar
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
framework=/usr/share/android-framework-res/framework-res.apk
aars=$out/aars classes=$out/classes test_classes=$out/test-classes gen=$out/generated-sources/r
mkdir -p "$aars" "$classes" "$test_classes" "$gen"

# Unpack each AAR once (a marker per AAR file); classes.jar and libs/*.jar go into the output
# directory that the compilers and surefire already have on their class paths.
unpack() { # <aar file> <classes dir>
  local name dir
  name=$(basename "$1" .aar) dir=$aars/$(basename "$1" .aar)
  [ -e "$dir/.done" ] && [ "$dir/.done" -nt "$1" ] && return
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && "$jar" xf "$1")
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] && (cd "$2" && "$jar" xf "$j" && rm -rf META-INF/MANIFEST.MF)
  done
  # aapt 1 rejects three forms used in these libraries' res; plain text rewrites fix them.
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
  fi
  touch "$dir/.done"
}
for f in "$out"/aar-files/main/*.aar; do unpack "$f" "$classes"; done
for f in "$out"/aar-files/test/*.aar; do [ -e "$f" ] && unpack "$f" "$test_classes"; done

# aapt: the app's res first (and its assets) (it wins), then every AAR's res; R for the app's package and, with
# --extra-packages, for every library whose code reads its own R (non-empty R.txt), plus AppIntro's.
args=() pkgs=com.github.appintro
for f in "$out"/aar-files/main/*.aar; do
  dir=$aars/$(basename "$f" .aar)
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  fi
done
res=()
[ -d "$base/src/main/res" ] && res=(-S "$base/src/main/res")
[ -d "$base/src/main/assets" ] && res+=(-A "$base/src/main/assets")
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  "${res[@]}" "${args[@]}" -I "$framework" --extra-packages "$pkgs" -J "$gen" -F "$out/resources.ap_"

# Robolectric (4.18.1) reads these three keys from the test class path.
mkdir -p "$test_classes/com/android/tools"
cat > "$test_classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.cyletra.uxi.onboarding.android
PROPS
