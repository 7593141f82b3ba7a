/*
 * Keeps the app's fixed strings in one place. There are endpoint file names, which are appended to
 * the server base URL from PrefManager.getWorldGeo(), and the parameter names used as keys in
 * request maps. There is also one date pattern. The values are the contract with the server, so
 * renaming a constant is safe but changing its value is not.
 */
package dornevio.ographym.apping.generalview;

public class AppConstants {

    // Endpoints, each after PrefManager.getWorldGeo()
    public static final String mainPhp = "main.php";
    public static final String registrationPhp = "registration.php";
    public static final String loginPhp = "login.php";
    public static final String POST_URL = "post.php";
    public static final String moreDataPhp = "more_data.php";
    public static final String applicationListPhp = "application_list.php";
    public static final String earningCountPhp = "earning_count.php";
    public static final String rechargeRequestPhp = "recharge_request.php";
    public static final String rechargeHistoryPhp = "recharge_history.php";
    public static final String NOTICE_URL = "notice.php";
    public static final String UNIT_URL = "unit.php";

    // Request fields
    public static final String nnpField = "nnp";
    public static final String iduuField = "iduu";
    /**
     * This is a date pattern rather than a field name; a time such as "2026-12-01 10:00:00"
     * matches it.
     */
    public static final String dateTimeFormat = "yyyy-MM-dd HH:mm:ss";
    /**
     * userContact and contactKey are both "contact", and userPasswordKey and txtPass are both
     * "password", so each pair names the same request field.
     */
    public static final String userContact = "contact";
    public static final String userPasswordKey = "password";
    public static final String mobileNumber = "mobile_hash";
    public static final String imeiKey = "imei";
    public static final String deviceIdKey = "device_id";
    public static final String txtName = "name";
    public static final String txtNumber = "number";
    public static final String txtPass = "password";
    public static final String modelNo = "model_no";
    public static final String refNumberFrom = "ref_from";
    public static final String uniqueKey = "unique_id";
    public static final String androidId = "android_id";
    public static final String useridKey = "user_id";
    public static final String statusKey = "status";
    public static final String countKey = "count";
    public static final String asKey = "as";
    public static final String settingIdKey = "setting_id";
    public static final String nameKey = "package_name";
    public static final String installKey = "install_size";
    public static final String sameKey = "same";
    public static final String methodKey = "method";
    public static final String contactKey = "contact";
    public static final String amountKey = "amount";

    // Key parts
    public static String grpyKey = "gr", numberKey = "nu", grphylogKey = "gl", adminName = "ad", ownerName = "ow";
}
