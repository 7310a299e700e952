#!/bin/bash
# Unpacks the AARs (copied by Maven to <target>/aars), puts their classes on the class path
# and makes R and the resource APK with aapt.
# Called by Maven at generate-sources: build-res.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1; framework=$2
cd "$(dirname "$0")"
mkdir -p "$target/classes" "$target/aar" "$target/generated-sources/r"
res=(); pkgs=me.nereo.multi_image_selector
for f in "$target"/aars/*.aar; do
  name=$(basename "$f" .aar); aar="$target/aar/$name"
  rm -rf "$aar"; unzip -qo "$f" -d "$aar"
  case "$name" in androidx.test.*) continue;; esac   # for the tests' class path only
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/classes"
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res+=(-S "$aar/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/app.ap_" --extra-packages "$pkgs"
# the source tree keeps its own copy of the Manifest class that aapt makes from the custom permission
rm -f "$target/generated-sources/r/com/mivivex/ok/Manifest.java"
