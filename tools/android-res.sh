#!/usr/bin/env bash
# Prepares an Android app for a plain-Maven build (no Gradle, no Android SDK).
# Run by exec-maven-plugin at generate-sources, after maven-dependency-plugin
# has copied every AAR (incl. transitive) to <build>/aars/.
#  0. unzips every .aar copied to <build>/aars/ by dependency:copy-dependencies;
#  1. extracts classes.jar (+ libs/*.jar) of every AAR into <build>/classes, so they
#     are on the kotlinc/javac compile classpath and on the Surefire test classpath;
#  2. runs Debian's aapt (v1) over the app res + every AAR res dir to generate
#     R.java for the app package and for every library package that has resources,
#     and to package the merged binary resources into <build>/resources.ap_ .
# usage: android-res.sh <project basedir> <project build dir>
set -euo pipefail
BASE=$1
OUT=$2
AAR_DIR="$OUT/aar"
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
GEN="$OUT/generated-sources/r"
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$GEN" "$AAR_DIR"
mkdir -p "$GEN" "$OUT/classes" "$AAR_DIR"
for f in "$OUT"/aars/*.aar; do
  unzip -qo "$f" -d "$AAR_DIR/$(basename "$f" .aar)"
done

res_args=(-S "$BASE/src/main/res")
pkgs=()
for d in "$AAR_DIR"/*/; do
  d=${d%/}
  # 1. classes (keep META-INF/*.kotlin_module: kotlinc needs them for top-level/extension functions)
  if [ -f "$d/classes.jar" ]; then
    unzip -qqo "$d/classes.jar" -d "$OUT/classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
  fi
  for j in "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qqo "$j" -d "$OUT/classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
  done
  # 2. resources: only AARs that actually carry resources get an -S and an R class
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 does not understand two constructs that AGP/aapt2 emit into AAR values:
    #   <id name="x"/>                       -> <item type="id" name="x"/>
    #   <attr format="float" name="android:alpha"/> (format on a framework attr) -> format dropped
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:\([^"]*\)"#<attr name="android:\1"#g' {} +
    res_args+=(-S "$d/res")
    pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [ -n "$pkg" ] && [ -s "$d/R.txt" ] && pkgs+=("$pkg=$d/R.txt")
  fi
done
# aapt v1 resolves @id/x only if x was declared before use; aapt2-built AARs (e.g. material
# layouts) reference ids declared later in the same file. Pre-declare every id used anywhere.
IDS="$OUT/aapt-ids/res/values"
mkdir -p "$IDS"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  for ((i = 1; i < ${#res_args[@]}; i += 2)); do
    grep -rhoE '@\+?id/[A-Za-z0-9_.]+' "${res_args[$i]}" || true
  done | sed -E 's#@\+?id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$IDS/aapt_ids.xml"
res_args+=(-S "$OUT/aapt-ids/res")


assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" "${assets[@]}" \
  -J "$GEN" --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"
{ set +x; } 2>/dev/null
# R classes of the library packages: only each library's own symbols (its R.txt), merged ids
java "$BASE/tools/GenR.java" "$OUT/R.txt" "$GEN" "${pkgs[@]}" "com.zalnenix.gulf=$OUT/R.txt"
