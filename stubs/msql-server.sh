#!/bin/sh
# Stands in for the mSQL server that dbtest reaches at media-host.example:1114: initialises and
# starts a MariaDB server in a folder of its own (the argument, or /tmp/msql-server), creates
# database Test and user dbuser with the password that dbtest names, and loads the schema.
# Run from the project's root; media-host.example must point at this machine (/etc/hosts).
set -e
dir=${1:-/tmp/msql-server}
if ! mariadb-admin --socket="$dir/socket" ping >/dev/null 2>&1; then
  if [ ! -d "$dir/data" ]; then
    mkdir -p "$dir"
    mariadb-install-db --no-defaults --user=root --datadir="$dir/data" >"$dir/install.log" 2>&1
  fi
  mariadbd --no-defaults --user=root --datadir="$dir/data" --socket="$dir/socket" \
    --pid-file="$dir/pid" --port=1114 --bind-address=127.0.0.1 --skip-name-resolve \
    >"$dir/server.log" 2>&1 &
  i=0
  until mariadb-admin --socket="$dir/socket" ping >/dev/null 2>&1; do
    i=$((i+1)); [ $i -lt 60 ] || { cat "$dir/server.log"; exit 1; }; sleep 1
  done
fi
mariadb --socket="$dir/socket" -uroot <<SQL
CREATE DATABASE IF NOT EXISTS Test;
CREATE USER IF NOT EXISTS 'dbuser'@'%' IDENTIFIED BY 'PASSWORD_PLACEHOLDER';
GRANT ALL ON Test.* TO 'dbuser'@'%';
SQL
mariadb --socket="$dir/socket" -uroot Test < src/main/resources/student.sql
