/*
 * Holds one player's identity, meaning id, name, team name and role, together with batting state:
 * score, balls faced and the strike, out and crease flags. It implements Parcelable. The short
 * constructor leaves the batting state at zero and false, while the long one sets every field at
 * once. writeToParcel and the Parcel constructor copy the fields in one shared, fixed order.
 */
package com.talsadex.app.old.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayerOld implements Parcelable {

    int player_id;
    String player_name, player_team_name, player_team_role;
    boolean is_strike;
    /**
     * Starts at 0 and stays there unless the long constructor or setBatting_score sets it; it is a
     * double and is parceled with writeDouble.
     */
    double batting_score = 0;
    int balls_face = 0;
    boolean is_out;
    boolean isOnCrease;

    /**
     * Leaves batting_score and balls_face at 0 and is_strike, is_out and isOnCrease false.
     */
    public PlayerOld(int player_id, String player_name, String player_team_name, String player_team_role) {
        this.player_id = player_id;
        this.player_name = player_name;
        this.player_team_name = player_team_name;
        this.player_team_role = player_team_role;
    }

    /**
     * The argument order differs from the parcel order: strike_on comes after player_ball_face
     * here, but is_strike is parceled before batting_score, so callers must match by parameter
     * name.
     */
    public PlayerOld(int player_id, String player_name, String player_team_name, String player_team_role, double score, int player_ball_face,
                     boolean strike_on, boolean is_out, boolean isOnCrease) {
        this.player_id = player_id;
        this.player_name = player_name;
        this.player_team_name = player_team_name;
        this.player_team_role = player_team_role;
        this.batting_score = score;
        this.balls_face = player_ball_face;
        this.is_out = is_out;
        this.isOnCrease = isOnCrease;
        this.is_strike = strike_on;
    }

    /**
     * Must read in the order writeToParcel writes: id, the three strings, is_strike, score, balls
     * faced, is_out, isOnCrease; any mismatch shifts every later field.
     */
    protected PlayerOld(Parcel in) {
        player_id = in.readInt();
        player_name = in.readString();
        player_team_name = in.readString();
        player_team_role = in.readString();
        is_strike = in.readByte() != 0;
        batting_score = in.readDouble();
        balls_face = in.readInt();
        is_out = in.readByte() != 0;
        isOnCrease = in.readByte() != 0;
    }

    public static final Creator<PlayerOld> CREATOR = new Creator<PlayerOld>() {
        @Override
        public PlayerOld createFromParcel(Parcel in) {
            return new PlayerOld(in);
        }

        @Override
        public PlayerOld[] newArray(int size) {
            return new PlayerOld[size];
        }
    };

    public int getPlayer_id() {
        return player_id;
    }

    public void setPlayer_id(int player_id) {
        this.player_id = player_id;
    }

    public String getPlayer_name() {
        return player_name;
    }

    public void setPlayer_name(String player_name) {
        this.player_name = player_name;
    }

    public String getPlayer_team_name() {
        return player_team_name;
    }

    public void setPlayer_team_name(String player_team_name) {
        this.player_team_name = player_team_name;
    }

    public String getPlayer_team_role() {
        return player_team_role;
    }

    public void setPlayer_team_role(String player_team_role) {
        this.player_team_role = player_team_role;
    }

    public boolean isIs_strike() {
        return is_strike;
    }

    public void setIs_strike(boolean is_strike) {
        this.is_strike = is_strike;
    }

    public double getBatting_score() {
        return batting_score;
    }

    public void setBatting_score(double batting_score) {
        this.batting_score = batting_score;
    }

    public int getBalls_face() {
        return balls_face;
    }

    public void setBalls_face(int balls_face) {
        this.balls_face = balls_face;
    }

    public boolean isIs_out() {
        return is_out;
    }

    public void setIs_out(boolean is_out) {
        this.is_out = is_out;
    }

    /**
     * Has the same name as the field, so callers read it as player.isOnCrease(), unlike
     * isIs_strike and isIs_out.
     */
    public boolean isOnCrease() {
        return isOnCrease;
    }

    public void setOnCrease(boolean onCrease) {
        isOnCrease = onCrease;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(player_id);
        dest.writeString(player_name);
        dest.writeString(player_team_name);
        dest.writeString(player_team_role);
        // Each boolean becomes one byte, 1 or 0, and is read back as != 0.
        dest.writeByte((byte) (is_strike ? 1 : 0));
        dest.writeDouble(batting_score);
        dest.writeInt(balls_face);
        dest.writeByte((byte) (is_out ? 1 : 0));
        dest.writeByte((byte) (isOnCrease ? 1 : 0));
    }
}
