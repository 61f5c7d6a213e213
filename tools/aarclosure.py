#!/usr/bin/env python3
"""Gradle-like (highest version wins) closure of Android dependencies, read from POMs.
Usage: aarclosure.py g:a:v [g:a:v ...]  -> prints one line per module: g:a:v:packaging:scope
Modules in groups under androidx., com.google.android., com.google.dagger are followed;
other groups (kotlin, kotlinx, guava, jspecify ...) are left to Maven's own transitive resolution."""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET
REPO = os.path.expanduser('~/.m2/repository')
FOLLOW = ('',)  # every group: one flat, pinned list (their POMs omit <type>aar</type> and pin exact ranges)
NS = '{http://maven.apache.org/POM/4.0.0}'

def pom_path(g, a, v):
    return os.path.join(REPO, g.replace('.', '/'), a, v, f'{a}-{v}.pom')

def fetch(gavs):
    gavs = [x for x in gavs if not os.path.exists(pom_path(*x))]
    if not gavs: return
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type>'
                   '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
                   for g, a, v in gavs)
    d = tempfile.mkdtemp()
    open(os.path.join(d, 'pom.xml'), 'w').write(f'<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
        f'<groupId>t</groupId><artifactId>t</artifactId><version>1</version><packaging>pom</packaging><dependencies>{deps}</dependencies></project>')
    r = subprocess.run(['mvn', '-B', '-q', '-f', os.path.join(d, 'pom.xml'), 'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:resolve'], capture_output=True, text=True)
    if r.returncode: print(r.stdout[-2000:], file=sys.stderr)

def vkey(v):
    v = v.strip()
    m = re.match(r'^[\[(]([^,\])]*)(?:,([^\])]*))?[\])]$', v)
    if m: v = (m.group(1) or m.group(2)).strip()
    return [(0, int(p), '') if p.isdigit() else (1, 0, p) for p in re.split(r'[.\-]', v)], v

def norm(v): return vkey(v)[1]

def txt(e, tag):
    x = e.find(NS + tag)
    return x.text.strip() if x is not None and x.text else None

def read(g, a, v):
    if not os.path.exists(pom_path(g, a, v)):  # not served at this version: pin a served one in the roots
        print(f'missing POM {g}:{a}:{v}', file=sys.stderr); return 'missing', [], []
    root = ET.parse(pom_path(g, a, v)).getroot()
    props = {'project.version': v, 'project.groupId': g}
    pe = root.find(NS + 'properties')
    if pe is not None:
        for p in pe: props[p.tag.replace(NS, '')] = (p.text or '').strip()
    sub = lambda s: re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s) if s else s
    packaging = txt(root, 'packaging') or 'jar'
    deps, mgmt = [], []
    de = root.find(NS + 'dependencies')
    for d in (de if de is not None else []):
        sc = txt(d, 'scope') or 'compile'
        if sc in ('test', 'provided', 'system') or txt(d, 'optional') == 'true' or not txt(d, 'version'): continue
        deps.append((sub(txt(d, 'groupId')), sub(txt(d, 'artifactId')), norm(sub(txt(d, 'version'))), sc))
    dm = root.find(NS + 'dependencyManagement')
    if dm is not None and dm.find(NS + 'dependencies') is not None:
        for d in dm.find(NS + 'dependencies'):
            if txt(d, 'scope') == 'import' or not txt(d, 'version'): continue
            mgmt.append((sub(txt(d, 'groupId')), sub(txt(d, 'artifactId')), norm(sub(txt(d, 'version')))))
    return packaging, deps, mgmt

def main(roots):
    want = {}      # (g,a) -> best version
    scope = {}     # (g,a) -> 'compile' if any path is compile
    cons = {}      # constraints from POM dependencyManagement
    def offer(g, a, v, sc):
        k = (g, a)
        if v == 'unspecified': return  # a few POMs (Gradle-made) leave the version out
        if k not in want or vkey(v)[0] > vkey(want[k])[0]: want[k] = v
        if sc == 'compile' or k not in scope: scope[k] = sc if scope.get(k) != 'compile' else 'compile'
    for r in roots:
        g, a, v = r.split(':'); offer(g, a, v, 'compile')
    done = {}
    while True:
        for k, v in cons.items():
            if k in want and vkey(v)[0] > vkey(want[k])[0]: want[k] = v
        todo = [(g, a, v) for (g, a), v in want.items() if g.startswith(FOLLOW) and done.get((g, a)) != v]
        if not todo: break
        fetch(todo)
        for g, a, v in todo:
            done[(g, a)] = v
            packaging, deps, mgmt = read(g, a, v)
            for dg, da, dv, sc in deps:
                offer(dg, da, dv, 'compile' if (sc == 'compile' and scope.get((g, a)) == 'compile') else 'runtime')
            for mg, ma, mv in mgmt:
                if (mg, ma) not in cons or vkey(mv)[0] > vkey(cons[(mg, ma)])[0]: cons[(mg, ma)] = mv
    # NB: a module dropped to a lower version may leave stale edges; good enough for a lock list
    for (g, a), v in sorted(want.items()):
        if g.startswith(FOLLOW):
            packaging, deps, _ = read(g, a, v)
            kmp = any(dg == g and da in (a + '-android', a + '-jvm') for dg, da, _, _ in deps)
            if kmp: packaging = 'kmp-root'
        else:
            packaging = 'ext'
        print(f'{g}:{a}:{v}:{packaging}:{scope[(g, a)]}')

main(sys.argv[1:])
