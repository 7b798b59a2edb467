#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (inputs come as environment variables):
# unpacks the support library's AARs, puts their classes on the class path and runs aapt
# (R.java for the app and each library, and the resource package read by Robolectric).
set -euo pipefail
: "${BASEDIR:?}" "${AAR_DIR:?}" "${CLASSES_DIR:?}" "${TEST_CLASSES_DIR:?}" "${RESOURCE_APK:?}" "${R_DIR:?}"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
JAR="${JAVA_HOME:+$JAVA_HOME/bin/}jar"

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

extract() { # $1: zip/jar/aar  $2: destination dir
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"
  else (cd "$2" && "$JAR" xf "$(realpath "$1")"); fi
}

unpack_all() { # $1: dir with *.aar  $2: unpack root  $3: where the classes go
  local aar d j
  rm -rf "$2"; mkdir -p "$2" "$3"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="$2/$(basename "$aar" .aar)"
    extract "$aar" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then extract "$j" "$3"; fi
    done
  done
  rm -rf "$3/META-INF/MANIFEST.MF"
}

unpack_all "$AAR_DIR/main-files" "$AAR_DIR/main" "$CLASSES_DIR"
unpack_all "$AAR_DIR/test-files" "$AAR_DIR/test" "$TEST_CLASSES_DIR"

# app res first, then each library's res as an overlay
args=(package -f -m --auto-add-overlay
      -M "$BASEDIR/src/main/AndroidManifest.xml"
      -I "$FRAMEWORK_RES"
      -S "$BASEDIR/src/main/res")
pkgs=()
for d in "$AAR_DIR"/main/*/; do
  d=${d%/}
  [ -d "$d/res" ] && args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
[ -d "$BASEDIR/src/main/assets" ] && args+=(-A "$BASEDIR/src/main/assets")
if [ ${#pkgs[@]} -gt 0 ]; then
  args+=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)")
fi
rm -rf "$R_DIR"; mkdir -p "$R_DIR" "$(dirname "$RESOURCE_APK")"
args+=(-F "$RESOURCE_APK" -J "$R_DIR")
aapt "${args[@]}"
