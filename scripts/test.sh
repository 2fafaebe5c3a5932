#!/usr/bin/env bash
# The test command: brings up the infrastructure, then builds everything and runs all tests.
set -euo pipefail
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
cd "$ROOT"
bash scripts/infra.sh
mvn -B verify
