#!/usr/bin/env bash
# Run by Maven in generate-sources, after the AARs are copied into target/aars. Unpacks each AAR:
# its classes go where javac and the tests see them (androidx.test, which only Robolectric
# brings, into test-classes), and its res to aapt, which writes R for the app and for each
# library package that has resources (not android.support.compat, whose R is kept in src), and
# the resource package that Robolectric reads through test_config.properties.
set -eu
t=$PWD/target
res=(-S src/main/res)
packages=()
for aar in $(cd "$t/aars" && find * -name '*.aar' | sort); do
  d=$t/aar/$aar
  mkdir -p "$d"
  unzip -qo "$t/aars/$aar" -d "$d"
  case $aar in androidx/test/*) classes=$t/test-classes ;; *) classes=$t/classes ;; esac
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d "$classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ "$package" = android.support.compat ] || packages+=("$package")
  fi
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$t/generated-sources/r" -F "$t/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.midevio.apkextractor\n' \
  "$PWD/src/main/AndroidManifest.xml" "$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
