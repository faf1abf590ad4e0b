/*
 * Represents a person record that is stored as an ObjectBox entity, filled from JSON through Gson
 * field names, and passed between screens as a Parcelable. Getters shape the raw data for display:
 * several turn null into an empty string, the name is trimmed and capitalized, and birth_date is
 * read as epoch seconds. Address and phone parts are joined through Me helpers. Static comparators
 * sort lists by name, city or marudhar, and static Glide options supply placeholder images. A
 * cached TextDrawable and a selected flag hold per-instance UI state that is not parceled.
 */
package com.talsadex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talsadex.app.R;
import com.talsadex.app.helper.DateTimeUtil;
import com.talsadex.app.helper.Util;
import com.talsadex.app.helper.WordUtils;
import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.annotations.SerializedName;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.util.Comparator;
import java.util.Objects;

@Entity
public class User implements Parcelable {

    /**
     * isMarried compares marital_status against MARRIED, ignoring case.
     */
    public static final String MARRIED = "married";
    public static final String UNMARRIED = "unmarried";

    /**
     * assignable = true makes ObjectBox keep the id already set on the object instead of assigning
     * a new one when it is put.
     */
    @Id(assignable = true)
    private long id;
    private String name;
    private String add1;
    private String add2;
    private String add3;
    private String city;
    private String mobile;
    private String residance;
    private String office;
    private String marudhar;
    /**
     * Each SerializedName gives the JSON key that Gson reads into the field below it.
     */
    @SerializedName("avatar_url") private String avatar;
    private String gender;
    @SerializedName("birthdate")private String birth_date;
    @SerializedName("martial_status") private String marital_status;
    /**
     * 1 means head of family and 0 means not; setHeadOfFamily writes only 0 or 1, and
     * isHeadOfFamily tests for 1.
     */
    @SerializedName("head_of_family") private int is_head_of_family=0;
    @SerializedName("avatar_url_thumb") private String thumb;
    /**
     * transient keeps Gson from serializing this field. It is also not parceled, so a copy rebuilt
     * from a parcel creates its own drawable on first use.
     */
    private transient TextDrawable drawable;
    public User() {}

    /**
     * Reads in the same order writeToParcel writes; drawable and selected are not part of the
     * parcel.
     */
    protected User(Parcel in) {
        id = in.readLong();
        name = in.readString();
        add1 = in.readString();
        add2 = in.readString();
        add3 = in.readString();
        city = in.readString();
        mobile = in.readString();
        residance = in.readString();
        office = in.readString();
        marudhar = in.readString();
        avatar = in.readString();
        gender = in.readString();
        birth_date = in.readString();
        marital_status = in.readString();
        is_head_of_family = in.readInt();
        thumb = in.readString();
    }



    public int getId() {
        // Narrows the long id to int, so ids above Integer.MAX_VALUE wrap; for example, 2147483648
        // becomes -2147483648.
        return (int) id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        // A null name gives an empty string; otherwise the trimmed name is passed to
        // WordUtils.capitalize. NAME_COMPARATOR and getTextDrawable read this value, not the raw
        // field.
        return name==null?"":WordUtils.capitalize(name.trim());
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdd1() {
        return add1;
    }

    public void setAdd1(String add1) {
        this.add1 = add1;
    }

    public String getAdd2() {
        return add2;
    }

    public void setAdd2(String add2) {
        this.add2 = add2;
    }

    public String getAdd3() {
        return add3==null?"":add3;
    }

    public void setAdd3(String add3) {
        this.add3 = add3;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getMobile() {
        return mobile==null?"":mobile.trim();
    }

    /**
     * Passes the raw fields, not the null-safe getters, to Me.formatComma.
     */
    public String getFormattedNumbers() {
        return Me.formatComma(mobile, residance, office);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getResidance() {
        return residance==null?"":residance;
    }

    public void setResidance(String residance) {
        this.residance = residance;
    }

    public String getOffice() {
        return office==null?"":office;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public String getMarudhar() {
        return marudhar;
    }

    public void setMarudhar(String marudhar) {
        this.marudhar = marudhar;
    }

    public String getAvatar() {
        return avatar==null?"":avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        // A null gender reads as Male; any stored value is returned as is.
        return gender==null?"Male":gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public long getBirthDate() {
        // birth_date holds seconds; convert to milliseconds
        return Util.parseLong(getBirth_date())*1000;
    }

    public String getFormattedBirthDate() {
        // A result of 0 shows N/A instead of a formatted date.
        long birthDate = getBirthDate();
        return birthDate != 0 ? DateTimeUtil.getFormattedDate(birthDate) : "N/A";
    }

    public void setBirth_date(long birth_date) {
        // Stores the long as its decimal string, which getBirthDate later parses and multiplies by
        // 1000.
        this.birth_date = String.valueOf(birth_date);
    }

    public String getMarital_status() {
        return marital_status;
    }

    public void setMarital_status(String marital_status) {
        this.marital_status = marital_status;
    }

    public boolean isHeadOfFamily() {
        return is_head_of_family == 1;
    }

    public int getIs_head_of_family() {
        return is_head_of_family;
    }

    public void setHeadOfFamily(boolean headOfFamily) {
        is_head_of_family = headOfFamily?1:0;
    }


    public String getFormattedAddress() {
        // Joins the raw address parts and the city through Me.format, then capitalizes the result.
        return WordUtils.capitalize(Me.format(add1, add2, add3, getCity()));
    }

    public String getThumb() {
        return thumb == null?"":thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(add1);
        dest.writeString(add2);
        dest.writeString(add3);
        dest.writeString(city);
        dest.writeString(mobile);
        dest.writeString(residance);
        dest.writeString(office);
        dest.writeString(marudhar);
        dest.writeString(avatar);
        dest.writeString(gender);
        dest.writeString(birth_date);
        dest.writeString(marital_status);
        dest.writeInt(is_head_of_family);
        dest.writeString(thumb);
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public static Comparator<User> NAME_COMPARATOR = new Comparator<User>() {
        @Override
        public int compare(User o1, User o2) {
            // Uses getName, so a null name sorts as an empty string, ahead of any non-empty name.
            return o1.getName().compareToIgnoreCase(o2.getName());
        }
    };

    /**
     * Reads city directly; a null city sorts as "".
     */
    public static Comparator<User> CITY_COMPARATOR = new Comparator<User>() {
        @Override
        public int compare(User o1, User o2) {
            return Objects.toString(o1.getCity(), "").compareToIgnoreCase(Objects.toString(o2.getCity(), ""));
        }
    };

    /**
     * Like the city comparator, a null marudhar value sorts as "".
     */
    public static Comparator<User> MARUDHAR_COMPARATOR = new Comparator<User>() {
        @Override
        public int compare(User o1, User o2) {
            return Objects.toString(o1.getMarudhar(), "").compareToIgnoreCase(Objects.toString(o2.getMarudhar(), ""));
        }
    };

    /**
     * Uses the same default image while loading and when the load fails.
     */
    public static RequestOptions getRequestOption() {
        return new RequestOptions()
                .placeholder(R.drawable.default_profile)
                .error(R.drawable.default_profile);
    }

    /**
     * The given resource serves as both placeholder and error image. The load is neither animated
     * nor transformed, and RESOURCE caches only the decoded result on disk, not the source data.
     */
    public static RequestOptions getRequestOptionDontAnimate(int placeHolderResId) {
        return new RequestOptions()
                .placeholder(placeHolderResId)
                .error(placeHolderResId)
                .dontAnimate()
                .dontTransform()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    public boolean isMarried() {
        // Whole-value match ignoring case, so Married matches and unmarried does not.
        return marital_status!=null&&marital_status.equalsIgnoreCase(MARRIED);
    }

    public String getString() {
        // Joins the raw fields with spaces; Java string concatenation renders a null field as the
        // text null.
        return name+" "+add1 +" "+add2+" "+add3+" "+city+" "+mobile+" "+residance+" "+office+" "+marudhar;
    }

    public TextDrawable getTextDrawable(int color) {
        // Built once from the first call's color. Later calls return the cached drawable and
        // ignore color. An empty getName() gives a drawable with no letter.
        if(drawable == null) drawable = TextDrawable.builder().buildRound(getName().isEmpty() ? "" : String.valueOf(getName().charAt(0)), color);
        return drawable;
    }

    /**
     * Not parceled and not set by any constructor, so it is false on every new or unparceled User.
     */
    private boolean selected = false;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected){
        this.selected = selected;
    }
}
