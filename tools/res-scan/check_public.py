#!/usr/bin/env python3
"""Checks that aapt's R (target/aapt/R.txt) gives every value public.xml pins."""
import re
pins = re.findall(r'<public type="(\w+)" name="([^"]+)" id="(0x[0-9a-f]+)"', open('src/main/res/values/public.xml').read())
r = {}
for line in open('target/aapt/R.txt'):
    p = line.split()
    if p[1] != 'styleable': r[(p[1], p[2])] = int(p[3], 16)
bad = [(t, n, v) for t, n, v in pins if r.get((t, n.replace('.', '_'))) != int(v, 16)]
print(len(pins), 'pins,', len(bad), 'differ', bad[:10])
