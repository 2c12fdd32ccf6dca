-- echo defaults_mysql.sql: run before create_mysql.sql when the database already exists
-- (nothing to reset: create_mysql.sql creates only what is missing)
SET NAMES utf8mb4;
