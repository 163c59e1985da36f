#!/usr/bin/env bash
# Called by Maven (generate-sources). Args: <target dir> <basedir> <jar tool>
# 1. unzips each AAR copied by dependency:copy-dependencies into target/aar/<name>/
# 2. extracts their classes.jar (+ libs/*.jar) into target/classes (=> on compile & test class path)
# 3. runs aapt on the app res + every AAR res: R.java for the app and each library package, and target/resources.ap_
#    The app res is copied to target/res-app with R$id.java's constants added as pinned id resources, so R.id equals R$id.
set -euo pipefail
T=$1; B=$2; JAR=${3:-jar}
FW=/usr/share/android-framework-res/framework-res.apk
ex() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && "$JAR" xf "$1"); fi; }
mkdir -p "$T/classes" "$T/generated-sources/r"
rm -rf "$T/res-app"; cp -r "$B/src/main/res" "$T/res-app"
ids='src/main/java/vi/com/viproject/R$id.java'
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  sed -n 's/^ *public static final int \([A-Za-z0-9_]*\) = \([0-9]*\);.*/\1 \2/p' "$B/$ids" | while read -r n v; do
    printf '    <item type="id" name="%s"/>\n    <public type="id" name="%s" id="0x%08x"/>\n' "$n" "$n" "$v"; done
  echo '</resources>'; } > "$T/res-app/values/ids_pinned.xml"
res=(-S "$T/res-app"); pkgs=()
for aar in "$T"/aar/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"; ex "$aar" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && ex "$j" "$T/classes"; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
rm -f "$T/classes/META-INF/MANIFEST.MF"
extra=$(IFS=:; echo "${pkgs[*]}")
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" "${res[@]}" -I "$FW" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" ${extra:+--extra-packages "$extra"}
