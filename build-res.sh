#!/usr/bin/env bash
# Runs in generate-sources, after dependency:build-classpath wrote the resolved AAR files to
# target/aars.txt (compile+runtime scopes) and target/aars-test.txt (test scope), ':'-separated.
#  1. AAR classes.jar + libs/*.jar -> target/classes (test AARs -> target/test-classes)
#  2. aapt v1 compiles app res + every AAR's res -> R.java for the app and for each library
#     package (generated sources) and target/app.ap_ (resources.arsc, binary manifest, res/)
#  3. com/android/tools/test_config.properties tells Robolectric where the apk and manifest are
set -euo pipefail
cd "$(dirname "$0")"
T=target
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
PUB=src/main/res/values/public.xml
GEN=$T/res-gen

# nothing changed since the last run (same AARs, no newer app resource): keep everything
if [ -f $T/app.ap_ ] && cmp -s $T/aars.txt $T/aars.done && cmp -s $T/aars-test.txt $T/aars-test.done \
   && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml "$0" -newer $T/app.ap_ -print -quit)" ]; then
  echo "aapt: up to date"; exit 0
fi
rm -rf $T/aars $T/r-new $GEN $T/aars.done
mkdir -p $T/aars $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/r-new $GEN/values

res=(); pkgs=()
for a in $(tr ':' ' ' < $T/aars.txt); do
  d=$T/aars/$(basename $a .aar); mkdir -p $d
  unzip -qo $a 'classes.jar' 'libs/*' 'res/*' 'R.txt' 'AndroidManifest.xml' -d $d 2>/dev/null || true
  for j in $d/classes.jar $d/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/MANIFEST.MF' 2>/dev/null
  done
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
    # aapt2-only syntax that aapt v1 rejects: <id name=".."/>, and a format on a framework attr
    find $d/res -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"\s*/>#<attr name="\1"/>#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"\s*/>#<attr name="\1"/>#g' {} +
    res+=(-S $d/res)
  fi
  # a library whose R.txt lists anything gets its own R class
  if [ -s $d/R.txt ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -n1)"); fi
done
for a in $(tr ':' ' ' < $T/aars-test.txt); do   # e.g. androidx.test:monitor, which Robolectric needs
  unzip -p $a classes.jar > $T/classes.tmp && unzip -qo $T/classes.tmp -d $T/test-classes -x 'META-INF/MANIFEST.MF' 2>/dev/null
done

# Every id any library names, as a value: aapt v1 rejects @id/x used before its @+id/x.
{ echo '<resources>'
  cat $T/aars/*/R.txt | awk '$2=="id"{print $3}' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > $GEN/values/lib_ids.xml

# aapt v1 aborts ("First type is not attr!") unless type 0x01 is attr or unused. The app's
# public.xml fixes attr at 0x04, so every other type must get a public type byte too:
# one public entry per library-only type, on type bytes the app does not use (never 0x01).
used=" $(sed -n 's/.*id="0x7f\(..\).*/\1/p' $PUB | sort -u | tr '\n' ' ') "
apptypes=" $(sed -n 's/.*type="\([a-z]*\)".*/\1/p' $PUB | sort -u | tr '\n' ' ') "
{ echo '<resources>'; b=2
  cat $T/aars/*/R.txt | awk '$2!="styleable"{print $2, $3}' | sort -u -k1,1 | while read -r t n; do
    case "$apptypes" in *" $t "*) continue;; esac
    while case "$used" in *" $(printf %02x $b) "*) true;; *) false;; esac; do b=$((b+1)); done
    printf '  <public type="%s" name="%s" id="0x7f%02x0000"/>\n' "$t" "$n" $b; b=$((b+1))
  done
  echo '</resources>'; } > $GEN/values/public_lib.xml

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
# -S order = precedence (first wins): app, generated, then libraries in dependency order
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res -S $GEN "${res[@]}" "${assets[@]}" -I "$FW" \
  --extra-packages "$extra" -J $T/r-new -F $T/app.ap_
# replace R.java files only when they changed, so javac sees unchanged sources as up to date
(cd $T/r-new && find . -name R.java) | while read -r f; do
  cmp -s $T/r-new/$f $T/generated-sources/r/$f || { mkdir -p "$(dirname $T/generated-sources/r/$f)"; cp $T/r-new/$f $T/generated-sources/r/$f; }
done

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.torsavia.cast.xcast
PROPS
cp $T/aars.txt $T/aars.done; cp $T/aars-test.txt $T/aars-test.done
