#!/usr/bin/env python3
"""Lists the Activity, Service, BroadcastReceiver and ContentProvider classes of src/main/java (all, in the
build or not), through their superclass chains, including the nested ones. Prints kind, class, abstract."""
import os, re, json, collections
decl = {}  # fq -> (base fq, abstract, path)
walk = [(os.path.join('src/main/java', dp[2:] if dp.startswith('./') else dp), fs) for dp, _, fs in []]
os.chdir('src/main/java')
for dp, _, fs in list(os.walk('.')) + [('../../../stubs' + d[len('../../../stubs'):], None, f) for d, _, f in os.walk('../../../stubs')]:
    for f in fs:
        if not (f.endswith('.java') or f.endswith('.kt')) or f.startswith('R$'): continue
        p = os.path.join(dp, f)[2:] if dp.startswith('.') and not dp.startswith('../') else os.path.join(dp, f)
        t = open(p, encoding='utf-8', errors='replace').read()
        t = re.sub(r'/\*.*?\*/', '', t, flags=re.S)
        pk = re.search(r'^\s*package\s+([\w.]+)', t, re.M); pk = pk.group(1) if pk else ''
        imp = {q.split('.')[-1]: q for q in re.findall(r'^\s*import\s+([\w.]+)', t, re.M)}
        top = os.path.basename(p).rsplit('.', 1)[0]
        for m in re.finditer(r'((?:\b(?:public|private|protected|static|final|abstract|open|internal)\s+)*)class\s+(\w+)\s*(?:<[^{>]*(?:<[^>]*>)?[^{>]*>)?\s*(?:\([^)]*\))?\s*(?:extends\s+|:\s*)([\w.]+)', t):
            mods, name, b = m.groups()
            fq = pk + '.' + (name if name == top else top + '$' + name)
            if b in imp: bf = imp[b]
            elif '.' in b and b[0].islower(): bf = b
            elif b.split('.')[0] in imp: bf = imp[b.split('.')[0]] + '$' + '$'.join(b.split('.')[1:])
            elif os.path.exists(pk.replace('.', '/') + '/' + b + '.java') or os.path.exists(pk.replace('.', '/') + '/' + b + '.kt'): bf = pk + '.' + b
            else: bf = b
            kt = p.endswith('.kt')
            nested = name != top
            instantiable = (kt and 'private' not in mods and 'inner' not in mods and 'abstract' not in mods) or ('public' in mods and (not nested or 'static' in mods) and 'abstract' not in mods)
            decl[fq] = (bf, 'abstract' in mods, p, instantiable)
ROOTS = {'android.app.Activity': 'activity', 'android.app.Service': 'service', 'android.content.BroadcastReceiver': 'receiver',
         'android.content.ContentProvider': 'provider', 'android.app.IntentService': 'service', 'android.appwidget.AppWidgetProvider': 'receiver',
         'android.accounts.AccountAuthenticatorActivity': 'activity', 'androidx.core.content.FileProvider': 'provider'}
def kind(fq, d=0):
    if fq in ROOTS: return ROOTS[fq]
    if fq.startswith('android') and fq.split('.')[-1].endswith('Activity'): return 'activity'
    if fq in ('Activity', 'Service', 'BroadcastReceiver', 'ContentProvider'): return {'Activity': 'activity', 'Service': 'service', 'BroadcastReceiver': 'receiver', 'ContentProvider': 'provider'}[fq]
    if d > 20: return None
    if fq not in decl:
        n = fq.split('.')[-1].split('$')[-1]
        if fq.startswith('com.torsavex.galaxy') or n in ('IProvider',): return None
        # an outside SDK base (push vendors): read its kind off its name
        for suf, k in (('Activity', 'activity'), ('MessageService', 'service'), ('IntentService', 'service'), ('PushService', 'service'), ('Receiver', 'receiver')):
            if n.endswith(suf) and not fq.startswith('com.cylavik') : return k
        return None
    return kind(decl[fq][0], d + 1)
res = []
for fq, (b, ab, p, inst) in decl.items():
    k = kind(fq)
    if k and not p.startswith('../'): res.append((k, fq, ab, p, b, inst))
res.sort()
json.dump(res, open('../../../target/res-scan/components.json', 'w'), indent=0)
for r in res: print(r[0], r[1], 'ABSTRACT' if r[2] else '', '' if r[5] else 'NOT-INSTANTIABLE', r[4])
