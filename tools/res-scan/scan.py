#!/usr/bin/env python3
"""Scans src/main/java (all files, excluded or not) for R.<type>.<name> references.
Writes target/res-scan/refs.json: {type: {name: [files]}}, and the R packages the code needs."""
import os, re, json, collections, sys
ROOT = 'src/main/java'
refs = collections.defaultdict(lambda: collections.defaultdict(set))
pkgs = collections.defaultdict(set)
R_RE = re.compile(r'(?<![\w.])((?:[a-z_][\w]*\.)*)(R2?)\s*\.\s*([a-z]\w*)\s*\.\s*(\w+)')
for dp, _, fs in os.walk(ROOT):
    for f in fs:
        if not (f.endswith('.java') or f.endswith('.kt')): continue
        if re.match(r'R(\$\w+)?\.java$', f): continue
        p = os.path.join(dp, f)
        txt = open(p, encoding='utf-8', errors='replace').read()
        m = re.search(r'^\s*package\s+([\w.]+)', txt, re.M)
        own = m.group(1) if m else ''
        imp = {}
        for q in re.findall(r'^\s*import\s+([\w.]+)\s*;?\s*$', txt, re.M):
            imp[q.split('.')[-1]] = q
        # strip comments
        code = re.sub(r'/\*.*?\*/', '', txt, flags=re.S)
        code = re.sub(r'(?<![:"])//[^\n]*', '', code)
        for pre, rn, t, n in R_RE.findall(code):
            if pre:
                pk = pre.rstrip('.')
            elif rn in imp:
                pk = imp[rn].rsplit('.', 1)[0]
            else:
                pk = own
            if pk == 'android': continue
            if t in ('class',): continue
            refs[t][n].add(p[len(ROOT)+1:])
            pkgs[pk + ('.' + rn if rn == 'R2' else '')].add(p[len(ROOT)+1:])
os.makedirs('target/res-scan', exist_ok=True)
json.dump({t: {n: sorted(v) for n, v in d.items()} for t, d in refs.items()}, open('target/res-scan/refs.json', 'w'), indent=0)
json.dump({k: sorted(v) for k, v in pkgs.items()}, open('target/res-scan/pkgs.json', 'w'), indent=0)
for t in sorted(refs): print(t, len(refs[t]))
print('packages', len(pkgs))
for k in sorted(pkgs): print(' ', k, len(pkgs[k]))
