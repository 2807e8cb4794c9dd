package com.talrirex.minenavi.mapdal;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * @ Description NC 引擎环境变量参数
 */
public final class NativeEnvParams {
    /**
     * 存储数据的路径
     */
    public String appPath;
    /**
     * 应用名称
     */
    public String appName;
    /**
     * dpi
     */
    public int dpi;
    /**
     * 引擎数据模式
     */
    public int packetLoc;
    /**
     * 运行环境授权的秘钥
     */
    protected String key;
    /**
     * 运行环境授权的回调
     */
    protected NativeEnv.AuthCallback callback;
    /**
     * 附加请求数据
     */
    public String wgetAdditionalData;
    /**
     * true:表示仅离线授权
     */
    public boolean sdkAuthOfflineOnly;
    /**
     * audioStreamType
     */
    public int audioStreamType;
    /**
     * gyroscopeInformation
     */
    public GyroscopeManager.GyroscopeInformation gyroscopeInformation;
    /**
     * 使用加速度传感器标志
     */
    public boolean useAccelerometer;
    /**
     * 是否使用车身传感器数据标志
     */
    public boolean useCarSensor;
    /**
     * CN: 自定义图片是否带DPI后缀标记.<br>
     */
    public boolean customImagePostfixWithDpi;
    /**
     * CN: 自定义字体路径<br>
     */
    public java.lang.String fontFilePath;
    /**
     * 插件偏移量.
     */
    public long pluginOffset;
    /**
     * CN: 坐标参数类型<br>
     *
     */
    public CoordType coordType;
    /**
     * CN: 开启自动转向功能<br>
     */
    public boolean autoTurn;

    /**
     * CN: 设置默认值
     */
    private void setDefault() {
        // Every field is reset here so the constructors that call this start from the same
        // baseline before applying their own arguments.
        this.appName = null;
        this.appPath = null;
        // 3 is the value of AudioManager.STREAM_MUSIC on Android, used as the default audio stream
        // type.
        this.audioStreamType = 3;
        this.packetLoc = 2;
        this.callback = null;
        this.dpi = 0;
        this.gyroscopeInformation = null;
        this.key = null;
        this.sdkAuthOfflineOnly = false;
        this.wgetAdditionalData = null;
        this.gyroscopeInformation = null;
        this.useAccelerometer = false;
        this.useCarSensor = false;
        // Custom image file names are expected to carry a DPI suffix unless a caller turns this
        // off.
        this.customImagePostfixWithDpi = true;
        this.fontFilePath = null;
        this.pluginOffset = 0;
        // Coordinates default to GCJ02 when no other type is given.
        this.coordType = CoordType.GCJ02;
        this.autoTurn = false;
    }

    /**
     * 构造函数
     *
     * @param context context 上下文
     * @param dir     目录
     */
    public NativeEnvParams(Context context, String dir) {
        // Defaults are applied first, so the fields set below override them and everything else
        // keeps its default value.
        setDefault();
        this.appPath = dir;
        this.appName = "qyfw";
        // The cast needs an Activity; passing any other Context, such as an application context,
        // throws ClassCastException.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // dpi is taken from the default display's densityDpi, for example 480 on an xxhdpi screen.
        this.dpi = dm.densityDpi;
    }

    /**
     * 构造函数
     *
     * @param dir       目录
     * @param appName   应用名称
     * @param dpi       屏幕dpi
     * @param packetLoc 引擎数据模式
     * @param uuid      秘钥
     * @param callback  回调函数
     */
    protected NativeEnvParams(String dir, String appName, int dpi,
                              int packetLoc, String uuid, NativeEnv.AuthCallback callback) {
        setDefault();
        this.appPath = dir;
        this.appName = appName;
        this.dpi = dpi;
        this.packetLoc = packetLoc;
        this.key = uuid;
        this.callback = callback;
    }

    /**
     * 含引擎数据模式的构造函数.
     *
     * @param dir      应用私有路径
     * @param appName  应用名称
     * @param dpi      DPI
     * @param packetLoc  引擎数据模式
     * @param uuid     秘钥
     * @param callback 运行环境回调函数
     * @param wgetAddData 附加请求数据
     * @param sdkAuthOfflineOnly 离线授权
     * @param audioStream 音频输出模式
     * @param gyroscopeInformation 陀螺仪相关参数
     * @param useAccelerometer 使用加速度传感器标志
     * @param useCarSensor 车身传感器数据标志
     * @param fontFilePath 自定义字体文件路径
     * @param customImagePostfixWithDpi 自定义图片是否带DPI后缀标记
     */
    protected NativeEnvParams(String dir, String appName, int dpi,
                              int packetLoc, String uuid, NativeEnv.AuthCallback callback,
                              String wgetAddData, boolean sdkAuthOfflineOnly, int audioStream,
                              GyroscopeManager.GyroscopeInformation gyroscopeInformation, boolean useAccelerometer,
                              boolean useCarSensor,
                              String fontFilePath, boolean customImagePostfixWithDpi) {
        // Defaults are applied first, so pluginOffset, coordType and autoTurn keep the same
        // defaults used by the other constructors.
        setDefault();
        this.appPath = dir;
        this.appName = appName;
        this.dpi = dpi;
        this.packetLoc = packetLoc;
        this.key = uuid;
        this.callback = callback;
        this.wgetAdditionalData = wgetAddData;
        this.sdkAuthOfflineOnly = sdkAuthOfflineOnly;
        this.audioStreamType = audioStream;
        this.gyroscopeInformation = gyroscopeInformation ;
        this.useAccelerometer = useAccelerometer;
        this.useCarSensor = useCarSensor;
        this.fontFilePath = fontFilePath;
        this.customImagePostfixWithDpi = customImagePostfixWithDpi;
    }

    /**
     * 构造函数
     *
     * @param dir      目录
     * @param appName  应用名称
     * @param dpi      dpi
     * @param uuid     秘钥
     * @param callback callback
     */
    protected NativeEnvParams(String dir, String appName, int dpi, String uuid, NativeEnv.AuthCallback callback) {
        // packetLoc is not a parameter here, so it keeps the default of 2 from setDefault().
        setDefault();
        this.appPath = dir;
        this.appName = appName;
        this.dpi = dpi;
        this.key = uuid;
        this.callback = callback;
    }

    /**
     * 构造函数
     *
     * @param dir          dir
     * @param appName      appName
     * @param dpi          dpi
     * @param uuid         秘钥
     * @param callback     callback
     * @param wgetAddData  wgetAddData
     */
    protected NativeEnvParams(String dir, String appName, int dpi, String uuid, NativeEnv.AuthCallback callback, String wgetAddData) {
        setDefault();
        this.appPath = dir;
        this.appName = appName;
        this.dpi = dpi;
        this.key = uuid;
        this.callback = callback;
        this.wgetAdditionalData = wgetAddData;
    }

    @Override
    public String toString() {
        // The output includes key, so this text should not be written to logs that are shared.
        return "NativeEnvParams{" +
                "appPath='" + appPath + '\'' +
                ", appName='" + appName + '\'' +
                ", dpi=" + dpi +
                ", packetLoc=" + packetLoc +
                ", key='" + key + '\'' +
                ", callback=" + callback +
                ", wgetAdditionalData='" + wgetAdditionalData + '\'' +
                ", sdkAuthOfflineOnly=" + sdkAuthOfflineOnly +
                ", audioStreamType=" + audioStreamType +
                ", gyroscopeInformation=" + gyroscopeInformation +
                ", useAccelerometer=" + useAccelerometer +
                ", useCarSensor=" + useCarSensor +
                ", fontFilePath='" + fontFilePath + '\'' +
                ", customImagePostfixWithDpi=" + customImagePostfixWithDpi +
                ", pluginOffset=" + pluginOffset +
                ", coordType=" + coordType +
                ", autoTurn=" + autoTurn +
                '}';
    }
}
