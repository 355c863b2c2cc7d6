/*
 * A plain mutable holder for an OTP push request: phone number, a unique token, a description,
 * content text, and integer service id, charge code number and price. It has no logic, and Java
 * supplies its only constructor, a no-argument one.
 */
package ir.prileto.newavavanava.viewModel;

public class ModelPushRequestOtp {
    private String cellPhoneNumber;
    private String cpUniqueToken;
    private String description;
    private String content;

    /**
     * The int fields start at 0, so an unset service id, charge code number or price can't be told
     * apart from an explicit zero.
     */
    private int serviceId;
    private int chargeCodeNumber;
    private int price;

    public String getCellPhoneNumber() {
        return cellPhoneNumber;
    }

    public void setCellPhoneNumber(String cellPhoneNumber) {
        this.cellPhoneNumber = cellPhoneNumber;
    }

    public String getCpUniqueToken() {
        return cpUniqueToken;
    }

    public void setCpUniqueToken(String cpUniqueToken) {
        this.cpUniqueToken = cpUniqueToken;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public int getChargeCodeNumber() {
        return chargeCodeNumber;
    }

    public void setChargeCodeNumber(int chargeCodeNumber) {
        this.chargeCodeNumber = chargeCodeNumber;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
