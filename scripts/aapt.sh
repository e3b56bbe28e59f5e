#!/bin/bash
# Makes what Maven can't for the AARs: unpacks each AAR that maven-dependency-plugin copied, puts its classes
# into the classes folder, and runs aapt (Debian's v1) to generate R and the resource apk that Robolectric loads.
# Usage (run by the pom in generate-sources, from the project folder):
#   scripts/aapt.sh <aar dir> <classes dir> <R source dir> <resource apk>
set -e
aar_dir=$1
classes_dir=$2
r_dir=$3
res_apk=$4
framework=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
    echo "aapt.sh: needs Debian's aapt and android-framework-res (apt-get install aapt android-framework-res)" >&2
    exit 1
fi

mkdir -p "$classes_dir" "$r_dir"
res_args=()
packages=
for aar in "$aar_dir"/*/*.aar; do
    [ -f "$aar" ] || continue
    dir=$(dirname "$aar")
    unzip -oq "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -oq "$jar" -d "$classes_dir" -x 'META-INF/*'
    done
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && packages=${packages:+$packages:}$package
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)

# The app's res comes first among the -S folders: the first one wins.
aapt package -f -m --auto-add-overlay ${packages:+--extra-packages "$packages"} \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
    -I "$framework" -J "$r_dir" -F "$res_apk"
