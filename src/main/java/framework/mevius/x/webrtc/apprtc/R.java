package framework.mevius.x.webrtc.apprtc;

/**
 * 自动生成的类
 */
public final class R {
    /**
     * 自动生成的类
     */
    public static final class string {
        /**
         * 应用程序自动读取的Id
         */
        public static final int app_name = 2131427333;
    }
}
