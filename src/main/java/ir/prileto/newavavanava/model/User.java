/*
 * Holds the user's data, with a no-argument constructor for greenDAO and JSON mapping and a full
 * constructor. UserDao.readEntity passes the cursor values to the full constructor in its
 * parameter order, so the two must stay in step.
 */
package ir.prileto.newavavanava.model;

import ir.prileto.newavavanava.enums.AuthorityName;
import ir.prileto.newavavanava.enums.UserType;

/**
 * The signed-in user, stored by UserDao; also the JSON body of the account requests, where the
 * server reads username (a null id is left out of the JSON).
 */
public class User {

    /**
     * Stays null until UserDao inserts the row and sets it from the generated row id. UserDao's
     * hasKey checks this field to decide whether save() inserts or updates.
     */
    private Long id;
    private String username;
    private String password;
    private String phoneNumber;
    /**
     * UserDao stores this by the constant's name, so renaming a constant leaves rows saved earlier
     * that UserDao can no longer read.
     */
    private AuthorityName authorityName;
    private UserType userType;

    public User() {
    }

    /**
     * The parameters follow the USER table's column order, which lets UserDao.readEntity pass the
     * six cursor values straight through.
     */
    public User(Long id, String username, String password, String phoneNumber,
                AuthorityName authorityName, UserType userType) {
        this.id = id;
        this.username = username;
        this.password = password;
        this.phoneNumber = phoneNumber;
        this.authorityName = authorityName;
        this.userType = userType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public AuthorityName getAuthorityName() {
        return authorityName;
    }

    public void setAuthorityName(AuthorityName authorityName) {
        this.authorityName = authorityName;
    }

    public UserType getUserType() {
        return userType;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }
}
