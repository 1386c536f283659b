#!/usr/bin/env python3
"""Writes the plain layout of each named binding class: a root of the binding's root type and, in a vertical
LinearLayout, exactly the views that its bind() looks up, with their ids and classes (an included binding
becomes an <include>). Run it when a binding comes into the build, then src/build/pin_ids.py.
usage: src/build/gen_layout.py ActAboutUsBinding ...   (writes src/main/res/layout/<layout>.xml)"""
import re, sys, os
ROOT = os.path.dirname(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
SRC = ROOT + '/src/main/java/com/brivelix/wuyouzd/databinding'
OUT = ROOT + '/src/main/res/layout'
BIG = {'RecyclerView', 'ViewPager2', 'ViewPager', 'WebView', 'BSWebView', 'PlayerView', 'PreviewView',
       'SmartRefreshLayout', 'NestedScrollView', 'ScrollView', 'FrameLayout'}
def layout_of(binding):
    s = open(f'{SRC}/{binding}.java').read()
    return re.search(r'R[.$]layout\.(\w+)', s).group(1)
def fq(s, t):
    if '.' in t: return t
    m = re.search(r'import ([\w.]+\.' + re.escape(t) + r');', s)
    return m.group(1) if m else 'android.view.View'
def tag(full):
    for p in ('android.widget.', 'android.view.', 'android.webkit.'):
        if full.startswith(p) and full.count('.') == 2: return full[len(p):]
    return full
def gen(binding):
    s = open(f'{SRC}/{binding}.java').read()
    name = layout_of(binding)
    m = re.search(r'public final ([\w.]+) rootView;', s) or re.search(r'return new \w+\(\(([\w.]+)\) rootView', s)
    root = fq(s, m.group(1))
    bind = s[s.index(' bind(@NonNull View rootView)'):] if ' bind(@NonNull View rootView)' in s else s[s.index(' bind('):]
    views, last = [], None
    for line in bind.splitlines():
        m = re.search(r'R[.$]id\.(\w+)', line)
        if m and 'findChildViewById' not in line and 'getResourceName' not in line: last = m.group(1)
        m = re.search(r'([\w.]+) (\w+) = ViewBindings\.findChildViewById\(rootView, (?:R[.$]id\.(\w+)|id)\)', line)
        if m:
            views.append([fq(s, m.group(1)), m.group(3) or last, m.group(2), None])
        m = re.search(r'(\w+)Binding \w+ = (\w+Binding)\.bind\((\w+)\)', line)
        if m:
            for v in views:
                if v[2] == m.group(3): v[3] = layout_of(m.group(2))
    views.sort(key=lambda v: 0 if 'toolbar' in v[1] or 'title_bar' in v[1] else 1)
    rt = tag(root)
    ns = 'xmlns:android="http://schemas.android.com/apk/res/android"'
    out = ['<?xml version="1.0" encoding="utf-8"?>']
    leaf = rt in ('ImageView', 'TextView', 'View') or not views
    def child(v, ind):
        full, vid, _, inc = v
        t = tag(full)
        h = 'wrap_content'
        w = 'match_parent'
        extra = ''
        if t.split('.')[-1] in BIG:
            h, extra = '0dp', f'\n{ind}    android:layout_weight="1"'
        if inc:
            return f'{ind}<include\n{ind}    android:id="@+id/{vid}"\n{ind}    layout="@layout/{inc}"\n{ind}    android:layout_width="{w}"\n{ind}    android:layout_height="{h}"{extra} />'
        return f'{ind}<{t}\n{ind}    android:id="@+id/{vid}"\n{ind}    android:layout_width="{w}"\n{ind}    android:layout_height="{h}"{extra} />'
    if leaf:
        out.append(f'<{rt} {ns}\n    android:layout_width="match_parent"\n    android:layout_height="wrap_content" />')
    elif rt in ('LinearLayout', 'androidx.appcompat.widget.LinearLayoutCompat'):
        out.append(f'<{rt} {ns}\n    android:layout_width="match_parent"\n    android:layout_height="match_parent"\n    android:orientation="vertical">')
        out += [child(v, '    ') for v in views]
        out.append(f'</{rt}>')
    else:
        scroll = rt.split('.')[-1] in ('ScrollView', 'NestedScrollView')
        out.append(f'<{rt} {ns}\n    android:layout_width="match_parent"\n    android:layout_height="match_parent">')
        out.append(f'    <LinearLayout\n        android:layout_width="match_parent"\n        android:layout_height="{"wrap_content" if scroll else "match_parent"}"\n        android:orientation="vertical">')
        out += [child(v, '        ') for v in views]
        out.append('    </LinearLayout>')
        out.append(f'</{rt}>')
    os.makedirs(OUT, exist_ok=True)
    open(f'{OUT}/{name}.xml', 'w').write('\n'.join(out) + '\n')
    return name
if __name__ == '__main__':
    for b in sys.argv[1:]: print(gen(b))
