#!/usr/bin/env bash
# Build step run by the pom (antrun): unpacks each AAR that Maven copied, puts its classes on the
# class path (androidx.test ones on the test class path only), then has Debian's aapt make R for
# the app, com.dalvanix.superc and the support libraries, and the binary resources for Robolectric.
# Usage: resources.sh <basedir> <build directory>
set -euo pipefail
base=$1; target=$2
aars=$target/aar; gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/test-classes"
res=()
cd "$aars"
for a in *.aar; do
  d=${a%.aar}
  mkdir -p "$d"
  /usr/bin/unzip -qo "$a" -d "$d"
  case $a in androidx.test*) out=$target/test-classes ;; *) out=$target/classes ;; esac
  if [ -f "$d/classes.jar" ]; then /usr/bin/unzip -qo "$d/classes.jar" -d "$out"; fi
  case $a in androidx.test*) ;; *) if [ -d "$d/res" ]; then res+=(-S "$aars/$d/res"); fi ;; esac
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${res[@]}" \
  --extra-packages com.dalvanix.superc:android.support.v7.appcompat:android.support.design:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat:android.support.transition:android.support.v7.cardview:android.support.v7.recyclerview \
  -J "$gen" -F "$target/resources.ap_"
