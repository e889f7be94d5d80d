package app.daltelio;

import app.json.ColumnName;
import app.json.Expose;

public class DalteLioResult {

/**
 * Both values are raw strings, and nothing here parses completed into a boolean.
 */
@ColumnName("result")
@Expose
private String result;
@ColumnName("completed")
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
