#!/usr/bin/env python3
"""Checks the written layouts (generated and hand-written) against the LayoutParams the code gives their views
(layouts.json "wrap"): each such view's parent must be of that kind (in a <merge>, the calling view's kind).
Prints each mismatch; run after run.sh."""
import json, os, xml.etree.ElementTree as ET
lays = json.load(open('target/res-scan/layouts.json'))
A = '{http://schemas.android.com/apk/res/android}'
KINDS = ('RelativeLayout', 'LinearLayout', 'FrameLayout', 'ConstraintLayout')
FRAMES = ('ScrollView', 'HorizontalScrollView', 'NestedScrollView', 'DrawerLayout', 'CardView', 'ViewFlipper', 'ViewAnimator')
LINEARS = ('RadioGroup', 'TableLayout', 'TableRow', 'TabWidget')
def kind(tag, L):
    t = tag.split('.')[-1]
    if t == 'merge': return lays[L].get('merge_host') or 'merge'
    for k in KINDS:
        if t.endswith(k): return k
    return 'FrameLayout' if t in FRAMES else 'LinearLayout' if t in LINEARS else t
bad = 0
for L, d in sorted(lays.items()):
    p = 'src/main/res/layout/%s.xml' % L
    if not d.get('wrap') or not os.path.exists(p): continue
    parent = {}
    for e in ET.parse(p).getroot().iter():
        for c in e:
            if c.get(A + 'id'): parent[c.get(A + 'id').split('/')[-1]] = e.tag
    for vid, k in sorted(d['wrap'].items()):
        if vid in parent and kind(parent[vid], L) != k:
            print('%s: @id/%s needs a %s parent, has %s' % (L, vid, k, parent[vid])); bad += 1
print(bad, 'mismatched parents')
