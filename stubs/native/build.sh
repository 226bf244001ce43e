#!/usr/bin/env bash
# Builds the JNI stand-ins in stubs/native into a folder that surefire puts on java.library.path.
# $1: the JDK home (for jni.h), $2: the output folder.
set -e
jdk=$1; out=$2; here=$(dirname "$0")
mkdir -p "$out"
flags="-shared -fPIC -O2 -I$jdk/include -I$jdk/include/linux"
gcc $flags -o "$out/libgroovecloud.so" "$here/groovecloud.c" -lpthread -lm
gcc $flags -o "$out/libvorbisjni.so" "$here/vorbisjni.c" -lvorbisenc -lvorbis -logg
