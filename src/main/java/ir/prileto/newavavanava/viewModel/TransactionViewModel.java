/*
 * Holds one transaction's display fields (cost, date, name, product type, album id and tracking
 * string) as a mutable bean that Android can pass between components as a Parcel. writeToParcel
 * and the Parcel constructor form a pair that must write and read the six fields in the same
 * order, because a Parcel carries no field names. CREATOR is the entry point the platform calls to
 * rebuild an instance from that stream.
 */
package ir.prileto.newavavanava.viewModel;

import android.os.Parcel;
import android.os.Parcelable;

import ir.prileto.newavavanava.enums.ProductType;

public class TransactionViewModel implements Parcelable {

    private Long cost;

    private String date;

    private String name;

    private ProductType productType;

    private Long albumId;

    private String issueTracking;

    public TransactionViewModel() {
    }

    public Long getCost() {
        return cost;
    }

    public void setCost(Long cost) {
        this.cost = cost;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ProductType getProductType() {
        return productType;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public Long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(Long albumId) {
        this.albumId = albumId;
    }

    public String getIssueTracking() {
        return issueTracking;
    }

    public void setIssueTracking(String issueTracking) {
        this.issueTracking = issueTracking;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used instead of writeLong so that a null cost survives the round trip. The
        // matching readValue in the Parcel constructor casts it back to Long.
        dest.writeValue(this.cost);
        dest.writeString(this.date);
        dest.writeString(this.name);
        // The enum travels as its ordinal, with -1 standing for null. For example, a null
        // productType writes -1 and comes back null, while any other value is looked up by
        // position in ProductType.values(). Both ends must therefore share the same ProductType
        // declaration order.
        dest.writeInt(this.productType == null ? -1 : this.productType.ordinal());
        dest.writeValue(this.albumId);
        dest.writeString(this.issueTracking);
    }

    protected TransactionViewModel(Parcel in) {
        this.cost = (Long) in.readValue(Long.class.getClassLoader());
        this.date = in.readString();
        this.name = in.readString();
        int tmpProductType = in.readInt();
        this.productType = tmpProductType == -1 ? null : ProductType.values()[tmpProductType];
        // albumId is read with readValue, mirroring writeValue on the write side, so a null id is
        // restored as null and not as 0.
        this.albumId = (Long) in.readValue(Long.class.getClassLoader());
        this.issueTracking = in.readString();
    }

    public static final Parcelable.Creator<TransactionViewModel> CREATOR = new Parcelable.Creator<TransactionViewModel>() {
        @Override
        public TransactionViewModel createFromParcel(Parcel source) {
            return new TransactionViewModel(source);
        }

        @Override
        public TransactionViewModel[] newArray(int size) {
            return new TransactionViewModel[size];
        }
    };
}
