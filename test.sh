#!/usr/bin/env bash
# Builds everything and runs all tests on a clean checkout: installs and starts a local MariaDB
# (Debian's mariadb-server) for the MySQL tests, installs the stand-in server of stubs/, then
# builds and tests the plug-in.
set -euo pipefail
cd "$(dirname "$0")"

if ! command -v mariadbd >/dev/null && ! command -v mysqld >/dev/null; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mysqladmin --protocol=socket ping >/dev/null 2>&1; then
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
	(mysqld_safe --bind-address=127.0.0.1 --port=3306 >/dev/null 2>&1 &)
	for i in $(seq 1 60); do mysqladmin --protocol=socket ping >/dev/null 2>&1 && break; sleep 1; done
fi
mysql --protocol=socket -u root <<'SQL'
CREATE DATABASE IF NOT EXISTS advancedreporter;
CREATE USER IF NOT EXISTS 'reporter'@'localhost' IDENTIFIED BY 'reporter';
CREATE USER IF NOT EXISTS 'reporter'@'127.0.0.1' IDENTIFIED BY 'reporter';
GRANT ALL PRIVILEGES ON advancedreporter.* TO 'reporter'@'localhost';
GRANT ALL PRIVILEGES ON advancedreporter.* TO 'reporter'@'127.0.0.1';
SQL

mvn -B -q -f stubs/pom.xml install
mvn -B verify
