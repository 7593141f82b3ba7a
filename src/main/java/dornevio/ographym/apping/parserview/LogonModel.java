/*
 * Binds a login response with Success, Message, UserId, Name and ref_code into private strings
 * with no setters. Jackson fills them through the annotations, and callers can only read them.
 */
package dornevio.ographym.apping.parserview;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LogonModel {

    @JsonProperty("Success")
    private String success;

    /**
     * Here the JSON key is Message, while CostModel, PushModel and others bind Msg behind the same
     * getMsg name, so the key must match each response.
     */
    @JsonProperty("Message")
    private String msg;

    @JsonProperty("UserId")
    private String user_id;

    @JsonProperty("Name")
    private String u_name;

    @JsonProperty("ref_code")
    private String ref_code;


    public String getSuccess() {
        return success;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getU_name() {
        return u_name;
    }

    public String getRef_code() {
        return ref_code;
    }

    public String getMsg() {
        return msg;
    }


}
