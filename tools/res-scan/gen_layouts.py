#!/usr/bin/env python3
"""Writes src/main/res/layout/*.xml, values/ids.xml and values/public.xml (after scan.py, layouts.py, gen.py).
A layout holds the views the code looks up or binds in it, each with its id and the class the code casts
it to; a class that is not in the build (nor served) is written as its nearest available base."""
import os, re, json, collections
RES = 'src/main/res'
refs = json.load(open('target/res-scan/refs.json'))
lays = json.load(open('target/res-scan/layouts.json'))
unplaced = json.load(open('target/res-scan/unplaced.json'))
classes = set(open('target/res-scan/classes.txt').read().split())
aar = collections.defaultdict(set)
for line in open('target/res-scan/aar-R.txt'):
    p = line.split(); aar[p[1]].add(p[2])
files = {}
for dp, _, fs in os.walk('src/main/java'):
    for f in fs:
        if f.endswith('.java') or f.endswith('.kt'):
            files[os.path.join(dp, f)[len('src/main/java/'):]] = open(os.path.join(dp, f), encoding='utf-8', errors='replace').read()
stubs = set()
for dp, _, fs in os.walk('stubs'):
    for f in fs:
        if f.endswith('.java'): stubs.add(os.path.join(dp, f)[len('stubs/'):-5].replace('/', '.'))
filtered = set()
for dp, _, fs in os.walk('target/filtered-src'):
    for f in fs:
        filtered.add(os.path.join(dp, f)[len('target/filtered-src/'):].rsplit('.', 1)[0].replace('/', '.'))
ALL = '\n'.join(files.values())

def available(fq):
    return fq in classes or fq in stubs or fq in filtered
ANDROID_PKGS = ['android.widget.', 'android.view.', 'android.webkit.', 'android.inputmethodservice.', 'android.opengl.', 'android.gesture.', 'android.media.tv.']
ABSTRACT = {'android.view.ViewGroup': 'android.widget.LinearLayout', 'android.widget.AbsListView': 'android.widget.ListView',
            'android.widget.AdapterView': 'android.widget.ListView', 'android.widget.CompoundButton': 'android.widget.CheckBox',
            'android.widget.AbsSeekBar': 'android.widget.SeekBar', 'android.widget.AbsSpinner': 'android.widget.Spinner',
            'android.widget.Checkable': 'android.widget.CheckBox', 'android.widget.ViewAnimator': 'android.widget.ViewFlipper',
            'android.widget.AdapterViewAnimator': 'android.widget.AdapterViewFlipper'}
def fq_of_simple(s):
    if '.' in s and s.split('.')[0][:1].islower(): return s
    for p in ANDROID_PKGS:
        if p + s in classes: return p + s
    return None
def source_of(fq):
    p = fq.replace('.', '/')
    for ext in ('.java', '.kt'):
        if p + ext in files: return p + ext
    return None
def superclass(fq):
    src = source_of(fq)
    if not src: return None
    txt = files[src]; name = fq.split('.')[-1]
    m = re.search(r'\bclass\s+' + name + r'\b[^{]*?(?:\bextends\s+|\)\s*:\s*|:\s*)([\w.]+)', txt)
    if not m: return None
    b = m.group(1)
    imp = {q.split('.')[-1]: q for q in re.findall(r'^\s*import\s+([\w.]+)', txt, re.M)}
    if b in imp: return imp[b]
    if '.' in b and b[0].islower(): return b
    pk = fq.rsplit('.', 1)[0]
    if source_of(pk + '.' + b): return pk + '.' + b
    return fq_of_simple(b) or b
def by_name(fq):
    n = fq.split('.')[-1]
    for k, v in [('RecyclerView', 'androidx.recyclerview.widget.RecyclerView'), ('ListView', 'android.widget.ListView'),
                 ('GridView', 'android.widget.GridView'), ('EditText', 'android.widget.EditText'), ('TextView', 'android.widget.TextView'),
                 ('Button', 'android.widget.Button'), ('ImageView', 'android.widget.ImageView'), ('WebView', 'android.webkit.WebView'),
                 ('ViewPager', 'androidx.viewpager.widget.ViewPager'), ('ScrollView', 'android.widget.ScrollView'),
                 ('ProgressBar', 'android.widget.ProgressBar'), ('SurfaceView', 'android.view.SurfaceView'),
                 ('TextureView', 'android.view.TextureView'), ('Layout', 'android.widget.FrameLayout'), ('Group', 'android.widget.FrameLayout'),
                 ('Container', 'android.widget.FrameLayout'), ('Header', 'android.widget.FrameLayout'), ('Footer', 'android.widget.FrameLayout'),
                 ('Image', 'android.widget.ImageView'), ('Avatar', 'android.widget.ImageView'), ('Text', 'android.widget.TextView')]:
        if n.endswith(k) or k in n: return v
    return 'android.view.View'
def src_text(fq):
    p = fq.replace('.', '/')
    for base in ('stubs/', 'src/main/java/'):
        for ext in ('.java', '.kt'):
            if os.path.exists(base + p + ext): return open(base + p + ext, encoding='utf-8', errors='replace').read()
    return None
IMPL = {}
def implementer(fq):
    """a View class in the build or stubs that implements the interface fq"""
    if fq in IMPL: return IMPL[fq]
    name = fq.split('.')[-1]; r = None
    for base in ('stubs', 'src/main/java'):
        for dp, _, fs in os.walk(base):
            for f in fs:
                if r or not f.endswith('.java'): continue
                t = open(os.path.join(dp, f), encoding='utf-8', errors='replace').read()
                if re.search(r'implements[^{]*\b' + name + r'\b', t) and re.search(r'extends\s+\w*(Layout|View|ViewGroup)\b', t):
                    c = os.path.join(dp, f)[len(base) + 1:-5].replace('/', '.')
                    if available(c): r = c
    IMPL[fq] = r
    return r
def concrete(cls):
    """the class written in the layout for a class the code casts to"""
    fq = fq_of_simple(cls) or cls
    t = src_text(fq)
    if t and re.search(r'\binterface\s+' + fq.split('.')[-1] + r'\b', t):
        fq = implementer(fq) or 'android.view.View' 
    seen = 0; cur = fq
    while cur and seen < 12:
        if cur in ABSTRACT: return ABSTRACT[cur]
        if available(cur) and not cur.startswith('java.'):
            return cur
        nxt = superclass(cur)
        if nxt is None:
            return by_name(cur)
        cur = nxt; seen += 1
    return 'android.view.View'
ANC = {'android.view.View': 0, 'android.widget.TextView': 1, 'android.widget.ImageView': 1, 'android.widget.FrameLayout': 1,
       'android.widget.LinearLayout': 1, 'android.widget.RelativeLayout': 1, 'android.view.ViewGroup': 0.5}
def pick(clss):
    cs = [concrete(c) for c in clss]
    cs = sorted(set(cs), key=lambda c: (ANC.get(c, 2), not c.startswith('android.'), c))
    best = cs[-1]
    return best
GROUPS = ('Layout', 'ViewGroup', 'ViewPager', 'RecyclerView', 'ListView', 'GridView', 'ScrollView', 'DrawerLayout', 'Toolbar', 'Group', 'WebView', 'Container')
def tag(fq):
    if fq.startswith('android.widget.') or fq.startswith('android.webkit.') or fq in ('android.view.View', 'android.view.ViewStub', 'android.view.SurfaceView', 'android.view.TextureView'):
        return fq.split('.')[-1]
    return fq
def is_group(fq):
    cur = fq; k = 0
    while cur and k < 12:
        if cur in ('android.view.ViewGroup', 'android.widget.FrameLayout', 'android.widget.LinearLayout', 'android.widget.RelativeLayout') or any(cur.endswith(g) for g in ('Layout', 'ViewGroup')):
            return True
        cur = superclass(cur); k += 1
    return False
# ids that take fragments or added views: a ViewGroup at least
container_ids = set(re.findall(r'\.(?:add|replace)\s*\(\s*(?:[\w.]*\.)?R\.id\.(\w+)', ALL)) | \
                set(re.findall(r'int\s+get\w*ContainerId\s*\(\s*\)\s*\{\s*return\s+(?:[\w.]*\.)?R\.id\.(\w+)', ALL))
remote_layouts = set(re.findall(r'RemoteViews\s*\([^,;]+,\s*(?:[\w.]*\.)?R\.layout\.(\w+)', ALL))
# children that a custom view looks up in itself: nested under it
nest = collections.defaultdict(list)
for vid, srcs in unplaced.items():
    for s in srcs:
        fq = s.rsplit('.', 1)[0].replace('/', '.')
        nest[fq].append(vid)
SIZE_FULL = ('RecyclerView', 'ListView', 'GridView', 'ViewPager', 'WebView', 'FrameLayout', 'ScrollView', 'SurfaceView', 'TextureView', 'DrawerLayout')
NS = 'xmlns:android="http://schemas.android.com/apk/res/android"\n    xmlns:app="http://schemas.android.com/apk/res-auto"'
# ViewStubs: the layout each one inflates, and the views the code looks up once it is inflated
STUBS = {'impl': ('mp_super_title_bar_impl', ['back', 'title']), 'viewstub_loading': ('mp_layout_loading_gif', ['tv_gif_loading', 'view_gif'])}
STUB_OF = {sid: sl for sid, (sl, _) in STUBS.items()}
# views whose background the code casts (AnimationDrawable, GradientDrawable) without setting it first
ANIM_BG = {'iv_loading': 'anim_loading', 'iv_progress_spinner': 'anim_loading', 'iv_ding_btn': 'anim_loading', 'ai_loading': 'anim_loading',
           'question_change': 'bg_button_default_green'}
# custom views that need values for the attributes they read (a zero size breaks them)
CUSTOM_ATTRS = {'com.cylavik.im.camera.widget.BackGroundWithHole': [('width', '300dp'), ('height', '190dp')]}
# views that draw into a bitmap of their own size (a zero height breaks them): a fixed height
FIXED_HEIGHT = {'com.cylavik.im.main.newVersion.view.paintview.PaintView': '200dp'}
# android:onClick handlers: public methods taking a View that no code calls (the call screens)
ONCLICK = {'activity_call': {'iv_shrink': 'onShrinkWindow', 'iv_mute': 'onLocalAudioMuteClicked', 'iv_hand_free': 'onLocalSparkClicked', None: ['onRefuseClick']},
           'activity_multi_call': {'iv_mute': 'onLocalAudioMuteClicked', 'iv_hand_free': 'onLocalSparkClicked'},
           'activity_multi_request_call': {None: ['onHangUpClick']},
           'activity_multi_call_add_member': {'tv_finish': 'doFinish'}}
CUR = {'layout': None}
def button_word(vid):
    w = [x for x in vid.split('_') if x not in ('btn', 'bt', 'tv', 'button', 'id') and not x.isdigit()] or [vid]
    return ' '.join(w).capitalize()
def view_xml(fq, vid, ind, children=(), extra=''):
    t = tag(fq)
    h = ONCLICK.get(CUR['layout'], {}).get(vid)
    if h: extra += '\n%s    android:onClick="%s"' % (ind, h)
    for k, v in CUSTOM_ATTRS.get(fq, []): extra += '\n%s    app:%s="%s"' % (ind, k, v)
    if vid in ANIM_BG: extra += '\n%s    android:background="@drawable/%s"' % (ind, ANIM_BG[vid])
    if t == 'ViewStub' and vid in STUB_OF: extra += '\n%s    android:layout="@layout/%s"' % (ind, STUB_OF[vid])
    # a button gets a word read off its id (the code may set another text later)
    if t == 'Button': extra += '\n%s    android:text="%s"' % (ind, button_word(vid))
    full = any(fq.endswith(k) for k in SIZE_FULL) or vid in container_ids
    # a plain View takes all the height left with wrap_content: a fixed block instead
    h = 'match_parent' if full else ('48dp' if t == 'View' else 'wrap_content')
    h = FIXED_HEIGHT.get(fq, h)
    a = '%s<%s\n%s    android:id="@+id/%s"\n%s    android:layout_width="match_parent"\n%s    android:layout_height="%s"%s' % (ind, t, ind, vid, ind, ind, h, extra)
    if not children: return a + ' />\n'
    return a + '>\n' + ''.join(children) + '%s</%s>\n' % (ind, t)
os.makedirs(RES + '/layout', exist_ok=True)
for f in os.listdir(RES + '/layout'): os.remove(RES + '/layout/' + f)
placed_ids = set()
stub_out = []  # (layout, views) that ViewStubs inflate; written after the others
need_layouts = sorted((set(refs.get('layout', {})) | set()) - aar['layout'])
copies_layouts = set()
for dp, _, fs in os.walk('src/main/java'):
    for f in fs:
        if f == 'R$layout.java':
            copies_layouts |= set(re.findall(r'int\s+(\w+)\s*=', open(os.path.join(dp, f)).read()))
for L in sorted(set(need_layouts) | (copies_layouts - aar['layout']) | (set(lays) - aar['layout'])):
    d = lays.get(L, {'root': [], 'views': {}, 'files': []})
    if 'db' in d:
        # data binding: root tagged layout/<name>_0; views with an id in sViewsWithIds; others tagged binding_<k>;
        # included layouts (sIncludes) as <include> inside the view of their parent index
        db = d['db']; casts = {int(k): v for k, v in db['casts'].items()}; ids = {int(k): v for k, v in db['ids'].items()}
        incs = db.get('includes') or []
        inc_idx = {k for _, _, k in incs}
        n = max([db['count']] + [x + 1 for x in casts] + [x + 1 for x in ids])
        # ids the code looks up by findViewById but the binding does not bind by id: on the bound view whose class
        # is named so (bar_badge_view -> BarBadgeView), else on the root where it fits the root's class
        bound_ids = dict(ids); ids = dict(ids)
        for vid, vcls in sorted(d['views'].items()):
            if vid in ids.values(): continue
            snake = lambda c: re.sub(r'(?<!^)([A-Z])', r'_\1', c.split('.')[-1]).lower()
            k = next((k for k in range(1, n) if k not in ids and snake(casts.get(k, '')) == vid), None)
            if k is None and 0 not in ids and all(concrete(c) in ('android.view.View', concrete(casts.get(0, 'android.widget.LinearLayout'))) for c in vcls):
                k = 0
            if k is not None: ids[k] = vid
        def one(k, ind, children=''):
            fq = concrete(casts.get(k, 'android.view.View'))
            if children and not is_group(fq): fq = 'android.widget.LinearLayout'
            t = tag(fq)
            a = '%s<%s\n%s    android:layout_width="match_parent"\n%s    android:layout_height="wrap_content"' % (ind, t, ind, ind)
            if k in ids: a = a.replace('<%s\n' % t, '<%s\n%s    android:id="@+id/%s"\n' % (t, ind, ids[k]), 1); placed_ids.add(ids[k])
            if k not in bound_ids: a += '\n%s    android:tag="binding_%d"' % (ind, k)
            if fq.endswith('LinearLayout'): a += '\n%s    android:orientation="vertical"' % ind
            return a + (' />\n' if not children else '>\n' + children + '%s</%s>\n' % (ind, t))
        def incl(P, ind):
            # an included title bar takes its own height, not the whole page
            return ''.join(('%s<include\n%s    android:layout_width="match_parent"\n%s    android:layout_height="wrap_content"\n%s    layout="@layout/%s" />\n'
                            % (ind, ind, ind, ind, nm)) if 'title' in nm else '%s<include layout="@layout/%s" />\n' % (ind, nm)
                           for p2, nm, _ in incs if p2 == P)
        if n == 1 and not incs and not is_group(concrete(casts.get(0, 'android.view.View'))):
            root = concrete(casts.get(0, 'android.view.View'))
            txt = '<?xml version="1.0" encoding="utf-8"?>\n<%s %s\n    android:layout_width="wrap_content"\n    android:layout_height="wrap_content"\n    android:tag="layout/%s_0" />\n' % (tag(root), NS, L)
        else:
            root = concrete(casts.get(0, 'android.widget.LinearLayout'))
            if not is_group(root): root = 'android.widget.LinearLayout'
            kids = [one(k, '    ', incl(k, '        ')) for k in range(1, n) if k not in inc_idx]
            kids.append(incl(0, '    '))
            orient = '\n    android:orientation="vertical"' if root.endswith('LinearLayout') else ''
            if 0 in ids: orient = '\n    android:id="@+id/%s"' % ids[0] + orient; placed_ids.add(ids[0])
            txt = '<?xml version="1.0" encoding="utf-8"?>\n<%s %s\n    android:layout_width="match_parent"\n    android:layout_height="match_parent"%s\n    android:tag="layout/%s_0">\n%s</%s>\n' % (tag(root), NS, orient, L, ''.join(kids), tag(root))
        open(RES + '/layout/%s.xml' % L, 'w').write(txt)
        continue
    views = d['views']
    CUR['layout'] = L
    rootcls = pick(d['root']) if d['root'] else None
    parents = {k: v for k, v in d.get('parents', {}).items() if v in views and k in views}
    for sid, (sl, moved) in STUBS.items():
        if sid in views:
            stub_out.append((sl, {m: views[m] for m in moved if m in views}))
            views = {k: v for k, v in views.items() if k not in moved}
    # a custom view that looks up its own children: those ids go inside it
    for vid in sorted(views):
        for c in views[vid]:
            for sub in nest.get(fq_of_simple(c) or c, []):
                if sub in views and sub != vid: parents[sub] = vid
    wrap = d.get('wrap', {})
    root_kind = (rootcls.split('.')[-1] if rootcls and is_group(rootcls) else 'LinearLayout')
    # a merged layout's views are children of the calling view: its kind, where the callers agree on one
    if d.get('merge'): root_kind = d.get('merge_host')
    KIND_FQ = {'ConstraintLayout': 'androidx.constraintlayout.widget.ConstraintLayout'}
    def render(vid, ind, parent_kind=None):
        k = wrap.get(vid)
        if k and parent_kind and k != parent_kind:
            inner = render(vid, ind + '    ', k)
            t = KIND_FQ.get(k, k)
            # a list, pager or web view keeps the whole height inside its wrapper too
            full = any(pick(views[vid]).endswith(x) for x in SIZE_FULL) or vid in container_ids
            return ('%s<%s\n%s    android:layout_width="match_parent"\n%s    android:layout_height="%s">\n%s%s</%s>\n'
                    % (ind, t, ind, ind, 'match_parent' if full else 'wrap_content', inner, ind, t))
        fq = pick(views[vid])
        if fq == 'android.view.View' and vid in container_ids: fq = 'android.widget.FrameLayout'
        if L in remote_layouts and fq == 'android.view.View': fq = 'android.widget.FrameLayout'
        ch = [render(c, ind + '    ', pick(views[vid]).split('.')[-1]) for c in sorted(views) if parents.get(c) == vid]
        for c in views[vid]:
            cf = fq_of_simple(c) or c
            for sub in nest.get(cf, []):
                if sub in views: continue  # rendered through parents
                ch.append(view_xml('android.view.View', sub, ind + '    ')); placed_ids.add(sub)
        if ch and not is_group(fq): fq = 'android.widget.FrameLayout'
        placed_ids.add(vid)
        return view_xml(fq, vid, ind, ch)
    kids = [render(vid, '    ', root_kind) for vid in sorted(views) if vid not in parents]
    for h in ONCLICK.get(L, {}).get(None, []):
        kids.append('    <ImageView\n        android:layout_width="48dp"\n        android:layout_height="48dp"\n        android:onClick="%s" />\n' % h)
    # a DrawerLayout holds the rest of the screen as its content, and a start drawer (openDrawer needs one)
    dl = [vid for vid in sorted(views) if pick(views[vid]) == 'androidx.drawerlayout.widget.DrawerLayout']
    if dl:
        dk = [k for k in kids if ('android:id="@+id/%s"' % dl[0]) in k][0]
        rest = [k for k in kids if k is not dk]
        inner = ''.join('        ' + line + '\n' for k in rest for line in k.rstrip('\n').split('\n'))
        dk = ('    <androidx.drawerlayout.widget.DrawerLayout\n        android:id="@+id/%s"\n        android:layout_width="match_parent"\n'
              '        android:layout_height="match_parent">\n        <LinearLayout\n            android:layout_width="match_parent"\n'
              '            android:layout_height="match_parent"\n            android:orientation="vertical">\n%s        </LinearLayout>\n'
              '        <LinearLayout\n            android:layout_width="280dp"\n            android:layout_height="match_parent"\n'
              '            android:layout_gravity="start"\n            android:orientation="vertical" />\n'
              '    </androidx.drawerlayout.widget.DrawerLayout>\n') % (dl[0], inner)
        kids = [dk]
    if d.get('merge') and kids:
        txt = '<?xml version="1.0" encoding="utf-8"?>\n<!-- inflated into the calling view itself -->\n<merge %s>\n%s</merge>\n' % (NS, ''.join(kids))
    elif rootcls and not is_group(rootcls) and not kids:
        txt = '<?xml version="1.0" encoding="utf-8"?>\n<%s %s\n    android:layout_width="match_parent"\n    android:layout_height="wrap_content" />\n' % (tag(rootcls), NS)
    else:
        root = rootcls if rootcls and is_group(rootcls) else 'android.widget.LinearLayout'
        orient = '\n    android:orientation="vertical"' if root.endswith('LinearLayout') else ''
        txt = '<?xml version="1.0" encoding="utf-8"?>\n<%s %s\n    android:layout_width="match_parent"\n    android:layout_height="match_parent"%s>\n%s</%s>\n' % (tag(root), NS, orient, ''.join(kids), tag(root))
    open(RES + '/layout/%s.xml' % L, 'w').write(txt)
for sl, sv in stub_out:
    if True:
        ch = ''.join(view_xml(pick(sv[v]), v, '    ') for v in sorted(sv))
        placed_ids.update(sv)
        open(RES + '/layout/%s.xml' % sl, 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<!-- inflated by ViewStub @id/%s -->\n<LinearLayout %s\n    android:layout_width="match_parent"\n    android:layout_height="match_parent"\n    android:orientation="vertical">\n%s</LinearLayout>\n' % ([k for k, v in STUBS.items() if v[0] == sl][0], NS, ch))
# layouts written by hand (nesting the code implies that the scan can't see): tools/res-scan/hand/layout
import shutil
for f in sorted(os.listdir('tools/res-scan/hand/layout')):
    shutil.copy('tools/res-scan/hand/layout/' + f, RES + '/layout/' + f)
# and the few drawables they name (hand/drawable)
for f in sorted(os.listdir('tools/res-scan/hand/drawable')):
    shutil.copy('tools/res-scan/hand/drawable/' + f, RES + '/drawable/' + f)
# ids: every id the code names, or a first-commit copy keeps, that no layout defines and no AAR gives
copies_ids = {'cancel_tv', 'dynamic_password_entrance_tv', 'empty_common_use_layout', 'iv_app_center_avatar', 'iv_app_center_bot',
              'll_app_center_menu', 'save_tv', 'search_title_layout'}
for dp, _, fs in os.walk('src/main/java'):
    for f in fs:
        if f in ('R$id.java',):
            copies_ids |= set(re.findall(r'int\s+(\w+)\s*=', open(os.path.join(dp, f)).read()))
copies_ids.add('view_tree_lifecycle_owner')
ids = sorted((set(refs.get('id', {})) - aar['id']) | copies_ids | (placed_ids - aar['id']))
open(RES + '/values/ids.xml', 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + ''.join('    <item type="id" name="%s"/>\n' % i for i in ids) + '</resources>\n')
print(len(os.listdir(RES + '/layout')), 'layouts,', len(ids), 'ids')
