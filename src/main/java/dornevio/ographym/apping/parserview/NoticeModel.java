/*
 * Binds a response whose notification array holds entries, each with a notification text and a
 * datetime string, under a string Success flag.
 */
package dornevio.ographym.apping.parserview;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NoticeModel {

    @JsonProperty("Success")
    private String success;

    /**
     * The same key appears at two levels: at the top it is the array, inside each entry it is the
     * text. The list starts empty when the key is missing.
     */
    @JsonProperty("notification")
    private List<Notification> notify = new ArrayList<>();

    public String getSuccess() {
        return success;
    }

    public List<Notification> getNotify() {
        return notify;
    }

    public static class Notification {

        @JsonProperty("notification")
        private String notification;

        @JsonProperty("datetime")
        private String datetime;

        /**
         * Returns the entry's text unchanged; datetime is also kept as raw text with no parsing.
         */
        public String getNotifi() {
            return notification;
        }

        public String getDatetime() {
            return datetime;
        }


    }
}
