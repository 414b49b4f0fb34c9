#!/usr/bin/env python3
"""Gradle-like resolution (highest version wins) of an Android dependency graph from POMs
in ~/.m2 (fetching missing POMs with `mvn dependency:get`). Prints a flat Maven
<dependency> list with the real packaging type (aar/jar) and wildcard exclusions.
usage: flatdeps.py G:A:V [G:A:V ...]  [--pin G:A:V ...]"""
import os, re, subprocess, sys
import xml.etree.ElementTree as ET
M2 = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'

def vkey(v):
    parts = re.split(r'[.-]', v)
    out = []
    for p in parts:
        if p.isdigit(): out.append((2, int(p), ''))
        else:
            order = {'alpha': 0, 'beta': 0, 'rc': 0}
            m = re.match(r'([a-z]+)(\d*)', p.lower())
            out.append((1 if m and m.group(1) in ('alpha','beta','rc') else 0, int(m.group(2) or 0) if m else 0, p))
    return out

def pom_path(g, a, v):
    return os.path.join(M2, *g.split('.'), a, v, f'{a}-{v}.pom')

def get_pom(g, a, v):
    p = pom_path(g, a, v)
    if not os.path.exists(p):
        subprocess.run(['mvn', '-q', '-B', 'dependency:get', f'-Dartifact={g}:{a}:{v}:pom', '-Dtransitive=false'],
                       check=True, stdout=subprocess.DEVNULL)
    return ET.parse(p).getroot()

def t(el, name):
    x = el.find(NS + name)
    return x.text.strip() if x is not None and x.text else None

import json
def redirect(g, a, v):
    """Kotlin-multiplatform roots (androidx.annotation:annotation 1.6+, collection 1.3+, lifecycle 2.7+...)
    publish an empty jar; their Gradle module metadata points at the -jvm/-android artifact."""
    p = pom_path(g, a, v)
    if 'published-with-gradle-metadata' not in open(p, encoding='utf-8').read():
        return None
    mp = p[:-4] + '.module'
    if not os.path.exists(mp):
        r = subprocess.run(['mvn', '-q', '-B', 'dependency:get', f'-Dartifact={g}:{a}:{v}:module', '-Dtransitive=false'],
                           stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
        if r.returncode != 0 or not os.path.exists(mp):
            return None
    m = json.load(open(mp))
    best = None
    for var in m.get('variants', []):
        at = var.get('available-at')
        if not at: continue
        plat = var.get('attributes', {}).get('org.jetbrains.kotlin.platform.type')
        rank = {'androidJvm': 2, 'jvm': 1}.get(plat, 0)
        if rank and (best is None or rank > best[0]):
            best = (rank, at['group'], at['module'], at['version'])
    return best[1:] if best else None

cache = {}
def info(g, a, v):
    k = (g, a, v)
    if k in cache: return cache[k]
    try:
        root = get_pom(g, a, v)
    except Exception:
        print(f'skipped (no POM served): {g}:{a}:{v}', file=sys.stderr)
        cache[k] = ('missing', [])
        return cache[k]
    props = {}
    pe = root.find(NS + 'properties')
    if pe is not None:
        for c in pe: props[c.tag.replace(NS, '')] = (c.text or '').strip()
    props['project.version'] = v
    def interp(s):
        if s is None: return s
        return re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s)
    packaging = t(root, 'packaging') or 'jar'
    deps = []
    red = redirect(g, a, v)
    if red:
        packaging = 'redirect'
        deps.append((red[0], red[1], red[2], 'compile'))
    de = root.find(NS + 'dependencies')
    if de is not None:
        for d in de.findall(NS + 'dependency'):
            scope = t(d, 'scope') or 'compile'
            if scope not in ('compile', 'runtime') or (t(d, 'optional') == 'true'):
                continue
            dv = interp(t(d, 'version')) or ''
            dv = dv.strip('[]()').split(',')[0]
            deps.append((t(d, 'groupId'), t(d, 'artifactId'), dv, scope))
    cache[k] = (packaging, deps)
    return cache[k]

def main():
    args = sys.argv[1:]
    pins = {}
    roots = []
    pin = False
    for x in args:
        if x == '--pin': pin = True; continue
        g, a, v = x.split(':')
        (pins.__setitem__((g, a), v) if pin else roots.append((g, a, v)))
    chosen = {}
    for g, a, v in roots: chosen[(g, a)] = v
    for k, v in pins.items():
        if k in chosen: chosen[k] = v
    changed = True
    while changed:
        changed = False
        seen = set(); stack = [(g, a) for g, a, _ in roots]
        while stack:
            ga = stack.pop()
            if ga in seen: continue
            seen.add(ga)
            _, deps = info(ga[0], ga[1], chosen[ga])
            for g, a, v, s in deps:
                cur = chosen.get((g, a))
                if (g, a) in pins: chosen[(g, a)] = pins[(g, a)]
                elif cur is None or vkey(v) > vkey(cur):
                    chosen[(g, a)] = v; changed = True
                stack.append((g, a))
        # drop nodes no longer reachable
        chosen = {k: v for k, v in chosen.items() if k in seen}
    for (g, a), v in sorted(chosen.items()):
        packaging = info(g, a, v)[0]
        if packaging in ('redirect', 'missing'):
            continue  # the -jvm/-android artifact it points at is listed instead
        typ = 'aar' if packaging == 'aar' else 'jar'
        print(f'{g}:{a}:{v}:{typ}')

main()
