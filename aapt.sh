#!/bin/bash
# Links src/main/res with every AAR's res/ using Debian's aapt2 (framework-res of API 29),
# writes the app's R.java plus a small R for each AAR package, the resource apk that Robolectric
# loads, and copies each AAR's classes into target/classes (so they are on both class paths).
set -euo pipefail
T=target R=$T/generated-sources/r F=$T/flat
APP=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | cut -d'"' -f2)
rm -rf $F; mkdir -p $T/classes $R $F
L=() P=()
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d $T/classes; done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then aapt2 compile --dir "$d/res" -o "$F/$(basename "$d").zip"; L+=("$F/$(basename "$d").zip"); fi
  P+=($(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2))
done
# The hand-written androidx/cardview/R.java keeps its ids: aapt2 is given them as stable ids.
awk '/static final class (attr|color|dimen|style) /{t=$5} /public static final int [A-Za-z_]+ = 0x/{n=$5; gsub("_",".",n); if(t!="attr"&&t!="style")n=$5; print "'$APP':"t"/"n" = "substr($7,1,10)}' \
  src/main/java/androidx/cardview/R.java > $T/stable-ids.txt
aapt2 compile --dir src/main/res -o $F/app.zip
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay --stable-ids $T/stable-ids.txt "${L[@]}" -R $F/app.zip -A src/main/assets -o $T/resources.ap_ --java $R
A=$R/${APP//.//}/R.java
sed -i 's/public static final class/public static class/' $A
TYPES=$(grep -o 'public static class [a-z_]*' $A | cut -d' ' -f4)
for p in $(printf '%s\n' "${P[@]}" | sort -u | grep -vx "$APP"); do
  [ ! -f src/main/java/${p//.//}/R.java ] || continue
  mkdir -p $R/${p//.//}
  { echo "package $p; public final class R {"
    for t in $TYPES; do echo "  public static class $t extends $APP.R.$t {}"; done
    echo "}"; } > $R/${p//.//}/R.java
done
