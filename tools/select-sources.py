#!/usr/bin/env python3
"""Links the sources that are in the build into one tree (the pom's sourceDirectory).
Usage: select-sources.py BASEDIR OUTDIR
build-list/in.txt names files or folders of src/main/java that are in the build (one a line, '#' comments);
build-list/out.txt names those that stay out ('path: reason'); a path in both stays out."""
import os, shutil, sys

base, out = sys.argv[1], sys.argv[2]
src = os.path.join(base, 'src/main/java')


def entries(name, strip_reason):
    res = []
    for line in open(os.path.join(base, 'build-list', name), encoding='utf-8'):
        line = line.split('#', 1)[0].strip()
        if strip_reason:
            line = line.split(':', 1)[0].strip()
        if line:
            res.append(line.rstrip('/'))
    return res


def under(path, prefixes):
    return any(p == '.' or path == p or path.startswith(p + '/') for p in prefixes)


ins, outs = entries('in.txt', False), entries('out.txt', True)
for p in ins + outs:
    if p != '.' and not os.path.exists(os.path.join(src, p)):
        sys.exit(f'select-sources: no such file or folder in src/main/java: {p}')
shutil.rmtree(out, ignore_errors=True)
n = 0
for root, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(root, f), src)
        if f.endswith(('.kt', '.java')) and under(rel, ins) and not under(rel, outs):
            os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
            os.symlink(os.path.join(src, rel), os.path.join(out, rel))
            n += 1
print(f'select-sources: {n} files in the build')
