package com.talsadex.app.old.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcelable team of the old scoring screen with its PlayerOld list.
 */
public class Team implements Parcelable {

    int team_id;
    String team_name;
    ArrayList<PlayerOld> players;

    /**
     * Reads in the order writeToParcel writes.
     */
    protected Team(Parcel in) {
        team_id = in.readInt();
        team_name = in.readString();
        players = in.createTypedArrayList(PlayerOld.CREATOR);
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

    public int getTeam_id() {
        return team_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    /**
     * Never null: a team without players gets an empty list that later changes stay in.
     */
    public ArrayList<PlayerOld> getPlayers() {
        if (players == null) players = new ArrayList<>();
        return players;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(team_id);
        dest.writeString(team_name);
        dest.writeTypedList(players);
    }
}
