/*
 * Gson model for a reply made of two string fields, result and completed, each read and written
 * under the JSON key of the same name.
 */
package app.daltelio;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class DalteLioResult {

@SerializedName("result")
@Expose
private String result;
@SerializedName("completed")
@Expose
private String completed;

    public String getCompleted() {
        return completed;
    }

    public String getResult() {
        return result;
    }

    public void setCompleted(String completed) {
        this.completed = completed;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
