#!/usr/bin/env bash
# Unpacks the AARs (and the pull-to-refresh apklib) that Maven copied to target/, puts their classes on the
# class path (target/classes, test ones into target/test-classes) and runs aapt to make R and target/resources.ap_.
set -euo pipefail
T=${1:-target}
mkdir -p $T/classes $T/test-classes $T/aar $T/generated-sources/r
unpack() { # $1: folder of .aar files, $2: where their classes go
  for aar in "$1"/*.aar "$1"/*.apklib; do
    [ -e "$aar" ] || continue
    d=$T/aar/$(basename "${aar%.*}")
    if [ ! -d "$d" ]; then unzip -q -o "$aar" -d "$d"; fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
  done
  rm -f "$2"/META-INF/MANIFEST.MF
}
unpack $T/aars $T/classes
unpack $T/aars-test $T/test-classes
args=(-S src/main/res)
pkgs=sdk.md.com.mdlibrary
for d in $T/aar/*/; do
  d=${d%/}
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  case "$d" in *aars-test*) continue;; esac
  args+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/src" ] || { [ -e "$d/classes.jar" ] && unzip -p "$d/classes.jar" | grep -ac "${pkg//.//}/R\\$" >/dev/null; }; then
    pkgs="$pkgs:$pkg"
  fi
done
cmd=(aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" --extra-packages "$pkgs"
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_)
echo "${cmd[@]}" > $T/aapt-command.txt
"${cmd[@]}" > $T/aapt.log
