/*
 * Models one delivery in a scored match: its type code, runs, the players involved, the over and
 * ball position, the inning, and the two teams. Instances start empty or come from add, are filled
 * through setters, and move between Android components as a Parcelable whose read and write orders
 * mirror each other. The striker score methods pass this delivery's runs and type to whichever
 * batsman is flagged as striker. generateNotification turns an out, a six or a four into a message
 * pushed through FirebaseUtil for the match.
 */
package com.talsadex.app.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.talsadex.app.job.scheduler.FirebaseUtil;

public class Score implements Parcelable {
    /**
     * Type codes stored in type; ScoreBean.getTypeValue maps each of them to a short label
     * resource.
     */
    public static final int SCORE = 0;
    public static final int WIDE = 1;

    public static final int NO_BALL = 2;
    public static final int BYE = 3;
    public static final int LEG_BYE = 4;
    public static final int OUT = 5;
    public static final int FREE_HIT = 6;

    private long score_id;
    private Player bowler, striker, non_striker, wicket_taker, out_player;
    private float over;
    private int score, type, ball;
    private boolean is_extra, is_out;
    private int extra_score;


    /**
     * Side label that add sets from the bowling_side constant and getBowlingSide returns.
     */
    private String bowling;
    /**
     * A new Score starts in inning 1; the parcel constructor overwrites this with the stored
     * value.
     */
    private int inning = 1;
    public static final String bowling_side = "LEFT";
    private Team balling_team, batting_team;

    public Score() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing either order
     * without the other shifts every later field onto the wrong value.
     */
    protected Score(Parcel in) {
        score_id = in.readLong();
        bowler = in.readParcelable(Player.class.getClassLoader());
        striker = in.readParcelable(Player.class.getClassLoader());
        non_striker = in.readParcelable(Player.class.getClassLoader());
        wicket_taker = in.readParcelable(Player.class.getClassLoader());
        out_player = in.readParcelable(Player.class.getClassLoader());
        over = in.readFloat();
        ball = in.readInt();
        score = in.readInt();
        is_extra = in.readByte() != 0;
        extra_score = in.readInt();
        type = in.readInt();
        is_out = in.readByte() != 0;
        bowling = in.readString();
        inning = in.readInt();
        balling_team = in.readParcelable(Team.class.getClassLoader());
        batting_team = in.readParcelable(Team.class.getClassLoader());
    }

    public static final Creator<Score> CREATOR = new Creator<Score>() {
        @Override
        public Score createFromParcel(Parcel in) {
            return new Score(in);
        }

        @Override
        public Score[] newArray(int size) {
            return new Score[size];
        }
    };

    /**
     * Builds a delivery with the current time in milliseconds as its id and the fixed bowling
     * side. An OUT always records 0 runs, so add(OUT, 4) gives score 0, while add(WIDE, 1) keeps
     * 1.
     */
    public static Score add(int type, int score) {
        Score score1 = new Score();
        // The long overload of setScore_id is chosen here because currentTimeMillis returns a
        // long.
        score1.setScore_id(System.currentTimeMillis());
        score1.setBowling(bowling_side);
        score1.setType(type);
        score1.setScore(type == OUT ? 0 : score);
        return score1;
    }

    public long getScore_id() {
        return score_id;
    }

    /**
     * This int overload widens to long; add uses the long overload further down.
     */
    public void setScore_id(int score_id) {
        this.score_id = score_id;
    }

    public String getBowlingSide() {
        return bowling;
    }

    public void setBowling(String bowling) {
        this.bowling = bowling;
    }

    public float getOver() {
        return over;
    }

    public void setOver(float over) {
        // A zero or negative over falls back to ball / 10, computed in integer arithmetic before
        // widening to float. So ball 23 gives 2.0 and ball 7 gives 0.0, while a positive over is
        // stored as given.
        this.over = over <= 0.0 ? ball / 10 : over;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isIs_extra() {
        return is_extra;
    }

    public void setIs_extra(boolean is_extra) {
        this.is_extra = is_extra;
    }

    public int getExtra_score() {
        return extra_score;
    }

    public void setExtra_score(int extra_score) {
        this.extra_score = extra_score;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Derived from type alone; the is_out field that travels through the parcel is not consulted.
     */
    public boolean isOut() {
        return type == OUT;
    }


    public Player getBowler() {
        return bowler;
    }

    public void setBowler(Player bowler) {
        this.bowler = bowler;
    }

    public Player getStriker() {
        return striker;
    }

    public void setStriker(Player striker) {
        this.striker = striker;
    }

    public Player getNon_striker() {
        return non_striker;
    }

    public void setNonStriker(Player non_striker) {
        this.non_striker = non_striker;
    }

    public Player getWicket_taker() {
        return wicket_taker;
    }

    public void setWicketTaker(Player wicket_taker) {
        this.wicket_taker = wicket_taker;
    }

    /**
     * These player id getters return 0 when the player is not set, instead of throwing.
     */
    public int getStrikerId() {
        return striker == null ? 0 : striker.getId();
    }

    public int getNonStrikerId() {
        return non_striker == null ? 0 : non_striker.getId();
    }

    public Player getOutPlayer() {
        return out_player;
    }

    public void setOutPlayer(Player out_player) {
        this.out_player = out_player;
    }

    public int getBallerId() {
        return bowler == null ? 0 : bowler.getId();
    }

    public int getWicketTakerId() {
        return wicket_taker == null ? 0 : wicket_taker.getId();
    }

    public int getOutPlayerId() {
        return out_player == null ? 0 : out_player.getId();
    }

    public void setScore_id(long score_id) {
        this.score_id = score_id;
    }

    public int getBall() {
        return ball;
    }

    public void setBall(int ball) {
        this.ball = ball;
    }

    public int getInning() {
        return inning;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }


    public int updatePlayerScore() {
        // Requires striker to be set. The runs go to striker if it reports isStriker, otherwise to
        // non_striker, which must then also be set. Returns whatever Player.addScore returns.
        Player playerStriker = striker.isStriker() ? striker : non_striker;
        return playerStriker.addScore(score, type);
    }

    /**
     * Picks the batsman the same way as updatePlayerScore and passes the same score and type to
     * rollback. After updatePlayerScore on this Score it therefore targets the same player, as
     * long as the striker flag has not changed in between.
     */
    public int rollBackPlayerScore() {
        Player playerStriker = striker.isStriker() ? striker : non_striker;
        return playerStriker.rollback(score, type);
    }

    /**
     * Unlike the player id getters, the team id getters have no null guard and throw if the team
     * is unset.
     */
    public int getBallingTeamId() {return balling_team.getId(); }

    public Team getBalling_team() {
        return balling_team;
    }

    public void setBalling_team(Team balling_team) {
        this.balling_team = balling_team;
    }

    public int getBattingTeamId() {return batting_team.getId();}

    public Team getBatting_team() {
        return batting_team;
    }

    public void setBatting_team(Team batting_team) {
        this.batting_team = batting_team;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(score_id);
        dest.writeParcelable(bowler, flags);
        dest.writeParcelable(striker, flags);
        dest.writeParcelable(non_striker, flags);
        dest.writeParcelable(wicket_taker, flags);
        dest.writeParcelable(out_player, flags);
        dest.writeFloat(over);
        dest.writeInt(ball);
        dest.writeInt(score);
        dest.writeByte((byte) (is_extra ? 1 : 0));
        dest.writeInt(extra_score);
        dest.writeInt(type);
        dest.writeByte((byte) (is_out ? 1 : 0));
        dest.writeString(bowling);
        dest.writeInt(inning);
        dest.writeParcelable(balling_team, flags);
        dest.writeParcelable(batting_team, flags);
    }


    /**
     * The title joins both team names with vs. An OUT needs out_player set and, for msg caught,
     * yields "<name> is caught out". A SCORE of 6 or 4 needs striker set.
     */
    public void generateNotification(Context context, Match match, String msg) {
        Message message = new Message();
        message.title = match.getTeam1().getName() + " vs " + match.getTeam2().getName();
        String notificationMsgString = "";
        // Player out
        if(type==Score.OUT){
            notificationMsgString = out_player.getName() + " is " + msg + " out";
        }
        // Runs scored
        else if(type==Score.SCORE){
            // Six
            if(score==6){
                notificationMsgString = "Huge six by " + striker.getName();
            }
            // Four - Boundary
            else if(score==4){
                notificationMsgString = "It's a four by " + striker.getName()+ ". Ball is out of the boundary";
            }
        }
        // Create notification message and push it to firebase
        message.message = notificationMsgString;
        // Any other run count and every other type leave the text empty, so no notification object
        // is added for singles, dot balls or extras.
        if(!notificationMsgString.isEmpty())
            FirebaseUtil.getInstance().addNotificationObject(match.getId(), message);
    }

}
