#!/usr/bin/env bash
# Android resources for the Maven build (run by exec-maven-plugin in generate-sources):
#  - target/aapt/AndroidManifest.xml: src/main/AndroidManifest.xml plus package, uses-sdk and the
#    libraries' activities
#  - target/generated-sources/aapt: R.java for every library package (aapt --extra-packages), over
#    app + library (AAR) resources merged. The app's own R.java is committed (src/main/java): its ids
#    are pinned with --stable-ids and aapt2's copy of it is dropped.
#  - target/aapt/resources.ap_: the compiled resources, read by Robolectric
#  - target/aapt/test-config/com/android/tools/test_config.properties: tells Robolectric where those are
# usage: aapt.sh NAMESPACE MIN_SDK TARGET_SDK CLASSPATH   (libraries = classpath jars with an .aar beside them)
set -eu
ns=$1 min=$2 target=$3 cp=$4
base=$(cd "$(dirname "$0")/.." && pwd)
out=$base/target/aapt
gen=$base/target/generated-sources/aapt
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf "$out" "$gen"
mkdir -p "$out/aars" "$out/assets" "$gen" "$out/test-config/com/android/tools"

libs=()
pkgs=()
i=0
: > "$out/lib-activities.xml"
IFS=: read -ra jars <<< "$cp"
for jar in "${jars[@]}"; do
  aar=${jar%.jar}.aar
  [ -f "$aar" ] || continue
  # the libraries' <activity> elements (e.g. ui-test-manifest's ComponentActivity for createComposeRule);
  # their providers/services/receivers (androidx.startup initializers...) are left out
  unzip -p "$aar" AndroidManifest.xml | awk '
    /<activity([[:space:]>]|$)/ { f = 1; intag = 1 }
    f { print; if (intag && />/) { intag = 0; if (/\/>/) f = 0 } else if (!intag && /<\/activity>/) f = 0 }' |
    sed -E 's/[[:space:]]tools:[A-Za-z]+="[^"]*"//g' >> "$out/lib-activities.xml"
  unzip -p "$aar" R.txt 2>/dev/null | grep -q . || continue      # no resources: no R class needed
  i=$((i + 1))
  pkgs+=("$(unzip -p "$aar" AndroidManifest.xml | sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' | head -1)")
  if unzip -Z1 "$aar" | grep -q '^res/.'; then
    unzip -q "$aar" 'res/*' -d "$out/aars/$i"
    aapt2 compile --dir "$out/aars/$i/res" -o "$out/aars/$i.zip"
    libs+=(-R "$out/aars/$i.zip")
  fi
done
aapt2 compile --dir "$base/src/main/res" -o "$out/app.zip"

# merged manifest: the app's, plus package and uses-sdk when missing, plus the libraries' activities
m=$(cat "$base/src/main/AndroidManifest.xml")
grep -q '[[:space:]]package="' <<< "$m" || m=$(sed "0,/<manifest/s//<manifest package=\"$ns\"/" <<< "$m")
grep -q '<uses-sdk' <<< "$m" ||
  m=$(sed "0,/<application/s//<uses-sdk android:minSdkVersion=\"$min\" android:targetSdkVersion=\"$target\" \/>\n    <application/" <<< "$m")
awk -v acts="$out/lib-activities.xml" '
  /<\/application>/ { while ((getline l < acts) > 0) print l }
  { print }' <<< "$m" > "$out/AndroidManifest.xml"

# the committed R.java's ids, as aapt2 stable ids (e.g. com.galradex.app:drawable/ic_dy_heart = 0x7f07005a)
awk -v ns="$ns" '/static final class/ { type = $5 }
  /public static int/ { sub(/;/, "", $6); printf "%s:%s/%s = 0x%08x\n", ns, type, $4, $6 }' \
  "$base/src/main/java/${ns//.//}/R.java" > "$out/stable-ids.txt"
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx "$ns" | sort -u | paste -sd: -)
link() {  # overlays: the last one wins, so libraries first and the app last
  aapt2 link -o "$out/resources.ap_" -I "$framework" "$@" --manifest "$out/AndroidManifest.xml" \
    --min-sdk-version "$min" --target-sdk-version "$target" --auto-add-overlay --stable-ids "$out/stable-ids.txt" \
    "${libs[@]}" -R "$out/app.zip" --java "$gen" --extra-packages "$extra" 2> "$out/link.err"
}
# Debian's framework-res.apk is API 29 and aapt2 can't read android-all's newer resources.arsc: give aapt2
# any newer android:attr it misses (e.g. lStar, API 31) from a stub 'android' package, with the attr ids of
# android.R$attr in android-all (the framework the tests run on).
missing=
for try in 1 2 3; do
  if [ -z "$missing" ]; then link && break; else link -I "$out/stub/stub.apk" && break; fi
  new=$(grep 'not found' "$out/link.err" | grep -oE 'android:attr/[A-Za-z0-9_]+' | sed 's|.*/||' | sort -u)
  [ -n "$new" ] || { cat "$out/link.err" >&2; exit 1; }
  missing=$(printf '%s\n' $missing $new | sort -u)
  androidall=$(printf '%s\n' "${jars[@]}" | grep '/android-all-[^/]*\.jar$' | head -1)
  mkdir -p "$out/stub/res/values"
  echo '<manifest package="android"/>' > "$out/stub/AndroidManifest.xml"
  { echo '<resources>'
    javap -constants -cp "$androidall" 'android.R$attr' | sed -n 's/.* int \([A-Za-z0-9_]*\) = \(-\?[0-9]*\);/\1 \2/p' |
      awk -v want=" $(echo $missing) " 'index(want, " " $1 " ") {
        printf "<attr name=\"%s\"/><public type=\"attr\" name=\"%s\" id=\"0x%08x\"/>\n", $1, $1, $2 }'
    echo '</resources>'; } > "$out/stub/res/values/values.xml"
  aapt2 compile --dir "$out/stub/res" -o "$out/stub/res.zip"
  aapt2 link -x --manifest "$out/stub/AndroidManifest.xml" -o "$out/stub/stub.apk" "$out/stub/res.zip"
  echo "aapt: android attrs newer than framework-res.apk: $(echo $missing)"
done
[ -f "$out/resources.ap_" ] || { cat "$out/link.err" >&2; exit 1; }
rm "$gen/${ns//.//}/R.java"

cat > "$out/test-config/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$out/AndroidManifest.xml
android_merged_assets=$out/assets
android_resource_apk=$out/resources.ap_
android_custom_package=$ns
EOF
echo "aapt: R for $ns and $(printf '%s\n' "${pkgs[@]}" | sort -u | wc -l) library package(s); $(( ${#libs[@]} / 2 )) libraries with resources"
