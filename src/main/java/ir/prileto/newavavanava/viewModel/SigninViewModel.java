/*
 * Holds an authority name, a user type and a token string, and can be passed as either
 * Serializable or Parcelable. The Parcelable path writes both enums as ordinals, with -1 for null,
 * then the token, and reads them back in that order. CREATOR is the entry point Android uses to
 * rebuild an instance from a Parcel.
 */
package ir.prileto.newavavanava.viewModel;

import android.os.Parcel;
import android.os.Parcelable;

import ir.prileto.newavavanava.enums.AuthorityName;
import ir.prileto.newavavanava.enums.UserType;

import java.io.Serializable;

public class SigninViewModel implements Serializable,Parcelable {


    private AuthorityName authorityName;
    private UserType userType;
    private String token;

    public SigninViewModel() {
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // authorityName goes first and userType second. Both are bare ints, so swapping the order
        // in either method would silently map each value to the other enum.
        dest.writeInt(this.authorityName == null ? -1 : this.authorityName.ordinal());
        dest.writeInt(this.userType == null ? -1 : this.userType.ordinal());
        dest.writeString(this.token);
    }

    protected SigninViewModel(Parcel in) {
        int tmpAuthorityName = in.readInt();
        // The ordinal is mapped back through values(). For example, a written 1 becomes
        // values()[1], so both sides need the same constant order, and an out-of-range ordinal
        // throws ArrayIndexOutOfBoundsException.
        this.authorityName = tmpAuthorityName == -1 ? null : AuthorityName.values()[tmpAuthorityName];
        int tmpUserType = in.readInt();
        this.userType = tmpUserType == -1 ? null : UserType.values()[tmpUserType];
        // A null token is written as a null string and reads back as null.
        this.token = in.readString();
    }

    public static final Parcelable.Creator<SigninViewModel> CREATOR = new Parcelable.Creator<SigninViewModel>() {
        @Override
        public SigninViewModel createFromParcel(Parcel source) {
            return new SigninViewModel(source);
        }

        @Override
        public SigninViewModel[] newArray(int size) {
            return new SigninViewModel[size];
        }
    };
}
