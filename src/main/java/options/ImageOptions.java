package options;

import com.bumptech.glide.request.RequestOptions;

/**
 * Glide options for the avatars in the user list: cropped to a circle.
 */
public final class ImageOptions {
    private ImageOptions() {
    }

    public static RequestOptions create() {
        return RequestOptions.circleCropTransform();
    }
}
