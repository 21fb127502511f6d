/*
 * Gets a one-time city and district fix from the Baidu location SDK and keeps the last result in
 * the currentCity shared preferences. One instance owns the LocationClient. startLocation
 * registers the listener and starts the client; the first callback then unregisters the listener
 * and stops the client before saving, so each start saves at most once. getSavedCity reads back
 * what saveCity wrote, and getAreaIdByName maps a district name to an id from the local
 * area_table.
 */
package cn.galdeza.b2c.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import cn.galdeza.b2c.module.data.db.AppDatabaseHelper;

import java.util.HashMap;

public class LocationHelper {
    /**
     * Created by the first getInstance call with the Context passed then; contexts passed on later
     * calls are ignored.
     */
    private static LocationHelper instance = null;

    public LocationClient locationClient = null;
    private LocationClientOption locationOption = null;
    /**
     * Held by both the constructor and startLocation around client setup and starting.
     */
    private Object lock = new Object();
    private Context context;

    private LocationHelper(Context context) {
        synchronized (lock) {
            this.context = context;
            locationClient = new LocationClient(context);
            locationClient.setLocOption(getLocationOption());
            // Field initializers, including locationListener, run before this constructor body, so
            // the listener registered here is already set.
            locationClient.registerLocationListener(locationListener);
        }
    }

    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    /**
     * Returns null when no city name is stored; otherwise returns a map with keys cityName and
     * areaName, where the area may be an empty string.
     */
    public static HashMap<String, String> getSavedCity(Context context) {
        HashMap<String, String> result = null;
        SharedPreferences prefs = context.getSharedPreferences("currentCity", Context.MODE_PRIVATE);
        String areaCode = prefs.getString("areaName", "");
        String cityCode = prefs.getString("cityName", "");


        if (!StringUtils.isEmpty(cityCode)) {
            result = new HashMap<>();
            result.put("areaName", areaCode);
            result.put("cityName", cityCode);
        }

        return result;
    }

    public static void saveCity(Context context, String cityCode, String areaCode) {
        // An empty city returns without writing, so the previously saved city stays in place; an
        // empty or null area is stored as an empty string.
        if( StringUtils.isEmpty(cityCode)){
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences("currentCity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("cityName", cityCode);
        editor.putString("areaName", StringUtils.isEmpty(areaCode)?"":areaCode);
        // commit writes synchronously, and its boolean result is not checked.
        editor.commit();
    }

    /**
     * Handles one result per start: it detaches itself and stops the client first, so later scans
     * at the 1000 ms span are not delivered.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }

        @Override
        public void onReceiveLocation(final BDLocation location) {
            //取消监听函数
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
            // A null result or a server-error type is logged and nothing is saved. Other types,
            // including ones with no city, go on to saveCity, which ignores an empty city.
            if (location == null || location.getLocType() == BDLocation.TypeServerError) {
                Log.e("", "location error code=" + (location==null ? "null" : location.getLocType()));
                return;
            }

            String cityName = location.getCity();
            String areaName = location.getDistrict();
            Log.e("", "location = " + cityName + areaName + " code=" + location.getLocType());
            saveCity(context, cityName, areaName);
            }
    };

    /**
     * Returns the id of the first area_table row whose areaName matches exactly, or 0 for an empty
     * name or no match; each call builds a new helper and opens the database.
     */
    public static long getAreaIdByName(Context context,String areaName){
        if( StringUtils.isEmpty(areaName)){
            return  0;
        }
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.query("area_table",new String[]{"id","parentId","areaName","level"},"areaName = ?",new String[]{areaName},null,null,null);
        try {
            if( cursor.moveToFirst()){
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                return  id;
            }
            return  0;
        } finally {
            // The finally block also runs after the returns inside the try, so the cursor and
            // database close on every path past the query.
            cursor.close();
            database.close();
        }
    }

    /**
     * 创建配置项
     */
    public LocationClientOption getLocationOption() {
        // Built once and cached; later calls return the same object.
        if (locationOption == null) {
            locationOption = new LocationClientOption();

            //可选，设置定位模式，默认高精度
            //LocationMode.Hight_Accuracy：高精度；
            //LocationMode. Battery_Saving：低功耗；
            //LocationMode. Device_Sensors：仅使用设备；
            locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

            //可选，设置返回经纬度坐标类型，默认gcj02
            //gcj02：国测局坐标；
            //bd09ll：百度经纬度坐标；
            //bd09：百度墨卡托坐标；
            //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
            locationOption.setCoorType("");

            //可选，设置发起定位请求的间隔，int类型，单位ms
            //如果设置为0，则代表单次定位，即仅定位一次，默认为0
            //如果设置非0，需设置1000ms以上才有效
            locationOption.setScanSpan(1000);

            locationOption.setIsNeedAddress(true);
            locationOption.setIsNeedLocationDescribe(true);
            locationOption.setNeedDeviceDirect(false); //可选，是否需要设备方向结果
            locationOption.setLocationNotify(false); //可选，设置是否当GPS有效时按照1S1次频率输出GPS结果，默认false
            locationOption.setIgnoreKillProcess(false); //可选，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程
            locationOption.setIsNeedLocationPoiList(true); //可选，是否需要POI结果，可以在BDLocation.getPoiList中获得
            locationOption.SetIgnoreCacheException(false); //可选，默认false，设置是否收集CRASH信息，默认收集
            locationOption.setIsNeedAltitude(false); //可选，默认false，设置定位时是否需要海拔信息，默认不需要
        }
        return locationOption;
    }

    /**
     * 开始定位。
     */
    public void startLocation() {
        synchronized (lock) {
            // A client that is already running is left alone, so repeated calls during a lookup
            // start nothing new.
            if (locationClient != null && !locationClient.isStarted()) {
                // A fix unregisters the listener, so a later start registers it again.
                locationClient.registerLocationListener(locationListener);
                locationClient.start();
            }
        }
    }

}
