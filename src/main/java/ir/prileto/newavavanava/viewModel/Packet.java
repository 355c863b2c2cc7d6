/*
 * A bean read and written only through its getters and setters; the price, duration and colour
 * text are stored as given, with no conversion.
 */
package ir.prileto.newavavanava.viewModel;

/**
 * A subscription packet: price in rials, duration in months, and a colour (#RRGGBB) in
 * description.
 */
public class Packet {

    private long id;
    /**
     * Whole rials kept in a long, so the amount has no fraction part.
     */
    private long price;
    private int duration;
    /**
     * Keeps the colour text exactly as set; nothing here checks that it has the #RRGGBB form.
     */
    private String description;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
