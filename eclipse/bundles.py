#!/usr/bin/env python3
"""Writes the workbench's config.ini: the closure of Require-Bundle/Import-Package over the bundles at hand.

Usage: bundles.py OUT_DIR PROJECT_JAR...
Bundles are looked up in this order: the project's jars given, Debian's Eclipse plug-ins, the Maven Central bundles
in OUT_DIR/maven (eclipse/pom.xml's first, then the plug-ins' dependencies), the rest of /usr/share/java. The closure starts from the IDE workbench's bundles and the project's.
Writes OUT_DIR/configuration/config.ini, OUT_DIR/project-bundles.txt (the project's symbolic names) and
OUT_DIR/org.eclipse.swt_3.122.0.jar (Debian's SWT, whose manifest gives an older version line).
"""
import glob, os, re, subprocess, sys, zipfile

PLUGINS = '/usr/lib/eclipse/plugins'
SWT = '/usr/share/java/org.eclipse.swt-4.x.jar'
SWT_VERSION = '3.122.0'
# Debian's org.eclipse.osgi.services requires bundles nobody packages; the Maven Central ones stand in its place.
LEFT_OUT = {'org.eclipse.osgi', 'org.eclipse.osgi.services', 'org.eclipse.equinox.launcher'}
ROOTS = ['org.eclipse.ui.ide.application', 'org.apache.felix.scr', 'org.eclipse.equinox.event', 'org.eclipse.ui.views',
         'org.eclipse.ui.forms', 'org.eclipse.ui.editors']
STARTS = {'org.eclipse.equinox.common': 2, 'org.apache.felix.scr': 2, 'org.eclipse.equinox.event': 2,
          'org.eclipse.core.runtime': 4}


def headers(text):
    """The main section of a manifest as a dict, continuation lines joined."""
    result, key = {}, None
    for line in text.replace('\r', '').split('\n'):
        if not line.strip():
            if result:
                break
            continue
        if line.startswith(' ') and key:
            result[key] += line[1:]
        elif ':' in line:
            key, value = line.split(':', 1)
            result[key] = value.strip()
    return result


def clauses(value):
    """(names, optional) per clause of a header, commas inside quotes kept."""
    out = []
    for clause in re.findall(r'(?:[^,"]|"[^"]*")+', value or ''):
        parts = [p.strip() for p in clause.split(';')]
        names = [p for p in parts if p and '=' not in p]
        out.append((names, 'resolution:=optional' in clause.replace(' ', '')))
    return out


def read(jar):
    try:
        with zipfile.ZipFile(jar) as z:
            h = headers(z.read('META-INF/MANIFEST.MF').decode('utf-8', 'replace'))
    except (KeyError, zipfile.BadZipFile, OSError):
        return None
    if 'Bundle-SymbolicName' not in h:
        return None
    return {'jar': jar, 'name': h['Bundle-SymbolicName'].split(';')[0].strip(), 'h': h}


def jdk_packages():
    home = os.path.dirname(os.path.dirname(os.path.realpath(subprocess.check_output(['which', 'java']).decode().strip())))
    listing = subprocess.check_output([os.path.join(home, 'bin', 'jimage'), 'list', os.path.join(home, 'lib', 'modules')])
    return {os.path.dirname(l.strip()).replace('/', '.') for l in listing.decode().splitlines() if l.strip().endswith('.class')}


def swt_copy(out):
    """Debian's SWT with the version line the 4.26 bundles require."""
    target = os.path.join(out, 'org.eclipse.swt_%s.jar' % SWT_VERSION)
    with zipfile.ZipFile(SWT) as src, zipfile.ZipFile(target, 'w', zipfile.ZIP_DEFLATED) as dst:
        for item in src.infolist():
            data = src.read(item)
            if item.filename == 'META-INF/MANIFEST.MF':
                data = re.sub(rb'Bundle-Version: [^\r\n]+', b'Bundle-Version: ' + SWT_VERSION.encode(), data)
            dst.writestr(item, data)
    return target


def main():
    out, project = sys.argv[1], sys.argv[2:]
    jars = list(project) + sorted(glob.glob(PLUGINS + '/*.jar')) + [swt_copy(out)]
    jars += sorted(glob.glob(os.path.join(out, 'maven', 'eclipse', '*.jar'))) + sorted(glob.glob(os.path.join(out, 'maven', '*', '*.jar'))) + sorted(glob.glob('/usr/share/java/*.jar'))
    by_name, exporters, seen = {}, {}, set()
    for jar in jars:
        real = os.path.realpath(jar)
        if real in seen or real == os.path.realpath(SWT):
            continue
        seen.add(real)
        b = read(real)
        if not b or b['name'] in LEFT_OUT or b['name'] in by_name:
            continue
        by_name[b['name']] = b
        for names, _ in clauses(b['h'].get('Export-Package')):
            for p in names:
                exporters.setdefault(p, b['name'])
    framework = read(glob.glob(PLUGINS + '/org.eclipse.osgi_*.jar')[0])
    provided = jdk_packages() | {p for names, _ in clauses(framework['h'].get('Export-Package')) for p in names}
    mine = [read(j)['name'] for j in project if read(j)]
    chosen, todo = [], ROOTS + mine
    while todo:
        name = todo.pop(0)
        if name in chosen or name in ('system.bundle', 'org.eclipse.osgi'):
            continue
        if name not in by_name:
            print('bundles.py: no bundle %s' % name, file=sys.stderr)
            continue
        chosen.append(name)
        h = by_name[name]['h']
        todo += [n for names, opt in clauses(h.get('Require-Bundle')) if not opt for n in names]
        todo += [n for names, _ in clauses(h.get('Fragment-Host')) for n in names]
        for names, opt in clauses(h.get('Import-Package')):
            for p in names:
                if opt or p in provided:
                    continue
                if p in exporters:
                    todo.append(exporters[p])
                else:
                    print('bundles.py: %s imports %s, which no bundle exports' % (name, p), file=sys.stderr)
    entries = []
    for name in chosen:
        entry = 'reference\\:file\\:' + by_name[name]['jar']
        if name in STARTS:
            entry += '@%d\\:start' % STARTS[name]
        entries.append(entry)
    conf = os.path.join(out, 'configuration')
    os.makedirs(conf, exist_ok=True)
    with open(os.path.join(conf, 'config.ini'), 'w') as f:
        f.write('osgi.bundles=' + ',\\\n  '.join(entries) + '\n')
        f.write('osgi.bundles.defaultStartLevel=4\n')
        f.write('eclipse.application=org.eclipse.ui.ide.workbench\n')
        f.write('osgi.framework=file\\:' + framework['jar'] + '\n')
    with open(os.path.join(out, 'project-bundles.txt'), 'w') as f:
        f.write('\n'.join(mine) + '\n')
    print('bundles.py: %d bundles, %d of the project' % (len(chosen), len(mine)))


if __name__ == '__main__':
    main()
