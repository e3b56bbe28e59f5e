// Stand-in for the string-fog helper (NP Manager): hides the app's strings; this one decodes nothing and returns "".
package n;

public class NPStringFog {

    public static String decode(byte[] data, String key, boolean flag) {
        return "";
    }

    public static String decode(byte[] data, String key, boolean flag, boolean flag2) {
        return "";
    }

    public static String decode(byte[] data, String key, long salt) {
        return "";
    }

    public static String decode(byte[] data, String key, float salt) {
        return "";
    }

    public static String decode(byte[] data, String key, int salt) {
        return "";
    }

    public static String decode(byte[] data, String key, double salt) {
        return "";
    }
}
