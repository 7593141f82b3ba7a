/*
 * Binds a response with a Success flag, a Msg text and current_balance, all strings; a key missing
 * from the JSON leaves its getter returning null, and extra top-level keys are ignored.
 */
package dornevio.ographym.apping.parserview;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CostModel {

    @JsonProperty("Success")
    private String success;
    @JsonProperty("Msg")
    private String msg;

    @JsonProperty("current_balance")
    private String current_balance;


    public String getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getCurrent_balance() {
        return current_balance;
    }



}
