/*
 * Holds one store record as public fields, with a getter and setter pair for every top-level
 * field. Reads and writes through either path hit the same state, and neither adds checks. Most
 * values, including coordinates, fees, distances, flags and times, are plain strings that callers
 * must parse. Three settings appear twice, once as a raw string and once in a structured form
 * (delivery_info, pospal_config, delivery_type), and nothing here keeps the two forms in step.
 */
package com.bradetro.frame.moudle.http.base;

import java.util.List;

public class StoreBean {

    /**
     * store_id and store_id_origin are stored independently; neither is derived from the other
     * here.
     */
    public String store_id;
    public String store_id_origin;
    public String code;
    public String name;
    public String address;
    public String is_disabled;
    public String province;
    public String city;
    public String city_id;
    /**
     * Coordinates are text; a null or empty value makes Double.parseDouble throw, so check them
     * before converting.
     */
    public String longitude;
    public String latitude;
    public String status;
    public String is_auto;
    public String mobile;
    public String take_time;
    public String deliver_time;
    public String company_id;
    public String created_time;
    public String updated_time;
    public String delivery_type;
    public String delivery_distance;
    /**
     * Raw string form of the delivery rules; delivery_info_array holds the split-out form and is
     * filled separately.
     */
    public String delivery_info;
    public String delivery_free_amount;
    public String is_push;
    /**
     * Amounts are text, so convert them before any arithmetic: concatenating "2" and "3" gives
     * "23", not 5.
     */
    public String bag_fee;
    public String sort;
    public String is_advance;
    public String advance_time;
    public String store_app_poi_code;
    public String ele_shop_id;
    /**
     * Raw string form of the POS settings; pospal_config_array keeps appid, appkey and hosturl as
     * separate fields.
     */
    public String pospal_config;
    public String app_poi_code;
    public String is_purchase;
    public String mt_delivery_id;
    /**
     * These structured counterparts of delivery_info, pospal_config and delivery_type stay null
     * until something sets them.
     */
    public DeliveryInfoArrayBean delivery_info_array;
    public PospalConfigArrayBean pospal_config_array;
    public List<String> delivery_type_array;
    public String stock_out_client;


    /**
     * Each accessor only reads or assigns its public field, so direct field access and these
     * methods are interchangeable.
     */
    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_id_origin() {
        return store_id_origin;
    }

    public void setStore_id_origin(String store_id_origin) {
        this.store_id_origin = store_id_origin;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIs_disabled() {
        return is_disabled;
    }

    public void setIs_disabled(String is_disabled) {
        this.is_disabled = is_disabled;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_auto() {
        return is_auto;
    }

    public void setIs_auto(String is_auto) {
        this.is_auto = is_auto;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTake_time() {
        return take_time;
    }

    public void setTake_time(String take_time) {
        this.take_time = take_time;
    }

    public String getDeliver_time() {
        return deliver_time;
    }

    public void setDeliver_time(String deliver_time) {
        this.deliver_time = deliver_time;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    public void setUpdated_time(String updated_time) {
        this.updated_time = updated_time;
    }

    /**
     * Changing delivery_type does not touch delivery_type_array, or the reverse; update both
     * whenever they must agree.
     */
    public String getDelivery_type() {
        return delivery_type;
    }

    public void setDelivery_type(String delivery_type) {
        this.delivery_type = delivery_type;
    }

    public String getDelivery_distance() {
        return delivery_distance;
    }

    public void setDelivery_distance(String delivery_distance) {
        this.delivery_distance = delivery_distance;
    }

    /**
     * The string returned here and the object from getDelivery_info_array are separate values that
     * can disagree.
     */
    public String getDelivery_info() {
        return delivery_info;
    }

    public void setDelivery_info(String delivery_info) {
        this.delivery_info = delivery_info;
    }

    public String getDelivery_free_amount() {
        return delivery_free_amount;
    }

    public void setDelivery_free_amount(String delivery_free_amount) {
        this.delivery_free_amount = delivery_free_amount;
    }

    public String getIs_push() {
        return is_push;
    }

    public void setIs_push(String is_push) {
        this.is_push = is_push;
    }

    public String getBag_fee() {
        return bag_fee;
    }

    public void setBag_fee(String bag_fee) {
        this.bag_fee = bag_fee;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getEle_shop_id() {
        return ele_shop_id;
    }

    public void setEle_shop_id(String ele_shop_id) {
        this.ele_shop_id = ele_shop_id;
    }

    /**
     * Setting this string leaves pospal_config_array unchanged.
     */
    public String getPospal_config() {
        return pospal_config;
    }

    public void setPospal_config(String pospal_config) {
        this.pospal_config = pospal_config;
    }

    public String getApp_poi_code() {
        return app_poi_code;
    }

    public void setApp_poi_code(String app_poi_code) {
        this.app_poi_code = app_poi_code;
    }

    public String getIs_purchase() {
        return is_purchase;
    }

    public void setIs_purchase(String is_purchase) {
        this.is_purchase = is_purchase;
    }

    public String getMt_delivery_id() {
        return mt_delivery_id;
    }

    public void setMt_delivery_id(String mt_delivery_id) {
        this.mt_delivery_id = mt_delivery_id;
    }

    public String getStock_out_client() {
        return stock_out_client;
    }

    public void setStock_out_client(String stock_out_client) {
        this.stock_out_client = stock_out_client;
    }

    public String getIs_advance() {
        return is_advance;
    }

    public void setIs_advance(String is_advance) {
        this.is_advance = is_advance;
    }

    public String getAdvance_time() {
        return advance_time;
    }

    public void setAdvance_time(String advance_time) {
        this.advance_time = advance_time;
    }

    public String getStore_app_poi_code() {
        return store_app_poi_code;
    }

    public void setStore_app_poi_code(String store_app_poi_code) {
        this.store_app_poi_code = store_app_poi_code;
    }

    public DeliveryInfoArrayBean getDelivery_info_array() {
        return delivery_info_array;
    }

    public void setDelivery_info_array(DeliveryInfoArrayBean delivery_info_array) {
        this.delivery_info_array = delivery_info_array;
    }

    public PospalConfigArrayBean getPospal_config_array() {
        return pospal_config_array;
    }

    public void setPospal_config_array(PospalConfigArrayBean pospal_config_array) {
        this.pospal_config_array = pospal_config_array;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * bean.
     */
    public List<String> getDelivery_type_array() {
        return delivery_type_array;
    }

    /**
     * Keeps the caller's list by reference; later changes to that list are seen here.
     */
    public void setDelivery_type_array(List<String> delivery_type_array) {
        this.delivery_type_array = delivery_type_array;
    }

    /**
     * Static nested class: it holds no link to a StoreBean and can be created on its own.
     */
    public static class PospalConfigArrayBean {
        /**
         * appid :
         * appkey :
         * hosturl :
         */

        public String appid;
        /**
         * All three values are strings with no accessors, so read and write the fields directly.
         */
        public String appkey;
        public String hosturl;
    }

    /**
     * In the doc example, distance and fee each hold three comma-separated entries as raw strings;
     * splitting them is left to callers.
     */
    public static class DeliveryInfoArrayBean {
        /**
         * distance : 0-1,1-2,2-3
         * fee : 2,3,5
         * over_fee :
         */

        public String distance;
        public String fee;
        /**
         * over_fee is also a raw string, shown empty in the doc example, so callers must handle an
         * empty value.
         */
        public String over_fee;
    }
}
