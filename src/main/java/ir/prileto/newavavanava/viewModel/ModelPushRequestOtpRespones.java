/*
 * Holds three response strings: status, cpUniqueToken and otpTransactionId. Each has a plain
 * getter and setter, nothing is checked or converted, and every field stays null until it is set.
 */
package ir.prileto.newavavanava.viewModel;

public class ModelPushRequestOtpRespones {

    private String status;
    private String cpUniqueToken;
    private String otpTransactionId;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCpUniqueToken() {
        return cpUniqueToken;
    }

    public void setCpUniqueToken(String cpUniqueToken) {
        this.cpUniqueToken = cpUniqueToken;
    }

    public String getOtpTransactionId() {
        return otpTransactionId;
    }

    public void setOtpTransactionId(String otpTransactionId) {
        this.otpTransactionId = otpTransactionId;
    }
}
