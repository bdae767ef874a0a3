#!/bin/bash
# Stand-in database server for tries and tests: a throwaway MariaDB (Debian's mariadbd) with its data
# under target/mariadb, lower_case_table_names=1, listening on 127.0.0.1:3307 only, with no
# passwords. Starts it, runs the given command against it, and stops it.
# Usage: stubs/mariadb.sh COMMAND [ARGS...]
set -e
dir="$(pwd)/target/mariadb"
if [ ! -d "$dir/data" ]; then
	mkdir -p "$dir"
	mariadb-install-db --no-defaults --user="$(id -un)" --datadir="$dir/data" --lower-case-table-names=1 >"$dir/install.log" 2>&1
fi
mariadbd --no-defaults --user="$(id -un)" --datadir="$dir/data" --socket="$dir/sock" --pid-file="$dir/pid" \
	--bind-address=127.0.0.1 --port=3307 --lower-case-table-names=1 --skip-grant-tables >"$dir/server.log" 2>&1 &
pid=$!
trap 'kill $pid; wait $pid || true' EXIT
until mariadb-admin --no-defaults --socket="$dir/sock" ping >/dev/null 2>&1; do
	kill -0 $pid
	sleep 0.5
done
"$@"
