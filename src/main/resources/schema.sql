CREATE TABLE IF NOT EXISTS fs_employee_model (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    created_by BIGINT,
    modified_by BIGINT,
    created_date DATETIME,
    last_modified_date DATETIME,
    user_team_id BIGINT,
    deleted BOOLEAN NOT NULL DEFAULT FALSE,
    history TEXT,
    email VARCHAR(255),
    name VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS fs_feedback_template_model (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    created_by BIGINT,
    modified_by BIGINT,
    created_date DATETIME,
    last_modified_date DATETIME,
    user_team_id BIGINT,
    deleted BOOLEAN NOT NULL DEFAULT FALSE,
    history TEXT,
    type VARCHAR(64),
    sub_type VARCHAR(64),
    name VARCHAR(255),
    restricted_by_user_team_ids VARCHAR(1024),
    description TEXT,
    data LONGTEXT,
    status VARCHAR(64),
    active BOOLEAN NOT NULL DEFAULT FALSE
);

CREATE TABLE IF NOT EXISTS fs_feedback_model (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    created_by BIGINT,
    modified_by BIGINT,
    created_date DATETIME,
    last_modified_date DATETIME,
    user_team_id BIGINT,
    deleted BOOLEAN NOT NULL DEFAULT FALSE,
    history TEXT,
    template_id BIGINT,
    type VARCHAR(64),
    sub_type VARCHAR(64),
    name VARCHAR(255),
    description TEXT,
    email_subject VARCHAR(255),
    expiry_date DATETIME,
    item_id BIGINT,
    item_name VARCHAR(255),
    active BOOLEAN NOT NULL DEFAULT FALSE,
    is_draft BOOLEAN NOT NULL DEFAULT FALSE,
    is_recurring_template BOOLEAN NOT NULL DEFAULT FALSE,
    recurring_from_id BIGINT,
    schedule_data LONGTEXT
);

CREATE TABLE IF NOT EXISTS fs_feedback_request_model (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    created_by BIGINT,
    modified_by BIGINT,
    created_date DATETIME,
    last_modified_date DATETIME,
    user_team_id BIGINT,
    deleted BOOLEAN NOT NULL DEFAULT FALSE,
    history TEXT,
    feedback_id BIGINT,
    person_name VARCHAR(255),
    person_email VARCHAR(255),
    access_key VARCHAR(1024),
    feedback_data LONGTEXT,
    status VARCHAR(32),
    requested_by BIGINT,
    reviewed_by BIGINT
);
