-- echo schema_mysql.sql: run after create_mysql.sql (the tables are all in create_mysql.sql): the first user
INSERT IGNORE INTO sys_user (user_id, user_name, user_admin) VALUES ('admin', 'admin', 1);
