#!/usr/bin/env bash
# Android resource step of the Maven build. Run by maven-antrun-plugin in generate-sources,
# after maven-dependency-plugin:copy-dependencies has put every AAR dependency in
# <build>/aar-files/ (emptied first by maven-clean-plugin in initialize).
# Needs: aapt (v1) and /usr/share/android-framework-res/framework-res.apk
# (apt-get install -y aapt android-framework-res), unzip, sed, awk, perl, bash 4.
#
# usage: android-res.sh <basedir> <buildDir> [<extraRPackages, colon-separated>]
#
# Produces
#   <build>/aar/<g.a-v>/                     each AAR unpacked (values.xml patched for aapt v1)
#   <build>/classes/                         classes.jar + libs/*.jar of every AAR, unzipped
#   <build>/generated-sources/r/             R.java of the manifest package + extraRPackages
#                                            (comments stripped; kotlinc and javac see these)
#   <build>/generated-sources/r-libs/        R.java of every AAR package, holding only the
#                                            symbols listed in that AAR's R.txt (javac only)
#   <build>/resources.ap_                    compiled resources + binary manifest + assets
#                                            (src/main/assets and AAR assets) for Robolectric
#   <build>/test-classes/com/android/tools/test_config.properties  (Robolectric build-system API)
set -euo pipefail

BASE=$1
OUT=$2
EXTRA=${3:-}
MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
AAR_FILES=$OUT/aar-files
AARS=$OUT/aar
GEN=$OUT/generated-sources/r
GEN_LIBS=$OUT/generated-sources/r-libs
APK=$OUT/resources.ap_
SYMBOLS=$OUT/aapt-symbols
STAMP=$OUT/android-res.stamp
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK" ]; then
  echo "android-res.sh: needs aapt and $FRAMEWORK (apt-get install -y aapt android-framework-res)" >&2
  exit 1
fi

manifest_pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }
APP_PKG=$(manifest_pkg "$MANIFEST")

# Robolectric reads this (binary resources mode). Always rewritten: cheap, and test-classes
# may have been cleaned on its own.
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PKG
EOF

# Up to date when the AAR set is the same and nothing (manifest, res/, assets/, this script,
# the extra-packages option) is newer than the stamp.
echo "$EXTRA" > "$OUT/android-res.extra.new"
cmp -s "$OUT/android-res.extra.new" "$OUT/android-res.extra" 2>/dev/null || mv "$OUT/android-res.extra.new" "$OUT/android-res.extra"
AAR_LIST=$( (cd "$AAR_FILES" 2>/dev/null && ls -1 -- *.aar 2>/dev/null) | sort || true)
PREV_LIST=$(cat "$OUT/android-res.aars" 2>/dev/null || true)
if [ -f "$STAMP" ] && [ -f "$APK" ] && [ -d "$GEN" ] && [ "$AAR_LIST" = "$PREV_LIST" ] \
   && [ -z "$(find "$MANIFEST" "$RES" "$BASE/src/main/assets" "$0" "$OUT/android-res.extra" -newer "$STAMP" -print -quit 2>/dev/null)" ]; then
  echo "android-res.sh: resources up to date"
  exit 0
fi
if [ -n "$PREV_LIST" ] && [ "$AAR_LIST" != "$PREV_LIST" ]; then
  # an AAR was added, removed or changed version: drop every class of the old set
  echo "android-res.sh: AAR set changed, clearing $OUT/classes"
  rm -rf "$OUT/classes" "$OUT/kotlin-classes"
fi

# 1. unpack the AARs
rm -rf "$AARS"
mkdir -p "$AARS" "$OUT/classes"
for f in "$AAR_FILES"/*.aar; do
  [ -f "$f" ] || continue
  d=$AARS/$(basename "$f" .aar)
  mkdir -p "$d"
  unzip -qo "$f" -d "$d"
  # 2. their classes go where javac, kotlinc and surefire all look: target/classes.
  #    (META-INF/*.kotlin_module must come along: kotlinc needs them for top-level
  #    declarations such as androidx.lifecycle.viewModelScope.)
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$OUT/classes"; fi
  done
done

# 3. AAR values.xml files are written by AGP's aapt2-era merger; aapt v1 rejects two constructs:
#      <id name="x"/>                                 -> <item type="id" name="x"/>
#      <attr format="dimension" name="android:foo"/>  -> <attr name="android:foo"/>
find "$AARS" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id( [^>]*)/>#<item type="id"\1/>#g' \
  -e 's#<id( [^>]*)>([^<]*)</id>#<item type="id"\1>\2</item>#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +

# 4. aapt: app res first (wins), every AAR res dir as an overlay.
res_args=(-S "$RES")
asset_args=()
if [ -d "$BASE/src/main/assets" ]; then asset_args+=(-A "$BASE/src/main/assets"); fi
for d in "$AARS"/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "${d%/}/res"); fi
  if [ -d "$d/assets" ]; then asset_args+=(-A "${d%/}/assets"); fi
done
extra_pkgs=$(printf '%s\n' ${EXTRA//:/ } | grep -v "^$APP_PKG\$" | sort -u | paste -sd: - || true)
rm -rf "$GEN" "$GEN_LIBS" "$SYMBOLS"
mkdir -p "$GEN" "$GEN_LIBS" "$SYMBOLS"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${res_args[@]}" ${asset_args[@]+"${asset_args[@]}"} -I "$FRAMEWORK" \
  -J "$GEN" ${extra_pkgs:+--extra-packages "$extra_pkgs"} \
  --output-text-symbols "$SYMBOLS" \
  -F "$APK"
# The styleable javadoc is ~85% of an R.java; kotlinc parses these files, so drop it.
find "$GEN" -name R.java -exec perl -0pi -e 's#/\*.*?\*/##gs; s#\n\s*\n#\n#g' {} +

# 5. R of each AAR package: only the symbols its R.txt lists, values from the app's R.txt
#    (what AGP does; aapt's --extra-packages would copy *every* symbol into every package).
declare -A lib_rtxt=()
for d in "$AARS"/*/; do
  [ -s "$d/R.txt" ] || continue
  p=$(manifest_pkg "$d/AndroidManifest.xml")
  [ -n "$p" ] || continue
  lib_rtxt[$p]="${lib_rtxt[$p]:-} $d/R.txt"
done
for p in "${!lib_rtxt[@]}"; do
  [ -f "$GEN/${p//.//}/R.java" ] && continue   # app or extra package: already complete
  mkdir -p "$GEN_LIBS/${p//.//}"
  # shellcheck disable=SC2086
  awk 'FILENAME != ARGV[ARGC-1] { want[$2 " " $3] = 1; next }
       FILENAME == ARGV[ARGC-1] && (($2 " " $3) in want)' ${lib_rtxt[$p]} "$SYMBOLS/R.txt" |
  awk -v pkg="$p" '
    BEGIN { print "package " pkg ";"; print "public final class R {" }
    {
      kind = $2; name = $3; val = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", val)
      if (kind != cur) { if (cur != "") print "  }"; print "  public static final class " kind " {"; cur = kind }
      print "    public static final " $1 " " name " = " val ";"
    }
    END { if (cur != "") print "  }"; print "}" }' > "$GEN_LIBS/${p//.//}/R.java"
done

# R ids are compile-time constants (inlined by kotlinc and javac) and synthetic view properties
# come from the layouts: after any resource change, Kotlin incremental caches are stale.
rm -rf "$OUT/kotlin-ic"
printf '%s\n' "$AAR_LIST" > "$OUT/android-res.aars"
touch "$STAMP"
echo "android-res.sh: R for $APP_PKG${extra_pkgs:+:$extra_pkgs} (+ ${#lib_rtxt[@]} library packages); $((${#res_args[@]} / 2)) res dirs"
