package imaging;

import com.bumptech.glide.request.RequestOptions;

/**
 * Glide options for the signed-in user's profile picture: cropped to a circle.
 */
public final class ImageOptions {
    private ImageOptions() {
    }

    public static RequestOptions profileImage() {
        return RequestOptions.circleCropTransform();
    }
}
