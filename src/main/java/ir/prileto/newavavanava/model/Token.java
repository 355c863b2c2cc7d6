package ir.prileto.newavavanava.model;

/**
 * The login token, stored by TokenDao and sent as the Authorization header.
 */
public class Token {

    /**
     * Null until inserted; TokenDao then sets it to the new row id.
     */
    private Long id;
    private String token;

    public Token() {
    }

    /**
     * For a new token: id stays null, so the insert gets a fresh row.
     */
    public Token(String token) {
        this.token = token;
    }

    public Token(Long id, String token) {
        this.id = id;
        this.token = token;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
