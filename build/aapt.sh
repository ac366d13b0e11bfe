#!/bin/bash
# Usage: aapt.sh <basedir> <builddir> <outputDirectory>
# - expects the .aar files copied by maven-dependency-plugin into <builddir>/aar/; unpacks each to <builddir>/aar/<name>/
# - extracts their classes.jar (+ libs/*.jar) into <outputDirectory> (so they are on compile + test classpath)
# - runs Debian aapt: R.java for app + every aar package + extra packages, and the binary resource APK for Robolectric
set -euo pipefail
BASE="$1"; BUILD="$2"; OUT="$3"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
EXTRA_PKGS="com.ss.common"
RDIR="$BUILD/generated-sources/r"
mkdir -p "$OUT" "$RDIR"
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for a in "$BUILD"/aar/*.aar; do
  d="${a%.aar}"
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$a" -d "$d"
  # aapt2-only shorthand <id name="x"/> -> aapt1 syntax <item type="id" name="x"/>
  [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$OUT"; done
  # only aars that ship resources get an R class (their classes.jar is what references <pkg>.R)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -f "$OUT/META-INF/MANIFEST.MF"
for p in $EXTRA_PKGS; do PKGS+=("$p"); done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
rm -rf "$RDIR" && mkdir -p "$RDIR"

aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${RES_ARGS[@]}" \
  --extra-packages "$EXTRA" \
  -J "$RDIR" \
  -F "$BUILD/app-resources.ap_"
