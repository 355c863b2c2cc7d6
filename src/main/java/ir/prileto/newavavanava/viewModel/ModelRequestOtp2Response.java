/*
 * Holds a response's single status string, which stays null until set.
 */
package ir.prileto.newavavanava.viewModel;

public class ModelRequestOtp2Response {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
