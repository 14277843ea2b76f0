#!/usr/bin/env bash
# Unzips each copied AAR (named GROUP.ARTIFACT.aar) into DEST/GROUP.ARTIFACT/, once.
set -euo pipefail
src=$1; dest=$2
mkdir -p "$dest"
for f in "$src"/*.aar; do
  name=$(basename "$f" .aar)
  if [ ! -f "$dest/$name/.done" ] || [ "$f" -nt "$dest/$name/.done" ]; then
    rm -rf "${dest:?}/$name"
    unzip -q -o "$f" -d "$dest/$name"
    [ -f "$dest/$name/classes.jar" ] || (cd "$dest/$name" && zip -q classes.jar AndroidManifest.xml)
    touch "$dest/$name/.done"
  fi
done
