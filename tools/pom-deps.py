#!/usr/bin/env python3
"""Writes tools/closure.txt (made by tools/aarclosure.py from tools/roots.txt) into pom.xml, between the
'closure:begin' and 'closure:end' comments: one <dependency> a row, AARs typed, each excluding its own list.
Usage: python3 tools/aarclosure.py $(cat tools/roots.txt) > tools/closure.txt && python3 tools/pom-deps.py"""
import re

rows = [l.strip().split(':') for l in open('tools/closure.txt') if l.strip()]
deps = []
for g, a, v, packaging, _ in rows:
    if packaging in ('kmp-root', 'pom', 'missing'):  # no artifact of their own
        continue
    t = '<type>aar</type>' if packaging == 'aar' else ''
    deps.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{t}'
                '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
pom = open('pom.xml').read()
pom = re.sub(r'(<!-- closure:begin -->).*?(\n\s*<!-- closure:end -->)', lambda m: m.group(1) + '\n' + '\n'.join(deps) + m.group(2),
             pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(f'pom-deps: {len(deps)} dependencies')
