#!/usr/bin/env bash
# Android part of the Maven build (see ../shared/BUILD-NOTES.md): unpacks the AAR dependencies onto the
# class paths (classes.jar and libs/*.jar into target/classes, test-only AARs into target/test-classes),
# rewrites the three things in their resources that aapt 1 rejects, and makes R and the resource apk.
set -euo pipefail
base=$1
target=$base/target
work=$target/aar
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

runtime=$(tr ':' '\n' < "$target/aar-runtime.txt"; echo)
res_args=()
pkgs=(com.luck.picture.lib2 com.tencent.qcloud.tim.uikit)
n=0
while read -r aar; do
  [ -n "$aar" ] || continue
  n=$((n + 1))
  dir=$work/$n-$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  dest=$target/classes
  grep -qxF "$aar" <<< "$runtime" || dest=$target/test-classes
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
  done
  [ "$dest" = "$target/classes" ] || continue
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"\s+(name="android:)#<attr \1#g' {} +
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done < <(tr ':' '\n' < "$target/aar-test.txt"; echo)

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
