/*
 * Holds compile-time constants for the module: a native library name, API and log server base
 * URLs, per-feature switches with their default enabled states, and two authority strings. Being
 * static final primitives and strings, they are inlined into using classes, so changing a value
 * requires recompiling those classes.
 */
package jp.co.ixvano.areainfomodule;

public class BuiltInModuleSetting {
    final static public String JNI_LIB_NAME = "areainfomodule-jni";
    final static public String API_SERVER_BASE_URL = "https://api.example/AreaInfoWebApi";
    final static public String LOG_SERVER_BASE_URL = "https://log.example/AreaInfoWebApi/other";

    /**
     * Each feature has a USE_ switch here and a matching DEFAULT_..._ENABLED value below; only app
     * throughput is switched off.
     */
    final static public boolean USE_APP_THROUGHPUT = false;
    final static public boolean USE_MODULE_THROUGHPUT = true;
    final static public boolean USE_NETWORK_CHANGE = true;
    final static public boolean USE_PERIODIC_TRAFFIC = true;
    final static public boolean USE_UDP_RTT = true;

    /**
     * All five defaults are false.
     */
    final static public boolean DEFAULT_APP_THROUGHPUT_ENABLED   = false;
    final static public boolean DEFAULT_NETWORK_CHANGE_ENABLED   = false;
    final static public boolean DEFAULT_MODULE_THROUGHPUT_ENABLED= false;
    final static public boolean DEFAULT_PERIODIC_TRAFFIC_ENABLED = false;
    final static public boolean DEFAULT_UDP_RTT_ENABLED          = false;

    /**
     * False, although the authority strings that follow are still defined.
     */
    final static public boolean USE_EXTERNAL_REFERENCE_PROVIDER = false;
    final static public String EXTERNAL_REFERENCE_AUTHORITY = "jp.co.fressay.externalreference";
    final static public String MODULE_INFO_AUTHORITY = "jp.co.fressay.moduleinfo";
}
