#!/usr/bin/env bash
# Compiles and links the resources with Debian's aapt2 (see README.md, "Resources"):
#  - each library AAR's res/ (in build/aar-order.txt order), preprocessed by build/prepare-lib-res.py,
#    is compiled once into TARGET/res-lib/NAME.zip;
#  - a tiny package "android" that declares attr lStar (android.R.attr.lStar, API 31) is linked
#    once, so that androidx.core's styleable keeps it;
#  - src/main/res is compiled and linked last, with the assets, into TARGET/resources.ap_ and the
#    R classes of the app, of every library and of the other R packages the code imports, which
#    are compiled into TARGET/classes.
set -euo pipefail
root=$1; target=$2
aapt2=${AAPT2:-/usr/lib/android-sdk/build-tools/debian/aapt2}
framework=/usr/share/android-framework-res/framework-res.apk
aars=$root/target/aars
[ -x "$aapt2" ] || { echo "aapt2 missing: apt-get install aapt android-framework-res" >&2; exit 1; }

mkdir -p "$target/res-lib"
libs=() packages=()
while read -r name; do
  case $name in ''|'#'*) continue;; esac
  manifest=$aars/$name/AndroidManifest.xml
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)")
  [ -d "$aars/$name/res" ] || continue
  zip=$target/res-lib/$name.zip
  if [ ! -f "$zip" ]; then
    rm -rf "$target/res-pre/$name"
    python3 "$root/build/prepare-lib-res.py" "$aars" "$aars/$name/res" "$target/res-pre/$name"
    "$aapt2" compile --dir "$target/res-pre/$name" -o "$zip"
  fi
  libs+=(-R "$zip")
done < "$root/build/aar-order.txt"

lstar=$target/res-lib/lstar.apk
if [ ! -f "$lstar" ]; then
  d=$target/res-pre/lstar
  rm -rf "$d"; mkdir -p "$d/res/values"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$d/AndroidManifest.xml"
  cat > "$d/res/values/attrs.xml" <<'XML'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
  "$aapt2" compile --dir "$d/res" -o "$d/res.zip"
  "$aapt2" link --manifest "$d/AndroidManifest.xml" -o "$lstar" "$d/res.zip"
fi

# Skip the rest when the app's resources, manifest and assets are as at the last run.
stamp=$(cd "$root" && { find src/main/res src/main/assets src/main/AndroidManifest.xml build/resources.sh \
  -type f 2>/dev/null || true; } | sort | xargs cat | sha1sum | cut -d' ' -f1)
if [ -f "$target/classes/.r-stamp" ] && [ "$(cat "$target/classes/.r-stamp")" = "$stamp" ]; then exit 0; fi

app=$target/res-app.zip
rm -f "$app"
if [ -d "$root/src/main/res" ]; then
  "$aapt2" compile --dir "$root/src/main/res" -o "$app"
  libs+=(-R "$app")
fi
extra=$(printf '%s\n' "${packages[@]}" me.sysavan.base me.sysavan.colorpicker me.sysavan.scheduleview app app.res \
  | grep -vx me.sysavan.calendar | sort -u | paste -sd:)
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
"$aapt2" link -I "$framework" -I "$lstar" --manifest "$root/src/main/AndroidManifest.xml" \
  --min-sdk-version 21 --target-sdk-version 34 --auto-add-overlay --no-version-vectors --warn-manifest-validation \
  --extra-packages "$extra" --java "$target/generated-sources/r" "${assets[@]}" \
  -o "$target/resources.ap_" "${libs[@]}"
# The R classes (about 70, each listing every resource) are compiled here rather than as sources.
mkdir -p "$target/classes"
find "$target/generated-sources/r" -name '*.java' > "$target/r-sources.txt"
javac -J-Xmx4g -nowarn -encoding UTF-8 --release 17 -d "$target/classes" @"$target/r-sources.txt"
echo "$stamp" > "$target/classes/.r-stamp"
