#!/usr/bin/env bash
# Android resources without Gradle or the SDK: Debian aapt2 + framework-res.apk (API 29).
# Usage: aapt2-link.sh BASEDIR BUILDDIR APP_PACKAGE     (run by exec-maven-plugin in generate-sources)
#  - unzips target/aar-files/{main,test}/*.aar; classes.jar (+ libs/*.jar) -> target/classes | target/test-classes
#  - aapt2 compile of each AAR's res/ (made linkable against API 29, see below) and of src/main/res
#  - aapt2 link -> target/aapt/app.ap_ + R.java for the app package; the app's own symbols also in $EXTRA_PACKAGES;
#    an R.java per AAR package, from the AAR's R.txt symbols and the linked ids (tools/r-from-symbols.awk)
#  - writes com/android/tools/test_config.properties for Robolectric
set -euo pipefail
BASE=$1; OUT=$2; APP_PKG=$3
AAPT2=${AAPT2:-aapt2}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
W=$OUT/aapt
GEN=$OUT/generated-sources/aapt
TCFG=$OUT/generated-test-resources/aapt/com/android/tools
mkdir -p "$W/aars" "$W/flat" "$OUT/classes" "$OUT/test-classes" "$TCFG"

# merge a jar into a class dir; META-INF/services files are concatenated, not overwritten
merge_jar() { # jar destdir
  unzip -qq -o "$1" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/services/*' 2>/dev/null
  for s in $(unzip -Z1 "$1" 'META-INF/services/*' 2>/dev/null | grep -v '/$' || true); do
    mkdir -p "$2/META-INF/services"; unzip -p "$1" "$s" >> "$2/$s"; echo >> "$2/$s"
  done
}

extract() { # aar classes-dest ; sets $d
  local aar=$1 dest=$2 n
  n=$(basename "$aar" .aar); d=$W/aars/$n
  if [ -f "$d/.done" ] && [ "$d/.done" -nt "$aar" ]; then return; fi
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$aar" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' 'assets/*' 2>/dev/null || true
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && merge_jar "$j" "$dest"; done
  if [ -d "$d/res" ]; then
    # framework-res.apk is Android 10 (API 29). Library resources that name newer framework attributes
    # (android:lStar, android:clipToOutline, ...) fail to link: drop <item|attr name="android:X"> lines and
    # android:X="..." attributes for every X unknown to it; stub @android:color/system_* (API 31 colors).
    unknown=$({ grep -rhoE 'name="android:[A-Za-z0-9_]+"|android:[A-Za-z0-9_]+=|\?android:(attr/)?[A-Za-z0-9_]+' "$d/res" || true; } \
      | sed -E 's/^name="android:|^android:|^\?android:(attr\/)?//; s/["=]$//; s/"$//' | LC_ALL=C sort -u | LC_ALL=C comm -23 - "$W/framework-attrs.txt")
    for x in $unknown; do
      echo "aapt2: $n: dropping android:$x (not in framework-res.apk)" >&2
      { grep -rlE "android:(attr/)?$x\b" "$d/res" || true; } | xargs -r sed -i -E \
        -e "/<(item|attr) name=\"android:$x\"/d" -e "/\?android:(attr\/)?$x\b/d" -e "s/ android:$x=\"[^\"]*\"//g"
    done
    # @android:type/name references unknown to framework-res.apk (API 31 system colors, widget dimens): stub them
    for r in $({ grep -rhoE '@android:(color|dimen)/[A-Za-z0-9_]+' "$d/res" || true; } | sed 's/^@android://' | LC_ALL=C sort -u \
               | LC_ALL=C comm -23 - "$W/framework-res.txt"); do
      case $r in color/*) v='#ff808080';; dimen/*) v='0dp';; esac
      { grep -rl "@android:$r\b" "$d/res" || true; } | xargs -r sed -i -E "s|@android:$r\b|$v|g"
      echo "aapt2: $n: stubbed @android:$r = $v" >&2
    done
    # <macro> (aapt2 of API 31+, used by Material 1.6+) is unknown to this aapt2: inline each @macro/x, drop the definitions.
    if grep -rqs '<macro ' "$d/res/values"; then
      sed -n 's#^ *<macro name="\([^"]*\)">\([^<]*\)</macro> *$#s|@macro/\1\\b|\2|g#p' "$d"/res/values/*.xml > "$W/macros.sed"
      { grep -rl '@macro/' "$d/res" || true; } | xargs -r sed -i -f "$W/macros.sed"
      sed -i '/<macro /d' "$d"/res/values/*.xml
    fi
    "$AAPT2" compile --dir "$d/res" -o "$W/flat/$n.zip"
  fi
  touch "$d/.done"
}

# attributes that framework-res.apk defines (to find what library resources use beyond API 29)
[ -s "$W/framework-res.txt" ] || "$AAPT2" dump resources "$FRAMEWORK" 2>/dev/null \
  | sed -nE 's#^ +resource 0x01[0-9a-f]+ ([a-z]+/[A-Za-z0-9_]+).*#\1#p' | LC_ALL=C sort -u > "$W/framework-res.txt"
sed -n 's#^attr/##p' "$W/framework-res.txt" > "$W/framework-attrs.txt"

RES=()
for aar in "$OUT"/aar-files/main/*.aar; do
  extract "$aar" "$OUT/classes"
  [ -f "$W/flat/$(basename "$d").zip" ] && RES+=(-R "$W/flat/$(basename "$d").zip")
done
for aar in "$OUT"/aar-files/test/*.aar; do
  [ -f "$aar" ] && extract "$aar" "$OUT/test-classes"
done

# app resources: compiled last, so they override library resources of the same name
rm -f "$W/app.zip" "$W"/R-*.txt
"$AAPT2" compile --dir "$BASE/src/main/res" -o "$W/app.zip"

rm -rf "$GEN"; mkdir -p "$GEN"
STABLE=(); [ -f "$BASE/src/main/stable-ids.txt" ] && STABLE=(--stable-ids "$BASE/src/main/stable-ids.txt")
# Assets: the app's and each AAR's (ML Kit's barcode models...), merged as the Android build merges them.
ASSETS=$W/assets
rm -rf "$ASSETS"; mkdir -p "$ASSETS"
for a in "$W"/aars/*/assets "$BASE/src/main/assets"; do [ -d "$a" ] && cp -r "$a"/. "$ASSETS"/; done

"$AAPT2" link -I "$FRAMEWORK" -A "$ASSETS" \
  --manifest "$BASE/src/main/AndroidManifest.xml" \
  -o "$W/app.ap_" --java "$GEN" --custom-package "$APP_PKG" \
  --auto-add-overlay \
  "${STABLE[@]}" --emit-ids "$W/ids.txt" --output-text-symbols "$W/R.txt" \
  "${RES[@]}" -R "$W/app.zip"

# Library R classes (AARs ship none; their bytecode reads e.g. androidx.appcompat.R$styleable at run time).
# Either `--extra-packages` with every library package (each R then holds ALL ~9000 symbols: 40 x 2.4 MB of Java),
# or, as here, one R per library holding only the symbols of its own R.txt with the app's values.
for d in "$W"/aars/*/; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ "$pkg" = "$APP_PKG" ] && continue
  out="$GEN/${pkg//.//}/R.java"; mkdir -p "$(dirname "$out")"
  cat "$d/R.txt" >> "$W/R-$pkg.txt"   # two AARs with one package share one R
  awk -v pkg="$pkg" -f "$(dirname "$0")/r-from-symbols.awk" "$W/R.txt" <(sort -u "$W/R-$pkg.txt") > "$out"
done

# The app's R under the other packages whose code names it (EXTRA_PACKAGES, colon-separated): the app's own
# symbols only (tools/app-symbols.py), with the linked values, rather than aapt2's --extra-packages copies of all.
python3 "$(dirname "$0")/app-symbols.py" "$BASE/src/main/res" > "$W/R-app-own.txt"
for pkg in ${EXTRA_PACKAGES//:/ }; do
  out="$GEN/${pkg//.//}/R.java"; mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" -f "$(dirname "$0")/r-from-symbols.awk" "$W/R.txt" "$W/R-app-own.txt" > "$out"
done

cat > "$TCFG/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$W/app.ap_
android_merged_assets=$ASSETS
android_custom_package=$APP_PKG
PROPS
echo "aapt2: linked $(( ${#RES[@]} / 2 )) library res folders; R.java for $APP_PKG ${EXTRA_PACKAGES:-} + $(ls "$W"/R-*.txt | wc -l) library packages"
