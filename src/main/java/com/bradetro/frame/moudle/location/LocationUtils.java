/*
 * Tracks the device position through the system network provider, turns each fix into an address
 * and reports it to one listener on the main thread. Nothing arrives until registerLocation
 * succeeds: it stores the listener, creates the Geocoder and subscribes locationListener. Each fix
 * saves its coordinates, then reverse-geocodes either through Geocoder on a new thread or through
 * ModelLocation's Google request when no Geocoder backend exists. Both paths post a success or
 * failure Message to the main-thread handler, which calls the listener and saves the address as
 * JSON; the getters read those saved values back.
 */
package com.bradetro.frame.moudle.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bradetro.frame.moudle.http.wrapper.HttpUser;
import com.bradetro.frame.utils.log4j.LogDebugUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationUtils {

    /**
     * Used for the permission checks, the system location service and every read and write of
     * saved location data.
     */
    private Context context;
    //经纬度反解析地址对象
    private Geocoder geocoder;
    //系统获取经纬度对象
    private LocationManager mLocationManager;
    /**
     * Only one listener is held: a later registerLocation replaces it and unregister clears it.
     * Messages still queued after that continue to save data but reach no listener.
     */
    private OnLocationChangeListener mListener;

    /**
     * Message.what values that tell the handler whether msg.obj is a resolved Address or the raw
     * Location of a failed lookup.
     */
    private static final int SUCCESS_CODE = 124;
    private static final int FAILURE_CODE = 125;
    /**
     * Keys of the saved address JSON; addressToJson writes them and getLocation reads them back,
     * so both must use the same set.
     */
    private static final String COUNTRY = "country";
    private static final String ADMIN = "admin";
    private static final String SUB_ADMIN = "sub_admin";
    private static final String LOCALITY = "locality";
    private static final String SUB_LOCALITY = "sub_locality";
    private static final String THOROUGHFARE = "thoroughfare";
    private static final String SUB_THOROUGHFARE = "sub_thoroughfare";
    private static final String COUNTRY_CODE = "country_code";

    private LocationUtils() {
    }

    public LocationUtils(Context context) {
        this.context = context;
    }

    @Override
    public String toString() {
        // Reads saved values, not the live fix, so it shows the last stored data even when nothing
        // is registered.
        return "longitude:" + getLongitude() + " latitude:" + getLatitude() + " location:" + getLocationJson();
    }

    // 同步主线程的handler
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler runs on the main looper, so the listener and saveLocation are always
            // called on the main thread, whichever thread posted the message.
            switch (msg.what) {
                case SUCCESS_CODE:
                    Address address = (Address) msg.obj;
                    if (mListener != null) {
                        // The listener receives the address's own coordinates together with the
                        // same JSON that saveLocation then stores.
                        mListener.onLocationSuccess(address.getLongitude(), address.getLatitude(), addressToJson(address));
                    }

                    //定位完成 反编译地址完成 保存数据
                    saveLocation(context, address);
                    break;
                case FAILURE_CODE:
                    if (mListener != null) {
                        Location location = (Location) msg.obj;
                        mListener.onLocationFail(location.getLongitude(), location.getLatitude());
                    }
                    break;

                default:
            }
        }
    };

    /**
     * 注册定位方式
     * @param listener
     * @return
     */
    public boolean registerLocation(OnLocationChangeListener listener) {
        // Returns false before the listener is stored when neither location permission is granted,
        // so an earlier registration stays untouched.
        if (!checkPermission(context)) {
            return false;
        }
        // Stored before the provider checks; the branches below that call unregister clear it
        // again.
        mListener = listener;
        //获得定位服务
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (mLocationManager == null) {
            return false;
        }

        // 判断定位服务的状态
        List<String> providers = mLocationManager.getProviders(true);
        // getProviders(true) lists only enabled providers, so an empty list means location is
        // switched off.
        if (providers == null || providers.isEmpty()) {
            unregister();
            return false;
        }

        // 这里只关注网络定位
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //实例化地址定位对象
            geocoder = new Geocoder(context, Locale.getDefault());
            //请求系统定位服务支持网络定位,最小间隔0毫秒,最小距离10000米
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 10000, locationListener);
            // Success means only that updates were requested; the results arrive later through
            // locationListener.
            return true;
        } else {
            // Reached when only other providers, such as GPS, are enabled; there is no fallback to
            // them.
            unregister();
            return false;
        }

    }

    /**
     * 取消定位
     */
    public void unregister() {
        // The guard makes a second call, or a call before registration, do nothing. Nulling
        // geocoder also stops any background lookup that has not yet read the field.
        if (mLocationManager != null) {
            // 移除系统定位服务
            mLocationManager.removeUpdates(locationListener);
            mListener = null;
            mLocationManager = null;
            geocoder = null;
        }
    }

    /**
     * 检测定位权限
     *
     * @param context
     * @return
     */
    private boolean checkPermission(Context context) {
        //检测定位权限
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager
                .PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Reached only when both fine and coarse are denied; either one alone is enough.
            return false;
        }
        return true;
    }

    private LocationListener locationListener = new LocationListener() {
        //经纬度发生变化时回调
        @Override
        public void onLocationChanged(Location location) {
            // Coordinates are saved before any address lookup, so they persist even if reverse
            // geocoding later fails.
            if (location != null) {
                putLatitude(context, location.getLatitude() + "");
                putLongitude(context, location.getLongitude() + "");

                // 解析经纬度，得到当前所在城市
                if (Geocoder.isPresent()) {
                    // Geocoder.isPresent reports whether the platform has a geocoding backend;
                    // without one the Google HTTP request is used instead.
                    getAddressFromLocation(location);
                }else{
                    getAddressFromGoogleApi(location);
                }

            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * 从谷歌服务器解析定位信息
     * @param location
     */
    private void getAddressFromGoogleApi(final Location location) {
        // A null body, a logic failure and a transport failure all turn into a failure message
        // that carries the original Location.
        ModelLocation.getInstance().requestLocationFromGoogle(location.getLongitude(), location.getLatitude(), new HttpUser<GoogleLocation>() {
            @Override
            public void onLogicResponse(GoogleLocation googleLocation, String info) {
                if (googleLocation == null) sendFailMessage(location);
                else dealGoogleLocation(location, googleLocation);
            }

            @Override
            public void onLogicFailure(int e_logic, String info, Throwable throwable) {
                sendFailMessage(location);
            }

            @Override
            public void onHttpFailure(Throwable throwable) {
                sendFailMessage(location);
            }
        });
    }

    /**
     * 处理google的地址信息
     * @param location
     * @param googleLocation
     */
    private void dealGoogleLocation(Location location, GoogleLocation googleLocation) {
        // Starts from the fix's own coordinates and fills only the fields whose component types
        // match, leaving the rest null; addressToJson later turns those nulls into empty strings.
        Address address = new Address(Locale.getDefault());
        address.setLongitude(location.getLongitude());
        address.setLatitude(location.getLatitude());

        // Only the first result is used. With no results, or a first result with no components,
        // the method returns without posting any message.
        List<GoogleLocation.ResultsBean> results = googleLocation.getResults();
        if (results != null && results.size() > 0){
            GoogleLocation.ResultsBean  resultsBean= results.get(0);
            List<GoogleLocation.ResultsBean.AddressComponentsBean> address_components = resultsBean.getAddress_components();
            if (address_components == null || address_components.size() <= 0) return;


            // Null components and components without types are skipped. A component whose types
            // match several tags fills several fields, and a later component overwrites an earlier
            // one that has the same tag.
            for (GoogleLocation.ResultsBean.AddressComponentsBean componentsBean : address_components){
                if (componentsBean == null) continue;

                List<String> types = componentsBean.getTypes();
                if (types == null || types.size()<=0) continue;
                for (String tag : types){
                    if ("country".equals(tag)) {
                        // Country is the one tag that fills two fields: the short name becomes the
                        // country code and the long name the country name.
                        address.setCountryCode(componentsBean.getShort_name());
                        address.setCountryName(componentsBean.getLong_name());
                    }
                    if ("administrative_area_level_1".equals(tag)) {
                        address.setAdminArea(componentsBean.getLong_name());
                    }
                    if ("administrative_area_level_2".equals(tag)) {
                        address.setSubAdminArea(componentsBean.getLong_name());
                    }
                    if ("locality".equals(tag)) {
                        address.setLocality(componentsBean.getLong_name());
                    }
                    if ("sublocality".equals(tag)) {
                        address.setSubLocality(componentsBean.getLong_name());
                    }

                    if ("thoroughfare".equals(tag)) {
                        address.setThoroughfare(componentsBean.getLong_name());
                    }

                    if ("subthoroughfare".equals(tag)) {
                        address.setSubThoroughfare(componentsBean.getLong_name());
                    }
                }


            }
            // 定位，反编译地址成功，发送成功消息
            Message message = Message.obtain();
            message.what = SUCCESS_CODE;
            message.obj = address;

            // Sent even when no component matched, which gives an address that holds coordinates
            // only.
            handler.sendMessage(message);
        }
    }


    /**
     * Obtains a pooled Message; this can be called from any thread because the handler is bound to
     * the main looper.
     */
    private void sendFailMessage(Location location) {
        Message message = Message.obtain();
        message.what = FAILURE_CODE;
        message.obj = location;//失败时带入经纬度信息
        handler.sendMessage(message);
    }

    // 解析经纬度，得到当前所在城市
    private void getAddressFromLocation(final Location location) {
        // A new thread for each fix keeps the blocking Geocoder lookup off the thread that
        // delivered the fix.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The field is read once into a local, so unregister nulling it mid-lookup cannot
                // cause a null dereference; when it is already null, the thread ends without
                // posting anything.
                Geocoder geocoder = LocationUtils.this.geocoder;
                if (geocoder != null) {
                    try {
                        // Asks for at most one address. A null or empty result and an IOException
                        // both post a failure.
                        List<Address> fromLocation = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        LogDebugUtil.d("Location","fromLocation = " + fromLocation);
                        if (fromLocation != null && fromLocation.size() > 0) {
                            Address address = fromLocation.get(0);
                            // 反编译地址成功，发送成功消息
                            Message message = Message.obtain();
                            message.what = SUCCESS_CODE;
                            message.obj = address;

                            handler.sendMessage(message);
                        } else {
                            sendFailMessage(location);
                        }
                    }catch (IOException e){
                        sendFailMessage(location);
                    }
                }
            }
        }.start();
    }


    private void saveLocation(Context context, Address address) {
        // Coordinates are written only when the address carries them; otherwise the values saved
        // from the raw fix remain.
        if (address == null) return;

        if (address.hasLatitude()) {
            putLatitude(context, address.getLatitude() + "");
        }
        if (address.hasLongitude()) {
            putLongitude(context, address.getLongitude() + "");
        }
        putLocationJson(context, addressToJson(address));
    }


    /**
     * checkNotNull turns each missing field into an empty string, so all eight keys are always
     * present. For example, an address with only a locality still yields country, admin and the
     * other keys as empty strings. A JSONException leaves the result as an empty string.
     */
    private String addressToJson(Address address) {
        JSONObject jsonObject = new JSONObject();
        String json = "";
        try {
            jsonObject.put(COUNTRY, checkNotNull(address.getCountryName()));
            jsonObject.put(COUNTRY_CODE, checkNotNull(address.getCountryCode()));
            jsonObject.put(ADMIN, checkNotNull(address.getAdminArea()));
            jsonObject.put(SUB_ADMIN, checkNotNull(address.getSubAdminArea()));
            jsonObject.put(LOCALITY, checkNotNull(address.getLocality()));
            jsonObject.put(SUB_LOCALITY, checkNotNull(address.getSubLocality()));
            jsonObject.put(THOROUGHFARE, checkNotNull(address.getThoroughfare()));
            jsonObject.put(SUB_THOROUGHFARE, checkNotNull(address.getSubThoroughfare()));
            json = jsonObject.toString();
        } catch (JSONException e) {

        }
        return json;
    }

    /***
     * 获取数据相关
     */
    public String getLongitude() {
        // Returns the string saved through ModelPrefLocation, not a value from the live fix.
        return ModelPrefLocation.Companion.getInstance().getLongitude(this.context);
    }

    public String getLatitude() {
        return ModelPrefLocation.Companion.getInstance().getLatitude(this.context);
    }

    public String getLocationJson() {
        return ModelPrefLocation.Companion.getInstance().getLocationJson(this.context);
    }

    private void putLongitude(Context context, String longitude) {
        ModelPrefLocation.Companion.getInstance().putLongitude(context, longitude);
    }

    private void putLatitude(Context context, String latitude) {
        ModelPrefLocation.Companion.getInstance().putLatitude(context, latitude);
    }

    private void putLocationJson(Context context, String locationJson) {
        ModelPrefLocation.Companion.getInstance().putLocationJson(context, locationJson);
    }


    //************************************接口内容*******************************************//

    public interface OnLocationChangeListener {
        /**
         * 定位成功
         *
         * @param longitude 经度
         * @param latitude  维度
         * @param address   位置信息
         */
        void onLocationSuccess(double longitude, double latitude, String address);

        /**
         * 定位失败
         *
         * @param longitude 最后一个获取到的经度
         * @param latitude  最后一个获取到的维度
         */
        void onLocationFail(double longitude, double latitude);
    }

    //*****************************************常用数据内容******************************************/
    /**
     * 将保存的位置json解析为LocationEntity
     */
    public LocationEntity getLocation() {
        // Returns null when nothing has been saved yet; any key missing from the stored JSON
        // leaves its field null.
        String json = getLocationJson();
        if (TextUtils.isEmpty(json)) return null;

        HashMap<String, String> map = JSON.parseObject(json, new TypeReference<HashMap<String, String>>() {});
        LocationEntity entity = new LocationEntity();
        entity.setCountry(map.get(COUNTRY));
        entity.setCountry_code(map.get(COUNTRY_CODE));
        entity.setAdmin(map.get(ADMIN));
        entity.setSub_admin(map.get(SUB_ADMIN));
        entity.setLocality(map.get(LOCALITY));
        entity.setSub_locality(map.get(SUB_LOCALITY));
        entity.setThoroughfare(map.get(THOROUGHFARE));
        entity.setSub_thoroughfare(map.get(SUB_THOROUGHFARE));

        return entity;
    }

    private String checkNotNull(String s) {
        return s == null ? "" : s;
    }

}
