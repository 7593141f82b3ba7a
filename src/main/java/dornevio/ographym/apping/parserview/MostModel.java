/*
 * Binds a list response with a string Success flag and entries carrying name, package_name, link
 * and logo. The list defaults to empty, so a response without Data gives an empty list rather than
 * null.
 */
package dornevio.ographym.apping.parserview;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MostModel {
    @JsonProperty("Success")
    private String success;

    @JsonProperty("Data")
    private List<Data> mData = new ArrayList<>();

    public String getSuccess() {
        return success;
    }

    public List<Data> getmData() {
        return mData;
    }

    /**
     * Carries no JsonIgnoreProperties of its own; the outer annotation covers only top-level keys.
     */
    public static class Data {
        @JsonProperty("name")
        private String name;

        /**
         * The annotation binds the JSON key package_name to packageName; getPackage_name only
         * returns the stored value.
         */
        @JsonProperty("package_name")
        private String packageName;

        @JsonProperty("link")
        private String link;

        @JsonProperty("logo")
        private String logo;

        public String getName() {
            return name;
        }

        public String getPackage_name() {
            return packageName;
        }

        public String getLink() {
            return link;
        }

        public String getLogo() {
            return logo;
        }
    }
}
