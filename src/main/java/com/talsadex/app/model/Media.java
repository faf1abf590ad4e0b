/*
 * Parcelable attachment filled by Gson from banner JSON, with type constants and checks that
 * classify it as video or text.
 */
package com.talsadex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Media implements Parcelable {

    /**
     * Possible values of type. Only TYPE_VIDEO and TYPE_TEXT are tested in this class.
     */
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_GIF = "gif";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_AUDIO = "audio";

    private String title;
    private String description;

    /**
     * These annotations map JSON banner_id to id, banner_attachment_id to attachment_id, and so
     * on.
     */
    @SerializedName("banner_id")
    private int id;
    @SerializedName("banner_attachment_id")
    private int attachment_id;
    @SerializedName("banner_type")
    private String type;

    @SerializedName("file_url")
    private String url;

    public String getTitle() {
        // A null title is replaced with an empty string and stored in the field, so from then on
        // the field itself holds the empty string.
        if (title == null) {
            title = "";
        }
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public int getAttachment_id() {
        return attachment_id;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        // Returns an empty string for a null url but, unlike getTitle, leaves the field null.
        if (url == null) {
            return "";
        }
        return url;
    }

    /**
     * Field order here must match writeToParcel exactly.
     */
    protected Media(Parcel in) {
        title = in.readString();
        description = in.readString();
        id = in.readInt();
        attachment_id = in.readInt();
        type = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(id);
        dest.writeInt(attachment_id);
        dest.writeString(type);
        dest.writeString(url);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    public boolean isVideo() {
        // Compares case-insensitively, so VIDEO or Video also count. A null type is neither video
        // nor text.
        return type != null && type.equalsIgnoreCase(TYPE_VIDEO);
    }

    public boolean isText() {
        return type != null && type.equalsIgnoreCase(TYPE_TEXT);
    }
}
