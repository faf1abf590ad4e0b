package com.talsadex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talsadex.app.R;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

/**
 * A team with its players, parsed by Gson inside a match and passed on as a Parcelable.
 */
public class Team implements Parcelable {

    private int id;
    private String name;
    private String logo;
    private ArrayList<Player> players;

    /**
     * Reads in the order writeToParcel writes.
     */
    protected Team(Parcel in) {
        id = in.readInt();
        name = in.readString();
        logo = in.readString();
        players = in.createTypedArrayList(Player.CREATOR);
    }

    public static final Creator<Team> CREATOR = new Creator<Team>() {
        @Override
        public Team createFromParcel(Parcel in) {
            return new Team(in);
        }

        @Override
        public Team[] newArray(int size) {
            return new Team[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Never null: a team sent without players gets an empty list that later changes stay in.
     */
    public ArrayList<Player> getPlayers() {
        if (players == null) players = new ArrayList<>();
        return players;
    }

    public static RequestOptions getRequestOption() {
        return new RequestOptions()
                .placeholder(R.drawable.ic_player)
                .error(R.drawable.ic_player);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeTypedList(players);
    }
}
