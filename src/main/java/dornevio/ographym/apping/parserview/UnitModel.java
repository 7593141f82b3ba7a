/*
 * Binds a response with a string Success flag and a Data array whose entries hold only name and
 * contact, both strings.
 */
package dornevio.ographym.apping.parserview;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UnitModel  {
    @JsonProperty("Success")
    private String success;

    /**
     * Empty by default, so callers can iterate without a null check when Data is absent; an
     * explicit JSON null would still set null.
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
     * Has no JsonIgnoreProperties of its own, so extra keys in an entry, such as the method or
     * amount that ChartModel rows carry, are handled by the mapper's settings.
     */
    public static class Data{


        @JsonProperty("name")
        private String name;

        @JsonProperty("contact")
        private String contact;



        public String getName() {
            return name;
        }

        public String getContact() {
            return contact;
        }
    }

}
