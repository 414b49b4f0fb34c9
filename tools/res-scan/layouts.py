#!/usr/bin/env python3
"""Reads the code (all of src/main/java, excluded or not) for the views it looks up in each layout:
findViewById casts and typed assignments, @BindView fields, *_ViewBinding classes, data-binding
*BindingImpl classes, adapter helpers (setText(R.id.x ..)), RemoteViews. Writes
target/res-scan/layouts.json: {layout: {"root": cls|None, "views": {id: [classes]}, "db": {...}}}."""
import os, re, json, collections
ROOT = 'src/main/java'
files = {}
for dp, _, fs in os.walk(ROOT):
    for f in fs:
        if (f.endswith('.java') or f.endswith('.kt')) and not re.match(r'R(\$\w+)?\.java$', f):
            p = os.path.join(dp, f)
            files[p[len(ROOT)+1:]] = open(p, encoding='utf-8', errors='replace').read()

def strip(txt):
    # keep positions: blank out comments
    def bl(m): return re.sub(r'[^\n]', ' ', m.group(0))
    txt = re.sub(r'/\*.*?\*/', bl, txt, flags=re.S)
    txt = re.sub(r'(?<![:"\\])//[^\n]*', bl, txt)
    return txt.replace('android.R.', 'android_R_')

RP = r'(?:[\w.]*\.)?R\.'
layouts = collections.defaultdict(lambda: {'root': set(), 'views': collections.defaultdict(set), 'files': set()})
info = {}

def imports(txt):
    d = {}
    for q in re.findall(r'^\s*import\s+([\w.]+)\s*;?\s*$', txt, re.M):
        d[q.split('.')[-1]] = q
    return d

def pkg(txt):
    m = re.search(r'^\s*package\s+([\w.]+)', txt, re.M)
    return m.group(1) if m else ''

def resolve(simple, path):
    simple = simple.strip()
    if '.' in simple and simple[0].islower():
        return simple
    outer = simple.split('.')[0]
    txt = files[path]
    imp = imports(txt)
    if outer in imp:
        return imp[outer] + simple[len(outer):]
    p = pkg(txt)
    cand = p.replace('.', '/') + '/' + outer
    if cand + '.java' in files or cand + '.kt' in files or os.path.exists('stubs/' + cand + '.java'):
        return p + '.' + simple
    return simple  # android default, decided later

def self_layout(code):
    m = re.search(r'setContentView\(\s*' + RP + r'layout\.(\w+)', code)
    if m: return m.group(1)
    m = re.search(r'(?:int|Int)\s*\w*[Ll]ayout\w*\s*\([^)]*\)\s*(?::\s*Int\s*)?\{\s*return\s+' + RP + r'layout\.(\w+)', code)
    if m: return m.group(1)
    m = re.search(r'return\s+' + RP + r'layout\.(\w+)', code)
    if m: return m.group(1)
    m = re.search(r'override\s+fun\s+\w*[Ll]ayout\w*\(\)\s*(?::\s*Int\s*)?=\s*' + RP + r'layout\.(\w+)', code)
    if m: return m.group(1)
    return None

def class_spans(code):
    """(name, start, end) of classes, by brace matching."""
    out = []
    for m in re.finditer(r'\b(?:class|interface|object)\s+(\w+)[^{;]*\{', code):
        i = m.end(); depth = 1
        while i < len(code) and depth:
            c = code[i]
            if c == '{': depth += 1
            elif c == '}': depth -= 1
            i += 1
        out.append((m.group(1), m.start(), i))
    return out

LOOK = [
    # (Cls) recv.findViewById(R.id.x)
    (re.compile(r'\(\s*([\w.]+)\s*\)\s*(?:\(?\s*([\w.()]+?)\s*\.\s*)?(?:findViewById|\$|getView|findView|bindView)\s*\(\s*' + RP + r'id\.(\w+)'), 'cast'),
    # recv.<Cls>findViewById / findViewById<Cls>(
    (re.compile(r'(?:([\w.()]+?)\s*\.\s*)?<([\w.]+)>\s*findViewById\s*\(\s*' + RP + r'id\.(\w+)'), 'gen1'),
    (re.compile(r'(?:([\w.()]+?)\s*\.\s*)?findViewById\s*<([\w.]+)>\s*\(\s*' + RP + r'id\.(\w+)'), 'gen1'),
    # Type var = recv.findViewById(R.id.x)  /  var = recv.findViewById
    (re.compile(r'(?:\b([\w.]+(?:<[^<>]*>)?)\s+)?(\w+)\s*=\s*(?:([\w.()]+?)\s*\.\s*)?(?:findViewById|getView)\s*\(\s*' + RP + r'id\.(\w+)'), 'assign'),
    # plain recv.findViewById(R.id.x)
    (re.compile(r'(?:([\w.()]+?)\s*\.\s*)?findViewById\s*\(\s*' + RP + r'id\.(\w+)'), 'plain'),
]
HELPER = {'setText': 'TextView', 'setTextColor': 'TextView', 'setHint': 'TextView', 'setImageResource': 'ImageView',
          'setImageDrawable': 'ImageView', 'setImageBitmap': 'ImageView', 'setChecked': 'CheckBox',
          'setTextViewText': 'TextView', 'setImageViewResource': 'ImageView', 'setImageViewBitmap': 'ImageView',
          'setProgressBar': 'ProgressBar', 'setRating': 'RatingBar', 'setMax': 'ProgressBar', 'setProgress': 'ProgressBar',
          'setChronometer': 'Chronometer', 'setTextViewTextSize': 'TextView', 'setBackgroundRes': 'View', 'setGone': 'View',
          'setVisible': 'View', 'addOnClickListener': 'View', 'setOnClickListener': 'View', 'setBackgroundColor': 'View',
          'setViewVisibility': 'View', 'setOnClickPendingIntent': 'View', 'setTag': 'View', 'setAlpha': 'View',
          'setOnCheckedChangeListener': 'CheckBox', 'linkify': 'TextView', 'setTypeface': 'TextView', 'addOnLongClickListener': 'View',
          'setInt': 'View', 'setBoolean': 'View'}
HELPER_RE = re.compile(r'\b(\w+)\s*\.\s*(' + '|'.join(HELPER) + r')\s*\(\s*' + RP + r'id\.(\w+)')

def field_types(code):
    d = {}
    for m in re.finditer(r'\b([A-Z][\w.]*(?:<[^<>;=]*>)?)\s+(m?\w+)\s*[;=,)]', code):
        d.setdefault(m.group(2), m.group(1).split('<')[0])
    # one type for several names: `private TextView a, b;`
    for m in re.finditer(r'\b([A-Z][\w.]*(?:<[^<>;=]*>)?)\s+(\w+(?:\s*,\s*\w+)+)\s*;', code):
        for n in re.split(r'\s*,\s*', m.group(2)):
            d.setdefault(n, m.group(1).split('<')[0])
    for m in re.finditer(r'\b(?:var|val)\s+(\w+)\s*:\s*([A-Z][\w.]*)', code):
        d.setdefault(m.group(1), m.group(2))
    return d

def add(layout, vid, cls, path):
    if layout is None: return
    L = layouts[layout]
    L['files'].add(path)
    if vid is None: return
    L['views'][vid].add(cls)

# class hierarchy: simple name -> subclass files; file -> superclass file
subs = collections.defaultdict(set); sup = {}
byname = {}
for path, txt in files.items():
    byname.setdefault(os.path.basename(path).rsplit('.', 1)[0], path)
for path, txt in files.items():
    name = os.path.basename(path).rsplit('.', 1)[0]
    m = re.search(r'\bclass\s+' + re.escape(name) + r'\b[^{]*?(?:\bextends\s+|:\s*)([\w.]+)', txt)
    if m:
        b = m.group(1).split('.')[-1]
        subs[b].add(path); sup[path] = byname.get(b)
def file_pvars(path):
    code = strip(files[path])
    pvars = {}
    for mm in re.finditer(r'(\w+)\s*=\s*(?:\([\w.]+\)\s*)?(?:[\w.()]+\.)?findViewById\s*\(\s*' + RP + r'id\.(\w+)', code):
        pvars.setdefault(mm.group(1), mm.group(2))
    for mm in re.finditer(r'@BindView\s*\(\s*' + RP + r'id\.(\w+)\s*\)\s*(?:@\w+\s*)*(?:(?:public|private|protected|static|final)\s+)*[\w.<>]+\s+(\w+)', code):
        pvars.setdefault(mm.group(2), mm.group(1))
    vb = path.rsplit('.', 1)[0] + '_ViewBinding.java'
    if vb in files:
        for mm in re.finditer(r'target\.(\w+)\s*=\s*Utils\.\w+\s*\(\s*\w+\s*,\s*' + RP + r'id\.(\w+)', files[vb]):
            pvars.setdefault(mm.group(1), mm.group(2))
    return pvars

# the kind of layout a view class is (its children take its LayoutParams)
KINDS = ('RelativeLayout', 'FrameLayout', 'ConstraintLayout', 'LinearLayout')
def base_kind(path, depth=0):
    if depth > 8 or path not in files: return None
    txt = files[path]; name = os.path.basename(path).rsplit('.', 1)[0]
    m = re.search(r'\bclass\s+' + re.escape(name) + r'\b[^{]*?(?:\bextends\s+|:\s*)([\w.]+)', txt)
    if not m: return None
    b = m.group(1).split('.')[-1]
    if b in KINDS: return b
    full = resolve(b, path).replace('.', '/')
    nxt = full + '.java' if full + '.java' in files else (full + '.kt' if full + '.kt' in files else byname.get(b))
    return base_kind(nxt, depth + 1) if nxt else None
unplaced = collections.defaultdict(set)
pending = collections.defaultdict(list)
parents = collections.defaultdict(dict)
wrap_parent = collections.defaultdict(dict)  # layout -> id -> the parent kind its LayoutParams need
wrap_pending = []
selfl = collections.defaultdict(list)  # file -> views it looks up in its own window/view

for path, txt in files.items():
    code = strip(txt)
    if 'R.layout' not in code and 'R.id' not in code: continue
    lrefs = [(m.start(), m.group(1)) for m in re.finditer(RP + r'layout\.(\w+)', code)]
    # variable -> layout assignments
    vassign = []
    for m in re.finditer(r'(\w+)\s*=\s*(?:\([\w.]+\)\s*)?[^;=\n]*?(?:inflate|inflateView)\s*\(\s*(?:[^;()]*,\s*)?' + RP + r'layout\.(\w+)', code):
        vassign.append((m.start(), m.group(1), m.group(2)))
    for m in re.finditer(r'(\w+)\s*\.\s*setContentView\s*\(\s*' + RP + r'layout\.(\w+)', code):
        vassign.append((m.start(), m.group(1), m.group(2)))
    # root casts: (Cls) ...inflate(R.layout.x
    for m in re.finditer(r'\(\s*([A-Z][\w.]*)\s*\)\s*[\w.()]*?(?:inflate)\s*\(\s*(?:[^;()]*,\s*)?' + RP + r'layout\.(\w+)', code):
        layouts[m.group(2)]['root'].add(resolve(m.group(1), path))
    selfL = self_layout(code)
    spans = class_spans(code)
    top = spans[0][0] if spans else None
    ftypes = field_types(code)
    def which(pos, recv):
        if recv:
            r = recv.strip()
            r = re.sub(r'^this\.', '', r)
            best = None
            for s, v, l in vassign:
                if v == r and s < pos: best = l
            if best is None:
                for s, v, l in vassign:
                    if v == r: best = l; break
            if best: return best
            if r in ('getActivity()', 'requireActivity()', 'mActivity', 'activity', 'getWindow()', 'getDecorView()'):
                return None
        # enclosing inner class constructed somewhere: nearest layout before `new Inner(`
        enc = None
        for n, s, e in spans:
            if s <= pos < e and n != top: enc = n
        if enc:
            m = re.search(r'new\s+' + enc + r'\s*\(', code)
            if m:
                stmt_end = code.find(';', m.end())
                inside = [l for s, l in lrefs if m.end() <= s < stmt_end]
                if inside: return inside[0]
                prev = [l for s, l in lrefs if s < m.start()]
                if prev: return prev[-1]
        if selfL and (not recv or recv.strip() in ('this', 'getView()', 'rootView', 'mRootView', 'view', 'mView', 'getRootView()')):
            return selfL
        if len(set(l for _, l in lrefs)) == 1: return lrefs[0][1]
        prev = [l for s, l in lrefs if s < pos]
        if prev: return prev[-1]
        if selfL: return selfL
        if lrefs: return lrefs[0][1]
        if recv and recv.strip() not in ('this', 'getView()', 'rootView', 'mRootView', 'view', 'mView', 'getRootView()', 'itemView', 'convertView', 'v', 'root'):
            return None
        return None
    # views looked up inside another looked-up view: var -> the parent's id (fields of superclasses too)
    pvars = {}
    cur, k = path, 0
    while cur and cur in files and k < 8:
        for a, b in file_pvars(cur).items(): pvars.setdefault(a, b)
        cur = sup.get(cur); k += 1
    # views whose LayoutParams the code takes as a given parent's kind: that parent around them (a cast of
    # getLayoutParams(), new XLayout.LayoutParams set on it, or a variable declared XLayout.LayoutParams set on it)
    # (inside a class that is itself an XLayout, a bare `LayoutParams` is XLayout.LayoutParams)
    own = None if re.search(r'^\s*import\s+[\w.]+\.LayoutParams\s*;', code, re.M) else base_kind(path)
    KP = r'(?:(?:[\w.]*\.)?(RelativeLayout|FrameLayout|ConstraintLayout|LinearLayout)\.|(?<![\w.]))LayoutParams'
    def lp_kind(var, pos):
        # the type of the nearest declaration of var before pos, if it is XLayout.LayoutParams
        decl = [m for m in re.finditer(r'\b([A-Z][\w.]*)\s+' + re.escape(var) + r'\s*[;=,)]', code[:pos])]
        if not decl: return None
        m = re.match(r'(?:(?:[\w.]*\.)?(RelativeLayout|FrameLayout|ConstraintLayout|LinearLayout)\.)?LayoutParams$', decl[-1].group(1))
        return (m.group(1) or own) if m else None
    ternary = collections.defaultdict(list)
    for m in re.finditer(r'\?\s*' + RP + r'layout\.(\w+)\s*:\s*' + RP + r'layout\.(\w+)', code):
        ternary[m.group(1)].append(m.group(2)); ternary[m.group(2)].append(m.group(1))
    uses = [(m.start(), m.group(1) or own, m.group(2)) for m in re.finditer(r'\(\s*' + KP + r'\s*\)\s*\(?\s*(?:this\.)?(\w+)\s*\)?\s*\.\s*getLayoutParams\s*\(', code)] + \
           [(m.start(), m.group(2) or own, m.group(1)) for m in re.finditer(r'(?:this\.)?(\w+)\s*\.\s*setLayoutParams\s*\(\s*new\s+' + KP + r'\s*\(', code)] + \
           [(m.start(), lp_kind(m.group(2), m.start()), m.group(1)) for m in re.finditer(r'(?:this\.)?(\w+)\s*\.\s*setLayoutParams\s*\(\s*(\w+)\s*\)', code)]
    for pos, kind_, var in uses:
        if not kind_: continue
        # (not a local of that name that holds a view made in code)
        last = [a2 for a2 in re.finditer(r'\b' + re.escape(var) + r'\s*=\s*(new\b)?', code[:pos])]
        if var in pvars and not (last and last[-1].group(1)):
            L = which(pos, None)
            # a row that inflates one of two layouts (`cond ? R.layout.a : R.layout.b`): both; where the chosen
            # layout lacks the view, the file's layouts that hold it (settled once all views are known)
            if L: wrap_pending.append(([L] + ternary.get(L, []), sorted(set(l for _, l in lrefs)), pvars[var], kind_))
    def addT(L, vid, cls, path):
        # a row that inflates `cond ? R.layout.a : R.layout.b` looks the same views up in either
        for Lx in [L] + ternary.get(L, []): add(Lx, vid, cls, path)
    seen = set()
    for rx, kind in LOOK:
        for m in rx.finditer(code):
            if kind == 'cast': cls, recv, vid = m.group(1), m.group(2), m.group(3)
            elif kind == 'gen1': recv, cls, vid = m.group(1), m.group(2), m.group(3)
            elif kind == 'assign':
                typ, var, recv, vid = m.groups()
                cls = typ if typ and typ not in ('return', 'new', 'final', 'val', 'var') else ftypes.get(var, 'View')
            else: recv, vid = m.group(1), m.group(2); cls = 'View'
            key = (m.end(), vid)
            if key in seen: continue
            seen.add(key)
            r0 = re.sub(r'^this\.', '', recv.strip()) if recv else None
            if r0 in pvars and r0 not in [v for _, v, _ in vassign]:
                L = which(m.start(), None)
                if L and pvars[r0] != vid:
                    for Lx in [L] + ternary.get(L, []): parents[Lx][vid] = pvars[r0]
            else:
                L = which(m.start(), recv)
            if L: addT(L, vid, resolve(cls, path), path)
            else: pending[path].append((vid, resolve(cls, path)))
            if not recv or recv.strip() in ('this', 'getWindow()', 'getActivity()', 'requireActivity()'):
                selfl[path].append((vid, resolve(cls, path)))
    for m in HELPER_RE.finditer(code):
        recv, meth, vid = m.groups()
        if (m.end(), vid) in seen: continue
        L = which(m.start(), None if recv in ('helper', 'holder', 'baseViewHolder', 'viewHolder', 'views', 'remoteViews', 'remoteView', 'mRemoteViews') else recv)
        cls = HELPER[meth]
        if L: addT(L, vid, 'android.widget.' + cls if cls != 'View' else 'android.view.View', path)
    # fragment containers (also the ones an activity names by getMainContainerId/getSubContainerId)
    for m in list(re.finditer(r'\.(?:add|replace)\s*\(\s*' + RP + r'id\.(\w+)', code)) + \
             list(re.finditer(r'int\s+get\w*ContainerId\s*\(\s*\)\s*\{\s*return\s+' + RP + r'id\.(\w+)', code)):
        L = which(m.start(), None)
        if L: addT(L, m.group(1), 'android.widget.FrameLayout', path)
        else: pending[path].append((m.group(1), 'android.widget.FrameLayout'))
    # @BindView(R.id.x) Cls field
    for m in re.finditer(r'@BindView\s*\(\s*' + RP + r'id\.(\w+)\s*\)\s*(?:@\w+\s*)*(?:(?:public|private|protected|static|final)\s+)*([\w.]+)', code):
        L = which(m.start(), None)
        if L: addT(L, m.group(1), resolve(m.group(2), path), path)
        else: pending[path].append((m.group(1), resolve(m.group(2), path)))
        selfl[path].append((m.group(1), resolve(m.group(2), path)))
    for L in set(l for _, l in lrefs): layouts[L]['files'].add(path)

def file_layouts(path):
    code = strip(files[path])
    sl = self_layout(code)
    if sl: return [sl]
    return sorted(set(re.findall(RP + r'layout\.(\w+)', code)))
def sub_layouts(path, depth=0):
    out = set()
    if depth > 6: return out
    for sp in subs.get(os.path.basename(path).rsplit('.', 1)[0], ()):
        ls = file_layouts(sp)
        out |= set(ls)
        out |= sub_layouts(sp, depth + 1)
    return out
def super_layout(path, depth=0):
    while path and depth < 8:
        ls = file_layouts(path)
        if ls: return ls[0]
        path = sup.get(path); depth += 1
    return None
# files that look views up in a layout another file inflates (read off the code by hand)
PENDING_MAP = {'com/cylavik/im/main/presenter/activity/CommonQrCodePresenter.java': ['activity_common_qrcode'],
               'com/cylavik/im/main/utils/search/multisearch/binder/SearchTitleBinder.java': ['item_search_title'],
               'com/cylavik/im/main/utils/search/multisearch/binder/BaseSearchDataBinder.java': ['item_search']}
for path, lst in pending.items():
    ls = PENDING_MAP.get(path) or sub_layouts(path) or ([super_layout(sup.get(path))] if sup.get(path) and super_layout(sup.get(path)) else [])
    for vid, cls in lst:
        if ls:
            for L in ls: add(L, vid, cls, path)
        else: unplaced[vid].add(path)

# a class that looks views up in itself also does so for each subclass that sets its own layout
for path, lst in selfl.items():
    if not file_layouts(path): continue
    stack = [(path, 0)]
    while stack:
        cur, dep = stack.pop()
        for sp in subs.get(os.path.basename(cur).rsplit('.', 1)[0], ()):
            if dep > 5: continue
            for L in file_layouts(sp):
                for vid, cls in lst: add(L, vid, cls, path)
            stack.append((sp, dep + 1))

# ButterKnife *_ViewBinding
for path, txt in files.items():
    m = re.search(r'([\w$]+)_ViewBinding\.java$', path)
    if not m: continue
    code = strip(txt)
    tgt = m.group(1)
    outer, _, inner = tgt.partition('$')
    base = os.path.dirname(path) + '/' + outer
    tpath = base + '.java' if base + '.java' in files else (base + '.kt' if base + '.kt' in files else None)
    L = None
    if tpath:
        tcode = strip(files[tpath])
        lrefs = [(mm.start(), mm.group(1)) for mm in re.finditer(RP + r'layout\.(\w+)', tcode)]
        if inner:
            mm = re.search(r'new\s+' + inner + r'\s*\(', tcode)
            inside = [l for s, l in lrefs if mm and mm.end() <= s < tcode.find(';', mm.end())]
            prev = [l for s, l in lrefs if mm and s < mm.start()]
            L = inside[0] if inside else prev[-1] if prev else (lrefs[0][1] if len(set(l for _, l in lrefs)) == 1 else None)
        else:
            L = self_layout(tcode) or (lrefs[0][1] if lrefs else None) or super_layout(sup.get(tpath))
    if not L and not tpath:
        # the target class is missing from the first commit: its layout under the name its kind gives
        mm = re.match(r'(\w+?)(Fragment|Activity|Dialog)$', outer)
        if mm:
            L = mm.group(2).lower() + re.sub(r'([A-Z])', r'_\1', mm.group(1)).lower()
            print('viewbinding of a missing class:', path, '-> layout', L)
    if not L:
        print('viewbinding without layout:', path)
        continue
    for mm in re.finditer(r'Utils\.(find\w+|castView)\s*\(\s*\w+\s*,\s*' + RP + r'id\.(\w+)\s*,\s*"[^"]*"\s*(?:,\s*([\w.]+)\.class)?', code):
        fn, vid, cls = mm.groups()
        add(L, vid, resolve(cls, path) if cls else 'android.view.View', path)

# data binding
db = {}
for path, txt in files.items():
    m = re.search(r'(\w+)BindingImpl\.java$', path)
    if not m: continue
    code = strip(txt)
    name = re.sub(r'(?<!^)([A-Z])', r'_\1', m.group(1)).lower()
    tag = re.findall(r'"layout/(\w+)_0"', ''.join(files.values()) if False else '')
    n = re.search(r'mapBindings\s*\([^;]*?,\s*(\d+)\s*,', code)
    count = int(n.group(1)) if n else 0
    ids = {int(k): v for v, k in re.findall(r'(?:sViewsWithIds|viewIdIndexes)\.put\s*\(\s*' + RP + r'id\.(\w+)\s*,\s*(\d+)\s*\)', code)}
    casts = {}
    for cls, k in re.findall(r'\(\s*([\w.]+)\s*\)\s*bindings\s*\[\s*(\d+)\s*\]', code):
        casts.setdefault(int(k), resolve(cls, path))
    incs = []
    for P, names, idxs in re.findall(r'setIncludes\s*\(\s*(\d+)\s*,\s*new\s+String\s*\[\]\s*\{([^}]*)\}\s*,\s*new\s+int\s*\[\]\s*\{([^}]*)\}', code):
        for n, k in zip(re.findall(r'"(\w+)"', names), re.findall(r'\d+', idxs)):
            incs.append((int(P), n, int(k)))
    db[name] = {'count': count, 'ids': ids, 'casts': casts, 'file': path,
                'includes': incs}
    layouts[name]['files'].add(path)

# Kotlin synthetic views (kotlinx.android.synthetic.main.<layout>.*): ids used as names; classes read off their
# use (the custom views they stand for are not in the first commit)
SYNTH = {'activity_user_info_collect_live_pull_yxtsdk': {'collect_scroll_view': 'android.widget.ScrollView',
            'collect_submit_view': 'android.widget.TextView', 'edit_content_layout': 'android.widget.FrameLayout',
            'input_phone_layout': 'android.widget.FrameLayout', 'item_container': 'android.widget.LinearLayout'},
         'activity_user_info_check_live_pull_yxtsdk': {'check_fail_layout': 'android.widget.LinearLayout',
            'check_submit_view': 'android.widget.TextView', 'edit_content_layout': 'android.widget.FrameLayout',
            'passwd_layout': 'android.widget.LinearLayout', 'username_layout': 'android.widget.LinearLayout'}}
for L, vs in SYNTH.items():
    for vid, cls in vs.items():
        add(L, vid, cls, 'kotlin-synthetic')

for chosen, cands, vid, kind_ in wrap_pending:
    has = [l for l in chosen if vid in layouts[l]['views']]
    if not has:
        has = [l for l in cands if vid in layouts[l]['views']]
        if len(has) > 1: has = []  # ambiguous: left as it is
    for Lx in has: wrap_parent[Lx][vid] = kind_

# layouts that every caller inflates into the calling view itself (attach to `this`): a <merge> root, so
# that their views are the calling view's own children (callers set its LayoutParams on them)
total = collections.Counter(); attach = collections.Counter(); attach_files = collections.defaultdict(set)
for path, txt in files.items():
    code = strip(txt)
    for m in re.finditer(RP + r'layout\.(\w+)', code):
        total[m.group(1)] += 1
    for m in re.finditer(r'inflate\s*\(\s*(?:[\w.()]+\s*,\s*)?' + RP + r'layout\.(\w+)\s*,\s*this\s*(?:,\s*true\s*)?\)', code):
        attach[m.group(1)] += 1
        attach_files[m.group(1)].add(path)
merge = {L for L in attach if attach[L] == total[L]}
merge_host = {}
for L in merge:
    ks = {base_kind(p) for p in attach_files[L]}
    if len(ks) == 1 and None not in ks: merge_host[L] = ks.pop()

# a data-binding class whose Impl is missing: its public view fields, with ids as the fields are named
for path, txt in files.items():
    m = re.search(r'(\w+)Binding\.java$', path)
    if not m or path.endswith('ViewBinding.java') or path.replace('Binding.java', 'BindingImpl.java') in files: continue
    if 'extends ViewDataBinding' not in txt: continue
    name = re.sub(r'(?<!^)([A-Z])', r'_\1', m.group(1)).lower()
    ids = {}
    for cls, f in re.findall(r'public\s+final\s+([\w.]+)\s+(\w+)\s*;', strip(txt)):
        ids[len(ids) + 1] = f
        add(name, f, resolve(cls, path), path)
    db[name] = {'count': len(ids) + 1, 'ids': ids, 'casts': {k: sorted(layouts[name]['views'][v])[0] for k, v in ids.items()}, 'file': path, 'includes': []}

out = {}
for L, d in layouts.items():
    out[L] = {'wrap': wrap_parent.get(L, {}), 'merge': L in merge, 'merge_host': merge_host.get(L), 'parents': parents.get(L, {}), 'root': sorted(d['root']), 'views': {k: sorted(v) for k, v in d['views'].items()}, 'files': sorted(d['files'])}
    if L in db: out[L]['db'] = db[L]
os.makedirs('target/res-scan', exist_ok=True)
json.dump(out, open('target/res-scan/layouts.json', 'w'), indent=1, sort_keys=True)
json.dump({k: sorted(v) for k, v in unplaced.items()}, open('target/res-scan/unplaced.json', 'w'), indent=1)
print(len(out), 'layouts;', sum(len(d['views']) for d in out.values()), 'views;', len(db), 'data-binding;', len(unplaced), 'unplaced ids')
