#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to $1/aar and compiles the app's and the libraries' resources
# with Debian's aapt into $1/supersooq.ap_, the resource package that Robolectric reads.
#   $1: Maven's target directory   $2: framework-res.apk to link against
set -euo pipefail
target=$1 framework=$2
work=$target/aar/unpacked gen=$target/generated-sources/aapt
rm -rf "$work" "$gen"; mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes"
known=$(aapt dump resources "$framework" | grep -o 'android:attr/[A-Za-z0-9_]*' | sed 's|android:attr/||' | sort -u)
res_args=() packages=()
drop_unknown_attributes() {
  for attr in $(grep -rhoE 'android:[A-Za-z0-9_]+' "$1" | sed 's/android://' | sort -u | comm -23 - <(echo "$known")); do
    find "$1" -name '*.xml' -exec perl -0pi -e "s#<item name=\"android:$attr\">.*?</item>\\s*##gs; s#<attr name=\"android:$attr\"[^>]*/>\\s*##g; s# android:$attr=\"[^\"]*\"##g" {} +
  done
}
for aar in "$target"/aar/all/*.aar; do
  name=$(basename "$aar" .aar) dir=$work/$name
  unzip -q -o "$aar" -d "$dir"
  # Libraries that only the tests use go to test-classes.
  dest=$target/test-classes; [ -f "$target/aar/main/$name.aar" ] && dest=$target/classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
  done
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  [ -d "$dir/res" ] || continue
  # aapt1 reads neither aapt2's <id/> nor framework attributes newer than framework-res.apk.
  find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E 's|<id name="([^"]*)"[^/]*/>|<item type="id" name="\1"/>|g' {} +
  drop_unknown_attributes "$dir/res"
  res_args+=(-S "$dir/res")
done
mkdir -p "$work/manifest"; cp "$target/../src/main/AndroidManifest.xml" "$work/manifest/"
drop_unknown_attributes "$work/manifest"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com.jalnora.supersooq$' | paste -sd:)
aapt package -f -m --auto-add-overlay -M "$work/manifest/AndroidManifest.xml" -S "$target/../src/main/res" \
  "${res_args[@]}" -I "$framework" --min-sdk-version 24 --target-sdk-version 35 \
  -F "$target/supersooq.ap_" -J "$gen" --extra-packages "$extra"
# The app's own R.java is written by hand and stays in src/main/java.
rm -f "$gen/com/jalnora/supersooq/R.java"
# ColorStateListInflaterCompat reads android:lStar, which framework-res.apk (API 29) lacks, so aapt
# left it out of the styleable: put it back in its sorted place, with the field that names it.
perl -0pi -e 'if (/int\[\] ColorStateListItem = \{\s*([^}]*?)\s*\}/) {
  my @ids = split /,\s*/, $1; my $n = grep { hex($_) < 0x01010647 } @ids;
  splice @ids, $n, 0, "0x01010647"; my $list = join ", ", @ids;
  s/(int\[\] ColorStateListItem = \{)\s*[^}]*?\s*\}/$1\n            $list\n        }/;
  s/(ColorStateListItem_\w+ = )(\d+);/$1 . ($2 >= $n ? $2 + 1 : $2) . ";"/ge;
  s/(public static final int ColorStateListItem_alpha =)/public static final int ColorStateListItem_android_lStar = $n;\n        $1/;
}' "$gen/androidx/core/R.java"
