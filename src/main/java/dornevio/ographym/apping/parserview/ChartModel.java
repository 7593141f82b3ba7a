/*
 * Jackson binding for a response made of a string Success flag and a Data array of rows with name,
 * method, contact, amount, date and status. Every value stays a string, so any numeric or date
 * parsing is left to the caller. Unknown top-level keys are skipped instead of failing
 * deserialization.
 */
package dornevio.ographym.apping.parserview;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChartModel  {
    @JsonProperty("Success")
    private String success;

    /**
     * Starts as an empty list, so getmData returns an empty list when the key is absent; an
     * explicit JSON null still replaces it with null.
     */
    @JsonProperty("Data")
    private List<Data> mData = new ArrayList<>();

    public String getSuccess() {
        return success;
    }

    public List<Data> getmData() {
        return mData;
    }


    /**
     * Static nested so Jackson can build it without an outer instance; fields are filled through
     * their annotations since there are no setters. It has no JsonIgnoreProperties of its own, so
     * whether extra keys inside a row are tolerated depends on the mapper's settings.
     */
    public static class Data{
        @JsonProperty("name")
        private String name;

        @JsonProperty("method")
        private String method;

        @JsonProperty("contact")
        private String contact;

        @JsonProperty("amount")
        private String amount;

        @JsonProperty("date")
        private String date;

        @JsonProperty("status")
        private String status;


        public String getName() {
            return name;
        }

        public String getMethod() {
            return method;
        }

        public String getContact() {
            return contact;
        }

        public String getAmount() {
            return amount;
        }

        public String getDate() {
            return date;
        }

        public String getStatus() {
            return status;
        }
    }
}
