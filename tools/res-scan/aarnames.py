#!/usr/bin/env python3
"""Lists the resources the AARs give (target/aar/*/res, unpacked by the first mvn compile), in R.txt form:
target/res-scan/aar-R.txt. The app's res must not define these again (the app's res would override them)."""
import os, re, glob
VAL = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'attr': 'attr', 'declare-styleable': 'styleable',
       'integer': 'integer', 'bool': 'bool', 'array': 'array', 'string-array': 'array', 'integer-array': 'array', 'plurals': 'plurals',
       'fraction': 'fraction', 'drawable': 'drawable'}
names = set()
for res in glob.glob('target/aar/*/res'):
    for d in os.listdir(res):
        t = d.split('-')[0]
        for f in os.listdir(os.path.join(res, d)):
            p = os.path.join(res, d, f)
            txt = open(p, encoding='utf-8', errors='replace').read() if f.endswith('.xml') else ''
            if t == 'values':
                for tag, n in re.findall(r'<([\w-]+)\s[^>]*?\bname="([^"]+)"', txt):
                    if n.startswith('android:'): continue
                    if tag == 'item':
                        continue
                    if tag in VAL: names.add((VAL[tag], n.replace('.', '_')))
                for attrs in re.findall(r'<item\s([^>]*\btype="\w+"[^>]*)>', txt):
                    n = re.search(r'\bname="([^"]+)"', attrs); ty = re.search(r'\btype="(\w+)"', attrs)
                    if not n: continue
                    n, ty = n.group(1), ty.group(1)
                    names.add((ty, n))
            else:
                names.add((t, f.split('.')[0]))
            for n in re.findall(r'<(?:enum|flag)\s[^>]*?\bname="(\w+)"', txt):
                names.add(('id', n))
            for k in range(1, txt.count('<aapt:attr') + 1):
                names.add(('drawable', f.split('.')[0] + '_' + str(k)))
            for n in re.findall(r'@\+id/(\w+)', txt):
                names.add(('id', n))
os.makedirs('target/res-scan', exist_ok=True)
with open('target/res-scan/aar-R.txt', 'w') as out:
    for t, n in sorted(names):
        out.write('int %s %s 0x0\n' % (t, n))
print(len(names), 'AAR resource names')
