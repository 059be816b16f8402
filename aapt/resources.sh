#!/bin/bash
# Makes R and the resource apk with Debian's aapt (run by the pom in the initialize phase, after
# copy-dependencies put the AARs into target/aars): unpacks each AAR, puts its classes on the class
# path (target/classes, or target/test-classes for androidx.test), rewrites the few newer resource
# forms that aapt 1 cannot read, builds the framework-ext include and runs aapt over the app's and
# the libraries' resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
packages=()
resdirs=()
for f in $T/aars/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n
  if [ ! -d "$d" ]; then
    unzip -q -o "$f" -d "$d"
    dest=$T/classes; case $n in monitor-*) dest=$T/test-classes;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -n "$j" -d "$dest"; fi
    done
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name=#<item type="id" name=#g' -e 's#</id>#</item>#g' \
        -e '/<attr [^>]*name="android:/ s# format="[^"]*"##' \
        -e 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item name="\1" type="dimen">\2</item>#g'
      find "$d/res" -type f -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#="@id/#="@+id/#g'
    fi
  fi
  if [ -d "$d/res" ]; then resdirs+=(-S "$d/res"); fi
  p=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then packages+=("$p"); fi
done
aapt package -f -x -M aapt/framework-ext/AndroidManifest.xml -S aapt/framework-ext/res -I $FW -F $T/framework-ext.apk
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
rm -f $T/app.ap_
aapt package -f -m --auto-add-overlay --no-version-vectors --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" -I $FW -I $T/framework-ext.apk \
  -J $T/generated-sources/r -F $T/app.ap_ 2>&1 | grep -v 'entryCount' || true
test -f $T/app.ap_
# Robolectric reads the app's manifest, resources and assets from this file on the test class path.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=ru.norlanor.lostfilmtv
PROPS
