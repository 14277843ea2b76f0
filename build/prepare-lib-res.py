#!/usr/bin/env python3
"""Copies a library's res/ for Debian's aapt2 (2.19): drops directories qualified -vNN with NN >= 30,
which it cannot read and the code needs none of, and inlines material's <macro> values (macros may
point at macros), dropping the <macro> elements."""
import glob, os, re, shutil, sys

aars, res, out = sys.argv[1:4]
MACRO = re.compile(r'<macro name="([^"]+)">(.*?)</macro>', re.S)
macros = {}
for values in glob.glob(os.path.join(aars, '*', 'res', 'values', '*.xml')):
    with open(values, encoding='utf-8') as f:
        macros.update(MACRO.findall(f.read()))

def resolve(value, depth=0):
    return re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: resolve(macros[m.group(1)], depth + 1), value)

shutil.rmtree(out, ignore_errors=True)
for d in sorted(os.listdir(res)):
    m = re.search(r'-v(\d+)$', d)
    if m and int(m.group(1)) >= 30:
        continue
    for path in glob.glob(os.path.join(res, d, '*')):
        dest = os.path.join(out, d, os.path.basename(path))
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        if path.endswith('.xml'):
            with open(path, encoding='utf-8') as f:
                text = f.read()
            if '<macro' in text or '@macro/' in text:
                text = MACRO.sub('', text)
                text = resolve(text)
            with open(dest, 'w', encoding='utf-8') as f:
                f.write(text)
        else:
            shutil.copyfile(path, dest)
