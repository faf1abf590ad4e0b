/*
 * Holds one delivery as a flat record: match, inning and team ids, the players involved, a
 * creation time string, over markers and out details. It is passed between Android components as a
 * Parcelable, with the constructor and writeToParcel sharing one field order. Two static helpers
 * turn a Score type code and run count into drawable and string resource ids for display, so
 * callers can style a ball marker without an instance.
 */
package com.talsadex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talsadex.app.R;

public class ScoreBean implements Parcelable {


    /**
     * Unlike Score, the id here is an int and the teams are stored only as ids.
     */
    private int score_id;
    private Player striker;
    private int score;
    private int ball;
    private int type;
    private Player out_player;
    private String created_at;
    private Player non_striker;
    /**
     * is_new_over and this field are kept as raw ints and returned unchanged by their getters.
     */
    private int is_new_over;
    private int is_last_ball_of_the_over;
    private String bowling_side;
    /**
     * Two wicket-taker slots, each parceled on its own.
     */
    private Player wicket_taker1;
    private Player bowler;
    private int match_id;
    private int inning;
    private int batting_team_id;
    private int bowling_team_id;
    private float over;
    private int is_out;
    private Player wicket_taker2;
    private String out_reason;

    /**
     * The only constructor shown. It reads fields in exactly the order writeToParcel writes them,
     * so any change to one order must be made in the other.
     */
    protected ScoreBean(Parcel in) {
        score_id = in.readInt();
        striker = in.readParcelable(Player.class.getClassLoader());
        score = in.readInt();
        ball = in.readInt();
        type = in.readInt();
        out_player = in.readParcelable(Player.class.getClassLoader());
        created_at = in.readString();
        non_striker = in.readParcelable(Player.class.getClassLoader());
        is_new_over = in.readInt();
        is_last_ball_of_the_over = in.readInt();
        bowling_side = in.readString();
        wicket_taker1 = in.readParcelable(Player.class.getClassLoader());
        bowler = in.readParcelable(Player.class.getClassLoader());
        match_id = in.readInt();
        inning = in.readInt();
        batting_team_id = in.readInt();
        bowling_team_id = in.readInt();
        over = in.readFloat();
        is_out = in.readInt();
        wicket_taker2 = in.readParcelable(Player.class.getClassLoader());
        out_reason = in.readString();
    }

    public static final Creator<ScoreBean> CREATOR = new Creator<ScoreBean>() {
        @Override
        public ScoreBean createFromParcel(Parcel in) {
            return new ScoreBean(in);
        }

        @Override
        public ScoreBean[] newArray(int size) {
            return new ScoreBean[size];
        }
    };

    public int getScore_id() {
        return score_id;
    }

    public void setScore_id(int score_id) {
        this.score_id = score_id;
    }

    public Player getStriker() {
        return striker;
    }

    public void setStriker(Player striker) {
        this.striker = striker;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getBall() {
        return ball;
    }

    public void setBall(int ball) {
        this.ball = ball;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Player getOut_player() {
        return out_player;
    }

    public void setOut_player(Player out_player) {
        this.out_player = out_player;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public Player getNon_striker() {
        return non_striker;
    }

    public void setNon_striker(Player non_striker) {
        this.non_striker = non_striker;
    }

    public int getIs_new_over() {
        return is_new_over;
    }

    public void setIs_new_over(int is_new_over) {
        this.is_new_over = is_new_over;
    }

    public int getIs_last_ball_of_the_over() {
        return is_last_ball_of_the_over;
    }

    public void setIs_last_ball_of_the_over(int is_last_ball_of_the_over) {
        this.is_last_ball_of_the_over = is_last_ball_of_the_over;
    }

    public String getBowling_side() {
        return bowling_side;
    }

    public void setBowling_side(String bowling_side) {
        this.bowling_side = bowling_side;
    }

    public Player getWicket_taker1() {
        return wicket_taker1;
    }

    public void setWicket_taker1(Player wicket_taker1) {
        this.wicket_taker1 = wicket_taker1;
    }

    public Player getBowler() {
        return bowler;
    }

    public void setBowler(Player bowler) {
        this.bowler = bowler;
    }

    public int getMatch_id() {
        return match_id;
    }

    public void setMatch_id(int match_id) {
        this.match_id = match_id;
    }

    public int getInning() {
        return inning;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public int getBatting_team_id() {
        return batting_team_id;
    }

    public void setBatting_team_id(int batting_team_id) {
        this.batting_team_id = batting_team_id;
    }

    public int getBowling_team_id() {
        return bowling_team_id;
    }

    public void setBowling_team_id(int bowling_team_id) {
        this.bowling_team_id = bowling_team_id;
    }

    public float getOver() {
        return over;
    }

    /**
     * Takes an int although the field is a float, so only whole overs can be set here: setOver(3)
     * stores 3.0. Fractional values can still arrive through the parcel.
     */
    public void setOver(int over) {
        this.over = over;
    }

    /**
     * Only exactly 1 counts as out; 0 or any other value, such as 2, returns false. Score.isOut,
     * by contrast, is derived from the type code.
     */
    public boolean isOut() {
        return is_out == 1;
    }

    public void setIs_out(int is_out) {
        this.is_out = is_out;
    }

    public Player getWicket_taker2() {
        return wicket_taker2;
    }

    public void setWicket_taker2(Player wicket_taker2) {
        this.wicket_taker2 = wicket_taker2;
    }

    public String getOut_reason() {
        return out_reason;
    }

    public void setOut_reason(String out_reason) {
        this.out_reason = out_reason;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(score_id);
        dest.writeParcelable(striker, flags);
        dest.writeInt(score);
        dest.writeInt(ball);
        dest.writeInt(type);
        dest.writeParcelable(out_player, flags);
        dest.writeString(created_at);
        dest.writeParcelable(non_striker, flags);
        dest.writeInt(is_new_over);
        dest.writeInt(is_last_ball_of_the_over);
        dest.writeString(bowling_side);
        dest.writeParcelable(wicket_taker1, flags);
        dest.writeParcelable(bowler, flags);
        dest.writeInt(match_id);
        dest.writeInt(inning);
        dest.writeInt(batting_team_id);
        dest.writeInt(bowling_team_id);
        dest.writeFloat(over);
        dest.writeInt(is_out);
        dest.writeParcelable(wicket_taker2, flags);
        dest.writeString(out_reason);
    }

    /**
     * An OUT type wins regardless of runs. Otherwise the run count decides: runs 0 to 3 give white,
     * 4 gives yellow, 6 gives green, and 5 or anything above 6 gives the primary circle.
     */
    public static int getScoreDrawable(int type, int score) {
        if(type == Score.OUT)
            return R.drawable.circle_red;
        // Only OUT is checked before this switch, so a WIDE with score 4 still returns
        // yellow_circle. A WIDE with score 1 returns circle_white like any ordinary single.
        switch (score){
            case 6:
                return R.drawable.circle_green;
            case 0:
                return R.drawable.circle_white;
            case 4:
                return R.drawable.yellow_circle;
            case 1:
                return R.drawable.circle_white;
            case 2:
                return R.drawable.circle_white;
            case 3:
                return R.drawable.circle_white;
            default:
                return R.drawable.primary_circle_drawable;
        }

    }

    /**
     * Maps each Score type constant to the string resource id of its label. A value outside the
     * seven constants is returned unchanged, so getTypeValue(9) gives 9.
     */
    public static int getTypeValue(int type) {
        switch (type) {

            // The cases use the Score constants directly, so the mapping follows any renumbering
            // made there.
            case Score.SCORE:
                return R.string.R;

            case Score.WIDE:
                return R.string.WD;

            case Score.NO_BALL:
                return R.string.NB;

            case Score.BYE:
                return R.string.BYE;

            case Score.LEG_BYE:
                return R.string.LB;

            case Score.FREE_HIT:
                return R.string.FH;
            case Score.OUT:
                return R.string.out;
            default:
                return type;
        }
    }
}
