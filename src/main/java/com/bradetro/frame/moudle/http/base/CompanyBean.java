/*
 * Holds one company record as public string fields with no methods, so flags, amounts, ids and
 * times all arrive as text, and callers must parse and null-check them.
 */
package com.bradetro.frame.moudle.http.base;

public class CompanyBean {

    public String company_id;
    public String name;
    public String type;
    public String status;
    public String province;
    public String city;
    public String city_id;
    public String address;
    public String start_delivery_amount;
    public String delivery_type;
    public String ele_config;
    public String is_mt;
    public String is_sync_order;
    public String is_sync_quantity;
    public String is_sync_store;
    public String is_refund_difference;
    public String ebai_source;
    public String ebai_secret;
    public String host_url;
    public String erp_type;
    public String erp_host;
    /**
     * store_info, erp_info and entity_info stay raw strings; any structure inside them is not
     * parsed here.
     */
    public String store_info;
    public String erp_info;
    public String entity_info;
    public String sub_mch_id;
    public String sub_appid;
    public String sub_key;
    public String employee_id;
    public String created_time;
    public String updated_time;
}
