#!/usr/bin/env bash
# Builds what Android's own tools would: unpacks the AARs that maven-dependency-plugin copied to
# target/aar, puts their classes into target/classes, links the app's res with theirs through
# aapt into target/resources.ap_, compiles the libraries' R classes, checks that the hand-written
# R.java agrees with aapt, and writes the config through which Robolectric finds it all.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-unpacked" "$T/aapt-gen"
mkdir -p "$T/aar-unpacked" "$T/aapt-gen" "$T/classes" "$T/assets" "$T/test-classes/com/android/tools"

for aar in "$T"/aar/*.aar; do
  dir="$T/aar-unpacked/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  unzip -q -o "$dir/classes.jar" -d "$T/classes"
  [ -d "$dir/res" ] || continue
  # What aapt1 (API 29) can't read: folders for API 30+, <id name=..>, a format on android: attrs,
  # percent dimens, forward @id references.
  rm -rf "$dir"/res/values-v3[0-9]* "$dir"/res/color-v3[0-9]*
  find "$dir/res" -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' \
    -e 's#"@id/#"@+id/#g' {} +
done

# aapt1 takes the first -S it is given: the app's res, then material's, then appcompat's.
res=(-S src/main/res -S "$T/aar-unpacked/material-1.6.0/res" -S "$T/aar-unpacked/appcompat-1.3.1/res")
packages=()
for dir in "$T"/aar-unpacked/*/; do
  [ -d "$dir/res" ] && case "$dir" in */material-*|*/appcompat-1*) ;; *) res+=(-S "$dir/res") ;; esac
  packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  "${res[@]}" --extra-packages "$extra" -J "$T/aapt-gen" -F "$T/resources.ap_"

# The app's R is the hand-written one: aapt's copy only checks it.
app_r="$T/aapt-gen/com/example/adyaservice/R.java"
declare -A aapt_ids
while read -r type name value; do
  aapt_ids[$type.$name]=$((value))
done < <(awk '/static final class/ {t=$5} /public static int [a-zA-Z0-9_]+=/ {split($4, a, "="); sub(";", "", a[2]); print t, a[1], a[2]}' "$app_r")
bad=0
while read -r type name value; do
  want=${aapt_ids[$type.$name]:-}
  if [ -n "$want" ] && [ "$want" -ne "$value" ]; then
    echo "R.java: $type.$name is $value, aapt gives $want"; bad=1
  fi
done < <(awk '/static final class/ {t=$5} /public static int/ {sub(";", "", $6); print t, $4, $6}' \
  src/main/java/com/example/adyaservice/R.java)
[ "$bad" = 0 ] || exit 1
rm "$app_r"

find "$T/aapt-gen" -name R.java > "$T/aapt-gen/sources.txt"
javac -nowarn -d "$T/classes" @"$T/aapt-gen/sources.txt"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.example.adyaservice
PROPS
