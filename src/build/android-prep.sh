#!/usr/bin/env bash
# Android resource/AAR step of the Maven build (run by maven-antrun-plugin in generate-sources).
#   $1 = project basedir, $2 = build directory (target), $3 = framework-res.apk to link against,
#   $4 = the app's res directory (default src/main/res)
# Inputs : target/aar-files/main/*.aar, target/aar-files/test/*.aar (copied there by maven-dependency-plugin)
#          src/main/AndroidManifest.xml, src/main/res, src/main/assets (optional)
# Outputs: target/aar/<aar-name>/...           unpacked AARs
#          target/classes/**                   classes.jar (+ libs/*.jar) of the main AARs
#          target/test-classes/**              classes.jar of the test-scoped AARs (androidx.test:monitor, ...)
#          target/generated-sources/r/**/R.java  R of the app package and of every AAR package with resources
#          target/resources.ap_                binary resources (resources.arsc, compiled XML, manifest)
#          target/R.txt                        text symbols
set -euo pipefail

BASEDIR=$1
TARGET=$2
FRAMEWORK_RES=${3:-/usr/share/android-framework-res/framework-res.apk}
APP_RES=${4:-$BASEDIR/src/main/res}   # the build passes target/res (layouts already stripped)

# --- tools: Debian's aapt + android-framework-res + gcc (installed here when missing and we are root) ---
if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ] || ! command -v gcc >/dev/null 2>&1; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null 2>&1; then
    echo "[android-prep] installing Debian packages aapt android-framework-res gcc" >&2
    apt-get update -qq >/dev/null
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res gcc >/dev/null
  else
    echo "[android-prep] need aapt, gcc and $FRAMEWORK_RES: apt-get install aapt android-framework-res gcc" >&2
    exit 1
  fi
fi

# --- the stand-in native library libEXUtil (stubs/native), built for this machine's architecture ---
JDK_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$TARGET/native"
gcc -shared -fPIC -O2 -I"$JDK_HOME/include" -I"$JDK_HOME/include/linux" \
  -o "$TARGET/native/libEXUtil.so" "$BASEDIR"/stubs/native/*.c

extract() { # extract <zip> <destdir>   (unzip if present, else the JDK's jar tool)
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then
    unzip -q -o "$1" -d "$2"
  else
    (cd "$2" && jar xf "$1")
  fi
}

unpack_aars() { # unpack_aars <dir with *.aar> <classes dest>
  local src=$1 dest=$2 aar name dir j
  [ -d "$src" ] || return 0
  for aar in "$src"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$TARGET/aar/$name
    if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
      rm -rf "$dir"
      extract "$aar" "$dir"
      for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$j" ] && extract "$j" "$dest"
      done
      rm -f "$dest/META-INF/MANIFEST.MF"
      touch "$dir/.unpacked"
    fi
  done
}

mkdir -p "$TARGET/classes" "$TARGET/test-classes" "$TARGET/aar"
unpack_aars "$TARGET/aar-files/main" "$TARGET/classes"
unpack_aars "$TARGET/aar-files/test" "$TARGET/test-classes"

# --- resource directories: the app first (it wins), then the AARs.  Left-most -S wins in aapt,
#     so AARs that others depend on come last (design before appcompat-v7, ...). ---
ORDER=${AAR_RES_ORDER:-"design appcompat-v7 constraint-layout recyclerview-v7"}
RES_ARGS=(-S "$APP_RES")
EXTRA_PKGS=()
declare -A SEEN=()
aar_dirs() {
  local o d
  for o in $ORDER; do for d in "$TARGET"/aar/*."$o"-[0-9]*/; do [ -d "$d" ] && echo "${d%/}"; done; done
  for d in "$TARGET"/aar/*/; do echo "${d%/}"; done
}
while read -r d; do
  [ -n "${SEEN[$d]:-}" ] && continue
  SEEN[$d]=1
  # only main-scope AARs take part in the resources
  [ -f "$TARGET/aar-files/main/$(basename "$d").aar" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # one R per package (support-vector-drawable and animated-vector-drawable share one)
    if [ -n "$pkg" ] && [[ " ${EXTRA_PKGS[*]} " != *" $pkg "* ]]; then EXTRA_PKGS+=("$pkg"); fi
  fi
done < <(aar_dirs)

# assets: the app's own (optional)
ASSET_ARGS=()
[ -d "$BASEDIR/src/main/assets" ] && ASSET_ARGS=(-A "$BASEDIR/src/main/assets")

# the app's own library modules share its resources and get their own R
EXTRA_PKGS+=(com.branetix.library io.galvafen.library)

GEN=$TARGET/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"
EXTRA=$(IFS=:; echo "${EXTRA_PKGS[*]}")

set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$GEN" \
  --output-text-symbols "$TARGET" \
  -F "$TARGET/resources.ap_"
