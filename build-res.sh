#!/usr/bin/env bash
# Unpacks the support libraries' AARs (classes into target/classes) and makes R with Debian's aapt.
set -euo pipefail
target=$1 rdir=$2
cd "$(dirname "$0")"
mkdir -p "$target/classes" "$target/aar" "$rdir"
res=()
for aar in "$target"/aars/*.aar; do
  dir="$target/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [[ -f $jar ]] && unzip -qo "$jar" -d "$target/classes"
  done
  [[ -d $dir/res ]] && res+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.mediacompat:android.support.coordinatorlayout \
  -J "$rdir" -F "$target/resources.ap_"
