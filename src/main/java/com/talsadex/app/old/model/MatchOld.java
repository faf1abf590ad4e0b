/*
 * Holds one match between two Team objects with its date, its status flags, the id of the toss
 * winner, a MatchResult and innings and overs counts, and lets Android pass it between components
 * as a Parcelable. The Parcel carries no field names, so writeToParcel and the Parcel constructor
 * must keep the same field order. The CREATOR rebuilds instances through that constructor.
 */
package com.talsadex.app.old.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MatchOld implements Parcelable {

    int match_id;
    String match_date;
    boolean is_match_complete;
    boolean is_upcoming;
    Team team1, team2;
    MatchResult result;
    int toss_win_team_id;
    /**
     * The public constructor does not set these two, so a new match keeps 1 innings and 20 overs
     * until the setters change them; both are still parceled.
     */
    int match_innings = 1;
    int total_overs = 20;

    /**
     * Takes every field except match_innings and total_overs, which keep their defaults.
     */
    public MatchOld(int match_id, String match_date, boolean is_match_complete, boolean is_upcoming,
                    Team team1, Team team2, MatchResult result, int toss_win_team_id) {
        this.match_id = match_id;
        this.match_date = match_date;
        this.is_match_complete = is_match_complete;
        this.is_upcoming = is_upcoming;
        this.team1 = team1;
        this.team2 = team2;
        this.result = result;
        this.toss_win_team_id = toss_win_team_id;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; each boolean comes back from a
     * single byte, where any nonzero value means true.
     */
    protected MatchOld(Parcel in) {
        match_id = in.readInt();
        match_date = in.readString();
        is_match_complete = in.readByte() != 0;
        is_upcoming = in.readByte() != 0;
        // Each nested object is read with its own class loader so that its CREATOR can be found; a
        // null written by writeParcelable reads back as null.
        team1 = in.readParcelable(Team.class.getClassLoader());
        team2 = in.readParcelable(Team.class.getClassLoader());
        result = in.readParcelable(MatchResult.class.getClassLoader());
        toss_win_team_id = in.readInt();
        match_innings = in.readInt();
        total_overs = in.readInt();
    }

    /**
     * Android uses this to rebuild a MatchOld from a Parcel and to size arrays of them.
     */
    public static final Creator<MatchOld> CREATOR = new Creator<MatchOld>() {
        @Override
        public MatchOld createFromParcel(Parcel in) {
            return new MatchOld(in);
        }

        @Override
        public MatchOld[] newArray(int size) {
            return new MatchOld[size];
        }
    };

    public int getMatch_id() {
        return match_id;
    }

    public void setMatch_id(int match_id) {
        this.match_id = match_id;
    }

    public String getMatch_date() {
        return match_date;
    }

    public void setMatch_date(String match_date) {
        this.match_date = match_date;
    }

    public boolean isIs_match_complete() {
        return is_match_complete;
    }

    public void setIs_match_complete(boolean is_match_complete) {
        this.is_match_complete = is_match_complete;
    }

    public boolean isIs_upcoming() {
        return is_upcoming;
    }

    public void setIs_upcoming(boolean is_upcoming) {
        this.is_upcoming = is_upcoming;
    }

    public Team getTeam1() {
        return team1;
    }

    public void setTeam1(Team team1) {
        this.team1 = team1;
    }

    public Team getTeam2() {
        return team2;
    }

    public void setTeam2(Team team2) {
        this.team2 = team2;
    }

    public MatchResult getResult() {
        return result;
    }

    public void setResult(MatchResult result) {
        this.result = result;
    }

    public int getToss_win_team_id() {
        return toss_win_team_id;
    }

    public void setToss_win_team_id(int toss_win_team_id) {
        this.toss_win_team_id = toss_win_team_id;
    }

    public int getMatch_innings() {
        return match_innings;
    }

    public void setMatch_innings(int match_innings) {
        this.match_innings = match_innings;
    }

    public int getTotal_overs() {
        return total_overs;
    }

    public void setTotal_overs(int total_overs) {
        this.total_overs = total_overs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(match_id);
        dest.writeString(match_date);
        // Each boolean is stored as one byte, 1 or 0, which matches the != 0 check on read.
        dest.writeByte((byte) (is_match_complete ? 1 : 0));
        dest.writeByte((byte) (is_upcoming ? 1 : 0));
        // Passes flags down so the nested Team and MatchResult objects write with the same
        // options.
        dest.writeParcelable(team1, flags);
        dest.writeParcelable(team2, flags);
        dest.writeParcelable(result, flags);
        dest.writeInt(toss_win_team_id);
        dest.writeInt(match_innings);
        dest.writeInt(total_overs);
    }
}
