package ir.prileto.newavavanava.fragmentHome;

import ir.prileto.newavavanava.enums.SliderType;

/**
 * One slide of the home slider: its image (a path relative to the server), what a tap opens,
 * and the id of the album or gallery it opens.
 */
public class Slider {

    private String imageURL;
    private SliderType sliderType;
    /**
     * Id handed to the screen a tap opens; whether it names an album or a gallery follows from
     * sliderType.
     */
    private long returnId;

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public SliderType getSliderType() {
        return sliderType;
    }

    public void setSliderType(SliderType sliderType) {
        this.sliderType = sliderType;
    }

    public long getReturnId() {
        return returnId;
    }

    public void setReturnId(long returnId) {
        this.returnId = returnId;
    }
}
