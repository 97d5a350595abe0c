#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes, resources into target/aar-x),
# applies the aapt 1 fix-ups to library resources, and runs Debian's aapt to make R and
# target/resources.ap_ from src/main/res and the libraries' resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
AAR=$T/aar
X=$T/aar-x
R=$T/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes "$X" "$R"
stamp=$X/.stamp
if [ ! -f "$stamp" ] || [ -n "$(find "$AAR" -name '*.aar' -newer "$stamp")" ]; then
  rm -rf "${X:?}"/*
  for a in "$AAR"/*.aar; do
    n=$(basename "$a" .aar)
    mkdir -p "$X/$n"
    unzip -q -o "$a" -d "$X/$n"
    [ -f "$X/$n/classes.jar" ] && unzip -q -o "$X/$n/classes.jar" -d $T/classes
    if [ -d "$X/$n/res" ]; then
      # aapt 1 fix-ups: <id name> -> <item type="id">, no format= on android: attrs, one of each
      # attr inside a declare-styleable, "@id/ -> "@+id/ in layouts, no API 31+ attributes.
      python3 build/fix-res.py "$X/$n/res"
    fi
  done
  touch "$stamp"
fi
args=(); pkgs=()
for d in "$X"/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    args+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
res=()
[ -d src/main/res ] && res=(-S src/main/res)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J "$R" -M src/main/AndroidManifest.xml "${res[@]}" "${args[@]}" "${assets[@]}" \
  -I "$FW" --extra-packages "$extra" -F $T/resources.ap_
