-- health-check tables
CREATE TABLE IF NOT EXISTS hc_node_info (
    id INTEGER PRIMARY KEY AUTOINCREMENT, node_name TEXT, node_type_id INTEGER, node_ip TEXT, parent_id INTEGER,
    login_user TEXT, login_pwd TEXT, float_ip TEXT, node_status INTEGER, instance_id TEXT,
    is_deleted INTEGER NOT NULL DEFAULT 0, is_vm INTEGER, install_info INTEGER, node_version TEXT,
    product_info_id INTEGER, is_select INTEGER, host_id INTEGER, add_time INTEGER, urn TEXT, uri TEXT,
    start_time INTEGER, end_time INTEGER, componentType TEXT, site_id TEXT, office_name TEXT,
    environment_name TEXT, cluster_name TEXT, use_root INTEGER, root_pwd TEXT, root_cmd TEXT, item_ids TEXT,
    device_type TEXT, need_ssh INTEGER, need_ibmc INTEGER, ibmc_ip TEXT, ibmc_user TEXT, ibmc_pwd TEXT,
    sftp_user TEXT, sftp_pwd TEXT, sftp_node TEXT, sftp_cmd_path TEXT, query_type INTEGER, device_id TEXT,
    cloud_service TEXT, ci_type TEXT, ssh_port INTEGER, is_support_interrupt INTEGER);
CREATE INDEX IF NOT EXISTS idx_hc_node_info_env ON hc_node_info (environment_name, node_ip);

CREATE TABLE IF NOT EXISTS hc_item (
    item_id INTEGER PRIMARY KEY AUTOINCREMENT, package_id INTEGER, item_no TEXT, item_desc TEXT,
    item_type INTEGER, is_select INTEGER, item_score INTEGER, node_type_id INTEGER, version_ids TEXT,
    is_display INTEGER, item_description_chinese TEXT, item_description_english TEXT,
    item_belong_computer TEXT, error_infos TEXT, product_info_id INTEGER, item_mode INTEGER,
    item_standar TEXT, item_lever TEXT, item_suggest TEXT, item_rectification TEXT,
    item_not_rectification TEXT, remote_cmd TEXT, support_scene_id TEXT, cmd_type TEXT, is_affect TEXT,
    timeout TEXT, ver_regx TEXT, model_type TEXT, con_type TEXT, user TEXT, trans_type TEXT,
    remote_path TEXT, name_zh TEXT, suggestion_zh TEXT, criterion_zh TEXT, details_zh TEXT,
    not_rectify_influences_zh TEXT, rectify_influences_zh TEXT, name_en TEXT, suggestion_en TEXT,
    criterion_en TEXT, details_en TEXT, not_rectify_influences_en TEXT, rectify_influences_en TEXT,
    range_type INTEGER, service_name TEXT, location TEXT, script_type TEXT, execute_type TEXT);
CREATE INDEX IF NOT EXISTS idx_hc_item_no ON hc_item (item_no, node_type_id);

CREATE TABLE IF NOT EXISTS hc_item_category (
    id INTEGER PRIMARY KEY AUTOINCREMENT, item_category TEXT, type_desc_en TEXT, type_desc_zh TEXT);

CREATE TABLE IF NOT EXISTS hc_item_scenes (
    id INTEGER PRIMARY KEY AUTOINCREMENT, item_scene TEXT, scene_desc_en TEXT, scene_desc_zh TEXT);

CREATE TABLE IF NOT EXISTS hc_check_params (product_name TEXT PRIMARY KEY, params_json TEXT);

CREATE TABLE IF NOT EXISTS hc_input_params (
    environment_name TEXT, component TEXT, param_key TEXT, param_value TEXT, display_type TEXT,
    encrypted TEXT, source_type TEXT, name TEXT, name_en TEXT, description TEXT, description_en TEXT,
    example TEXT, required_by TEXT);

CREATE TABLE IF NOT EXISTS hc_cycle_task (
    tasking_id INTEGER PRIMARY KEY AUTOINCREMENT, tasking_name TEXT, tasking_type INTEGER,
    center_task_type INTEGER, tasking_config TEXT, tasking_detail TEXT, email_flag INTEGER,
    report_to_hwtech INTEGER, generate_report TEXT, support_scene_id TEXT, creator TEXT,
    environment_name TEXT, uuid TEXT, display_flag INTEGER, is_load INTEGER, start_time INTEGER);

CREATE TABLE IF NOT EXISTS hc_task (
    task_id INTEGER PRIMARY KEY AUTOINCREMENT, tasking_id INTEGER, task_name TEXT, hc_type INTEGER,
    center_task_type INTEGER, check_detail TEXT, status TEXT, progress INTEGER, start_order INTEGER,
    total_num INTEGER, haved_check_num INTEGER, support_scene_id TEXT, creator TEXT, environment_name TEXT,
    add_time INTEGER, start_time INTEGER, end_time INTEGER, status_time INTEGER);

CREATE TABLE IF NOT EXISTS hc_task_detail (
    task_detail_id INTEGER PRIMARY KEY AUTOINCREMENT, task_id INTEGER, node_id INTEGER, status TEXT,
    start_time INTEGER, end_time INTEGER, check_item_num TEXT, noget_item_num TEXT, success_item_num TEXT,
    fail_item_num TEXT, warn_item_num TEXT, query_item_num TEXT, error_code TEXT, task_type INTEGER,
    node_device_type INTEGER, pod_device_id INTEGER, product_id INTEGER, parameters TEXT,
    is_support_interrupt INTEGER);
CREATE INDEX IF NOT EXISTS idx_hc_task_detail_task ON hc_task_detail (task_id, node_id);

CREATE TABLE IF NOT EXISTS hc_initial_result (
    initial_id INTEGER PRIMARY KEY AUTOINCREMENT, task_id INTEGER, task_detail_id INTEGER, hc_item_id INTEGER,
    item_no INTEGER, item_version TEXT, node_type_id INTEGER, item_chinese TEXT, item_english TEXT,
    result TEXT, int_result INTEGER, content_chinese_str TEXT, content_english_str TEXT, course TEXT,
    desc_str TEXT, ops_task_id TEXT, is_delete INTEGER, genrate_time INTEGER, update_time INTEGER);
CREATE INDEX IF NOT EXISTS idx_hc_initial_result_detail ON hc_initial_result (task_detail_id, item_no);
CREATE INDEX IF NOT EXISTS idx_hc_initial_result_task ON hc_initial_result (task_id);

CREATE TABLE IF NOT EXISTS hc_processed_result (
    processed_id INTEGER PRIMARY KEY AUTOINCREMENT, task_id INTEGER, normal_item_num INTEGER,
    abnormal_item_num INTEGER, no_get_items_num INTEGER, query_items_num INTEGER, warning_items_num INTEGER,
    genrate_time INTEGER);

CREATE TABLE IF NOT EXISTS hc_task_combine_info (
    task_id INTEGER PRIMARY KEY AUTOINCREMENT, task_combine_name TEXT, haved_period_task_id_string TEXT,
    is_send_to_mail INTEGER, is_finished INTEGER, check_detail TEXT, remark TEXT, start_time INTEGER,
    end_time INTEGER);

CREATE TABLE IF NOT EXISTS hc_mail_info (
    mail_id INTEGER PRIMARY KEY AUTOINCREMENT, tasking_id INTEGER, mail_server TEXT, ssl_port TEXT,
    enable_ssl INTEGER, from_addr TEXT, user_name TEXT, user_pwd TEXT, to_addr TEXT, mail_title TEXT);

CREATE TABLE IF NOT EXISTS hc_pod_device (
    id INTEGER PRIMARY KEY AUTOINCREMENT, task_id INTEGER, product_info_id INTEGER, device_id TEXT,
    device_name TEXT, address TEXT, node_type TEXT, environment_name TEXT);

CREATE TABLE IF NOT EXISTS hc_iaas_plus_info (
    id INTEGER PRIMARY KEY AUTOINCREMENT, hc_node_id INTEGER, service_name TEXT, check_url TEXT, method TEXT);

CREATE TABLE IF NOT EXISTS hc_service_statistics_info (
    id INTEGER PRIMARY KEY AUTOINCREMENT, task_id INTEGER, region_name TEXT, service_name TEXT,
    critical_alarm_num INTEGER, major_alarm_num INTEGER, minor_alarm_num INTEGER, warning_alarm_num INTEGER,
    error_desc TEXT);

CREATE TABLE IF NOT EXISTS hc_service_capacity_result (
    id INTEGER PRIMARY KEY AUTOINCREMENT, task_id INTEGER, region_name TEXT, service_name TEXT,
    resource_name TEXT, unit TEXT, total_capacity TEXT, used_capacity TEXT, ratio TEXT,
    over_sub_total_capacity TEXT, over_sub_allocated_capacity TEXT, over_sub_ratio TEXT, error_desc TEXT);

CREATE TABLE IF NOT EXISTS hc_service_alarm_result (
    id INTEGER PRIMARY KEY AUTOINCREMENT, task_id INTEGER, service_name TEXT, alarm_id TEXT, alarm_name TEXT,
    probable_cause TEXT, severity INTEGER, csn TEXT);

CREATE TABLE IF NOT EXISTS hc_service_health_result (
    id INTEGER PRIMARY KEY AUTOINCREMENT, task_id INTEGER, region_name TEXT, service_name TEXT, host_id TEXT,
    host_name TEXT, addresses TEXT, version TEXT, tags TEXT, status TEXT, dependency TEXT, check_items TEXT,
    error_desc TEXT);

CREATE TABLE IF NOT EXISTS hc_task_dossier (
    id INTEGER PRIMARY KEY AUTOINCREMENT, task_id INTEGER, environment_name TEXT, service_name TEXT,
    version_name TEXT, software_esn TEXT, dossier_time INTEGER, create_time INTEGER);

CREATE TABLE IF NOT EXISTS hc_scenes_info (
    product_name TEXT, support_scene_type TEXT, location TEXT, item_no TEXT);

CREATE TABLE IF NOT EXISTS hc_task_alarm (task_id INTEGER, file_name TEXT, create_time INTEGER, lang TEXT);

CREATE TABLE IF NOT EXISTS sys_threshold_config (
    threshold_id INTEGER PRIMARY KEY AUTOINCREMENT, office_id INTEGER, environment_name TEXT, node_type TEXT,
    item_no INTEGER, item_desc_zh TEXT, item_desc_en TEXT, value INTEGER, unit TEXT);

CREATE TABLE IF NOT EXISTS script_result (
    id INTEGER PRIMARY KEY AUTOINCREMENT, node_ip TEXT, result TEXT, content_en TEXT, content_zh TEXT,
    script_id TEXT, result_zh TEXT, result_en TEXT, host_name TEXT, task_id TEXT);

CREATE TABLE IF NOT EXISTS script_result_title_zh (script_result_id INTEGER, title_zh TEXT, list_id INTEGER);

CREATE TABLE IF NOT EXISTS script_result_title_en (script_result_id INTEGER, title_en TEXT, list_id INTEGER);

CREATE TABLE IF NOT EXISTS snapshot_info (
    id INTEGER PRIMARY KEY AUTOINCREMENT, task_id TEXT, is_snapshot INTEGER, selenium_server_ip TEXT,
    selenium_server_port TEXT, browse_name TEXT);

CREATE TABLE IF NOT EXISTS dossier_info (
    dossier_info_id INTEGER PRIMARY KEY AUTOINCREMENT, region_name TEXT, service_name TEXT, status TEXT,
    result TEXT, detail TEXT, file_content_str TEXT, crate_time INTEGER, start_time INTEGER, end_time INTEGER);

-- product, node, log-collection, user and settings tables
CREATE TABLE IF NOT EXISTS ip_product_info (
    product_id INTEGER PRIMARY KEY AUTOINCREMENT, product_name TEXT UNIQUE, remark TEXT);

CREATE TABLE IF NOT EXISTS acc_product_node_type_map (product_name TEXT PRIMARY KEY, node_type_id INTEGER);

CREATE TABLE IF NOT EXISTS acc_product_access_info (
    info_id INTEGER PRIMARY KEY AUTOINCREMENT, product_name TEXT, environment_name TEXT, info TEXT);

CREATE TABLE IF NOT EXISTS acc_node_type (
    node_type_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, type_desc TEXT, ftp_ip TEXT, ftp_port TEXT,
    ftp_user TEXT, ftp_pwd TEXT, interfaces TEXT, lc_interfaces TEXT, is_display INTEGER, method TEXT,
    node_shell_path TEXT, upload_path TEXT);

CREATE TABLE IF NOT EXISTS acc_office_info (
    office_id INTEGER PRIMARY KEY AUTOINCREMENT, office_name TEXT, environment_name TEXT,
    is_deleted INTEGER NOT NULL DEFAULT 0);

CREATE TABLE IF NOT EXISTS acc_node_info (
    node_id INTEGER PRIMARY KEY AUTOINCREMENT, parent_id INTEGER, node_name TEXT, node_type_id INTEGER,
    node_ip TEXT, bmc_ip TEXT, ftp_user TEXT, ftp_pwd TEXT, float_ip TEXT, is_deleted INTEGER NOT NULL DEFAULT 0,
    is_vm INTEGER, product_info_id INTEGER, fsp_identity_url TEXT, cloud_service TEXT,
    connectivity_status INTEGER, fsptoken TEXT, is_cutover INTEGER, out_put_info TEXT, login_user TEXT,
    login_pwd TEXT, instance_id TEXT, primary_status INTEGER, other_status INTEGER, update_time INTEGER,
    component_type TEXT, site_id TEXT, component_fsp_type TEXT, office_name TEXT, environment_name TEXT,
    node_version TEXT, login_root_pwd TEXT);
CREATE INDEX IF NOT EXISTS idx_acc_node_info_env ON acc_node_info (environment_name, node_type_id);

CREATE TABLE IF NOT EXISTS sys_rest_config (
    rest_id INTEGER PRIMARY KEY AUTOINCREMENT, environment_name TEXT, node_type TEXT, https_file_path TEXT,
    https_file_pwd TEXT, language TEXT, port TEXT, user TEXT, pwd TEXT, tenant TEXT);

CREATE TABLE IF NOT EXISTS sys_ssh_config (
    ssh_id INTEGER PRIMARY KEY AUTOINCREMENT, node_type_id INTEGER, node_type TEXT, port INTEGER,
    environment_name TEXT);

CREATE TABLE IF NOT EXISTS lc_node_info (
    node_id INTEGER PRIMARY KEY AUTOINCREMENT, node_name TEXT, node_type_id INTEGER, node_ip TEXT, bmc_ip TEXT,
    parent_id INTEGER, ftp_user TEXT, ftp_pwd TEXT, login_user TEXT, login_pwd TEXT, float_ip TEXT,
    node_status INTEGER, instance_id TEXT, urn TEXT, uri TEXT, is_vm INTEGER,
    is_delete INTEGER NOT NULL DEFAULT 0, hostname TEXT, start_time INTEGER, end_time INTEGER,
    component_type TEXT, site_id TEXT, node_version TEXT, product_info_id INTEGER, is_select INTEGER,
    host_id INTEGER, add_time INTEGER, office_name TEXT, environment_name TEXT, cluster_name TEXT);
CREATE INDEX IF NOT EXISTS idx_lc_node_info_env ON lc_node_info (environment_name, node_type_id);

CREATE TABLE IF NOT EXISTS lc_item (
    item_id INTEGER PRIMARY KEY AUTOINCREMENT, item_no TEXT, item_desc TEXT, is_select INTEGER,
    node_type_id INTEGER, version_ids TEXT, item_description_chinese TEXT, item_description_english TEXT,
    item_belong_computer TEXT, product_info_id INTEGER, error_infos TEXT);
CREATE INDEX IF NOT EXISTS idx_lc_item_no ON lc_item (item_no, node_type_id);

CREATE TABLE IF NOT EXISTS lc_temp_item_id (
    index_id INTEGER PRIMARY KEY AUTOINCREMENT, node_name TEXT, item_id TEXT);

CREATE TABLE IF NOT EXISTS lc_scene (
    id INTEGER PRIMARY KEY AUTOINCREMENT, emergency_level INTEGER, name_ch TEXT, name_en TEXT, version TEXT,
    log_item_ids TEXT, log_item_paths TEXT, node_type_id INTEGER, is_select INTEGER, product_name TEXT);

CREATE TABLE IF NOT EXISTS lc_level (level_id INTEGER PRIMARY KEY AUTOINCREMENT);

CREATE TABLE IF NOT EXISTS lc_rules (
    lc_rules_id INTEGER PRIMARY KEY AUTOINCREMENT, product_id INTEGER, max_days INTEGER, node_count INTEGER,
    node_version TEXT);

CREATE TABLE IF NOT EXISTS lc_task (
    task_id INTEGER PRIMARY KEY AUTOINCREMENT, task_name TEXT, period TEXT, check_detail TEXT, scene TEXT,
    status TEXT, progress INTEGER, start_order INTEGER, total_num INTEGER, haved_check_num INTEGER,
    add_time INTEGER, start_time INTEGER, end_time INTEGER, file_size TEXT, path TEXT, uuid TEXT);

CREATE TABLE IF NOT EXISTS lc_task_detail (
    task_detail_id INTEGER PRIMARY KEY AUTOINCREMENT, task_id INTEGER, node_id INTEGER, node_type TEXT,
    status TEXT, log_detail TEXT, result_detail TEXT, fail_item TEXT, end_time INTEGER);
CREATE INDEX IF NOT EXISTS idx_lc_task_detail_task ON lc_task_detail (task_id, node_id);

CREATE TABLE IF NOT EXISTS lc_fs_environment (
    id INTEGER PRIMARY KEY AUTOINCREMENT, envir_name TEXT, envir_product TEXT, domain_name TEXT, fsp_pwd TEXT,
    root_pwd TEXT);

CREATE TABLE IF NOT EXISTS ip_package_ini (
    id INTEGER PRIMARY KEY AUTOINCREMENT, package_type TEXT, package_name TEXT UNIQUE, package_version TEXT,
    tool_version TEXT, support_version TEXT, package_desc_zh TEXT, package_desc_en TEXT, date TEXT,
    update_time INTEGER, support_tenant INTEGER, decompress_directory TEXT);

CREATE TABLE IF NOT EXISTS ip_sysconf (
    package_name TEXT PRIMARY KEY, package_id INTEGER, sysconf_id TEXT, sysconf_name TEXT, product_ids TEXT);

CREATE TABLE IF NOT EXISTS ip_product (
    id INTEGER PRIMARY KEY AUTOINCREMENT, package_id INTEGER, product_id TEXT, product_name TEXT UNIQUE,
    support_versions TEXT, checkmodel TEXT, model_type TEXT, con_type TEXT, trans_type TEXT, user TEXT,
    remote_path TEXT, remote_cmd TEXT, support_list TEXT, alarm TEXT, involve TEXT, node_query_type INTEGER,
    cloud_services TEXT, service_groups TEXT, micro_services TEXT);

CREATE TABLE IF NOT EXISTS ip_supportscene (
    id INTEGER PRIMARY KEY AUTOINCREMENT, support_scene_id TEXT, supportscene_type TEXT, checklist TEXT,
    is_support_interrupt INTEGER);

CREATE TABLE IF NOT EXISTS ip_access (
    package_name TEXT, product_name TEXT, access_json TEXT, PRIMARY KEY (package_name, product_name));

CREATE TABLE IF NOT EXISTS sys_user (user_id INTEGER PRIMARY KEY AUTOINCREMENT, user_name TEXT);

CREATE TABLE IF NOT EXISTS sys_api_user (
    user_id INTEGER PRIMARY KEY AUTOINCREMENT, user_name TEXT, user_pwd TEXT, closed INTEGER);

CREATE TABLE IF NOT EXISTS sys_password_policy (
    policy_id INTEGER PRIMARY KEY AUTOINCREMENT, pwd_min_length INTEGER, pwd_max_length INTEGER,
    pwd_repeat_time INTEGER, unlock_time INTEGER, max_login_failed_count INTEGER, contain_account INTEGER,
    contain_special_word INTEGER);
-- the policy the program reads (id 1), with plain defaults
INSERT OR IGNORE INTO sys_password_policy VALUES (1, 8, 32, 5, 5, 5, 0, 1);

CREATE TABLE IF NOT EXISTS sys_audit_log (
    sys_audit_log_id INTEGER PRIMARY KEY AUTOINCREMENT, start_time INTEGER, operator TEXT, operation TEXT,
    audit_level TEXT, terminal_ip_address TEXT, operation_object TEXT, audit_result TEXT, details TEXT);

CREATE TABLE IF NOT EXISTS sys_request_record (
    id INTEGER PRIMARY KEY AUTOINCREMENT, request_type TEXT, request_time INTEGER);

CREATE TABLE IF NOT EXISTS sys_cert_info (
    id INTEGER PRIMARY KEY AUTOINCREMENT, ca_content TEXT, cert_name TEXT, cert_content TEXT, private_key TEXT,
    private_key_pwd TEXT, cert_detail TEXT, crl TEXT, tomcat_cert_pwd TEXT);

CREATE TABLE IF NOT EXISTS sys_cert_management (
    id INTEGER PRIMARY KEY AUTOINCREMENT, cert_name TEXT UNIQUE, register_cert_status INTEGER,
    keep_active_cert_time INTEGER);

CREATE TABLE IF NOT EXISTS sys_cert_update_task (
    id INTEGER PRIMARY KEY AUTOINCREMENT, task_id TEXT, update_status TEXT, detail TEXT);

CREATE TABLE IF NOT EXISTS sys_cloud_service_config (
    id INTEGER PRIMARY KEY AUTOINCREMENT, client_id TEXT, cup_id TEXT, send_mail TEXT, smtp_server TEXT,
    smtp_port INTEGER, ssl_enable INTEGER, encrypt_enable INTEGER, smtp_authenticate_enable INTEGER,
    smtp_user_name TEXT, smtp_user_pwd TEXT, receive_mail TEXT, proxy_type INTEGER, proxy_server TEXT,
    proxy_port INTEGER, proxy_authenticate_enable INTEGER, proxy_user_name TEXT, proxy_user_pwd TEXT,
    server_domain TEXT, company_name TEXT, site_name TEXT, region TEXT, time_zone TEXT, contact_list TEXT,
    monitor_list TEXT, register_code TEXT, mail_report INTEGER, http_report INTEGER);
