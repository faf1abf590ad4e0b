package com.talsadex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talsadex.app.R;
import com.talsadex.app.helper.DateTimeUtil;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Event parsed by Gson and passed between screens as a Parcelable. type decides which screen
 * opens it: "match", "photo" or, for anything else, the detail screen.
 */
public class Event implements Parcelable {

    private int id;
    private String title;
    private String description;
    private String image;
    private String type;
    /**
     * Seconds, like Banner.created_at. The getter returns milliseconds.
     */
    private long event_date;

    /**
     * Reads in the order writeToParcel writes.
     */
    protected Event(Parcel in) {
        id = in.readInt();
        title = in.readString();
        description = in.readString();
        image = in.readString();
        type = in.readString();
        event_date = in.readLong();
    }

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    /**
     * Never null, so a missing type reads as "" and opens the detail screen.
     */
    public String getType() {
        return type == null ? "" : type;
    }

    public long getEvent_date() {
        return event_date * 1000L;
    }

    public String getFormattedEventDate() {
        return DateTimeUtil.getFormattedDate(getEvent_date());
    }

    public static RequestOptions getRequestOption() {
        return new RequestOptions()
                .placeholder(R.drawable.img_splash)
                .error(R.drawable.img_splash);
    }

    /**
     * The placeholder doubles as the error image, as in User.getRequestOptionDontAnimate.
     */
    public static RequestOptions getRequestDontAnimate(int placeHolderResId) {
        return new RequestOptions()
                .placeholder(placeHolderResId)
                .error(placeHolderResId)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeString(type);
        // The raw seconds are written, so a round trip does not multiply by 1000 twice.
        dest.writeLong(event_date);
    }
}
