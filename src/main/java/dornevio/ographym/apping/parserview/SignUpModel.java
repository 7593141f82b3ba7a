/*
 * Binds a response holding only a Success flag and a Message text, both strings; extra top-level
 * keys are dropped and a missing key leaves its getter returning null.
 */
package dornevio.ographym.apping.parserview;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SignUpModel {

    @JsonProperty("Success")
    private String success;

    @JsonProperty("Message")
    private String message;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

}
