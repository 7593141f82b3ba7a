/*
 * Binds the same three keys as PushModel, Success, Msg and dialog_msg, all as strings; a missing
 * key reads back as null and extra top-level keys are ignored.
 */
package dornevio.ographym.apping.parserview;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TransferModel{
    @JsonProperty("Success")
    private String success;
    @JsonProperty("Msg")
    private String msg;
    @JsonProperty("dialog_msg")
    private String dial_msg;

    public String getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getDial_msg() {
        return dial_msg;
    }


}
