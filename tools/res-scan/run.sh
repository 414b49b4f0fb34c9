#!/usr/bin/env bash
# Rewrites src/main/res (all but hand-written parts), values/public.xml and AndroidManifest.xml from the code.
# Run from the project root after one `mvn -q -DskipTests compile` (AARs unpacked, target/classes filled).
# Layouts name a project view class only once it is in the build: run again after bringing views in.
set -euo pipefail
D=$(dirname "$0")
python3 $D/aarnames.py
bash $D/classes.sh
python3 $D/scan.py > /dev/null
python3 $D/layouts.py
python3 $D/gen.py
python3 $D/gen_layouts.py
python3 $D/gen_public.py
python3 $D/components.py > /dev/null
python3 $D/gen_manifest.py
