#!/bin/bash
# Run by Maven (generate-sources) from the project dir, with ${project.build.directory} as $1.
# Unpacks each AAR listed in $1/aars.txt: its classes into $1/classes, its res (rewritten for aapt1) beside it.
# Then links the app's and the libraries' resources with aapt into $1/resources.ap_, writes the app's
# R (package com.calririx.vigil) and, for each library package, an R whose classes extend the app's.
set -euo pipefail
out=$1 app=com.calririx.vigil
gen=$out/generated-sources/r
mkdir -p "$out/classes" "$out/aar" "$gen"

fix_res() {  # rewrite what aapt1 rejects in an aapt2-built res dir
  local res=$1
  find "$res" -maxdepth 1 -type d -regex '.*-v3[0-9]' -exec rm -rf {} +
  find "$res" -path '*/values*/*.xml' -exec perl -0pi -e '
    s{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<attr( [^>]*name="android:[^>]*)>}{ (my $a = $1) =~ s/ format="[^"]*"//; "<attr$a>" }ge;
    s{<dimen name="([^"]*)">([^<]*%)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g' {} +
  find "$res" -path '*/layout*/*.xml' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
  # <macro name="m">V</macro> (aapt2 only): put V in place of each @macro/m
  local macros
  macros=$(find "$res" -path '*/values*/*.xml' -exec perl -ne 'print "$1\t$2\n" while /<macro name="([^"]*)">([^<]*)<\/macro>/g' {} +)
  [ -n "$macros" ] || return 0
  printf '%s\n' "$macros" > "$res/../macros.txt"
  find "$res" -name '*.xml' -exec perl -pi -e '
    BEGIN { open M, "<", "'"$res"'/../macros.txt"; while (<M>) { chomp; my ($k, $v) = split /\t/; $m{$k} = $v } }
    s{\@macro/([\w.]+)}{$m{$1}}g; $_ = "" if /<macro /' {} +
}

res=() pkgs=()
for f in $(tr ':' ' ' < "$out/aars.txt"); do
  d=$out/aar/$(basename "$f" .aar)
  if [ ! -d "$d" ]; then
    t=$d.part; rm -rf "$t"
    unzip -q "$f" -d "$t" && mkdir "$t/jar"
    for j in "$t"/classes.jar "$t"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/jar"; done
    find "$t/jar" \( -name R.class -o -name 'R$*.class' -o -name MANIFEST.MF \) -delete
    cp -r "$t/jar/." "$out/classes/"
    [ -d "$t/res" ] && fix_res "$t/res"
    mv "$t" "$d"
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done

# androidx.core names android:lStar (API 31), which API 29's framework-res lacks: a one-attribute apk supplies it
lstar=$out/aar/lstar
if [ ! -f "$lstar.apk" ]; then
  mkdir -p "$lstar/res/values"
  echo '<manifest package="android"/>' > "$lstar/AndroidManifest.xml"
  echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x0101063b"/></resources>' > "$lstar/res/values/attrs.xml"
  aapt package -f -x -M "$lstar/AndroidManifest.xml" -S "$lstar/res" -F "$lstar.apk"
fi

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --custom-package $app -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -I "$lstar.apk" -J "$gen" -F "$out/resources.ap_" > "$out/aapt.log" 2>&1 ||
  { cat "$out/aapt.log"; exit 1; }
grep -v -e 'ResourceType W' -e 'has no default translation' "$out/aapt.log" || true

appR=$gen/${app//.//}/R.java
sed -i 's/public static final class/public static class/' "$appR"
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  [ "$p" = $app ] && continue
  mkdir -p "$gen/${p//.//}"
  { echo "package $p;"; echo "public final class R {"
    sed -n "s/^ *public static class \([a-z]*\) {/  public static final class \1 extends $app.R.\1 {}/p" "$appR"
    echo "}"; } > "$gen/${p//.//}/R.java"
done
