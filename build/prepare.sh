#!/usr/bin/env bash
# Runs before compiling: copies the sources that are not on build/excluded.txt, then compiles and
# links the resources with aapt2 (see build/resources.sh).
set -euo pipefail
root=$1; target=$2
python3 "$root/build/filter-sources.py" "$root" "$target/src-filtered"
bash "$root/build/resources.sh" "$root" "$target"
