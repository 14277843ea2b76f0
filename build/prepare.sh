#!/usr/bin/env bash
# Runs before compiling: copies the sources that are not on build/excluded.txt, then compiles and
# links the resources with aapt2 (see build/resources.sh).
set -euo pipefail
root=$1; target=$2
python3 "$root/build/filter-sources.py" "$root" "$target/src-filtered"
# Classes of an earlier compile would let a file compile against a class that is now left out:
# keep only the R classes (which build/resources.sh compiles once per change of the resources).
if [ -d "$target/classes" ]; then
  find "$target/classes" -name '*.class' ! -name 'R.class' ! -name 'R$*.class' -delete
  rm -rf "$target/classes/META-INF"
fi
bash "$root/build/resources.sh" "$root" "$target"
