#!/usr/bin/env python3
"""Build step run by Maven before the compilers (see pom.xml).

1. Copies the files of the staged build (the POM's build.files) into target/staged, the source root
   that kotlinc and javac compile.
2. Unpacks each AAR that Maven copied into target/aar (target/aar-test for the tests' own) and puts
   its classes on the class path: target/classes (target/test-classes).
3. Links src/main/res with every AAR's res/ by Debian's aapt into R.java for the app, us.zoom.prism
   and each AAR's package, and into a resources apk for Robolectric; compiles the R classes.
"""
import os, re, shutil, subprocess, sys, zipfile
from xml.etree import ElementTree

base = os.path.abspath(sys.argv[1])
files = sys.argv[2].split()
target = os.path.join(base, 'target')
classes = os.path.join(target, 'classes')
test_classes = os.path.join(target, 'test-classes')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'us.zoom.videomeetings'
EXTRA_PACKAGES = ['us.zoom.prism']
LSTAR = 0x01010647


def stage():
    staged = os.path.join(target, 'staged')
    shutil.rmtree(staged, ignore_errors=True)
    src = os.path.join(base, 'src', 'main', 'java')
    for entry in files:
        path = os.path.join(src, entry)
        dest = os.path.join(staged, entry)
        if os.path.isdir(path):
            shutil.copytree(path, dest, dirs_exist_ok=True)
        else:
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copy2(path, dest)


def fix_values(text):
    """Rewrites the resource syntax that aapt (v1, API 29) rejects in values files."""
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)

    def styleable(m):
        seen, out = set(), []
        for attr in re.finditer(r'<attr\b[^>]*?(?:/>|>.*?</attr>)', m.group(2), re.S):
            a = attr.group(0)
            name = re.search(r'name="([^"]+)"', a).group(1)
            if name in seen:
                continue
            seen.add(name)
            if name.startswith('android:'):
                a = re.sub(r'\s*format="[^"]*"', '', a)
            out.append(a)
        return m.group(1) + ''.join('\n        ' + a for a in out) + '\n    </declare-styleable>'
    return re.sub(r'(<declare-styleable[^>]*>)(.*?)</declare-styleable>', styleable, text, flags=re.S)


def fix_res(res):
    if not os.path.isdir(res):
        return
    for folder in os.listdir(res):
        v = re.search(r'-v(\d+)$', folder)
        if v and int(v.group(1)) > 29:
            shutil.rmtree(os.path.join(res, folder))
    texts = {}
    for root, _, names in os.walk(res):
        for n in names:
            if n.endswith('.xml'):
                with open(os.path.join(root, n), encoding='utf-8') as fh:
                    texts[os.path.join(root, n)] = fh.read()
    macros = {}
    for text in texts.values():
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    for p, text in texts.items():
        new = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
        if os.path.basename(os.path.dirname(p)).startswith('values'):
            new = fix_values(new)
        else:  # aapt takes no forward reference to an id that no earlier file declared
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            with open(p, 'w', encoding='utf-8') as fh:
                fh.write(new)


def unpack_aars(folder, dest):
    """Returns (package, unpacked folder) of each AAR."""
    aar_dir = os.path.join(target, folder)
    libs = []
    for name in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
        if not name.endswith('.aar'):
            continue
        aar = os.path.join(aar_dir, name)
        out = os.path.join(aar_dir, name[:-4])
        stamp = os.path.join(out, '.unpacked')
        if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            fix_res(os.path.join(out, 'res'))
            jars = [os.path.join(out, 'classes.jar')]
            libs_dir = os.path.join(out, 'libs')
            if os.path.isdir(libs_dir):
                jars += [os.path.join(libs_dir, j) for j in os.listdir(libs_dir) if j.endswith('.jar')]
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(dest, [n for n in z.namelist() if n != 'META-INF/MANIFEST.MF'])
            open(stamp, 'w').close()
        with open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8') as fh:
            package = re.search(r'package="([^"]+)"', fh.read()).group(1)
        libs.append((package, out))
    return libs


def add_lstar(java):
    """Puts android:lStar back into ColorStateListItem, as androidx.core reads its index."""
    m = re.search(r'public static final int\[\] ColorStateListItem = \{([^}]*)\};', java)
    if not m or 'ColorStateListItem_android_lStar' in java:
        return java
    old = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', m.group(1))]
    new = sorted(old + [LSTAR])
    java = java.replace(m.group(0), 'public static final int[] ColorStateListItem = {'
                        + ', '.join('0x%08x' % v for v in new) + '};')
    java = re.sub(r'(public static final int ColorStateListItem_\w+ = )(\d+);',
                  lambda i: '%s%d;' % (i.group(1), new.index(old[int(i.group(2))])), java)
    return java.replace('public static final int[] ColorStateListItem = {',
                        'public static final int ColorStateListItem_android_lStar = %d;\n'
                        '        public static final int[] ColorStateListItem = {' % new.index(LSTAR), 1)


def undeclared_attrs(res_dirs):
    """Declares the attributes that a styleable names but no library declares (constraintlayout's)."""
    defined, named = set(), set()
    for res in res_dirs:
        for folder in os.listdir(res):
            if folder.startswith('values'):
                for f in os.listdir(os.path.join(res, folder)):
                    root = ElementTree.parse(os.path.join(res, folder, f)).getroot()
                    defined.update(a.get('name') for a in root.findall('attr'))
                    for attr in root.findall('declare-styleable/attr'):
                        (defined if 'format' in attr.attrib or len(attr) else named).add(attr.get('name'))
    extra = os.path.join(target, 'res-extra')
    os.makedirs(os.path.join(extra, 'values'), exist_ok=True)
    with open(os.path.join(extra, 'values', 'attrs.xml'), 'w', encoding='utf-8') as fh:
        fh.write('<resources>\n%s</resources>\n' % ''.join(
            '    <attr name="%s" format="reference"/>\n' % a for a in sorted(named - defined) if ':' not in a))
    return extra


def library_r(app_r, package, r_txt):
    """The R of a library package: the symbols of its R.txt, valued as in the app's R."""
    fields = {}
    for cls in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', app_r, re.S):
        for decl in re.finditer(r'public static final int(?:\[\])? (\w+)\s*=[^;]*;', cls.group(2)):
            fields.setdefault(cls.group(1), {})[decl.group(1)] = decl.group(0)
    used = {}
    with open(r_txt, encoding='utf-8') as fh:
        for line in fh:
            parts = line.split()
            if len(parts) > 2 and parts[2] in fields.get(parts[1], {}):
                used.setdefault(parts[1], []).append(fields[parts[1]][parts[2]])
    return 'package %s;\n\npublic final class R {\n%s}\n' % (package, ''.join(
        '    public static final class %s {\n%s\n    }\n' % (t, '\n'.join('        ' + d for d in decls))
        for t, decls in used.items()))


def test_manifest(manifest, test_libs):
    """The app's manifest plus the activities that the tests' AARs declare (ui-test-manifest's
    ComponentActivity, which createComposeRule starts), as a merge would give. Robolectric reads the
    components from the resources apk, so aapt links this one."""
    names = []
    for _, out in test_libs:
        with open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8') as fh:
            names += re.findall(r'<activity\s[^>]*?android:name="([\w.$]+)"', fh.read())
    with open(manifest, encoding='utf-8') as fh:
        text = fh.read().replace('</application>', ''.join(
            '    <activity android:name="%s" android:exported="true" />\n    ' % n for n in names)
            + '</application>', 1)
    path = os.path.join(target, 'test-manifest', 'AndroidManifest.xml')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    if not os.path.exists(path) or open(path, encoding='utf-8').read() != text:
        with open(path, 'w', encoding='utf-8') as fh:
            fh.write(text)
    return path


def link(libs, test_libs):
    manifest = test_manifest(os.path.join(base, 'src', 'main', 'AndroidManifest.xml'), test_libs)
    apk = os.path.join(target, 'resources.ap_')
    props = os.path.join(test_classes, 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(props), exist_ok=True)
    with open(props, 'w') as fh:  # Robolectric's binary resources
        fh.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
                 % (manifest, apk, APP_PACKAGE))
    app_res = os.path.join(base, 'src', 'main', 'res')
    res_dirs = [os.path.join(out, 'res') for _, out in libs if os.path.isdir(os.path.join(out, 'res'))]
    inputs = [manifest, __file__] + [os.path.join(r, f) for r, _, names in os.walk(app_res) for f in names]
    key = repr(sorted((p, os.path.getmtime(p)) for p in inputs) + res_dirs)
    stamp = os.path.join(target, 'resources.stamp')
    if os.path.exists(stamp) and open(stamp).read() == key:
        return
    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '-M', manifest,
           '-I', FRAMEWORK, '-J', gen, '-F', apk,
           '-S', app_res, '-S', undeclared_attrs(res_dirs)]
    for res in res_dirs:
        cmd += ['-S', res]
    subprocess.run(cmd, check=True)
    with open(os.path.join(gen, 'R.java'), encoding='utf-8') as fh:
        app_r = add_lstar(fh.read())
    os.remove(os.path.join(gen, 'R.java'))
    sources = {APP_PACKAGE: app_r}
    for package in EXTRA_PACKAGES:
        sources[package] = app_r.replace('package %s;' % APP_PACKAGE, 'package %s;' % package, 1)
    for package, out in libs:
        if package not in sources and os.path.exists(os.path.join(out, 'R.txt')):
            sources[package] = library_r(app_r, package, os.path.join(out, 'R.txt'))
    paths = []
    for package, text in sources.items():
        paths.append(os.path.join(gen, *package.split('.'), 'R.java'))
        os.makedirs(os.path.dirname(paths[-1]), exist_ok=True)
        with open(paths[-1], 'w', encoding='utf-8') as fh:
            fh.write(text)
    subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-d', classes] + paths, check=True)
    with open(stamp, 'w') as fh:
        fh.write(key)


os.makedirs(classes, exist_ok=True)
stage()
test_libs = unpack_aars('aar-test', test_classes)
link(unpack_aars('aar', classes), test_libs)
