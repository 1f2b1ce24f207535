// Stand-in for the Facebook SDK's photo share content (Facebook can't be had here).
package com.facebook.share.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The built content shares the builder's own list, so later addPhoto calls change it and null
 * photos are kept; the SDK copies each photo and skips nulls.
 */
public class SharePhotoContent {
    private final Uri contentUrl;
    private final List<SharePhoto> photos;

    private SharePhotoContent(Builder builder) {
        contentUrl = builder.contentUrl;
        photos = builder.photos;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public List<SharePhoto> getPhotos() {
        return photos;
    }

    public static class Builder {
        private Uri contentUrl;
        private final List<SharePhoto> photos = new ArrayList<>();

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder addPhoto(SharePhoto photo) {
            photos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(this);
        }
    }
}
