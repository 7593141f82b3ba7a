/*
 * Binds a response with a Success flag, a total_cnt value and a Msg text, all strings. total_cnt
 * must be parsed before numeric use, and a missing key leaves null.
 */
package dornevio.ographym.apping.parserview;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VisionModel {


    @JsonProperty("Success")
    private String success;

    @JsonProperty("total_cnt")
    private String total_cnt;

    @JsonProperty("Msg")
    private String msg;


    public String getSuccess() {
        return success;
    }

    public String getTotal_cnt() {
        return total_cnt;
    }

    public String getMsg() {
        return msg;
    }


}
