-- Stand-in for the server's SQL Server database S1Mobile: schema fundamo with the tables the
-- server stand-in reads, and their seed data. Run by standin.sqlserver.SqlServerDriver when the
-- database is first opened.
CREATE SCHEMA fundamo;

-- Users of personal and business banking (company_id is set for business users); wrong passwords
-- in a row (login_attempts) block the user (blocked) at the smallest limit set (0: none) for the
-- user, the branding group and the channel.
CREATE TABLE fundamo.users (
    user_id INT PRIMARY KEY,
    username VARCHAR(50) NOT NULL,
    password VARCHAR(50) NOT NULL,
    customer_id VARCHAR(20) NOT NULL,
    company_id VARCHAR(20),
    mobile_pin VARCHAR(10) DEFAULT '1234' NOT NULL,
    billpay_enabled INT DEFAULT 1 NOT NULL,
    login_attempts INT DEFAULT 0 NOT NULL,
    login_limit INT DEFAULT 0 NOT NULL,
    blocked INT DEFAULT 0 NOT NULL
);
INSERT INTO fundamo.users (user_id, username, password, customer_id, company_id) VALUES
    (1, 'jsmith', 'secret1', '1001', '54321');

-- Settings of each branding group: accounts per balances page; the host judges passwords
-- (allow_host_auth); unknown users are enrolled (allow_auto_enroll); a second login factor (allow_mfa)
-- asked before the password page (mfa_provider During) or after the password (Last); the page a
-- business login lands on (balances or switch); whether the menu offers Switch Company.
CREATE TABLE fundamo.branding_settings (
    branding_group VARCHAR(20) PRIMARY KEY,
    accounts_per_page INT NOT NULL,
    allow_host_auth INT DEFAULT 0 NOT NULL,
    allow_mfa INT DEFAULT 0 NOT NULL,
    mfa_provider VARCHAR(20) DEFAULT 'Last' NOT NULL,
    landing_page VARCHAR(20) DEFAULT 'balances' NOT NULL,
    company_switching_menu INT DEFAULT 1 NOT NULL,
    allow_auto_enroll INT DEFAULT 0 NOT NULL,
    login_limit INT DEFAULT 0 NOT NULL
);
INSERT INTO fundamo.branding_settings (branding_group, accounts_per_page, allow_host_auth, allow_mfa, mfa_provider) VALUES
    ('EP', 10, 0, 0, 'Last'), ('CID', 10, 0, 0, 'Last'), ('EPMFA', 10, 0, 1, 'During'), ('EPHOSTAUTH', 10, 1, 1, 'During');

-- Login limit of each channel.
CREATE TABLE fundamo.channel_settings (
    channel VARCHAR(20) PRIMARY KEY,
    login_limit INT NOT NULL
);
INSERT INTO fundamo.channel_settings VALUES ('XHTML', 0);

-- ATMs (ATM) and banking centers (BANK) of each branding group, for the location finder.
CREATE TABLE fundamo.locations (
    location_id INT PRIMARY KEY,
    branding_group VARCHAR(20) NOT NULL,
    location_type VARCHAR(4) NOT NULL,
    address VARCHAR(100) NOT NULL,
    city VARCHAR(50) NOT NULL,
    state VARCHAR(20) NOT NULL,
    zip VARCHAR(5) NOT NULL
);
INSERT INTO fundamo.locations VALUES
    (1, 'EP', 'ATM', '1 Main Street', 'New York', 'NY', '10001'),
    (2, 'EP', 'BANK', '20 Park Avenue', 'New York', 'NY', '10001'),
    (3, 'CID', 'ATM', '5 Harbor Road', 'Boston', 'MA', '02108'),
    (4, 'CID', 'BANK', '9 State Street', 'Boston', 'MA', '02108');
