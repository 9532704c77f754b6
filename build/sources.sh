#!/usr/bin/env bash
# Copy the sources the build compiles into one folder: src/main/java and stubs/, less the files
# and folders listed in build/excluded-sources.txt (one path a line, relative to the project).
set -euo pipefail
: "${BASEDIR:?}" "${OUT:?}"
cd "$BASEDIR"
list=build/excluded-sources.txt
rm -rf "$OUT"; mkdir -p "$OUT"
find src/main/java stubs -type f \( -name '*.kt' -o -name '*.java' \) | sort |
  awk -v list="$list" 'BEGIN { while ((getline l < list) > 0) { sub(/[ \t\r]+$/, "", l); if (l != "" && l !~ /^#/) ex[++n] = l } }
       { for (i = 1; i <= n; i++) if ($0 == ex[i] || index($0, ex[i] "/") == 1) next; print }' |
  while read -r f; do
    rel=${f#src/main/java/}; rel=${rel#stubs/}
    mkdir -p "$OUT/$(dirname "$rel")"; cp "$f" "$OUT/$rel"
  done
echo "sources: $(find "$OUT" -type f | wc -l) files compiled"
