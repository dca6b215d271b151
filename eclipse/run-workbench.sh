#!/usr/bin/env bash
# Starts the Eclipse 4.26 IDE workbench (Debian's packages) with the project's plug-ins.
#   eclipse/run-workbench.sh [--no-build] [--data WORKSPACE] [--bundle JAR]... [ECLIPSE ARGS...]
# On a fresh machine it installs the Debian packages, builds the project (mvn install -DskipTests at the root),
# copies the Maven Central bundles of eclipse/pom.xml and of the plug-ins' dependencies, writes config.ini from the
# bundles' closure in a fresh configuration folder, and starts the workbench on $DISPLAY, or under Xvfb.
# Every module folder holding META-INF/MANIFEST.MF is a plug-in: its jar in target/ joins the start.
# WORKSPACE defaults to ~/eclipse-workspace (made if missing); JAVA_OPTS go to the JVM; TARGET_DIR names the
# modules' output folder (default target, as mvn -Dtarget.dir).
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$PWD
T=${TARGET_DIR:-target}
RUN=$ROOT/eclipse/$T
PACKAGES="libeclipse-ui-ide-application-java libequinox-launcher-java libeclipse-ui-views-java
 libeclipse-ui-forms-java libeclipse-ui-editors-java libeclipse-core-resources-java libequinox-event-java
 libfelix-scr-java libicu4j-java libeclipse-emf-ecore-change-java libeclipse-ui-navigator-resources-java libbatik-java
 libcommons-jxpath-java libxml-commons-external-java libatinject-jsr330-api-java libgeronimo-annotation-1.3-spec-java
 libservlet-api-java libswt-cairo-gtk-4-jni libswt-glx-gtk-4-jni xvfb xauth x11-utils xdg-utils"

build=1; data=$HOME/eclipse-workspace; extra=()
while [ $# -gt 0 ]; do
  case $1 in
    --no-build) build=0; shift ;;
    --data) data=$2; shift 2 ;;
    --bundle) extra+=("$(realpath "$2")"); shift 2 ;;
    *) break ;;
  esac
done

# 1. Debian's Eclipse, SWT and X packages
if ! dpkg -s $PACKAGES >/dev/null 2>&1; then
  sudo=""; [ "$(id -u)" = 0 ] || sudo=sudo
  export DEBIAN_FRONTEND=noninteractive
  $sudo apt-get update -q
  $sudo apt-get install -y -q --no-install-recommends $PACKAGES >/dev/null
fi

# 2. The project's plug-ins: every module folder with META-INF/MANIFEST.MF (stubs/ fragments included)
plugins=$(find "$ROOT" -path "$ROOT/.git" -prune -o -path "$ROOT/eclipse" -prune -o -path '*/target*' -prune \
  -o -path '*/src' -prune -o -path '*/META-INF/MANIFEST.MF' -print | sed 's|/META-INF/MANIFEST.MF$||' | sort)
jar_of() { ls "$1/$T/$(basename "$1")"*.jar "$1/$T/"*-"$(basename "$1")"-*.jar 2>/dev/null \
  | grep -v -e '-sources.jar$' -e '-tests.jar$' | head -1 || true; }
if [ $build = 1 ]; then
  mvn -B -q install -DskipTests -Dtarget.dir="$T"
  # the fragments, while they are outside the root's module list
  [ -f "stubs/eclipse-compat/jface/$T/eclipse-compat-jface-1.0.0.jar" ] \
    || mvn -B -q -f stubs/eclipse-compat/pom.xml install -Dtarget.dir="$T"
fi
jars=(); built=()
for dir in $plugins; do
  jar=$(jar_of "$dir")
  if [ -n "$jar" ]; then jars+=("$jar"); built+=("$dir"); else echo "run-workbench: ${dir#$ROOT/} has no jar in $T/, left out" >&2; fi
done

# 3. Maven Central bundles (eclipse/pom.xml's, then those the plug-ins depend on), then config.ini in a fresh
#    configuration folder
rm -rf "$RUN/configuration" "$RUN/maven"
mkdir -p "$RUN"
mvn -B -q -f eclipse/pom.xml dependency:copy-dependencies -DincludeScope=runtime -DexcludeTransitive=true \
  -DoutputDirectory="$RUN/maven/eclipse"
for dir in "${built[@]}"; do
  { mvn -B -q -f "$dir/pom.xml" dependency:copy-dependencies -DincludeScope=runtime -Dtarget.dir="$T" \
    -DexcludeGroupIds=org.eclipse.platform,edu.ellavo.cis -DoutputDirectory="$RUN/maven/$(basename "$dir")" >/dev/null 2>&1 \
    || echo "run-workbench: the dependencies of ${dir#$ROOT/} are not resolved (mvn install first)" >&2; } &
done
wait
python3 eclipse/bundles.py "$RUN" "${jars[@]}" "${extra[@]}"

# 4. The workbench, on the user's display or under Xvfb
mkdir -p "$data"
launch=(java -Xmx1g ${JAVA_OPTS:-} -jar "$(ls /usr/lib/eclipse/plugins/org.eclipse.equinox.launcher_*.jar | head -1)"
  -install "$RUN" -configuration "$RUN/configuration" -data "$(realpath "$data")"
  -application org.eclipse.ui.ide.workbench -consoleLog -nosplash "$@")
if [ -n "${DISPLAY:-}" ] && xdpyinfo >/dev/null 2>&1; then
  exec "${launch[@]}"
fi
exec xvfb-run -a -s "-screen 0 1280x1024x24" "${launch[@]}"
