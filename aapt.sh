#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies left in target/aar
# and target/aar-test, puts their classes on the class path and makes R and target/resources.apk
# with Debian's aapt, the AARs' res merged below the app's own.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar-unpacked
mkdir -p $t/aar-unpacked $t/generated-sources/r $t/classes $t/test-classes
res=()
packages=()
for aar in $t/aar/*.aar $t/aar-test/*.aar; do
    d=$t/aar-unpacked/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    classes=$t/classes
    [[ $aar == $t/aar-test/* ]] && classes=$t/test-classes
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$classes"
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        # aapt v1 rejects <id name="x"/>
        find "$d/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
        res+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $t/generated-sources/r -F $t/resources.apk
