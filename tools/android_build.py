#!/usr/bin/env python3
"""The Android part of the Maven build (run by maven-antrun-plugin in generate-sources).

1. Copies src/main/java into target/src-included, leaving out the files that README's
   "Left out of the build" list names (so the build leaves out exactly those).
2. Unpacks each AAR that maven-dependency-plugin copied to target/aar-files: classes.jar and libs/
   (put on the class paths by the POM), res/ and the package name from its manifest.
3. Rewrites the libraries' res written for aapt2 into what Debian's aapt (v1) reads.
4. Links src/main/res (navigation graphs as xml, named again by R.navigation) with the libraries' res against Debian's framework-res.apk into
   target/app.apk (binary resources for Robolectric) and writes R for the app and the libraries.
   The R classes that the first commit holds (androidx.recyclerview, com.brilelin.powerpreference)
   stay the R of their packages; res/values/public.xml pins their ids. Their attrs have type id 4,
   which aapt v1 refuses (attr must be type 1): it links with attr at 1, then types 1 and 4 are
   swapped in the apk and in the written R classes (tools/arsc_swap.py).
5. Writes com/android/tools/test_config.properties, which Robolectric reads from the test class path.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

from arsc_swap import swap_apk

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.velmevan.proxypass'
# packages whose R the first commit holds
OWN_R = {'androidx.recyclerview', 'com.brilelin.powerpreference'}
# Packages of the project's own code that import their R from the app's res.
EXTRA_R = {'com.brilelin.ovpn'}
ATTR_TYPE = 4  # the attr type id that those R classes give


def left_out():
    """Paths (under src/main/java) that README lists under 'Left out of the build'."""
    paths, inside = set(), False
    with open(os.path.join(ROOT, 'README.md'), encoding='utf-8') as f:
        for line in f:
            if line.startswith('## '):
                inside = line.strip().lower().startswith('## left out of the build')
                continue
            m = re.match(r'^[-*] `src/main/java/([^`]+)`', line)
            if inside and m:
                paths.add(m.group(1))
    return paths


def copy_sources():
    src = os.path.join(ROOT, 'src', 'main', 'java')
    dst = os.path.join(TARGET, 'src-included')
    shutil.rmtree(dst, ignore_errors=True)
    skip = left_out()
    for d, _, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(d, name), src)
            if rel in skip or any(rel.startswith(s.rstrip('/') + '/') for s in skip if s.endswith('/')):
                continue
            os.makedirs(os.path.join(dst, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(d, name), os.path.join(dst, rel))


def manifest_package(data):
    m = re.search(rb'package="([^"]+)"', data)
    return m.group(1).decode() if m else None


def unpack_aars():
    files = os.path.join(TARGET, 'aar-files')
    out = os.path.join(TARGET, 'aar')
    libs = []
    for name in sorted(os.listdir(files)):
        if not name.endswith('.aar'):
            continue
        base = name[:-4]
        dest = os.path.join(out, base)
        stamp = os.path.join(dest, '.stamp')
        aar = os.path.join(files, name)
        if not (os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(aar)):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(dest)
            if os.path.isdir(os.path.join(dest, 'res')):
                fix_res(os.path.join(dest, 'res'))
            open(stamp, 'w').close()
        with open(os.path.join(dest, 'AndroidManifest.xml'), 'rb') as f:
            pkg = manifest_package(f.read())
        res = os.path.join(dest, 'res')
        libs.append((base, pkg, res if os.path.isdir(res) and os.listdir(res) else None))
    return libs


QUALIFIER_API = re.compile(r'-v(\d+)$')


def xml_files(res):
    """(folder, path, text) of each XML file under res."""
    for d, _, files in os.walk(res):
        for n in files:
            if n.endswith('.xml'):
                p = os.path.join(d, n)
                with open(p, encoding='utf-8') as f:
                    yield d, p, f.read()


def fix_res(res):
    """aapt2-only forms rewritten for aapt v1."""
    for folder in list(os.listdir(res)):
        m = QUALIFIER_API.search(folder)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, folder))
    macros = {}
    for _, _, t in xml_files(res):
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', t):
            macros[name] = value.strip()
    for d, p, t in xml_files(res):
        o = t
        t = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', t)
        t = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
        t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'\s+android:lStar="[^"]*"', '', t)
        t = re.sub(r'<attr name="android:lStar"\s*/>', '', t)
        t = re.sub(r'<item name="android:lStar">[^<]*</item>', '', t)
        # a format on an android: attr inside a styleable
        t = re.sub(r'<attr\b[^>]*name="android:[^"]+"[^>]*>',
                   lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), t)
        # percent dimensions
        t = re.sub(r'<dimen name="([^"]+)">\s*(-?[0-9.]+%)\s*</dimen>',
                   r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
        # forward @id/ references in layouts
        if os.path.basename(d).startswith('layout'):
            t = re.sub(r'"@id/', '"@+id/', t)
        if t != o:
            with open(p, 'w', encoding='utf-8') as f:
                f.write(t)


def move_navigation(res):
    """aapt v1 has no navigation type: graphs are linked as xml, and R.navigation names them."""
    nav = os.path.join(res, 'navigation')
    if not os.path.isdir(nav):
        return []
    names = sorted(n[:-4] for n in os.listdir(nav) if n.endswith('.xml'))
    os.makedirs(os.path.join(res, 'xml'), exist_ok=True)
    for n in names:
        shutil.move(os.path.join(nav, n + '.xml'), os.path.join(res, 'xml', n + '.xml'))
    os.rmdir(nav)
    for _, p, t in list(xml_files(res)):
        if '@navigation/' in t:
            with open(p, 'w', encoding='utf-8') as f:
                f.write(t.replace('@navigation/', '@xml/'))
    return names


def link(libs):
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(TARGET, 'app.apk')
    extra = sorted({pkg for _, pkg, res in libs if pkg and pkg not in OWN_R and pkg != APP_PACKAGE} | EXTRA_R)
    main_res = os.path.join(TARGET, 'res-main')
    shutil.rmtree(main_res, ignore_errors=True)
    shutil.copytree(os.path.join(ROOT, 'src', 'main', 'res'), main_res)
    navigation = move_navigation(main_res)
    public = os.path.join(main_res, 'values', 'public.xml')
    if os.path.exists(public):
        with open(public, encoding='utf-8') as f:
            t = f.read()
        with open(public, 'w', encoding='utf-8') as f:
            f.write(re.sub(r'(type="attr" name="[^"]+" id=")0x7f%02x' % ATTR_TYPE, r'\g<1>0x7f01', t))
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'),
           '-I', FRAMEWORK, '-F', apk, '-J', gen, '-S', main_res]
    for _, _, res in libs:
        if res:
            cmd += ['-S', res]
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    if extra:
        cmd += ['--extra-packages', ':'.join(extra)]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('aapt failed')
    swap_apk(apk, 0x7f, 1, ATTR_TYPE)
    pattern = re.compile(r'0x7f(01|%02x)' % ATTR_TYPE)
    for d, _, files in os.walk(gen):
        for n in files:
            p = os.path.join(d, n)
            with open(p, encoding='utf-8') as f:
                t = f.read()
            with open(p, 'w', encoding='utf-8') as f:
                f.write(pattern.sub(lambda m: '0x7f%02x' % (ATTR_TYPE if m.group(1) == '01' else 1), t))
    for own in OWN_R:
        p = os.path.join(gen, *own.split('.'), 'R.java')
        if os.path.exists(p):
            os.remove(p)
    if navigation:
        app_r = os.path.join(gen, *APP_PACKAGE.split('.'), 'R.java')
        with open(app_r, encoding='utf-8') as f:
            t = f.read()
        fields = ''.join('        public static final int %s = xml.%s;\n' % (n, n) for n in navigation)
        t = t.replace('public final class R {', 'public final class R {\n    public static final class navigation {\n%s    }' % fields, 1)
        with open(app_r, 'w', encoding='utf-8') as f:
            f.write(t)
    core_r = os.path.join(gen, 'androidx', 'core', 'R.java')
    if os.path.exists(core_r):
        with open(core_r, encoding='utf-8') as f:
            t = f.read()
        m = re.search(r'public static (final )?int ColorStateListItem_lStar\s*=\s*(\d+);', t)
        if m and 'ColorStateListItem_android_lStar' not in t:
            t = t.replace(m.group(0), m.group(0) + '\n        public static %sint ColorStateListItem_android_lStar = %s;'
                          % (m.group(1) or '', m.group(2)))
            with open(core_r, 'w', encoding='utf-8') as f:
                f.write(t)
    return apk


def test_config(apk):
    d = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % apk)
        f.write('android_merged_manifest=%s\n' % os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'))
        f.write('android_merged_assets=%s\n' % assets)
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


if __name__ == '__main__':
    copy_sources()
    test_config(link(unpack_aars()))
