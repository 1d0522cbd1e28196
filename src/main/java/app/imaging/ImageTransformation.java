package app.imaging;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/** Thumbnail scaling of the media lists: the image fills the view and is cropped at the centre. */
public class ImageTransformation extends CenterCrop {
    public ImageTransformation() {
    }
}
