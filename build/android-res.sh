#!/usr/bin/env bash
# Android resource + AAR step for the Maven build (runs in generate-sources, via exec-maven-plugin).
#  1. unpacks every AAR that maven-dependency-plugin listed (runtime scope -> main, test-only -> test)
#  2. copies each AAR's classes.jar (+ libs/*.jar) classes into target/classes (test-only AARs into
#     target/test-classes) so that javac and surefire see them (Maven never puts an .aar on a class path)
#  3. links src/main/res + every AAR's res with Debian's aapt (v1) against API 29 framework-res.apk,
#     writing R.java for the app package and every library package (--extra-packages) and
#     target/android/resources.ap_ for Robolectric's binary resource mode
#  4. writes com/android/tools/test_config.properties into target/test-classes for Robolectric
# Usage: android-res.sh <basedir> <build-dir> <app-package>
# Needs: bash, sed, find, a JDK (jar), aapt and framework-res.apk (apt-get install aapt android-framework-res).
set -euo pipefail
BASE=$(cd "$1" && pwd); OUT=$2; APP_PKG=$3
AAPT=${AAPT:-aapt}
JAR=${JAR:-jar}   # the pom passes ${java.home}/bin/jar
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MIN_SDK=${ANDROID_MIN_SDK:-21}; TARGET_SDK=${ANDROID_TARGET_SDK:-29}
WORK=$OUT/android; GEN=$OUT/generated-sources/r
MANIFEST=$BASE/src/main/AndroidManifest.xml

command -v "$AAPT" >/dev/null || { echo "android-res.sh: '$AAPT' not found (apt-get install aapt)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

rm -rf "$WORK/aars" "$WORK/aar-classes" "$WORK/aar-test-classes" "$GEN" "$WORK/resources.ap_"
mkdir -p "$WORK/aars" "$WORK/aar-classes" "$WORK/aar-test-classes" "$GEN" "$OUT/classes" "$OUT/test-classes"

split() { tr ':' '\n' < "$1" | sed '/^$/d'; }
mapfile -t MAIN_AARS < <(split "$WORK/aars-main.txt")
mapfile -t ALL_AARS  < <(split "$WORK/aars-test.txt")

unpack() { # $1 = aar file, $2 = class output dir; echoes the unpack dir
  local aar=$1 dest=$2 name dir j
  name=$(basename "$aar" .aar); dir=$WORK/aars/$name
  mkdir -p "$dir"; (cd "$dir" && "$JAR" xf "$aar")
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] && (cd "$dest" && "$JAR" xf "$j")
  done
  echo "$dir"
}

RES_ARGS=(); PKGS=()
for aar in "${MAIN_AARS[@]}"; do
  dir=$(unpack "$aar" "$WORK/aar-classes")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
  # generate an R class for every library whose R.txt is non-empty (its classes reference <pkg>.R)
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && PKGS+=("$pkg")
  fi
done
for aar in "${ALL_AARS[@]}"; do   # test-only AARs (androidx.test:monitor, espresso-idling-resource ...)
  case " ${MAIN_AARS[*]} " in *" $aar "*) continue;; esac
  unpack "$aar" "$WORK/aar-test-classes" >/dev/null
done
# class files only: drop jar metadata (MANIFEST.MF, *.kotlin_module, version files)
rm -rf "$WORK/aar-classes/META-INF" "$WORK/aar-test-classes/META-INF"
cp -R "$WORK/aar-classes/." "$OUT/classes/"
cp -R "$WORK/aar-test-classes/." "$OUT/test-classes/"

# --- aapt v1 compatibility fixes for AAR resources (which were written for aapt2) ---
# (a) aapt v1 treats <attr name="android:foo" format="..."/> inside a declare-styleable as a second
#     definition of the framework attribute ("Attribute android:alpha has already been defined",
#     constraintlayout 2.0.1): drop the format of android: attrs (the framework defines it).
#     aapt v1 also lacks the <id name="x"/> shorthand (savedstate 1.1.0, lifecycle 2.3+): rewrite it
#     as <item type="id" name="x"/>.
# (b) aapt v1 cannot resolve a forward @id/foo to an @+id/foo declared later in the same layout
#     (material 1.3.0 time-picker layouts): declare every @+id of the AARs up front in an ids.xml.
IDS_RES=$WORK/aapt1-ids
rm -rf "$IDS_RES"; mkdir -p "$IDS_RES/values"
AAR_RES_DIRS=(); for ((i=1; i<${#RES_ARGS[@]}; i+=2)); do AAR_RES_DIRS+=("${RES_ARGS[$i]}"); done
if [ ${#AAR_RES_DIRS[@]} -gt 0 ]; then
  find "${AAR_RES_DIRS[@]}" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
    -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' \
    -e 's/<id name="([^"]*)" *\/>/<item type="id" name="\1"\/>/g' {} +
  { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
    find "${AAR_RES_DIRS[@]}" -name '*.xml' ! -path '*/values*' -exec grep -ohE '@\+id/[A-Za-z0-9_.]+' {} + \
      | sed 's|@+id/||' | sort -u | sed 's|.*|  <item type="id" name="&"/>|'
    echo '</resources>'; } > "$IDS_RES/values/ids.xml"
  RES_ARGS+=(-S "$IDS_RES")
fi

EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
APP_RES=(); [ -d "$BASE/src/main/res" ] && APP_RES=(-S "$BASE/src/main/res")
ASSETS=(); mkdir -p "$WORK/assets"
[ -d "$BASE/src/main/assets" ] && cp -R "$BASE/src/main/assets/." "$WORK/assets/" && ASSETS=(-A "$BASE/src/main/assets")

# -S order = priority: app res first, then AARs in Maven's resolution order (dependents before
# dependencies); later -S dirs are overlays, so --auto-add-overlay is required.
"$AAPT" package -f -m --auto-add-overlay \
  --min-sdk-version "$MIN_SDK" --target-sdk-version "$TARGET_SDK" \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" \
  "${APP_RES[@]}" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  --custom-package "$APP_PKG" --extra-packages "$EXTRA" \
  -J "$GEN" -F "$WORK/resources.ap_"

mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_merged_assets=$WORK/assets
android_resource_apk=$WORK/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-res.sh: ${#MAIN_AARS[@]} AARs, R for $APP_PKG + $(echo "$EXTRA" | tr ':' '\n' | wc -l) library packages"
