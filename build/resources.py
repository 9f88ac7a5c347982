#!/usr/bin/env python3
"""Links the app's resources with the AARs' ones using Debian's aapt (v1).

  resources.py link   unpacks target/aar/*.aar (classes into target/classes, res fixed for aapt v1),
                      pins the ids of the tracked R classes through a generated public.xml, writes
                      target/resources.ap_, the library R classes and Robolectric's test_config.
  resources.py check  fails naming each R.<type>.<name> of the compiled sources the table lacks.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

T = 'target'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = 'src/main/AndroidManifest.xml'
APP_RES = 'src/main/res'
ASSETS = 'src/main/assets'
TRACKED_R = ['src/main/java/com/prinetro/photocollage/photoeditor/R.java',
             'src/main/java/androidx/cardview/R.java', 'src/main/java/androidx/recyclerview/R.java']
TRACKED_PACKAGES = {'com.prinetro.photocollage.photoeditor', 'androidx.cardview', 'androidx.recyclerview'}


def unpack_aars():
    packages, res_dirs = [], []
    for aar in sorted(glob.glob(T + '/aar/*.aar')):
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            manifest = z.read('AndroidManifest.xml').decode()
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
            if 'classes.jar' in z.namelist():
                jar = T + '/aar-classes/' + name + '.jar'
                os.makedirs(os.path.dirname(jar), exist_ok=True)
                with open(jar, 'wb') as f:
                    f.write(z.read('classes.jar'))
                with zipfile.ZipFile(jar) as j:
                    j.extractall(T + '/classes', [n for n in j.namelist() if not n.startswith('META-INF')])
            res = [n for n in z.namelist() if n.startswith('res/') and not n.endswith('/')]
            if not res:
                continue
            out = T + '/libres/' + name
            shutil.rmtree(out, ignore_errors=True)
            for n in res:
                data = z.read(n)
                if n.endswith('.xml'):
                    data = fix_library_xml(n, data.decode()).encode()
                path = os.path.join(out, n[4:])
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, 'wb') as f:
                    f.write(data)
            res_dirs.append(out)
    return packages, res_dirs


def fix_library_xml(name, text):
    """The three things in aapt2-era library resources that stop aapt v1."""
    if '/values' in name:
        text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<attr\b[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0))
                      if 'name="android:' in m.group(0) else m.group(0), text)
    if '/layout' in name:
        text = text.replace('"@id/', '"@+id/')
    return text


def aapt_package(res_dirs, apk, extra=()):
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '-M', MANIFEST, '-I', FRAMEWORK, '-F', apk]
    for d in res_dirs:
        cmd += ['-S', d]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    subprocess.run(cmd + list(extra), check=True)


def defined_resources(apk):
    """{(type, name)} of the linked table, names as aapt writes them (styles keep their dots)."""
    out = subprocess.run(['aapt', 'dump', 'resources', apk], check=True, capture_output=True, text=True).stdout
    return set(re.findall(r'spec resource 0x[0-9a-f]+ [\w.]+:(\w+)/(\S+?):', out))


def tracked_ids():
    ids = {}
    for f in TRACKED_R:
        cls = None
        for line in open(f):
            m = re.search(r'class (\w+) \{', line)
            if m:
                cls = m.group(1)
            m = re.search(r'static final int (\w+) = (\d+);', line)
            if m and cls != 'styleable':
                ids[(cls, m.group(1))] = int(m.group(2))
    return ids


def write_public(defined):
    by_r_name = {(t, n.replace('.', '_')): n for t, n in defined}
    public, ids = [], []
    for (t, r_name), value in sorted(tracked_ids().items()):
        name = by_r_name.get((t, r_name))
        if name is None:
            continue
        if t == 'id':
            ids.append('  <item type="id" name="%s"/>' % name)
        public.append('  <public type="%s" name="%s" id="0x%08x"/>' % (t, name, value))
    path = T + '/res-public/values/public.xml'
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(ids + public))


def link():
    packages, lib_res = unpack_aars()
    res_dirs = [APP_RES] + lib_res
    aapt_package(res_dirs, T + '/unpinned.ap_')
    write_public(defined_resources(T + '/unpinned.ap_'))
    gen = T + '/generated-r'
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    extra = sorted(set(packages) - TRACKED_PACKAGES)
    aapt_package([T + '/res-public'] + res_dirs, T + '/resources.ap_',
                 ['-m', '-J', gen, '--extra-packages', ':'.join(extra)])
    out = T + '/generated-sources/r'
    shutil.rmtree(out, ignore_errors=True)
    for r in glob.glob(gen + '/**/R.java', recursive=True):
        package = os.path.dirname(os.path.relpath(r, gen)).replace('/', '.')
        if package not in TRACKED_PACKAGES:
            os.makedirs(os.path.dirname(os.path.join(out, os.path.relpath(r, gen))), exist_ok=True)
            shutil.copy(r, os.path.join(out, os.path.relpath(r, gen)))
    with open(T + '/resources.txt', 'w') as f:
        f.write('\n'.join('%s/%s' % (t, n.replace('.', '_')) for t, n in sorted(defined_resources(T + '/resources.ap_'))))
    config = T + '/test-classes/com/android/tools/test_config.properties'
    os.makedirs(os.path.dirname(config), exist_ok=True)
    base = os.getcwd()
    with open(config, 'w') as f:
        f.write('android_merged_manifest=%s/%s\n' % (base, MANIFEST))
        f.write('android_resource_apk=%s/%s/resources.ap_\n' % (base, T))
        if os.path.isdir(ASSETS):
            f.write('android_merged_assets=%s/%s\n' % (base, ASSETS))
        f.write('android_custom_package=com.prinetro.photocollage.photoeditor\n')


def check():
    defined = set(open(T + '/resources.txt').read().split())
    missing = set()
    for src in glob.glob('src/main/java/**/*.java', recursive=True) + glob.glob('stubs/**/*.java', recursive=True):
        root = 'stubs' if src.startswith('stubs') else 'src/main/java'
        if not os.path.exists(os.path.join(T, 'classes', os.path.relpath(src, root)[:-5] + '.class')):
            continue
        for t, n in re.findall(r'(?<![\w.])(?:[\w.]+\.)?(?<!android\.)R\.(\w+)\.(\w+)', open(src).read()):
            if t != 'styleable' and n != 'class' and '%s/%s' % (t, n) not in defined:
                missing.add('%s: R.%s.%s' % (src, t, n))
    if missing:
        sys.exit('Resources used but not defined:\n' + '\n'.join(sorted(missing)))


if __name__ == '__main__':
    {'link': link, 'check': check}[sys.argv[1]]()
