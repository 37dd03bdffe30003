#!/bin/bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the AARs.
#  - unpacks them, puts every AAR's classes.jar and libs/*.jar on the class path (unzipped into target/classes,
#    test-only AARs into target/test-classes),
#  - merges the app's res/ and every AAR's res/ with aapt (v1) against framework-res.apk (API 29),
#    writes R.java for the app package and for every library package, and the compiled
#    resource package (resources.ap_) that Robolectric reads as android_resource_apk.
set -euo pipefail
: "${TARGET:?}" "${APP_PACKAGE:?}" "${APP_RES:?}" "${APP_MANIFEST:?}" "${FRAMEWORK:?}" "${BASEDIR:?}" "${EXCLUDED:?}"

# the sources kotlinc and javac compile: src/main/java and stubs/, less the paths in build/excluded.txt
# (the file $EXCLUDED names; one path a line, relative to src/main/java; # starts a comment)
rm -rf "$TARGET/src-main"; mkdir -p "$TARGET/src-main"
cp -r "$BASEDIR/src/main/java/." "$BASEDIR/stubs/java/." "$TARGET/src-main/"
sed -e 's/#.*//' -e '/^ *$/d' "$EXCLUDED" | while read -r f; do rm -rf "$TARGET/src-main/$f"; done
AAR="$TARGET/aar-unpacked"; AAR_TEST="$TARGET/aar-test-unpacked"; GEN="$TARGET/generated-sources/r"
mkdir -p "$GEN" "$TARGET/classes" "$TARGET/test-classes" "$TARGET/merged-assets"
shopt -s nullglob

# maven-dependency-plugin copied the .aar files to target/aar and target/aar-test; unpack them
for kind in aar aar-test; do
  rm -rf "$TARGET/$kind-unpacked"; mkdir -p "$TARGET/$kind-unpacked"
  for f in "$TARGET/$kind"/*.aar; do
    unzip -q -o "$f" -d "$TARGET/$kind-unpacked/$(basename "$f" .aar)"
  done
done
# aapt v1 rejects a library re-declaring a framework attribute with a format
# (<attr format="dimension" name="android:translationZ"/> in constraintlayout 2.x): drop the format.
find "$TARGET/aar-unpacked" -path '*/res/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
  -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' \
  -e 's/<id name="([^"]*)" *\/>/<item type="id" name="\1"\/>/g'
# (lifecycle 2.3+ writes <id name="..."/>, which aapt v1 reads only as <item type="id" .../>)

unzip_classes() {  # $1 = unpacked AAR dir, $2 = destination
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o "$j" -d "$2"
  done
  rm -f "$2"/META-INF/MANIFEST.MF "$2"/META-INF/*.SF "$2"/META-INF/*.RSA "$2"/META-INF/*.DSA "$2"/module-info.class
}

res_args=(-S "$APP_RES")
pkgs=()
for d in "$AAR"/*/; do
  d="${d%/}"
  unzip_classes "$d" "$TARGET/classes"
  # Old support-library AARs (com.android.support.*, android.arch.*) pulled in by un-jetified
  # libraries clash with their AndroidX twins (same attrs, other formats): keep their classes and
  # R package, drop their res (the AndroidX copies carry the same names).
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && ! [[ "$(basename "$d")" =~ ${RES_SKIP:-^(com\.android\.support|android\.arch)\.} ]]; then
    res_args+=(-S "$d/res")
  fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$TARGET/merged-assets/"; fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then pkgs+=("$pkg"); fi
done
for d in "$AAR_TEST"/*/; do
  d="${d%/}"
  [ -e "$AAR/$(basename "$d")" ] || unzip_classes "$d" "$TARGET/test-classes"
done
if [ -d "$(dirname "$APP_RES")/assets" ]; then cp -r "$(dirname "$APP_RES")/assets/." "$TARGET/merged-assets/"; fi

# aapt v1 rejects a layout that refers to @id/x before the @+id/x that declares it (material 1.4
# does): declare every @+id of every res dir up front in one more (lowest-priority) res dir.
mkdir -p "$TARGET/declared-ids/values"
{ echo '<resources>'
  for ((i = 1; i < ${#res_args[@]}; i += 2)); do
    grep -rhoE '@\+id/[A-Za-z0-9_.]+' "${res_args[i]}" --include='*.xml' 2>/dev/null || true
  done | sed 's/@+id\///' | sort -u | sed 's/.*/  <item type="id" name="&"\/>/'
  echo '</resources>'; } > "$TARGET/declared-ids/values/ids.xml"
res_args+=(-S "$TARGET/declared-ids")

# packages of the app's own code that import their own R (EXTRA_R_PACKAGES, colon separated)
IFS=: read -r -a own <<< "${EXTRA_R_PACKAGES:-}"; pkgs+=("${own[@]}")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
rm -rf "$GEN"; mkdir -p "$GEN"
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$APP_MANIFEST" -I "$FRAMEWORK" \
  "${res_args[@]}" -A "$TARGET/merged-assets" \
  --custom-package "$APP_PACKAGE" ${extra:+--extra-packages "$extra"} \
  -J "$GEN" --output-text-symbols "$TARGET" \
  -F "$TARGET/resources.ap_"
