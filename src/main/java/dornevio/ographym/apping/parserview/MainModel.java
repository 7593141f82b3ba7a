/*
 * Binds a configuration-style response: a string Success flag, top and bottom text, counters,
 * links, string flags for hiding links or deactivating everything, and a Data list of typed ad
 * code entries. Every value is a string, so callers compare or parse it themselves. A missing key
 * gives null, and unknown top-level keys are ignored.
 */
package dornevio.ographym.apping.parserview;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MainModel {

    @JsonProperty("Success")
    private String success;

    @JsonProperty("is_finish")
    private String isFinish;

    @JsonProperty("top")
    private String top;

    @JsonProperty("bottom")
    private String bottom;

    /**
     * The JSON key inr is exposed as getNext_inter; binding follows the annotation string, not the
     * field name.
     */
    @JsonProperty("inr")
    private String next_inter;

    @JsonProperty("Version")
    private String vers;
    /**
     * view_cnt and view_click land in ins_cnt and clk_cnt. Fields can be renamed freely, but the
     * annotation strings must match the server's keys exactly.
     */
    @JsonProperty("view_cnt")
    private String ins_cnt;
    @JsonProperty("view_click")
    private String clk_cnt;

    @JsonProperty("privacy_policy_link")
    private String policy_link;
    @JsonProperty("link")
    private String tele_link;
    /**
     * Binding is by exact string match, so this key must stay spelled sabscriblink as written; any
     * change leaves subs_link null.
     */
    @JsonProperty("sabscriblink")
    private String subs_link;

    @JsonProperty("hide_link")
    private String hide_tele;
    @JsonProperty("hide_subscriblink")
    private String hide_subs;

    @JsonProperty("inactive_all")
    private String inact_all;


    /**
     * Defaults to an empty list so a response without Data still gives a list; an explicit null
     * would still set null.
     */
    @JsonProperty("Data")
    private List<Data> data = new ArrayList<>();

    public String getSuccess() {
        return success;
    }

    public String getPolicy_link() {
        return policy_link;
    }

    public String getTele_link() {
        return tele_link;
    }

    public String getSubs_link() {
        return subs_link;
    }

    public String getHide_tele() {
        return hide_tele;
    }

    public String getHide_subs() {
        return hide_subs;
    }

    public String getInact_all() {
        return inact_all;
    }

    public String getTop() {
        return top;
    }

    /**
     * top and bottom are the only fields with setters, so callers can overwrite them after
     * parsing; all other fields change only through deserialization.
     */
    public void setTop(String top) {
        this.top = top;
    }

    public String getBottom() {
        return bottom;
    }

    public void setBottom(String bottom) {
        this.bottom = bottom;
    }

    public String getNext_inter() {
        return next_inter;
    }

    public String getVers() {
        return vers;
    }

    public String getIns_cnt() {
        return ins_cnt;
    }

    public String getClk_cnt() {
        return clk_cnt;
    }

    public String getIsFinish() {
        return isFinish;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Pairs a type with its ads_code; the getter name getAds_code differs from the field adsCode,
     * but the annotation ties the field to the key. Extra keys here are not covered by the outer
     * JsonIgnoreProperties.
     */
    public static class Data {
        @JsonProperty("type")
        private String type;

        @JsonProperty("ads_code")
        private String adsCode;

        public String getType() {
            return type;
        }

        public String getAds_code() {
            return adsCode;
        }

    }
}
