#!/usr/bin/env bash
# Android build steps Maven has no plugin for: unpacks each AAR (classes into target/classes), packs
# src/main/res with the AARs' res by Debian's aapt into target/app.ap_, writes R for the app and each
# library package and BuildConfig, and copies the sources and stubs/ into target/src.
# usage: android-build.sh <basedir> <flavor>
set -euo pipefail
base=$1 flavor=$2
t=$base/target
mkdir -p "$t/aar" "$t/classes"
res=() pkgs=()
for a in "$t"/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/classes"; done
    # aapt v1 wants <item type="id" name="x"/> where newer AARs write <id name="x"/>
    [ -d "$d/res" ] && find "$d/res" -path '*values*' -name '*.xml' \
      -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
rm -rf "$t/src" "$t/r" && mkdir -p "$t/r"
assets=() && [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${res[@]}" "${assets[@]}" \
  -J "$t/r" -F "$t/app.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cp -r "$base/src/main/java" "$t/src" && cp -r "$base/stubs/." "$t/r/." "$t/src/"
cat > "$t/src/com/example/savefromNew/BuildConfig.java" <<JAVA
package com.example.savefromNew;

public final class BuildConfig {
  public static final String FLAVOR = "$flavor";
}
JAVA
