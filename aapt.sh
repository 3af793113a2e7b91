# Run by the build: puts each aar's classes on the classpath, makes R and the resources apk with
# Debian's aapt, and tells Robolectric where they are.
set -e
cd target
for aar in aar/*.aar; do
    unzip -qo "$aar" classes.jar -d tmp
    unzip -qo tmp/classes.jar -d classes
done
unzip -qo aar/appcompat-v7-*.aar 'res/*' -d appcompat
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay --extra-packages android.support.v7.appcompat \
    -M ../src/main/AndroidManifest.xml -S ../src/main/res -S appcompat/res \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.apk
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=velrazo.kocak.com.velrazo\n' \
    "$PWD/../src/main/AndroidManifest.xml" "$PWD/resources.apk" > test-classes/com/android/tools/test_config.properties
