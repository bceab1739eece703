#!/usr/bin/env bash
# Before mvn: fetches the support AARs, unpacks their classes.jar and res/, and runs Debian's aapt
# over the app's manifest, res/ and assets/ into R.java and the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
out=build/android
aars=$out/aars
rm -rf "$out/gen" "$out/test-config"
mkdir -p "$aars" "$out/libs" "$out/res" "$out/gen" "$out/test-config/com/android/tools"
mvn -q -B -f aars/pom.xml dependency:copy-dependencies -Dmdep.prependGroupId=true -DoutputDirectory="$PWD/$aars"
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar | sed -e 's/^[a-z.]*\.\([a-z0-9-]*\)-[0-9.]*$/\1/')
  rm -rf "$out/res/$name"
  unzip -qo -p "$aar" classes.jar > "$out/libs/$name.jar"
  if unzip -l "$aar" 'res/*' > /dev/null 2>&1; then
    mkdir -p "$out/res/$name" && unzip -qo "$aar" 'res/*' -d "$out/res/$name"
  fi
done
cp "$aars"/*support-annotations*.jar "$out/libs/support-annotations.jar"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets \
  -S "$out/res/appcompat-v7/res" -S "$out/res/design/res" -S "$out/res/recyclerview-v7/res" -S "$out/res/transition/res" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.transition \
  -J "$out/gen" -F "$out/resources.ap_"
cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/resources.ap_
android_custom_package=com.elverex.freetrip
PROPS
