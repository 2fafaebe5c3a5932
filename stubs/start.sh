#!/usr/bin/env bash
# Starts the stand-ins in the background, each only when its port is not already listening:
# outside-server (127.0.0.1:8190), mongo-server (127.0.0.1:27017), rocketmq-server (127.0.0.1:9876, broker 10911).
# Builds a jar that is missing; logs go to logs/<name>.log; waits until each port answers.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p logs

listening() {
    (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null
}

start() {
    local name=$1 port=$2
    shift 2
    if listening "$port"; then
        echo "$name already on $port"
        return
    fi
    local jar="stubs/$name/target/$name.jar"
    if [ ! -f "$jar" ]; then
        # with the stub libraries it needs (root reactor), or alone when the root does not list it
        mvn -B -q install -pl "stubs/$name" -am -DskipTests || mvn -B -q install -f "stubs/$name/pom.xml" -DskipTests
    fi
    nohup java -Duser.timezone=Asia/Shanghai "$@" -jar "$jar" > "logs/$name.log" 2>&1 &
    echo "$name starting (pid $!)"
}

wait_for() {
    local name=$1 port=$2
    for _ in $(seq 1 120); do
        if listening "$port"; then
            echo "$name up on $port"
            return
        fi
        sleep 1
    done
    echo "$name did not come up on $port, see logs/$name.log" >&2
    exit 1
}

start outside-server 8190
start mongo-server 27017
start rocketmq-server 9876 -Xms256m -Xmx512m
wait_for outside-server 8190
wait_for mongo-server 27017
wait_for rocketmq-server 9876
wait_for rocketmq-server 10911
