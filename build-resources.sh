#!/usr/bin/env bash
# Run by Maven in generate-sources, after the AARs are copied to target/aars (and Robolectric's
# androidx.test:monitor to target/test-aars). Unpacks each AAR, puts its classes on the class path,
# and compiles src/main/res with every AAR's res/ through Debian's aapt: R.java for the app and for
# each library package, and the resource apk that Robolectric reads (named in test_config.properties).
set -euo pipefail
cd "$(dirname "$0")"
root=$PWD
t=$root/target
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=(-S src/main/res)
packages=()
for aar in "$t"/aars/*.aar "$t"/test-aars/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -q -o "$aar" -d "$dir"
  classes=$t/classes
  [[ $aar == */test-aars/* ]] && classes=$t/test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
  done
  if [[ $aar == */aars/* ]] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

# aapt v1 reads neither <id name="x"/>, nor a format on an android: attribute inside a styleable,
# nor a forward "@id/" reference in a layout; these rewrites give the forms it reads.
find "$t"/aars/*/res -path '*/values*' -name '*.xml' -exec sed -i \
  -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#\(<attr name="android:[^"]*"\) format="[^"]*"#\1#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
find "$t"/aars/*/res -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=soldalio.com.imagetotext1
EOF
