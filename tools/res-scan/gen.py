#!/usr/bin/env python3
"""Writes src/main/res from what the code names (run tools/res-scan/scan.py and layouts.py first, after
one `mvn compile`, which gives target/aapt/R.txt = the AARs' resources). Placeholders: art is one solid
shape per name; strings are read off the name. See tools/res-scan/README.md."""
import os, re, json, struct, zlib, hashlib, collections, colorsys
RES = 'src/main/res'
refs = json.load(open('target/res-scan/refs.json'))
lays = json.load(open('target/res-scan/layouts.json'))
unplaced = json.load(open('target/res-scan/unplaced.json'))
classes = set(open('target/res-scan/classes.txt').read().split())
excludes = set(l.strip() for l in open('build-excludes.txt') if l.strip() and not l.startswith('#'))
aar = collections.defaultdict(set)
for line in open('target/res-scan/aar-R.txt'):
    p = line.split(); aar[p[1]].add(p[2])
# first-commit R copies: type -> name -> value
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
# numbers written where R ids go (annotations); names read off the switch they feed (see README)
copies['id'].update({'cancel_tv': 2131363510, 'dynamic_password_entrance_tv': 2131364042,
    'empty_common_use_layout': 2131364076, 'iv_app_center_avatar': 2131364782, 'iv_app_center_bot': 2131364783,
    'll_app_center_menu': 2131365067, 'save_tv': 2131366435, 'search_title_layout': 2131366503})
del copies['attr']; copies.pop('styleable', None)

def need(t):
    """names of type t the app must define: named by code or by a first-commit copy, not given by an AAR"""
    s = set(refs.get(t, {})) | set(copies.get(t, {}))
    return sorted(n for n in s if n not in aar.get(t, ()))
def w(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w').write(text)
def esc(s): return s.replace('&', '&amp;').replace('<', '&lt;').replace("'", "\\'").replace('"', '\\"')
HDR = '<?xml version="1.0" encoding="utf-8"?>\n'
code_all = {}
for dp, _, fs in os.walk('src/main/java'):
    for f in fs:
        if f.endswith('.java') or f.endswith('.kt'):
            code_all[os.path.join(dp, f)] = open(os.path.join(dp, f), encoding='utf-8', errors='replace').read()
ALL = '\n'.join(code_all.values())

# ---------- colours ----------
def hue_color(name, s=0.55, v=0.75):
    h = int(hashlib.md5(name.encode()).hexdigest()[:4], 16) / 65535.0
    r, g, b = colorsys.hsv_to_rgb(h, s, v)
    return '#FF%02X%02X%02X' % (int(r*255), int(g*255), int(b*255))
def color_for(name):
    n = name.lower()
    m = re.search(r'(?:^|_)(?:c_ui_|rgb_|grey_|gray_)?([0-9a-f]{6})$', n)
    if m: return '#FF' + m.group(1).upper()
    rules = [('transparent', '#00000000'), ('translucent', '#80000000'), ('water_mark', '#1A000000'), ('preview_mock', '#99000000'),
             ('white', '#FFFFFFFF'), ('black', '#FF222222'), ('reject', '#FFE53935'), ('passed', '#FF43A047'),
             ('in_process', '#FFFB8C00'), ('unread', '#FF1E88E5'), ('read', '#FF9E9E9E'), ('error', '#FFE53935'),
             ('un_press', '#FF9E9E9E'), ('unselected', '#FF9E9E9E'), ('unable', '#FFBDBDBD'), ('normal', '#FF9E9E9E'),
             ('selected', '#FF1E88E5'), ('focused', '#FF1E88E5'), ('select', '#FF1E88E5'), ('enable', '#FF1E88E5'),
             ('red', '#FFE53935'), ('green', '#FF43A047'), ('blue', '#FF1E88E5'), ('highlight', '#FFFF9800'),
             ('link', '#FF1565C0'), ('primary', '#FF1E88E5'), ('main_color', '#FF1E88E5'), ('theme', '#FF1E88E5'),
             ('line', '#FFE0E0E0'), ('divider', '#FFE0E0E0'), ('bg', '#FFF5F5F5'), ('background', '#FFF5F5F5'),
             ('topbar', '#FFF5F5F5'), ('grey', '#FF9E9E9E'), ('gray', '#FF9E9E9E'), ('out', '#FF9E9E9E'),
             ('title', '#FF333333'), ('text', '#FF333333'), ('center', '#FF333333'), ('content', '#FF333333'), ('font', '#FF333333')]
    for k, v in rules:
        if k in n: return v
    return hue_color(name)
cols = need('color')
w(RES + '/values/colors.xml', HDR + '<resources>\n' + ''.join(
    '    <color name="%s">%s</color>\n' % (c, color_for(c)) for c in cols) + '</resources>\n')

# ---------- dimens ----------
def dimen_for(n):
    m = re.search(r'(\d+)(dp|sp|px)$', n)
    if m: return m.group(1) + m.group(2)
    m = re.search(r'sp_(\d+)$', n)
    if m: return m.group(1) + 'sp'
    m = re.search(r'^ds(\d+)$', n)
    if m: return m.group(1) + 'dp'
    for k, v in [('text_size', '14sp'), ('title_size', '16sp'), ('avater', '40dp'), ('avatar', '40dp'), ('bar_height', '50dp'),
                 ('title_height', '48dp'), ('line', '1dp'), ('spacing', '4dp'), ('grid_size', '80dp'), ('margin', '8dp'), ('padding', '8dp')]:
        if k in n: return v
    return '16dp'
w(RES + '/values/dimens.xml', HDR + '<resources>\n' + ''.join(
    '    <dimen name="%s">%s</dimen>\n' % (d, dimen_for(d)) for d in need('dimen')) + '</resources>\n')

# ---------- strings ----------
def call_args(s, i):
    """args (top level) of the call whose '(' is at s[i]"""
    depth = 0; args = []; cur = ''; j = i
    while j < len(s):
        c = s[j]
        if c in '([{': depth += 1
        if c in ')]}':
            depth -= 1
            if depth == 0: args.append(cur); return args
        if c == ',' and depth == 1: args.append(cur); cur = ''
        elif depth >= 1 and not (depth == 1 and c == '('): cur += c
        j += 1
    return args
fmt = collections.defaultdict(int)
for m in re.finditer(r'\b(getString|format|formatString)\s*\(', ALL):
    a = call_args(ALL, m.end() - 1)
    if not a: continue
    mm = re.search(r'R\.string\.(\w+)', a[0]) if m.group(1) != 'format' else None
    if m.group(1) == 'format':
        for k, x in enumerate(a):
            mm = re.search(r'R\.string\.(\w+)\s*\)?\s*$', x)
            if mm: fmt[mm.group(1)] = max(fmt[mm.group(1)], len(a) - k - 1); break
    elif mm and re.fullmatch(r'\s*(?:[\w.]*\.)?R\.string\.\w+\s*', a[0]):
        fmt[mm.group(1)] = max(fmt[mm.group(1)], len(a) - 1)
def text_for(n):
    t = re.sub(r'_live_pull_yxtsdk$|^wbcf_|^str_|^string_|^text_|^tv_', '', n)
    t = re.sub(r'([a-z])([A-Z])', r'\1 \2', t).replace('_', ' ').strip() or n
    return t[:1].upper() + t[1:]
# texts whose arguments read better inside them than after the name (numbers the code passes)
TEXT = {'select_complete': 'Done (%1$d/%2$d)', 'preview_count': 'Preview (%1$d)', 'preview_image_count': '%1$d/%2$d',
        'folder_image_count': '%1$d photos', 'login_loading': 'Logging in…'}
strs = need('string')
out = []
for s in strs:
    if s == 'app_name': continue
    t = esc(TEXT.get(s) or text_for(s))
    k = fmt.get(s, 0)
    if k and s not in TEXT: t += ' ' + ' '.join('%%%d$s' % (i + 1) for i in range(k))
    out.append('    <string name="%s"%s>%s</string>\n' % (s, ' formatted="false"' if '%' in t and not k else '', t))
w(RES + '/values/strings.xml', HDR + '<resources>\n    <string name="app_name">Cylavik IM</string>\n' + ''.join(out) + '</resources>\n')

# ---------- arrays ----------
ARR = {
 'drawer_items': ['Pictures', 'Videos', 'Audio', 'Other files'],
 'outer_open_file_types': ['.pdf', '.doc', '.docx', '.xls', '.xlsx', '.ppt', '.pptx', '.txt', '.zip', '.rar'],
 'file_list_type': ['Files', 'Pictures', 'Others'],  # list types 0, 1, 2 (FileListPresenter.getFileTypeCode)
 'approval_status': ['To do', 'Done', 'Started by me', 'Copied to me'],
 'approval_types': ['To do', 'Done', 'Started by me', 'Copied to me'],
 'overdue': ['7 days', '30 days', 'Never'],
 'camera_subtitle': ['Photo', 'Avatar', 'ID card front', 'ID card back', 'Bank card'],
 'imageTypeArray': ['.jpg', '.jpeg', '.png', '.gif', '.bmp', '.webp'],
 'videoTypeArray': ['.mp4', '.3gp', '.avi', '.mkv', '.mov', '.wmv'],
 'audioTypeArray': ['.mp3', '.wav', '.amr', '.aac', '.m4a', '.ogg'],
}
INTARR = {'overdue_values': [7, 30, 0]}
o = []
for a in need('array'):
    if a in INTARR:
        o.append('    <integer-array name="%s">\n%s    </integer-array>\n' % (a, ''.join('        <item>%d</item>\n' % i for i in INTARR[a])))
    else:
        o.append('    <string-array name="%s">\n%s    </string-array>\n' % (a, ''.join('        <item>%s</item>\n' % esc(i) for i in ARR.get(a, [text_for(a)]))))
w(RES + '/values/arrays.xml', HDR + '<resources>\n' + ''.join(o) + '</resources>\n')

# ---------- attrs, styleables ----------
ATTRS = {'album_thumbnail_placeholder': 'reference', 'item_placeholder': 'reference', 'capture_textColor': 'reference|color'}
getter_fmt = {'getColor': 'color|reference', 'getColorStateList': 'color|reference', 'getDimension': 'dimension',
              'getDimensionPixelSize': 'dimension', 'getDimensionPixelOffset': 'dimension', 'getLayoutDimension': 'dimension',
              'getBoolean': 'boolean', 'getInt': 'integer', 'getInteger': 'integer', 'getFloat': 'float', 'getFraction': 'fraction',
              'getString': 'string', 'getText': 'string', 'getNonResourceString': 'string', 'getDrawable': 'reference', 'getResourceId': 'reference'}
styl = collections.OrderedDict()
sty_refs = sorted(refs.get('styleable', {}))
groups = [s for s in sty_refs if '_' not in s]
for s in sty_refs:
    g = next((x for x in sorted(groups, key=len, reverse=True) if s.startswith(x + '_')), None)
    if g is None and '_' in s: g = s.split('_')[0]
    if g is None: g = s
    styl.setdefault(g, [])
    if s != g: styl[g].append(s[len(g) + 1:])
def attr_fmt(full):
    m = re.search(r'\.(\w+)\s*\(\s*(?:[\w.]*\.)?R\.styleable\.' + full + r'\b', ALL)
    if m and m.group(1) in getter_fmt: return getter_fmt[m.group(1)]
    n = full.lower()
    if 'color' in n: return 'color|reference'
    if 'size' in n or 'width' in n or 'height' in n or 'margin' in n or 'radian' in n or 'top' in n: return 'dimension'
    if 'enable' in n or n.split('_')[-1].startswith('is'): return 'boolean'
    if 'drawable' in n or 'drawble' in n: return 'reference'
    return 'string|reference'
# styleables that the code reads by index: attrs named so that their order (by id) is the index order
INDEXED = {'NavigationBar': [('nbBackground', 'color|reference'), ('nbLeftDrawable', 'reference'), ('nbLeftText', 'string'),
    ('nbLeftTextColor', 'color'), ('nbLeftTextSize', 'dimension'), ('nbRightDrawable', 'color|reference'), ('nbRightText', 'string'),
    ('nbRightTextColor', 'color'), ('nbRightTextSize', 'dimension'), ('nbTitleColor', 'color'), ('nbTitleText', 'string'),
    ('nbTitleTextSize', 'dimension')],
    # material's FlowLayout styleable merges in first (itemSpacing = index 0, the horizontal spacing; lineSpacing 1)
    'FlowLayout': [('flMaxLines', 'integer'), ('flVerticalSpacing', 'dimension')],
    'MaxHeightScrollView': [('mhsMaxHeight', 'dimension')],
    # SmartRefreshLayout's ClassicsHeader, in the order its callers read by index (asks/stubs5.md)
    'ClassicsHeader': [('srlAccentColor', 'color'), ('srlClassicsSpinnerStyle', None), ('srlDrawableArrow', 'reference'),
        ('srlDrawableArrowSize', 'dimension'), ('srlDrawableMarginRight', 'dimension'), ('srlDrawableProgress', 'reference'),
        ('srlDrawableProgressSize', 'dimension'), ('srlDrawableSize', 'dimension'), ('srlEnableLastTime', 'boolean'),
        ('srlFinishDuration', 'integer'), ('srlPrimaryColor', 'color'), ('srlTextSizeTime', 'dimension'),
        ('srlTextSizeTitle', 'dimension'), ('srlTextTimeMarginTop', 'dimension')]}
o = []
for a, f in ATTRS.items():
    o.append('    <attr name="%s" format="%s"/>\n' % (a, f))
for g, at in styl.items():
    o.append('    <declare-styleable name="%s">\n' % g)
    for a, f in INDEXED.get(g, []):
        if f is None:
            o.append('        <attr name="%s">\n%s        </attr>\n' % (a, ''.join('            <enum name="%s" value="%d"/>\n' % (e, i) for i, e in enumerate(['Translate', 'Scale', 'FixedBehind', 'FixedFront', 'MatchLayout']))))
        else: o.append('        <attr name="%s" format="%s"/>\n' % (a, f))
    done = set(a for a, _ in INDEXED.get(g, []))
    for a in at:
        if a in done: continue
        if a in aar['attr'] or a in ATTRS: o.append('        <attr name="%s"/>\n' % a)
        elif a.endswith('SpinnerStyle'):
            o.append('        <attr name="%s">\n            <enum name="Translate" value="0"/>\n            <enum name="Scale" value="1"/>\n            <enum name="FixedBehind" value="2"/>\n        </attr>\n' % a)
        elif a in ('shape', 'position'):
            o.append('        <attr name="%s" format="integer"/>\n' % a)
        else: o.append('        <attr name="%s" format="%s"/>\n' % (a, attr_fmt(g + '_' + a)))
    o.append('    </declare-styleable>\n')
w(RES + '/values/attrs.xml', HDR + '<resources>\n' + ''.join(o) + '</resources>\n')

# ---------- anims ----------
def anim_for(n):
    dur = 400 if 'slow' in n else 250
    T = '<translate xmlns:android="http://schemas.android.com/apk/res/android" android:duration="%d" %s/>\n'
    if 'middle' in n:
        frm, to = ('0.0', '1.0') if 'from' in n else ('1.0', '0.0')
        return '<scale xmlns:android="http://schemas.android.com/apk/res/android" android:duration="%d" android:fromXScale="%s" android:toXScale="%s" android:fromYScale="1.0" android:toYScale="1.0" android:pivotX="50%%" android:pivotY="50%%"/>\n' % (dur, frm, to)
    if 'bottom_in' in n or 'up_in' in n: return T % (dur, 'android:fromYDelta="100%p" android:toYDelta="0"')
    if 'bottom_out' in n: return T % (dur, 'android:fromYDelta="0" android:toYDelta="100%p"')
    if re.search(r'right_to_left', n): return T % (dur, 'android:fromXDelta="100%p" android:toXDelta="0"' if 'in' in n.split('_')[1:3] else 'android:fromXDelta="0" android:toXDelta="-100%p"')
    if re.search(r'right_in|from_right', n) and 'out' not in n or n == 'enter_in': return T % (dur, 'android:fromXDelta="100%p" android:toXDelta="0"')
    if re.search(r'left_in|from_left', n) and 'out' not in n or n == 'exit_in': return T % (dur, 'android:fromXDelta="-100%p" android:toXDelta="0"')
    if re.search(r'right_out|out_from_right', n) or n in ('exit_out', 'slow_exit_out'): return T % (dur, 'android:fromXDelta="0" android:toXDelta="100%p"')
    if re.search(r'left_out|out_from_left', n) or n == 'enter_out': return T % (dur, 'android:fromXDelta="0" android:toXDelta="-100%p"')
    frm, to = ('1.0', '0.0') if 'out' in n else ('0.0', '1.0')
    return '<alpha xmlns:android="http://schemas.android.com/apk/res/android" android:duration="%d" android:fromAlpha="%s" android:toAlpha="%s"/>\n' % (dur, frm, to)
for a in need('anim'):
    w(RES + '/anim/%s.xml' % a, HDR + anim_for(a))

# ---------- styles ----------
ANIM_STYLES = {'AttachmentPopFromBottom': ('bottom_in', 'bottom_out'), 'anim_menu_bottombar': ('bottom_in', 'bottom_out'),
               'Permission_AnimTop': ('up_in', 'bottom_out'), 'dialog_in_out': ('bottom_in', 'bottom_out'),
               'showPopupAnimation': ('bottom_in', 'bottom_out')}
# the app's theme: AppCompat's, with the Material attributes its Material widgets read (TabLayout badges): the Bridge
o = ['    <style name="AppTheme" parent="Theme.MaterialComponents.Light.NoActionBar.Bridge">\n        <item name="colorPrimary">@color/colorPrimary</item>\n        <item name="colorAccent">@color/colorPrimary</item>\n    </style>\n']
for s in need('style'):
    if s in ANIM_STYLES:
        o.append('    <style name="%s">\n        <item name="android:windowEnterAnimation">@anim/%s</item>\n        <item name="android:windowExitAnimation">@anim/%s</item>\n    </style>\n' % ((s,) + ANIM_STYLES[s]))
    elif s == 'Matisse_Dracula':
        o.append('    <style name="Matisse_Dracula" parent="Theme.AppCompat.NoActionBar">\n        <item name="album_thumbnail_placeholder">@color/gray_bg</item>\n        <item name="item_placeholder">@color/gray_bg</item>\n        <item name="capture_textColor">@color/white</item>\n    </style>\n')
    else:
        transparent = any(k in s.lower() for k in ('trans', 'loading', 'progress', 'full', 'custom', 'mystyle', 'addialog', 'actionsheet', 'normal', 'videorecord'))
        items = '        <item name="windowNoTitle">true</item>\n        <item name="android:windowNoTitle">true</item>\n'
        if transparent: items += '        <item name="android:windowBackground">@android:color/transparent</item>\n'
        if 'actionsheet' in s.lower(): items += '        <item name="android:windowAnimationStyle">@style/showPopupAnimation</item>\n'
        parent = 'Theme.AppCompat.Light.Dialog.Alert' if s in ('AlertDialog', 'MyDialog', 'TransparentDialogTheme', 'transDialog', 'CustomProgressDialog') else 'Theme.AppCompat.Light.Dialog'
        o.append('    <style name="%s" parent="%s">\n%s    </style>\n' % (s, parent, items))
w(RES + '/values/styles.xml', HDR + '<resources>\n' + ''.join(o) + '</resources>\n')

# ---------- art ----------
def png(path, rgba, size=24, circle=True):
    r, g, b, a = rgba
    rows = []
    c = (size - 1) / 2.0
    for y in range(size):
        row = bytearray([0])
        for x in range(size):
            inside = (not circle) or (x - c) ** 2 + (y - c) ** 2 <= (size / 2.0) ** 2
            row += bytes([r, g, b, a]) if inside else bytes([0, 0, 0, 0])
        rows.append(bytes(row))
    raw = b''.join(rows)
    def chunk(t, d): return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0)) + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b'')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'wb').write(data)
def art_color(n):
    c = color_for(n)
    if c in ('#FFF5F5F5', '#FFE0E0E0') and not n.startswith('bg'): c = hue_color(n)
    if c.startswith('#00'): c = '#FFCCCCCC'
    return c
def rgba(c):
    return (int(c[3:5], 16), int(c[5:7], 16), int(c[7:9], 16), int(c[1:3], 16))
code_drawables = set(refs.get('drawable', {}))
# drawables the code casts to AnimationDrawable (directly, or through the view it sets them on)
ANIM_LIST = {'anim_loading', 'anim_loading_animation', 'anim_refresh_loading', 'anim_pull_refreshing', 'ai_voice_ani_1',
             'ai_voice_ani_2', 'record_receiver_progress'}
for d in need('drawable'):
    for ext in ('.xml', '.png'):
        if os.path.exists(RES + '/drawable/' + d + ext): os.remove(RES + '/drawable/' + d + ext)
    if d in ANIM_LIST:
        frames = ''.join('    <item android:duration="150"><shape android:shape="oval"><solid android:color="%s"/><size android:width="24dp" android:height="24dp"/></shape></item>\n' % c
                         for c in ('#FF1E88E5', '#FF64B5F6', '#FFBBDEFB'))
        w(RES + '/drawable/%s.xml' % d, HDR + '<animation-list xmlns:android="http://schemas.android.com/apk/res/android" android:oneshot="false">\n' + frames + '</animation-list>\n')
    elif re.search(r'selector|_sel$|^sel_', d):
        w(RES + '/drawable/%s.xml' % d, HDR + '<selector xmlns:android="http://schemas.android.com/apk/res/android">\n'
          '    <item android:state_pressed="true"><shape android:shape="rectangle"><solid android:color="#FF1565C0"/><size android:width="24dp" android:height="24dp"/></shape></item>\n'
          '    <item android:state_checked="true"><shape android:shape="rectangle"><solid android:color="#FF1E88E5"/><size android:width="24dp" android:height="24dp"/></shape></item>\n'
          '    <item android:state_selected="true"><shape android:shape="rectangle"><solid android:color="#FF1E88E5"/><size android:width="24dp" android:height="24dp"/></shape></item>\n'
          '    <item android:state_enabled="false"><shape android:shape="rectangle"><solid android:color="#FFBDBDBD"/><size android:width="24dp" android:height="24dp"/></shape></item>\n'
          '    <item><shape android:shape="rectangle"><solid android:color="#FF9E9E9E"/><size android:width="24dp" android:height="24dp"/></shape></item>\n</selector>\n')
    elif d in code_drawables:
        png(RES + '/drawable/%s.png' % d, rgba(art_color(d)), circle=not d.startswith('bg'))
    else:
        w(RES + '/drawable/%s.xml' % d, HDR + '<shape xmlns:android="http://schemas.android.com/apk/res/android" android:shape="rectangle">\n'
          '    <solid android:color="%s"/>\n    <size android:width="24dp" android:height="24dp"/>\n</shape>\n' % art_color(d))
for d in need('mipmap'):
    png(RES + '/mipmap/%s.png' % d, rgba(art_color(d)), size=48, circle=True)

# ---------- raw ----------
def wav(path, secs=0.2, rate=8000):
    n = int(secs * rate)
    data = b'\x80' * n
    hdr = b'RIFF' + struct.pack('<I', 36 + n) + b'WAVEfmt ' + struct.pack('<IHHIIHH', 16, 1, 1, rate, rate, 1, 8) + b'data' + struct.pack('<I', n)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'wb').write(hdr + data)
for r in need('raw'):
    wav(RES + '/raw/%s.wav' % r)
print('values, art, anims written')
