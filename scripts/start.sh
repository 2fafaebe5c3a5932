#!/usr/bin/env bash
# Starts services in the background: scripts/start.sh <svc>... | all
# Builds first when a jar is missing; logs go to logs/<svc>.log.
set -euo pipefail
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
cd "$ROOT"
ALL="usercenter auth basicinfo event ewc hikvideo hms logging message mwms pmms river spsms waterenv dts"
declare -A PORT=([auth]=8100 [usercenter]=8101 [basicinfo]=8102 [event]=8103 [ewc]=8104 [hikvideo]=8105
  [hms]=8106 [logging]=8107 [message]=8108 [mwms]=8109 [pmms]=8110 [river]=8111 [spsms]=8112
  [waterenv]=8113 [dts]=8114)
[ $# -gt 0 ] || { echo "usage: $0 <svc>... | all" >&2; exit 2; }
svcs="$*"; [ "$svcs" = all ] && svcs="$ALL"
mkdir -p logs
listening() { (echo > "/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
for s in $svcs; do
  [ -n "${PORT[$s]:-}" ] || { echo "unknown service $s" >&2; exit 2; }
  if [ ! -f "modules/$s/target/$s.jar" ]; then
    mvn -B -q install -DskipTests -pl "modules/$s" -am
  fi
done
for s in $svcs; do
  if listening "${PORT[$s]}"; then echo "$s already on ${PORT[$s]}"; continue; fi
  nohup java -Duser.timezone=Asia/Shanghai -jar "modules/$s/target/$s.jar" >"logs/$s.log" 2>&1 &
  echo "$s starting on ${PORT[$s]} (logs/$s.log)"
done
for s in $svcs; do
  for _ in $(seq 1 180); do listening "${PORT[$s]}" && break; sleep 1; done
  listening "${PORT[$s]}" && echo "$s up" || { echo "$s did not start, see logs/$s.log" >&2; exit 1; }
done
