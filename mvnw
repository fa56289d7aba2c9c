#!/usr/bin/env bash
# Runs Maven 3.9.11 (Tycho 4 needs Maven 3.9); the machine's Maven fetches it once as an artifact.
set -e
dir="${MAVEN39_HOME:-$HOME/.m2/maven-3.9.11}"
if [ ! -x "$dir/apache-maven-3.9.11/bin/mvn" ]; then
  # Run from a folder without a pom: a Tycho pom in the current folder breaks the call.
  (cd /tmp && mvn -B -q org.apache.maven.plugins:maven-dependency-plugin:3.6.1:unpack \
    -Dartifact=org.apache.maven:apache-maven:3.9.11:tar.gz:bin -DoutputDirectory="$dir")
fi
exec "$dir/apache-maven-3.9.11/bin/mvn" "$@"
