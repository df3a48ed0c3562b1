#!/usr/bin/env bash
# Stand-ins for the vendor native libraries that the app loads at start and that can't be had:
# each is an empty shared library, so System.loadLibrary finds it. Built by the pom into $1.
set -e
out=${1:-target/native}
mkdir -p "$out"
for name in mmtScore bdEASRAndroid.baiduspeech calculateSDK chongdongsdk BDmfemusic_V1; do
  [ -f "$out/lib$name.so" ] || gcc -shared -fPIC -o "$out/lib$name.so" "$(dirname "$0")/empty.c"
done
