# Run by Maven: unpacks the AARs, makes R with aapt and points Robolectric at the resources.
set -e
t=$PWD/target
mkdir -p $t/classes $t/gen $t/aar $t/test-classes/com/android/tools
res=() pkgs=()
for a in $t/aar-files/*.aar; do
  d=$t/aar/$(basename $a .aar)
  rm -rf $d && unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $t/classes; done
  if [ -d $d/res ]; then
    # aapt2's <id name="x"/> is unknown to aapt
    find $d/res -path '*values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} +
    res+=(-S $d/res)
  fi
  [ -s $d/R.txt ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/gen --extra-packages $(IFS=:; echo "${pkgs[*]}") \
  -F $t/resources.ap_
javac -nowarn -d $t/classes $(find $t/gen -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.crystalfuturesltq2.ltq\n' \
  $PWD/src/main/AndroidManifest.xml $t/resources.ap_ > $t/test-classes/com/android/tools/test_config.properties
