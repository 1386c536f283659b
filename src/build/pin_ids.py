#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins every resource that src/main/res defines to the value that the
hand-written R$*.java files of com/brivelix/wuyouzd give it, so the code's numeric ids keep their values.
anim is left out (aapt v1 needs type 0x7f01 for attr). Run it after adding or removing a resource."""
import os, re, glob
ROOT = os.path.dirname(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
RES = os.path.join(ROOT, 'src/main/res')
JAVA = os.path.join(ROOT, 'src/main/java/com/brivelix/wuyouzd')

def defined():
    have = set()
    for f in glob.glob(RES + '/*/*'):
        folder = os.path.basename(os.path.dirname(f)).split('-')[0]
        if folder == 'values':
            if os.path.basename(f) == 'public.xml':
                continue
            for kind, tag_type, name in re.findall(r'<(\w+)(?: type="(\w+)")? name="([\w.]+)"', open(f).read()):
                kind = tag_type or {'string-array': 'array', 'integer-array': 'array'}.get(kind, kind)
                have.add((kind, name))
        else:
            have.add((folder, os.path.splitext(os.path.basename(f))[0]))
            have.update(('id', i) for i in re.findall(r'@\+id/(\w+)', open(f, errors='replace').read()))
    return have

def main():
    have = defined()
    rows = []
    for f in sorted(glob.glob(JAVA + '/R$*.java')):
        kind = f.split('$')[1][:-5]
        if kind == 'anim':
            continue
        for name, value in re.findall(r'public static int (\w+) = (0x[0-9a-fA-F]+);', open(f).read()):
            if (kind, name) in have:
                rows.append(f'    <public type="{kind}" name="{name}" id="{value}" />')
    with open(os.path.join(RES, 'values/public.xml'), 'w') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- written by src/build/pin_ids.py -->\n<resources>\n')
        out.write('\n'.join(rows) + '\n</resources>\n')
    print(f'{len(rows)} resources pinned')

main()
