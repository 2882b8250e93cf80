#!/usr/bin/env bash
# Build step (called by the pom in generate-sources): unpacks the AARs onto the class path,
# makes R.java and resources.ap_ with Debian's aapt, and copies the sources less the files
# that are still left out of the build (build/excluded-sources.txt).
set -euo pipefail
T="$1"; B="$(cd "$(dirname "$0")/.." && pwd)"
FW=/usr/share/android-framework-res/framework-res.apk

# 1. the source copy
rm -rf "$T/src-main"; mkdir -p "$T/src-main"
(cd "$B/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) > "$T/all-sources.txt"
grep -v '^\s*#' "${EXCLUDED_SOURCES:-$B/build/excluded-sources.txt}" | sed '/^\s*$/d' | sort > "$T/excluded.txt" || true
comm -23 "$T/all-sources.txt" "$T/excluded.txt" > "$T/included.txt"
tar -C "$B/src/main/java" -cf - -T "$T/included.txt" | tar -C "$T/src-main" -xf -

# 2. the AARs
unpack() { # folder of .aar files, class output
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    d="$T/aar/$(basename "$a" .aar)"
    if [ ! -e "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
        find "$d/res" -path '*/values*/*.xml' -exec perl -0pi -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#$1#g; s#<attr format="[^"]*" (name="android:[^"]*")#<attr $1#g' {} +
        find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
      fi
      touch "$d/.done"
    fi
    mkdir -p "$2"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do if [ -e "$j" ]; then unzip -q -o "$j" -d "$2"; fi; done
  done
}
unpack "$T/aars/main" "$T/classes"
unpack "$T/aars/test" "$T/test-classes"

# 3. R.java and resources.ap_
S=(-S "$B/src/main/res"); P="com.ellalin.lib:com.mitavex.ocr:com.fennonia.menu:com.garrolia"
for a in "$T"/aars/main/*.aar; do
  d="$T/aar/$(basename "$a" .aar)"
  if [ -d "$d/res" ]; then S+=(-S "$d/res"); fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -n "$p" ]; then P="$P:$p"; fi
done
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" "${S[@]}" -I "$FW" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$P"
