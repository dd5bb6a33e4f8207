#!/usr/bin/env bash
# Android steps that Maven has no plugin for: unpack the AARs and the apklib that
# maven-dependency-plugin copied into target/aars, then one aapt run that makes R for the
# app and every library with resources, and target/resources.ap_ for Robolectric.
set -e
step=$1
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
case $step in
unpack)
  mkdir -p $T/classes $T/test-classes $T/unpacked
  for f in $T/aars/*.aar $T/aars/*.apklib; do
    [ -e "$f" ] || continue
    d=$T/unpacked/$(basename "$f")
    [ -d "$d" ] && continue
    mkdir -p "$d" && (cd "$d" && jar xf "../../aars/$(basename "$f")")
    if [ -f "$d/classes.jar" ]; then
      case $f in
        *androidx.test*) out=$T/test-classes ;;
        *) out=$T/classes ;;
      esac
      (cd $out && jar xf "../unpacked/$(basename "$f")/classes.jar")
    fi
  done
  ;;
r)
  mkdir -p $T/generated-sources/r
  args=(-S src/main/res)
  pkgs=()
  for d in $T/unpacked/*; do
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      args+=(-S "$d/res")
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && pkgs+=("$p")
    fi
  done
  extra=$(IFS=:; echo "${pkgs[*]}")
  aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
    "${args[@]}" --extra-packages "$extra" -I $FW -F $T/resources.ap_
  ;;
esac
