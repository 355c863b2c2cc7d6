/*
 * A plain mutable holder for a second OTP request step: service id, phone number, an OTP
 * transaction id, a transaction PIN, a unique token and content text. It has no logic, and the
 * String fields stay null until they are set.
 */
package ir.prileto.newavavanava.viewModel;

public class ModelRequestOtp2 {

    /**
     * serviceId defaults to 0, so leaving it unset gives the same value as setting zero.
     */
    private int serviceId;
    private String cellPhoneNumber;
    private String otpTransactionId;
    private String transactionPIN;
    private String cpUniqueToken;
    private String content;

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getCellPhoneNumber() {
        return cellPhoneNumber;
    }

    public void setCellPhoneNumber(String cellPhoneNumber) {
        this.cellPhoneNumber = cellPhoneNumber;
    }

    public String getOtpTransactionId() {
        return otpTransactionId;
    }

    public void setOtpTransactionId(String otpTransactionId) {
        this.otpTransactionId = otpTransactionId;
    }

    public String getTransactionPIN() {
        return transactionPIN;
    }

    public void setTransactionPIN(String transactionPIN) {
        this.transactionPIN = transactionPIN;
    }

    public String getCpUniqueToken() {
        return cpUniqueToken;
    }

    public void setCpUniqueToken(String cpUniqueToken) {
        this.cpUniqueToken = cpUniqueToken;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
