#!/usr/bin/env bash
# Starts the app under Robolectric against the local broker for N seconds (default 70) and prints what it shows.
#   bash scripts/start.sh [seconds]
cd "$(dirname "$0")/.." && bash scripts/broker.sh && \
  mvn -B test -Dtest=StartApp -Dstart.seconds="${1:-70}" -Dsurefire.failIfNoSpecifiedTests=false \
  | grep -E '^\[(start|screen|status)\]|BUILD|ERROR'
