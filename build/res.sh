#!/usr/bin/env bash
# Build step that Maven runs before compiling (exec-maven-plugin, see pom.xml): unpacks the AARs
# listed by maven-dependency-plugin, puts their classes on the class paths, runs Debian's aapt for
# R and the compiled resources apk, and writes the config through which Robolectric finds them.
set -euo pipefail
T=target
rm -rf $T/aar $T/assets
mkdir -p $T/aar $T/assets $T/classes $T/aar-test-classes $T/generated-sources/r \
    $T/test-classes/com/android/tools
main=$(cat $T/aars.txt)
res=(-S src/main/res)
libres=()
pkgs=
n=0
for a in $(tr ':' ' ' < $T/aars-all.txt); do
    n=$((n + 1))
    d=$T/aar/$n
    unzip -qo "$a" -d $d
    # Classes of test-scoped AARs (androidx.test's monitor) reach the tests only.
    dest=$T/aar-test-classes
    case ":$main:" in *":$a:"*) dest=$T/classes ;; esac
    for j in $d/classes.jar $d/libs/*.jar; do
        # unzip exits 11 for a jar that holds nothing but META-INF.
        [ -f "$j" ] && { unzip -qqo "$j" -d $dest -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }
    done
    [ -d $d/res ] && res+=(-S $d/res) && libres+=($d/res)
    [ -d $d/assets ] && cp -r $d/assets/. $T/assets/
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
done
# aapt v1 refuses an <attr> with a format defined in two libraries: a later library keeps only a
# reference to the attr that an earlier one defined.
python3 - "${libres[@]}" <<'PY'
import glob, sys, xml.etree.ElementTree as ET
seen = set()
for res in sys.argv[1:]:
    defined = set()
    for f in glob.glob(res + '/values*/*.xml'):
        tree = ET.parse(f)
        root, changed = tree.getroot(), False
        for parent in [root] + root.findall('declare-styleable'):
            for attr in parent.findall('attr'):
                name = attr.get('name')
                if name.startswith('android:') or (attr.get('format') is None and len(attr) == 0):
                    continue
                if name in seen:
                    changed = True
                    if parent is root:
                        root.remove(attr)
                    else:
                        attr.attrib.pop('format', None)
                        attr[:] = []
                defined.add(name)
        if changed:
            tree.write(f, encoding='utf-8', xml_declaration=True)
    seen |= defined
PY
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A $T/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    -F $T/resources.ap_ --extra-packages ${pkgs#:}
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
PROPS
