#!/usr/bin/env python3
"""Prints the app's own resource symbols in R.txt form (values are placeholders), read from src/main/res,
for tools/r-from-symbols.awk: the R of each extra package then holds the app's symbols only, not the
libraries' ~9000. Usage: app-symbols.py RES_DIR"""
import os, re, sys, xml.etree.ElementTree as ET

res = sys.argv[1]
syms = set()
VALUE_TYPES = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'integer': 'integer',
               'bool': 'bool', 'array': 'array', 'string-array': 'array', 'integer-array': 'array',
               'plurals': 'plurals', 'attr': 'attr', 'fraction': 'fraction', 'drawable': 'drawable'}
for d in sorted(os.listdir(res)):
    kind = d.split('-')[0]
    for f in sorted(os.listdir(os.path.join(res, d))):
        path = os.path.join(res, d, f)
        if kind != 'values':
            syms.add(('int', kind, re.sub(r'(\.9)?\.[^.]+$', '', f)))
        if not f.endswith('.xml'):
            continue
        text = open(path, encoding='utf-8').read()
        for i in re.findall(r'@\+id/([A-Za-z0-9_.]+)', text):
            syms.add(('int', 'id', i.replace('.', '_')))
        if kind != 'values':
            continue
        for e in ET.fromstring(text):
            name = (e.get('name') or '').replace('.', '_')
            if e.tag == 'item':
                syms.add(('int', e.get('type'), name))
            elif e.tag == 'declare-styleable':
                syms.add(('int[]', 'styleable', name))
                for a in e.findall('attr'):
                    an = a.get('name')
                    syms.add(('int', 'styleable', name + '_' + an.replace(':', '_')))
                    if not an.startswith('android:'):
                        syms.add(('int', 'attr', an))
            elif e.tag in VALUE_TYPES and name:
                syms.add(('int', VALUE_TYPES[e.tag], name))
for kind, t, n in sorted(syms):
    print(f'{kind} {t} {n} {"{ }" if kind == "int[]" else "0"}')
