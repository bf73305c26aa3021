#!/bin/bash
# Unpacks the AARs in target/aar, puts their classes in target/classes, and links the app's
# and their resources with Debian's aapt into R.java (target/r) and target/res.apk.
set -e
cd target
mkdir -p classes r
res=(-S ../src/main/res)
pkgs=()
for a in aar/*.aar; do
  d=${a%.aar}
  rm -rf $d && unzip -qo $a -d $d
  if [ -f $d/classes.jar ]; then unzip -qo $d/classes.jar -d classes; fi
  if [ -d $d/res ]; then res+=(-S $d/res); fi
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -J r -F res.apk \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages $(IFS=:; echo "${pkgs[*]}")
