/*
 * Groups a news item's attached photos and links. Photo and Links are non-static inner classes, so
 * each of their instances belongs to an enclosing Attachments.
 */
package com.norroria.tutjdut.Models.News;

import java.util.ArrayList;
import java.util.List;

public class Attachments {
    private List<Photo> images;
    private List<Links> links;

    /**
     * When no list was set, this returns a fresh empty list that is not stored, so items added to
     * it are lost; call setImages to keep them. getLinks works the same way.
     */
    public List<Photo> getImages() {
        return images == null ? new ArrayList<Photo>() : images;
    }

    public void setImages(List<Photo> images) {
        this.images = images;
    }

    public List<Links> getLinks() {
        return links == null ? new ArrayList<Links>() : links;
    }

    public void setLinks(List<Links> links) {
        this.links = links;
    }

    public class Photo {
        private Integer id;
        private String photo_600;
        private String url;

        /**
         * The photo accessors read and write the url field; photo_600 is a separate field with its
         * own accessors.
         */
        public String getPhoto() {
            return url;
        }

        public void setPhoto(String photo) {
            this.url = photo;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getPhoto_600() {
            return photo_600;
        }

        public void setPhoto_600(String photo_600) {
            this.photo_600 = photo_600;
        }
    }

    public class Links {
        private Integer id;
        private String url;

        public String getLink() {
            return url;
        }

        public void setLink(String link) {
            this.url = link;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }
    }
}
