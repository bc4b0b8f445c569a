/*
 * Carries a CategoriesList, which wraps a list of Category items, under data alongside a MyMeta
 * block.
 */
package com.norroria.tutjdut.RestCore.ResponseObjects;

import com.norroria.tutjdut.Models.Category;
import com.norroria.tutjdut.RestCore.ResponseObjects.ExtObjects.MyMeta;

import java.util.List;

public class QuestionsInfoResponse {
    private CategoriesList data;
    private MyMeta meta;

    public MyMeta getMeta() {
        // An unset meta yields a new MyMeta on each call, so callers can go straight on to
        // getPaging or getBadges without a null check.
        return meta == null ? new MyMeta() : meta;
    }

    public void setMeta(MyMeta meta) {
        this.meta = meta;
    }

    public CategoriesList getData() {
        return data;
    }

    public void setData(CategoriesList data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing QuestionsInfoResponse;
     * getCategories returns null until a list is set.
     */
    public class CategoriesList {
        private List<Category> categories;

        public List<Category> getCategories() {
            return categories;
        }

        public void setCategories(List<Category> categories) {
            this.categories = categories;
        }
    }
}
