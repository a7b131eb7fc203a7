#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the AARs' classes on the class path, links the app's and the
# AARs' resources with Debian's aapt, compiles aapt's R classes, and tells Robolectric where they are.
#   $1 = framework-res.apk to link against
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
out=target
rm -rf "$out/aar-unpacked" "$out/generated-sources/r"
mkdir -p "$out/aar-unpacked" "$out/generated-sources/r" "$out/classes/com/android/tools"

res_args=(-S src/main/res)
packages=()
for aar in "$out"/aar/*.aar; do
  dir="$out/aar-unpacked/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes"
  if [ -d "$dir/res" ]; then
    # aapt v1 does not know the <id name="x"/> tag of newer AARs
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$extra"

# The compiler inlines R's ids: when they change, the app's classes must all be compiled again
r_java="$out/generated-sources/r/jalbelio/suvidha/org/R.java"
if ! cmp -s "$r_java" "$out/r-previous.java"; then
  rm -rf "$out/classes/jalbelio" "$out/classes/com/example" "$out/test-classes/jalbelio"
  cp "$r_java" "$out/r-previous.java"
fi
find "$out/generated-sources/r" -name '*.java' > "$out/r-sources.txt"
javac -nowarn -d "$out/classes" @"$out/r-sources.txt"

cat > "$out/classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=jalbelio.suvidha.org
EOF
