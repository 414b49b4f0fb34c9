#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: every resource value the first commit writes as a number (the R$x
and R.java copies under src/main/java, and the ids of AppCenterFragment's @OnClick), so aapt's R gives the
same values. attr cannot be pinned with aapt v1 (it must be type 0x01), so attr values are not kept."""
import os, re, collections
copies = collections.defaultdict(dict)
for dp, _, fs in os.walk('src/main/java'):
    for f in fs:
        p = os.path.join(dp, f)
        m = re.match(r'R\$(\w+)\.java$', f)
        if m:
            for n, v in re.findall(r'int\s+(\w+)\s*=\s*(\d+)\s*;', open(p).read()):
                copies[m.group(1)][n] = int(v)
        elif f == 'R.java':
            cur = None
            for line in open(p):
                mm = re.search(r'class (\w+)\s*\{', line)
                if mm and mm.group(1) != 'R': cur = mm.group(1)
                for n, v in re.findall(r'\bint\s+(\w+)\s*=\s*(\d+)\s*;', line):
                    copies[cur][n] = int(v)
# AppCenterFragment: @OnClick({2131363510, ...}) feeds a switch over these R.id cases; aapt (like aapt2)
# numbers ids in name order, and the eight numbers sorted follow the eight names sorted.
copies['id'].update({'cancel_tv': 2131363510, 'dynamic_password_entrance_tv': 2131364042,
    'empty_common_use_layout': 2131364076, 'iv_app_center_avatar': 2131364782, 'iv_app_center_bot': 2131364783,
    'll_app_center_menu': 2131365067, 'save_tv': 2131366435, 'search_title_layout': 2131366503})
copies.pop('attr', None); copies.pop('styleable', None)
used = {(v >> 16) & 0xff for t in copies for v in copies[t].values()}
# every other type gets a type id of its own, so that no unpinned type lands on a pinned one
present = collections.defaultdict(list)
for line in open('target/res-scan/aar-R.txt'):
    p = line.split()
    if p[1] != 'styleable': present[p[1]].append(p[2])
for d in os.listdir('src/main/res'):
    t = d.split('-')[0]
    if t != 'values':
        present[t] += [f.split('.')[0] for f in os.listdir('src/main/res/' + d)]
free = [i for i in range(2, 0x40) if i not in used]
# style names: R fields write '.' as '_'; public.xml wants the real name
import glob
styles = set()
for f in glob.glob('target/aar/*/res/values*/*.xml') + glob.glob('src/main/res/values*/*.xml'):
    styles |= set(re.findall(r'<style\s+name="([^"]+)"', open(f, encoding='utf-8', errors='replace').read()))
sname = {x.replace('.', '_'): x for x in styles}
out = []
for t in sorted(copies):
    for n, v in sorted(copies[t].items(), key=lambda x: x[1]):
        out.append('    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, sname.get(n, n) if t == 'style' else n, v))
for t in sorted(present):
    if t in copies or t == 'attr': continue
    tid = free.pop(0)
    out.append('    <public type="%s" name="%s" id="0x7f%02x0000"/>\n' % (t, sorted(present[t])[0], tid))
open('src/main/res/values/public.xml', 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + ''.join(out) + '</resources>\n')
print(len(out), 'public entries')
