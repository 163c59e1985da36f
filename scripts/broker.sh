#!/usr/bin/env bash
# Starts Debian's mosquitto on 127.0.0.1:1883 unless something listens there already.
if ! (exec 3<>/dev/tcp/127.0.0.1/1883) 2>/dev/null; then
  printf 'listener 1883 127.0.0.1\nallow_anonymous true\n' > /tmp/viproject-mosquitto.conf
  mosquitto -d -c /tmp/viproject-mosquitto.conf
  for _ in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/1883) 2>/dev/null && break; sleep 0.1; done
fi
