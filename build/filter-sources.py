#!/usr/bin/env python3
"""Copies src/main/java to OUT, less the files listed in build/excluded.txt (one repo-relative path
a line; '#' starts a comment; EXCLUDED_LIST names another list). README.md says why each listed file is left out."""
import os, shutil, sys

root, out = sys.argv[1], sys.argv[2]
listed = set()
with open(os.environ.get('EXCLUDED_LIST') or os.path.join(root, 'build', 'excluded.txt')) as f:
    for line in f:
        line = line.split('#', 1)[0].strip()
        if line:
            listed.add(os.path.normpath(line))
src = os.path.join(root, 'src', 'main', 'java')
shutil.rmtree(out, ignore_errors=True)
for d, _, files in os.walk(src):
    for name in files:
        path = os.path.join(d, name)
        rel = os.path.relpath(path, root)
        if rel in listed:
            continue
        dest = os.path.join(out, os.path.relpath(path, src))
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        shutil.copyfile(path, dest)
