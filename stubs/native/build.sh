#!/usr/bin/env bash
# Builds the JNI stand-ins in stubs/native into a folder that surefire puts on java.library.path.
# $1: the JDK home (for jni.h), $2: the output folder.
set -e
jdk=$1; out=$2
mkdir -p "$out"
