#!/usr/bin/env python3
"""Recomputes build/excluded.txt: compiles (mvn -o compile) and adds every file with errors to the
list, until the compile passes. With --reset it first empties the list (but lines marked '# for good'), so
that every file that compiles now is taken in.
Usage, from the project's root: build/fixpoint.py [--reset] [BUILD_DIR]   (BUILD_DIR: app/target)
EXCLUDED_LIST=FILE works on another list than build/excluded.txt."""
import os, re, subprocess, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
args = [a for a in sys.argv[1:] if a != '--reset']
bdir = os.path.abspath(args[0]) if args else os.path.join(root, 'app', 'target')
excl = os.environ.get('EXCLUDED_LIST') or os.path.join(root, 'build', 'excluded.txt')
if '--reset' in sys.argv:
    with open(excl) as f:
        keep = [l for l in f if '# for good' in l or l.startswith('#')]
    with open(excl, 'w') as f:
        f.writelines(keep)
pat = re.compile(r'\[ERROR\] (?:file://)?(/\S+?/src-filtered/\S+?\.(?:kt|java))[:\[ ]')
for rnd in range(100):
    r = subprocess.run(['mvn', '-B', '-o', '-q', 'compile', '-Dapp.build.dir=' + bdir], cwd=root,
                       capture_output=True, text=True)
    if r.returncode == 0:
        print('compile passes after', rnd, 'rounds')
        break
    bad = sorted({'src/main/java/' + m.group(1).split('/src-filtered/', 1)[1]
                  for m in map(pat.search, (r.stdout + r.stderr).splitlines()) if m})
    if not bad:
        sys.exit(r.stdout + r.stderr)
    with open(excl, 'a') as f:
        f.writelines(b + '\n' for b in bad)
    with open(bdir + '-fixpoint.log', 'a' if rnd else 'w') as f:
        f.write(r.stdout + r.stderr)
    print('round', rnd, 'left out', len(bad), 'more:', *bad[:40], flush=True)
