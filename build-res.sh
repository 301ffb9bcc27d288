#!/bin/bash
# Compiles the app's and the AARs' resources with aapt2, links them, writes the R classes and
# Robolectric's test_config.properties. The bundled word database (res/raw/jp_word) is built
# from src/main/db/jp_word.sql.
set -e
T=target; FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/res-flat $T/generated-sources/r $T/gen-res; mkdir -p $T/res-flat $T/generated-sources/r $T/gen-res/raw $T/classes $T/test-classes/com/android/tools
flats=(); pkgs=()
for f in $T/aars/*.aar; do
  a=$T/aars/$(basename $f .aar); rm -rf $a; mkdir -p $a; (cd $a && unzip -qo ../$(basename $f))
  if [ -f $a/classes.jar ]; then (cd $T/classes && unzip -qo ../../$a/classes.jar -x 'META-INF/*'); fi
  if [ -d $a/res ] && [ -n "$(ls -A $a/res)" ]; then
    n=$(basename $a); aapt2 compile --dir $a/res -o $T/res-flat/$n.zip; flats+=($T/res-flat/$n.zip)
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $a/AndroidManifest.xml | head -1); pkgs+=($p)
  fi
done
sqlite3 $T/gen-res/raw/jp_word.sqlite3 < src/main/db/jp_word.sql
aapt2 compile --dir $T/gen-res -o $T/res-flat/gen.zip
aapt2 compile --dir src/main/res -o $T/res-flat/app.zip
extra=$(IFS=:; echo "${pkgs[*]}:com.example.oralshow:com.zaldenix.headlinelibrary")
aapt2 link -I $FW --manifest src/main/AndroidManifest.xml --auto-add-overlay -o $T/resources.ap_ \
  -A src/main/assets --java $T/generated-sources/r --extra-packages "$extra" "${flats[@]}" $T/res-flat/gen.zip $T/res-flat/app.zip
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.garderel.jplistensimple
P
