/*
 * Plain mutable holder for several kinds of list rows, filled through setters and read back
 * through getters: a status, amount, method, date, mobile and user name group, an app name, logo
 * and link group, a notice with its date, and a group name and mobile. Fields left unset stay
 * null. The static getFlavorKey methods each compute nothing themselves and cache nothing; every
 * call reads one value from PrefManager, AppConstants, CryptoConstants or
 * RecyclerItemClickListener, so callers reach those values through this one class.
 */
package dornevio.ographym.apping.modelview;

import dornevio.ographym.apping.generalview.AppConstants;
import dornevio.ographym.apping.generalview.PrefManager;
import dornevio.ographym.apping.generalview.RecyclerItemClickListener;
import dornevio.ographym.apping.network.CryptoConstants;

public class ModelClass {
    private String pack_name;
    private String status, amount, method, h_date, uMobile, username;
    private String app_name, app_logo, app_link, notice, notice_date, groupName, groupMobile;
    /**
     * Public, non-final statics: one copy is shared by the whole process and any code can reassign
     * it, so the value seen at use time depends on what ran before.
     */
    public static String wld = "wrld", news = "andoid", global = "go";


    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUMobile() {
        return uMobile;
    }

    public void setUMobile(String uMobile) {
        this.uMobile = uMobile;
    }

    /**
     * Goes back to PrefManager.getAppKeyValue() on each call instead of keeping a copy, so a
     * change in what that method returns shows up on the next call.
     */
    public static String getFlavorKeyD() {
        return PrefManager.getAppKeyValue();
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getHDate() {
        return h_date;
    }

    public void setHDate(String h_date) {
        this.h_date = h_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Reads the static field on every call rather than copying it at load time.
     */
    public static String getFlavorKeyH() {
        return AppConstants.grpyKey;
    }

    public static String getFlavorKeyI() {
        return AppConstants.numberKey;
    }

    public void setAppName(String app_name) {
        this.app_name = app_name;
    }

    public String getAppName() {
        return app_name;
    }

    /**
     * pack_name is written here and kept per instance; two rows never share it.
     */
    public void setPackName(String pack_name) {
        this.pack_name = pack_name;
    }

    public String getAppLogo() {
        return app_logo;
    }

    /**
     * Like getFlavorKeyD, this delegates to PrefManager on each call.
     */
    public static String getFlavorKeyK() {
        return PrefManager.getGeoKey();
    }

    public void setAppLogo(String app_logo) {
        this.app_logo = app_logo;
    }

    public String getAppLink() {
        return app_link;
    }

    public void setAppLink(String app_link) {
        this.app_link = app_link;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    /**
     * Returns CryptoConstants.suffixPart as it stands when called.
     */
    public static String getFlavorKeyN() {
        return CryptoConstants.suffixPart;
    }

    public String getNoticeDate() {
        return notice_date;
    }

    public void setNoticeDate(String notice_date) {
        this.notice_date = notice_date;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupMobile(String groupMobile) {
        this.groupMobile = groupMobile;
    }

    public String getGroupMobile() {
        return groupMobile;
    }

    public static String getFlavorKeyQ() {
        return AppConstants.grphylogKey;
    }

    /**
     * Returns the static encodedKey field of RecyclerItemClickListener directly, with no instance
     * needed.
     */
    public static String getFlavorKeyR() {
        return RecyclerItemClickListener.encodedKey;
    }


}
