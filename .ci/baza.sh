#!/usr/bin/env bash
# Creates the database and its user (as in pellevex.properties) and loads the schema.
set -euo pipefail
cd "$(dirname "$0")/.."
mariadb -uroot <<SQL
CREATE DATABASE IF NOT EXISTS pellevex CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'pellevex'@'127.0.0.1' IDENTIFIED BY 'pellevex';
CREATE USER IF NOT EXISTS 'pellevex'@'localhost' IDENTIFIED BY 'pellevex';
GRANT ALL ON pellevex.* TO 'pellevex'@'127.0.0.1';
GRANT ALL ON pellevex.* TO 'pellevex'@'localhost';
SQL
mariadb -upellevex -ppellevex -h127.0.0.1 pellevex < src/main/resources/db/schema.sql
