/*
 * A city with an id and a name that can travel through a Parcel. writeToParcel and the Parcel
 * constructor must keep the same order, id then name, or the values are read back wrong.
 */
package com.norroria.tutjdut.Models.Vacancies;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A city of the vacancy search; parcelable, since CitiesDialog keeps its list in its arguments.
 */
public class City implements Parcelable {
    private int id;
    private String name;

    public City() {
    }

    protected City(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    /**
     * Android rebuilds City objects from a Parcel through this public static CREATOR; without it,
     * unparceling fails.
     */
    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
