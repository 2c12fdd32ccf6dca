-- echo create_mysql.sql: the tables of the program (MySQL / MariaDB)
-- The setup tool runs this file line by line: each line is trimmed and joined to the next
-- with a space, a statement ends with a line ending in ";", other lines shorter than 2 characters
-- are skipped, lines starting with "--" or "#" are comments.

-- sys_user: the users the server's login checks (Session.setUserData)
-- user_flag 1 in use (0 off, 2..4 refused), user_code the code the client sends,
-- login_use/login_chk access (0/1 free), date_from..date_to the account's days,
-- time_lock 99 any time (0 refused between time_from and time_to, >0 locked)
CREATE TABLE IF NOT EXISTS sys_user (
user_id VARCHAR(20) NOT NULL,
user_name VARCHAR(50),
user_flag TINYINT NOT NULL DEFAULT 1,
user_code INT NOT NULL DEFAULT 0,
login_use TINYINT NOT NULL DEFAULT 0,
login_chk TINYINT NOT NULL DEFAULT 1,
date_from DATE,
date_to DATE,
time_lock TINYINT NOT NULL DEFAULT 99,
time_from TIME,
time_to TIME,
cus_connect_url VARCHAR(200),
cus_db_name VARCHAR(50),
user_admin TINYINT NOT NULL DEFAULT 0,
user_lang TINYINT NOT NULL DEFAULT 0,
cus_xnum TINYINT NOT NULL DEFAULT 0,
last_login DATETIME,
PRIMARY KEY (user_id));

-- sys_config: the system's stored settings (Session.getSys, e.g. the number format key xnum)
CREATE TABLE IF NOT EXISTS sys_config (
sys_key VARCHAR(50) NOT NULL,
sys_value VARCHAR(500),
PRIMARY KEY (sys_key));

-- stock tool: items, accounts, stock per account, stock movements
-- item: unit_prc the standard cost (0 = average of the last purchases), tax_prc the tax per unit,
-- tax_yn 1 = returns are taxed
CREATE TABLE IF NOT EXISTS item (
item_cd VARCHAR(20) NOT NULL,
unit_prc DOUBLE NOT NULL DEFAULT 0,
tax_prc DOUBLE NOT NULL DEFAULT 0,
tax_yn TINYINT,
PRIMARY KEY (item_cd));

-- stk_acc: the accounts stock is held at and moved to; acc_kind R = retail, tax_rt the tax percent
CREATE TABLE IF NOT EXISTS stk_acc (
acc_cd VARCHAR(20) NOT NULL,
acc_kind VARCHAR(10),
tax_rt DOUBLE NOT NULL DEFAULT 0,
PRIMARY KEY (acc_cd));

-- item_stk: stock of an item at an account, wrr1..wrr3 per warehouse (XTool_base.ITEM_WRR_ARRAY),
-- base_qty the opening stock in warehouse 1 when the account began
CREATE TABLE IF NOT EXISTS item_stk (
acc_cd VARCHAR(20) NOT NULL,
item_cd VARCHAR(20) NOT NULL,
base_qty DOUBLE NOT NULL DEFAULT 0,
wrr1 DOUBLE NOT NULL DEFAULT 0,
wrr2 DOUBLE NOT NULL DEFAULT 0,
wrr3 DOUBLE NOT NULL DEFAULT 0,
PRIMARY KEY (acc_cd, item_cd));

-- item_close: day close, the counted stock of an item at the start of close_date
CREATE TABLE IF NOT EXISTS item_close (
item_cd VARCHAR(20) NOT NULL,
close_date DATE NOT NULL,
close_qty DOUBLE NOT NULL DEFAULT 0,
PRIMARY KEY (item_cd, close_date));

-- movements; io_type 11..19 purchases (11 sets the average cost), 21..27 sales, 31..39 returns
-- (33, 37 taxed at the account's tax_rt); wrr_no 1..3 the warehouse
CREATE TABLE IF NOT EXISTS item_in (
in_no INT NOT NULL AUTO_INCREMENT,
io_date DATE NOT NULL,
io_type INT NOT NULL DEFAULT 11,
acc_cd VARCHAR(20),
item_cd VARCHAR(20) NOT NULL,
wrr_no INT NOT NULL DEFAULT 1,
io_qty DOUBLE NOT NULL DEFAULT 0,
io_prc DOUBLE NOT NULL DEFAULT 0,
io_mny DOUBLE NOT NULL DEFAULT 0,
sale_mny DOUBLE NOT NULL DEFAULT 0,
PRIMARY KEY (in_no));

CREATE TABLE IF NOT EXISTS item_out (
out_no INT NOT NULL AUTO_INCREMENT,
io_date DATE NOT NULL,
io_type INT NOT NULL DEFAULT 21,
acc_cd VARCHAR(20),
item_cd VARCHAR(20) NOT NULL,
wrr_no INT NOT NULL DEFAULT 1,
io_qty DOUBLE NOT NULL DEFAULT 0,
io_prc DOUBLE NOT NULL DEFAULT 0,
io_mny DOUBLE NOT NULL DEFAULT 0,
sale_mny DOUBLE NOT NULL DEFAULT 0,
PRIMARY KEY (out_no));

CREATE TABLE IF NOT EXISTS item_rtn (
rtn_no INT NOT NULL AUTO_INCREMENT,
io_date DATE NOT NULL,
io_type INT NOT NULL DEFAULT 31,
acc_cd VARCHAR(20),
item_cd VARCHAR(20) NOT NULL,
wrr_no INT NOT NULL DEFAULT 1,
io_qty DOUBLE NOT NULL DEFAULT 0,
io_prc DOUBLE NOT NULL DEFAULT 0,
io_mny DOUBLE NOT NULL DEFAULT 0,
sale_mny DOUBLE NOT NULL DEFAULT 0,
PRIMARY KEY (rtn_no));

-- item_mv: a transfer out of acc_cd/wrr_no (24) into to_acc_cd/to_wrr_no as to_item_cd (23)
CREATE TABLE IF NOT EXISTS item_mv (
mv_no INT NOT NULL AUTO_INCREMENT,
io_date DATE NOT NULL,
acc_cd VARCHAR(20),
wrr_no INT NOT NULL DEFAULT 1,
item_cd VARCHAR(20) NOT NULL,
to_acc_cd VARCHAR(20),
to_wrr_no INT NOT NULL DEFAULT 1,
to_item_cd VARCHAR(20) NOT NULL,
io_qty DOUBLE NOT NULL DEFAULT 0,
PRIMARY KEY (mv_no));

-- item_adj: stock adjustments (19, signed), item_prd: production into stock (13)
CREATE TABLE IF NOT EXISTS item_adj (
adj_no INT NOT NULL AUTO_INCREMENT,
io_date DATE NOT NULL,
acc_cd VARCHAR(20),
item_cd VARCHAR(20) NOT NULL,
wrr_no INT NOT NULL DEFAULT 1,
io_qty DOUBLE NOT NULL DEFAULT 0,
PRIMARY KEY (adj_no));

CREATE TABLE IF NOT EXISTS item_prd (
prd_no INT NOT NULL AUTO_INCREMENT,
io_date DATE NOT NULL,
acc_cd VARCHAR(20),
item_cd VARCHAR(20) NOT NULL,
wrr_no INT NOT NULL DEFAULT 1,
io_qty DOUBLE NOT NULL DEFAULT 0,
io_prc DOUBLE NOT NULL DEFAULT 0,
io_mny DOUBLE NOT NULL DEFAULT 0,
PRIMARY KEY (prd_no));

-- payables cancel screen (client e3010001.client.edit.ApCancel, server e3010001.server.edit.ApCancel)
-- ap_doc: the payable documents a cancel draws on; list_no = kind letter (B bill, R return, E expense)
-- + date + "-" + serial, amount the document's amount
CREATE TABLE IF NOT EXISTS ap_doc (
list_no VARCHAR(20) NOT NULL,
list_date DATE,
kind VARCHAR(1),
prvd_code VARCHAR(20),
amount DOUBLE NOT NULL DEFAULT 0,
memo VARCHAR(200),
PRIMARY KEY (list_no));

-- ap_cancel: the cancel's head; list_no C + date + "-" + serial, amt1..amt6 the paid amounts
CREATE TABLE IF NOT EXISTS ap_cancel (
list_no VARCHAR(20) NOT NULL,
list_date DATE,
stk_code VARCHAR(20),
prvd_code VARCHAR(20),
hr_code VARCHAR(20),
cert_no VARCHAR(30),
slip_no VARCHAR(30),
bank_code VARCHAR(20),
due_date DATE,
amt1 DOUBLE NOT NULL DEFAULT 0,
amt2 DOUBLE NOT NULL DEFAULT 0,
amt3 DOUBLE NOT NULL DEFAULT 0,
amt4 DOUBLE NOT NULL DEFAULT 0,
amt5 DOUBLE NOT NULL DEFAULT 0,
amt6 DOUBLE NOT NULL DEFAULT 0,
memo VARCHAR(200),
PRIMARY KEY (list_no));

-- ap_cancel_item: the documents a cancel takes off (ref_no = ap_doc.list_no)
CREATE TABLE IF NOT EXISTS ap_cancel_item (
list_no VARCHAR(20) NOT NULL,
seq INT NOT NULL,
ref_no VARCHAR(20),
cancel_amt DOUBLE NOT NULL DEFAULT 0,
prvd_code VARCHAR(20),
PRIMARY KEY (list_no, seq));
