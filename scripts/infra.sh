#!/usr/bin/env bash
# Brings up what the services need on this machine: MariaDB (database/user xiaoshan), Redis, and the
# stand-ins of stubs/ (MongoDB, RocketMQ, outside servers). Installs what is missing; a second run
# changes nothing.
set -euo pipefail
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
cd "$ROOT"
mkdir -p logs

listening() { (echo > "/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
wait_port() {
  for _ in $(seq 1 120); do listening "$1" && return 0; sleep 1; done
  echo "port $1 did not open" >&2; return 1
}

missing=()
command -v mariadbd >/dev/null 2>&1 || missing+=(mariadb-server)
command -v redis-server >/dev/null 2>&1 || missing+=(redis-server)
command -v mvn >/dev/null 2>&1 || missing+=(maven)
if [ ${#missing[@]} -gt 0 ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${missing[@]}"
fi

if ! listening 3306; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld 2>/dev/null || true
  [ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql --datadir=/var/lib/mysql >/dev/null
  (mariadbd-safe --user=mysql --bind-address=127.0.0.1 --port=3306 --lower-case-table-names=1 --max-connections=600 --default-time-zone=+08:00 >"$ROOT/logs/mariadb.log" 2>&1 &)
  wait_port 3306
  for _ in $(seq 1 30); do mysqladmin ping >/dev/null 2>&1 && break; sleep 1; done
fi

if ! listening 6379; then
  redis-server --bind 127.0.0.1 --port 6379 --daemonize yes --save "" --logfile "$ROOT/logs/redis.log"
  wait_port 6379
fi

mysql -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS xiaoshan DEFAULT CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE USER IF NOT EXISTS 'xiaoshan'@'127.0.0.1' IDENTIFIED BY 'xiaoshan';
CREATE USER IF NOT EXISTS 'xiaoshan'@'localhost' IDENTIFIED BY 'xiaoshan';
GRANT ALL PRIVILEGES ON xiaoshan.* TO 'xiaoshan'@'127.0.0.1';
GRANT ALL PRIVILEGES ON xiaoshan.* TO 'xiaoshan'@'localhost';
FLUSH PRIVILEGES;
SQL
for f in db/*.sql; do
  [ -e "$f" ] || continue
  [ "$(basename "$f")" = seed.sql ] && continue
  mysql -uroot --default-character-set=utf8mb4 xiaoshan < "$f"
done
[ -f db/seed.sql ] && mysql -uroot --default-character-set=utf8mb4 xiaoshan < db/seed.sql

if [ -x stubs/start.sh ] || [ -f stubs/start.sh ]; then
  bash stubs/start.sh
fi
echo "infra ready"
