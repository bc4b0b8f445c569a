package com.norroria.tutjdut.RestCore.ResponseObjects;

import com.norroria.tutjdut.Models.News.News;
import com.norroria.tutjdut.RestCore.ResponseObjects.ExtObjects.MyMeta;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of posts (GET /feed, GET /walls/{id}) with its meta (badges, paging cursors).
 */
public class NewsResponse {
    private List<News> data;
    private MyMeta meta;

    public List<News> getData() {
        return data == null ? new ArrayList<News>() : data;
    }

    public MyMeta getMeta() {
        return meta == null ? new MyMeta() : meta;
    }
}
