package rs.lorradex.control.models;

/**
 * One slide of the home screen: the image name, the image link and the url a tap opens.
 */
public class SliderImageModel {
    private String imageName;
    private String imageLink;
    private String imageUrl;

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
