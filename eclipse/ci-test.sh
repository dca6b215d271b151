#!/usr/bin/env bash
# CI test of the Eclipse host, run by .ci/run: builds the project (mvn install -DskipTests), starts the workbench
# with every plug-in built (under Xvfb where there is no display) and the test plug-in
# eclipse/citest, which opens one file in its editor (a diagram sample from a part's src/test/resources, once a
# plug-in registers an editor for its extension) and one view; fails if that fails, or if the workbench log holds
# an error from the project's bundles or GEF.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$PWD
T=${TARGET_DIR:-target}
RUN=$ROOT/eclipse/$T
mvn -B -q install -DskipTests -Dtarget.dir="$T"
[ -f "stubs/eclipse-compat/jface/$T/eclipse-compat-jface-1.0.0.jar" ] \
  || mvn -B -q -f stubs/eclipse-compat/pom.xml install -Dtarget.dir="$T"
mvn -B -q -f eclipse/citest/pom.xml package -Dtarget.dir="$T"
rm -rf "$RUN/ci-workspace" "$RUN/citest-result.txt"
mkdir -p "$RUN"
JAVA_OPTS="-Dcitest.dir=$RUN -Dcitest.root=$ROOT" timeout -k 10 180 eclipse/run-workbench.sh --no-build \
  --data "$RUN/ci-workspace" --bundle "eclipse/citest/$T/citest-1.0.0.jar" > "$RUN/ci-console.txt" 2>&1 \
  || echo "ci-test: the workbench ended with $?"
python3 - "$RUN" <<'PY'
import os, re, sys
run = sys.argv[1]
bundles = os.path.join(run, 'project-bundles.txt')
names = open(bundles).read().split() if os.path.exists(bundles) else []
marks = names + ['edu.ellavo.cis', 'org.eclipse.gef', 'org.eclipse.draw2d', 'org.eclipse.jface.util.Assert',
                 'org.eclipse.ui.internal.DragCursors']
log = os.path.join(run, 'ci-workspace', '.metadata', '.log')
text = open(log, errors='replace').read() if os.path.exists(log) else ''
errors = [e for e in re.split(r'\n(?=!ENTRY )', text) if re.match(r'!ENTRY \S+ 4 ', e) and any(m in e for m in marks)]
result = os.path.join(run, 'citest-result.txt')
line = open(result).read().strip() if os.path.exists(result) else 'FAIL no result (see %s/ci-console.txt)' % run
for e in errors:
    print(e.strip() + '\n')
print('ci-test: %s; %d error(s) of the project or GEF in the workbench log' % (line, len(errors)))
failed = int(not line.startswith('PASS') or bool(errors))
print('%d passed, %d failed' % (1 - failed, failed))
sys.exit(failed)
PY
