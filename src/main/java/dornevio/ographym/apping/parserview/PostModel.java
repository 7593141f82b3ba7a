/*
 * Binds a response with a Success flag and ten worl_ values in three groups, v, c and i. Each
 * group has limit, success and second keys, and only the i group also has fail. All are strings,
 * so a value such as success "10" and limit "5" compare wrongly as text, because "10" sorts before
 * "5". Parse them first, keeping in mind that Integer.parseInt on null or non-numeric text throws
 * NumberFormatException.
 */
package dornevio.ographym.apping.parserview;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PostModel{
    @JsonProperty("Success")
    private String success;

    @JsonProperty("worl_v_limit")
    private String worl_v_limit;

    @JsonProperty("worl_v_success")
    private String worl_v_success;

    @JsonProperty("worl_v_second")
    private String worl_v_second;

    @JsonProperty("worl_c_limit")
    private String worl_c_limit;

    @JsonProperty("worl_c_success")
    private String worl_c_success;

    @JsonProperty("worl_c_second")
    private String worl_c_second;

    @JsonProperty("worl_i_limit")
    private String worl_i_limit;


    @JsonProperty("worl_i_success")
    private String worl_i_success;

    /**
     * Only the i group has a fail key, so code that handles the three groups alike must treat this
     * one separately.
     */
    @JsonProperty("worl_i_fail")
    private String worl_i_fail;

    @JsonProperty("worl_i_second")
    private String worl_i_second;



    public String getSuccess() {
        return success;
    }

    public String getWorl_v_limit() {
        return worl_v_limit;
    }

    public String getWorl_v_success() {
        return worl_v_success;
    }

    public String getWorl_v_second() {
        return worl_v_second;
    }

    public String getWorl_c_limit() {
        return worl_c_limit;
    }

    public String getWorl_c_success() {
        return worl_c_success;
    }

    public String getWorl_c_second() {
        return worl_c_second;
    }

    public String getWorl_i_limit() {
        return worl_i_limit;
    }

    public String getWorl_i_success() {
        return worl_i_success;
    }

    public String getWorl_i_fail() {
        return worl_i_fail;
    }

    public String getWorl_i_second() {
        return worl_i_second;
    }



}
