/*
 * Parcelable banner filled by Gson from JSON, with a title, name, description, creation stamp and
 * attached media list. The date getter scales the stored stamp before it is formatted.
 */
package com.talsadex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talsadex.app.helper.DateTimeUtil;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Banner implements Parcelable {

    private String event_title;

    @SerializedName("banner_name")
    private String name;

    @SerializedName("banner_description")
    private String description;
    private long created_at;

    @SerializedName("file_details")
    private ArrayList<Media> medias;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other misaligns every later field.
     */
    protected Banner(Parcel in) {
        event_title = in.readString();
        name = in.readString();
        description = in.readString();
        created_at = in.readLong();
        medias = in.createTypedArrayList(Media.CREATOR);
    }

    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel in) {
            return new Banner(in);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };

    public String getEvent_title() {
        return event_title;
    }

    public void setEvent_title(String event_title) {
        this.event_title = event_title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the stored value times 1000, so 1500 gives 1500000. The setter stores its argument
     * unscaled, so a set followed by a get does not return the same number.
     */
    public long getCreated_at() {
        return created_at * 1000L;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public ArrayList<Media> getMedias() {
        return medias;
    }

    public void setMedias(ArrayList<Media> medias) {
        this.medias = medias;
    }

    public String getFormattedDate() {
        // Formats the scaled value from getCreated_at, not the raw field.
        return DateTimeUtil.getFullDateFormat(getCreated_at());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(event_title);
        dest.writeString(name);
        dest.writeString(description);
        // The raw, unscaled field is parcelled, so the stamp survives a round trip unchanged.
        dest.writeLong(created_at);
        // A null media list is written as a marker that createTypedArrayList reads back as null.
        dest.writeTypedList(medias);
    }
}
