/*
 * Binds a response with a Success flag, a Msg text and a dialog_msg text, all strings; extra
 * top-level keys are ignored and absent ones read back as null.
 */
package dornevio.ographym.apping.parserview;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PushModel {
    @JsonProperty("Success")
    private String success;
    @JsonProperty("Msg")
    private String msg;

    /**
     * The JSON key dialog_msg fills dial_msg, read through getDial_msg.
     */
    @JsonProperty("dialog_msg")
    private String dial_msg;



    public String getSuccess() {
        return success;
    }

    public String getDial_msg() {
        return dial_msg;
    }

    public String getMsg() {
        return msg;
    }


}
