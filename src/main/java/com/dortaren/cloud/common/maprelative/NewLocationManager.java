/*
 * Runs device location requests as a single shared instance, keeps the last fix, and stores it in
 * shared preferences and a log file. startLocation takes one of three paths: it joins a running
 * request by chaining listeners, it takes a cached-result path, or it starts a new Location driven
 * by one reused BaiduLocationListenr. That inner listener updates the shared fields previousDate,
 * mLocationResult, strResult and locationState. It then calls the caller's listener at most once
 * and clears it. getInstance(Context) must run once before the no-argument getInstance returns
 * anything but null.
 */
package com.dortaren.cloud.common.maprelative;

import android.content.Context;
import android.text.TextUtils;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.FileUtils;
import com.dortaren.cloud.common.SharedPrefUtils;
import com.dortaren.cloud.common.StringUtil;
import com.dortaren.cloud.common.SystemUtil;
import com.dortaren.cloud.net.NetStatusReceiver;

import java.util.Calendar;
import java.util.Date;

/**
 * 新的定位管理器
 */
public final class NewLocationManager {


  public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

  /**
   * 定位时间间隔
   */
  public final static int LOCATION_INTERAL = 2 * 60 * 1000;

  /**
   * FAILED is set by onFailed and is also the starting value. SUCCESSED is set only after the
   * success listener returns.
   */
  public enum LocationState {
    /** 正在定位中 */
    LOCATIONING,
    /** 定位成功 */
    SUCCESSED,
    /** 定位失败 */
    FAILED;
  }

  /**
   * Stays null until getInstance(Context) first runs.
   */
  private static NewLocationManager instance;
  /** 上次定位的时间 */
  private java.util.Date previousDate;
  /**
   * Query-string form of the last fix, built in onSuccess and also saved under the "location"
   * preference.
   */
  private String strResult;
  /**
   * Last successful result, which the cached-result path in startLocation requires to be non-null.
   */
  private LocationResult mLocationResult;

  /**
   * Starts as FAILED, so the first startLocation call goes to the new-request path.
   */
  private LocationState locationState = LocationState.FAILED;

  /**
   * Holds the application context, so the long-lived instance keeps no Activity alive.
   */
  private Context ctx;

  /**
   * Replaced by a new Location on each new request. stopLocation stops only the current one.
   */
  private Location mBaiduLocation;

  /**
   * Created on the first new request and reused afterwards. Only its external listener changes. It
   * is non-null whenever locationState is LOCATIONING, because that state is set only after it
   * exists.
   */
  private BaiduLocationListenr mBaiduLocationListenr;

  private NewLocationManager(Context context) {
    ctx = context.getApplicationContext();
  }

  /**
   * Synchronized so that concurrent first calls create a single instance. Later calls ignore the
   * ctx argument.
   */
  public synchronized static NewLocationManager getInstance(Context ctx) {
    if (null != instance) {
      return instance;
    } else {
      instance = new NewLocationManager(ctx);
      return instance;
    }
  }

  /**
   * Returns null if getInstance(Context) has not been called yet.
   */
  public static NewLocationManager getInstance() {
    return instance;
  }

  /**
   * Takes one of three branches. If a request is running, the new listener is logged and added to
   * the listeners of that request. The cached-result branch needs an elapsed time of <= 0 ms since the last
   * fix, not the 20 s shown in the log text, and its listener is also only logged. Otherwise a new
   * request starts.
   */
  public void startLocation(ILocationListener externalListener) {
    Date dateNow = Calendar.getInstance().getTime();
    // The system info, network status and stored location are gathered only for the log lines.
    String systemInfo = SystemUtil.strProductModel + "|" + SystemUtil.strReleaseVersion;
    int netConnectStatus = NetStatusReceiver.chkNetState(ctx);
    String location = SharedPrefUtils.readStringFromSharedPref(ctx, "location");
    // The cached-result flag in this log uses a 20 s window (20 * 1000 ms).
    FileUtils.write2File("location_log.txt",
        "location.NewLocationManager.startLocation externalListener: " + externalListener + " | locationState: "
            + locationState + " | 是否使用已有定位结果： " + (previousDate != null && dateNow.getTime() - previousDate.getTime() <= 20 * 1000 && mLocationResult != null)
            + " netConnectStatus:" + netConnectStatus + " systemInfo:" + systemInfo + " location:" + location,
        true);
    Loger.d("location.NewLocationManager.startLocation", "externalListener: " + externalListener + " | locationState: "
        + locationState + " | 是否使用已有定位结果： " + (previousDate != null && dateNow.getTime() - previousDate.getTime() <= 20 * 1000 && mLocationResult != null));
    if (locationState == LocationState.LOCATIONING) {
      if (externalListener != null) {
        FileUtils.write2File("location_log.txt", "location.NewLocationManager.startLocation.LOCATIONING externalListener: " + externalListener
            + " | locationState: " + locationState + " | 是否使用已有定位结果： " + (previousDate != null && dateNow.getTime() - previousDate.getTime() <= 20 * 1000 && mLocationResult != null)
            + " netConnectStatus:" + netConnectStatus + " systemInfo:" + systemInfo + " location:" + location, true);
        // The read and the replace of the external listener happen under the instance lock, the
        // same lock the new-request path uses.
        synchronized (this) {
          ILocationListener previous = mBaiduLocationListenr.getExternalListener();
          // Listeners added while a request runs nest in order. A, then B, then C gives
          // chain(chain(A, B), C), so they are called A, B, C.
          mBaiduLocationListenr.setExternalListener(previous == null ? externalListener : chain(previous, externalListener));
        }
      }
    } else if (null != previousDate && dateNow.getTime()  - previousDate.getTime() <= 0 && mLocationResult != null) {
      if (externalListener != null) {
        FileUtils.write2File("location_log.txt", "location.NewLocationManager.startLocation.NOTNULL externalListener: " + externalListener
            + " | locationState: " + locationState + " | 是否使用已有定位结果： " + (previousDate != null && dateNow.getTime() - previousDate.getTime() <= 20 * 1000 && mLocationResult != null)
            + " netConnectStatus:" + netConnectStatus + " systemInfo:" + systemInfo + " location:" + location, true);
      }
    } else {
      // 重新定位
      synchronized (this) {
        // A new request reuses the listener and replaces its external listener instead of chaining
        // onto it.
        if (mBaiduLocationListenr == null) {
          mBaiduLocationListenr = new BaiduLocationListenr(externalListener);
        } else {
          mBaiduLocationListenr.setExternalListener(externalListener);
        }

        // The same listener goes both to the constructor and to setListener.
        mBaiduLocation = new Location(ctx, mBaiduLocationListenr);
        mBaiduLocation.setListener(mBaiduLocationListenr);
        mBaiduLocation.startLoaction();

        // Set after the request starts, so further calls join this request through the chaining
        // path.
        locationState = LocationState.LOCATIONING;

        FileUtils.write2File("location_log.txt", "location.NewLocationManager.startLocation.END externalListener: " + externalListener
            + " | locationState: " + locationState + " | 是否使用已有定位结果： " + (previousDate != null && dateNow.getTime() - previousDate.getTime() <= 20 * 1000 && mLocationResult != null)
            + " netConnectStatus:" + netConnectStatus + " systemInfo:" + systemInfo + " location:" + location, true);
      }
    }
  }

  /**
   * Starts or joins a request without any callback of its own.
   */
  public void startLocation() {
    startLocation(null);
  }

  /**
   * Both arguments must be non-null. The caller ensures this because previous was checked and
   * externalListener was tested at the LOCATIONING branch. If first throws, second is not called.
   */
  private static ILocationListener chain(final ILocationListener first, final ILocationListener second) {
    return new ILocationListener() {
      @Override
      public void onSuccess(LocationResult result) {
        first.onSuccess(result);
        second.onSuccess(result);
      }

      @Override
      public void onFailed(String failMsg) {
        first.onFailed(failMsg);
        second.onFailed(failMsg);
      }
    };
  }

  /**
   * For callers written against the older LocationCallback (MarqueeBubble's relocation action).
   */
  public void requestLocation(final LocationCallback callback) {
    // callback is dereferenced only when a result or failure arrives, so a null callback fails
    // then, not here.
    startLocation(new ILocationListener() {
      @Override
      public void onSuccess(LocationResult result) {
        callback.onLocationResult(result);
      }

      @Override
      public void onFailed(String failMsg) {
        callback.onLocationMessage(failMsg);
      }
    });
  }

  /**
   * 停止百度定位
   */
  public void stopLocation() {
    String systemInfo = SystemUtil.strProductModel + "|" + SystemUtil.strReleaseVersion;
    int netConnectStatus = NetStatusReceiver.chkNetState(ctx);
    String location = SharedPrefUtils.readStringFromSharedPref(ctx, "location");

    // Only stops the current Location. locationState and the pending external listener are left as
    // they are.
    if (mBaiduLocation != null) {
      mBaiduLocation.stopLocation();
    }
    FileUtils.write2File("location_log.txt",
        "location.NewLocationManager.stopLocation --->: locationState: +" + locationState + " netConnectStatus:" + netConnectStatus + " systemInfo:"
            + systemInfo + " location:" + location, true);
  }

  /**
   * Non-static, so its callbacks write the outer instance's fields directly.
   */
  class BaiduLocationListenr implements ILocationListener {
    
    /**
     * Listener for the current request. It is set to null after one callback, so each registered
     * listener fires at most once.
     */
    ILocationListener externalListener;

    public BaiduLocationListenr(ILocationListener externalListener) {
      this.externalListener = externalListener;
    }

    public ILocationListener getExternalListener() {
      return externalListener;
    }

    public void setExternalListener(ILocationListener externalListener) {
      this.externalListener = externalListener;
    }

    @Override
    public void onSuccess(LocationResult result) {
      Loger.d("location.LocationUtil.onSuccess", result.toString());
      // The fix time is taken when the callback arrives. This is the time the cached-result path
      // measures against.
      previousDate = Calendar.getInstance().getTime();
      String city = result.getCity();
      if (!TextUtils.isEmpty(city)) {
        // Strips a trailing 市 only from names longer than two characters. For example, "北京市" (3
        // chars) becomes "北京", while a two-character name is kept whole.
        if (city.length() > 2) {
          if (city.endsWith("市")) {
            city = city.substring(0, city.length() - 1);
          }
        }

        SharedPrefUtils.writeStringSharedPref(ctx, "city", city);
      }
      // Yields "loc=<loc>&<lat>&nearest_poi_name=<busStop>". The second value has no key of its
      // own.
      strResult = "loc=" + result.getLoc() + "&" + result.getLat()
          + "&nearest_poi_name=" + result.getBusStop();

      Loger.d("location.LocationUtil.onSuccess，strResult", strResult);

      mLocationResult = result;
      SharedPrefUtils.writeStringSharedPref(ctx, "location",
          strResult);
      // The fix time is formatted with StringUtil.datetimeStander and saved beside the location
      // string.
      String locate_time_stamp = StringUtil.datetimeStander
          .format(previousDate);
      SharedPrefUtils.writeStringSharedPref(ctx,
          "locate_time_stamp", locate_time_stamp);
      FileUtils.write2File("location_log.txt",
          "location.NewLocationManager.onSuccess location: " + strResult, true);
      if (externalListener != null) {
        externalListener.onSuccess(mLocationResult);
        externalListener = null;
      }

      // The state is set after the listener returns. A startLocation call made inside onSuccess
      // still sees LOCATIONING and is not called back.
      locationState = LocationState.SUCCESSED;
    }

    @Override
    public void onFailed(String strRet) {
      String systemInfo = SystemUtil.strProductModel + "|" + SystemUtil.strReleaseVersion;
      int netConnectStatus = NetStatusReceiver.chkNetState(ctx);
      String location = SharedPrefUtils.readStringFromSharedPref(ctx, "location");

      // Set before the listener runs, unlike onSuccess, so a startLocation made inside onFailed
      // does not take the LOCATIONING path.
      locationState = LocationState.FAILED;
      if (externalListener != null) {
        externalListener.onFailed(strRet);
        externalListener = null;
      }

      FileUtils.write2File("location_log.txt",
          "location.NewLocationManager.onFailed externalListener: " + externalListener + " | locationState: " + locationState + " netConnectStatus:"
              + netConnectStatus + " systemInfo:" + systemInfo + " location:" + location, true);
    }
  }

  /**
   * Null until the first successful fix.
   */
  public LocationResult getmLocationResult() {
    return mLocationResult;
  }

  public String getStrResult() {
    return strResult;
  }

  /**
   * With previousDate null, the cached-result path cannot be taken until the next success.
   */
  public void resetTimeRecord() {
    previousDate = null;
  }
}
