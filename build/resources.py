#!/usr/bin/env python3
"""Build step (generate-sources): unpacks the AARs that the pom copied to target/aars, puts their
classes where javac, kotlinc and surefire see them, rewrites copies of their resources into a form
that Debian's aapt v1 accepts, and runs aapt for R and the resource package (target/resources.ap_).

Usage: resources.py <basedir> <framework-res.apk>
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

base, framework = sys.argv[1], sys.argv[2]
target = os.path.join(base, 'target')
unpacked = os.path.join(target, 'aar')
fixed = os.path.join(target, 'aar-res')
gen = os.path.join(target, 'generated-sources', 'r')
manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')


def extract_classes(aar_dir, dest):
    jars = [os.path.join(aar_dir, 'classes.jar')] + glob.glob(os.path.join(aar_dir, 'libs', '*.jar'))
    for jar in jars:
        if not os.path.exists(jar):
            continue
        with zipfile.ZipFile(jar) as z:
            for name in z.namelist():
                if not name.startswith('META-INF/') or name.endswith('.kotlin_module'):
                    z.extract(name, dest)


def unpack(kind, dest):
    dirs = []
    for aar in sorted(glob.glob(os.path.join(target, 'aars', kind, '*.aar'))):
        d = os.path.join(unpacked, os.path.basename(aar)[:-4])
        if not os.path.isdir(d):
            with zipfile.ZipFile(aar) as z:
                z.extractall(d)
            extract_classes(d, dest)
        dirs.append(d)
    return dirs


def fix_values(text):
    text = re.sub(r'\s*<macro name="[^"]*">.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]*)">([0-9.]+%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"', r'<attr name="\1"', text)
    text = re.sub(r'<attr name="(android:[^"]*)" format="[^"]*"', r'<attr name="\1"', text)

    def dedupe(m):
        seen = set()
        out = []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr name="([^"]*)"\s*/>', line)
            if a:
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
            out.append(line)
        return '\n'.join(out)
    return re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, text, flags=re.S)


def fix_res(aar_dirs):
    macros = {}
    for d in aar_dirs:
        for f in glob.glob(os.path.join(d, 'res', 'values*', '*.xml')):
            for name, value in re.findall(r'<macro name="([^"]*)">(.*?)</macro>', open(f, encoding='utf-8').read(), re.S):
                macros[name] = value.strip()
    res_dirs, packages = [], []
    for d in aar_dirs:
        res = os.path.join(d, 'res')
        if not os.path.isdir(res) or not os.listdir(res):
            continue
        out = os.path.join(fixed, os.path.basename(d))
        if not os.path.isdir(out):
            for folder in os.listdir(res):
                q = re.search(r'-v(\d+)', folder)
                if q and int(q.group(1)) >= 31:
                    continue
                for f in os.listdir(os.path.join(res, folder)):
                    src = os.path.join(res, folder, f)
                    dst = os.path.join(out, folder, f)
                    os.makedirs(os.path.dirname(dst), exist_ok=True)
                    if not f.endswith('.xml'):
                        shutil.copy(src, dst)
                        continue
                    text = open(src, encoding='utf-8').read()
                    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
                    text = re.sub(r'\s*android:lStar="[^"]*"', '', text)
                    text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
                    if folder.startswith('values'):
                        text = fix_values(text)
                    elif folder.startswith('layout'):
                        text = text.replace('"@id/', '"@+id/')
                    open(dst, 'w', encoding='utf-8').write(text)
        res_dirs.append(out)
        m = re.search(r'package="([^"]*)"', open(os.path.join(d, 'AndroidManifest.xml'), encoding='utf-8').read())
        packages.append(m.group(1))
    return res_dirs, packages


def main():
    main_dirs = unpack('main', os.path.join(target, 'classes'))
    unpack('test', os.path.join(target, 'test-aar-classes'))
    res_dirs, packages = fix_res(main_dirs)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '-M', manifest, '-S', os.path.join(base, 'src', 'main', 'res')]
    for r in res_dirs:
        cmd += ['-S', r]
    assets = os.path.join(base, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['--auto-add-overlay', '-I', framework, '-J', gen, '-F', os.path.join(target, 'resources.ap_'),
            '--extra-packages', ':'.join(packages)]
    subprocess.run(cmd, check=True)
    # androidx.core reads ColorStateListItem_android_lStar on SDK >= 31; aapt v1 dropped that attr.
    for r in glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True):
        text = open(r, encoding='utf-8').read()
        m = re.search(r'public static (final )?int ColorStateListItem_lStar\s*=\s*(\d+);', text)
        if m and 'ColorStateListItem_android_lStar' not in text:
            text = text.replace(m.group(0), m.group(0) + '\n        public static %sint ColorStateListItem_android_lStar = %s;'
                                % (m.group(1) or '', m.group(2)))
            open(r, 'w', encoding='utf-8').write(text)
    config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.wellara.sleepyandroid\n'
                'android_merged_assets=%s\n' % (os.path.join(target, 'resources.ap_'), manifest, assets))


main()
