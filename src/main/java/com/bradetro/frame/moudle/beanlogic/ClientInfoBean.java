/*
 * Holds client and device details filled in by one call to build(Context), which reads them from
 * Build, AppUtils and DeviceUtil and returns the same object for chaining. Language and channel
 * are static, so every instance shares them. Each build overwrites the language, while the channel
 * is fetched only while it is still null.
 */
package com.bradetro.frame.moudle.beanlogic;

import android.content.Context;
import android.os.Build;

import com.bradetro.frame.moudle.http.base.BaseNoMixBean;
import com.bradetro.frame.utils.AppUtils;
import com.bradetro.frame.utils.DeviceUtil;

public class ClientInfoBean implements BaseNoMixBean {

    private String mobile_type;        // android系统
    private String system_version;    // android版本号
    private String mobile_manufacturer;     // 小米/华为
    private String mobile_model;      // 红米/Mate 20
    private String app_type;          // android
    private String app_version;
    /**
     * Static: setLanguage on any instance, or any build, changes the value every instance returns.
     */
    private static String language;      // zh-CN
    /**
     * Static cache that stays null until a build or setChannel stores a value; a null from
     * AppUtils.getChannel leaves it to be fetched again on the next build.
     */
    private static String channel = null;        // 来源渠道
    private String deviceInfo;  // 硬件信息



    public ClientInfoBean build(Context context){
        language = DeviceUtil.getLangAndCountry(context);

        setApp_type("android");        // android
        setMobile_type("android");          // android系统
        setApp_version(AppUtils.getVersionName(context));
        setSystem_version(Build.VERSION.RELEASE);     // android版本号
        setMobile_manufacturer(Build.MANUFACTURER);      // 小米/华为
        setMobile_model(Build.MODEL);       // 红米/Mate 20

        // Example: the first build stores the channel, and later builds, even with another
        // Context, keep that first value unless setChannel replaces it.
        if(channel==null)
            setChannel(AppUtils.getChannel(context));        // 来源渠道
        deviceInfo = DeviceUtil.getDeviceInfoS(context);
        return this;
    }


    public String getMobile_type() {
        return mobile_type;
    }

    public void setMobile_type(String mobile_type) {
        this.mobile_type = mobile_type;
    }

    public String getSystem_version() {
        return system_version;
    }

    public void setSystem_version(String system_version) {
        this.system_version = system_version;
    }

    public String getMobile_manufacturer() {
        return mobile_manufacturer;
    }

    public void setMobile_manufacturer(String mobile_manufacturer) {
        this.mobile_manufacturer = mobile_manufacturer;
    }

    public String getMobile_model() {
        return mobile_model;
    }

    public void setMobile_model(String mobile_model) {
        this.mobile_model = mobile_model;
    }

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * An instance method, but it writes the shared static field.
     */
    public void setLanguage(String language) {
        ClientInfoBean.language = language;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        ClientInfoBean.channel = channel;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public String toString() {
        // Lists the fields build sets, except deviceInfo; language, channel and deviceInfo are
        // left out.
        return "ClientInfoBean{" +
                "mobile_type='" + mobile_type + '\'' +
                ", system_version='" + system_version + '\'' +
                ", mobile_manufacturer='" + mobile_manufacturer + '\'' +
                ", mobile_model='" + mobile_model + '\'' +
                ", app_type='" + app_type + '\'' +
                ", app_version='" + app_version + '\'' +
                '}';
    }
}
