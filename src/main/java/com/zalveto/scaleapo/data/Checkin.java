/*
 * Models one check-in that Gson parses from server JSON using the SerializedName keys, and that
 * can be passed between components as a Parcelable. Its static helpers build request parameters,
 * choose a Gson setup and call API.get or API.post for checkins, statistics, last check-ins,
 * adding, reviews and likes. load reports both success and failure to its LoadListener. statistic
 * and last call their listeners only on a successful response and stay silent otherwise. add,
 * review and liked pass their callback straight through to API.post.
 */
package com.zalveto.scaleapo.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.zalveto.scaleapo.http.API;
import com.zalveto.scaleapo.response.DataListResponse;
import com.zalveto.scaleapo.response.DataResponse;
import com.zalveto.scaleapo.response.Rating;
import com.zalveto.scaleapo.response.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Checkin implements Parcelable {
    /**
     * The is_me values (NOTME 0, ISME 1) and the type values (NEGATIVE 0, POSITIVE 1) share the
     * same numbers, so a 0 means "not me" or "negative" only by the form field it is sent in.
     */
    public static final int CHECKIN_TYPE_NOTME = 0;

    public static final int CHECKIN_TYPE_POSITIVE = 1;

    public static final int CHECKIN_TYPE_NEGATIVE = 0;

    public static final int CHECKIN_TYPE_ISME = 1;

    public interface LoadListener {
        void onLoadListEntities(List<Checkin> entities);

        void onLoadFailed();
    }

    public interface StatisticListener {
        void onLoadStatistic(DataResponse<Statistic> entity);
    }

    public interface LastCheckinListener {
        void onLoadLastCheckin(DataListResponse<Checkin> entities);
    }

    /**
     * Marks an ad slot when it is -1, as CheckinAdapter checks; real check-ins carry the server's
     * id.
     */
    @SerializedName("checkin_id")
    private int id;
    @SerializedName("user_id")
    private int userID;
    @SerializedName("type")
    private int type;
    @SerializedName("latitude")
    private float latitude;
    @SerializedName("longitude")
    private float longitude;
    @SerializedName("is_me")
    private int isMe;
    @SerializedName("comment")
    private Comment comment;
    @SerializedName("create_date")
    private Date createDate;
    @SerializedName("locality")
    private String locality;
    @SerializedName("distance")
    private int distance;

    /**
     * Reads back only the six fields that writeToParcel writes, in the same order. Comment,
     * createDate, locality and distance come back as null or 0.
     */
    protected Checkin(Parcel in) {
        id = in.readInt();
        userID = in.readInt();
        type = in.readInt();
        latitude = in.readFloat();
        longitude = in.readFloat();
        isMe = in.readInt();
    }

    /**
     * Leaves every other field at its default; with id -1 it produces the ad-slot entry that
     * CheckinAdapter recognises.
     */
    public Checkin(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    /**
     * Reads the same isMe field as getIsMe, and isMe(int) writes the same field as setIsMe.
     */
    public int isMe() {
        return isMe;
    }

    public void isMe(int isMe) {
        this.isMe = isMe;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public int getIsMe() {
        return isMe;
    }

    public void setIsMe(int isMe) {
        this.isMe = isMe;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(userID);
        dest.writeInt(type);
        dest.writeFloat(latitude);
        dest.writeFloat(longitude);
        dest.writeInt(isMe);
    }

    public static final Parcelable.Creator<Checkin> CREATOR = new Parcelable.Creator<Checkin>() {
        @Override
        public Checkin createFromParcel(Parcel in) {
            return new Checkin(in);
        }

        @Override
        public Checkin[] newArray(int size) {
            return new Checkin[size];
        }
    };

    /**
     * Fetches one page of check-ins. A page below 1 is sent as 1, so page 0 and page 1 return the
     * same data. The listener gets the list when the response succeeded and carries a non-null
     * list, and onLoadFailed otherwise.
     */
    public static void load(Integer page, final LoadListener listener) {
        // The page is an Integer and is unboxed here, so a null page throws before any request is
        // made.
        if (page < 1) {
            page = 1;
        }

        String url = "checkins";

        List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
        postParams.add(new BasicNameValuePair("page", page.toString()));

        GsonBuilder gsonb = new GsonBuilder();
        // Sets the pattern create_date is parsed with; the statistic request below uses a plain
        // Gson instead.
        gsonb.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        Gson gson = gsonb.create();

        Type res = new TypeToken<DataListResponse<Checkin>>() {
        }.getType();
        API.get(url, postParams, res, gson, new API.Callback<DataListResponse<Checkin>>() {
            @Override
            public void onResponse(DataListResponse<Checkin> data) {
                if (data != null &&
                        data.isSuccess() &&
                        data.getData() != null) {
                    listener.onLoadListEntities(data.getData());
                } else {
                    listener.onLoadFailed();
                }
            }
        });
    }

    /**
     * Fetches users/statistic with no parameters and hands the whole DataResponse to the listener
     * on success. A null or failed response produces no callback.
     */
    public static void statistic(final StatisticListener listener) {
        String url = "users/statistic";

        Gson gson = new GsonBuilder().create();

        Type res = new TypeToken<DataResponse<Statistic>>() {
        }.getType();
        API.get(url, null, res, gson, new API.Callback<DataResponse<Statistic>>() {
            @Override
            public void onResponse(DataResponse<Statistic> data) {
                if (data != null && data.isSuccess()) {
                    listener.onLoadStatistic(data);
                }
            }
        });
    }

    /**
     * Fetches checkins/last with the same date format as load. Like statistic, it calls the
     * listener only when the response is non-null and successful.
     */
    public static void last(final LastCheckinListener listener) {
        String url = "checkins/last";

        GsonBuilder gsonb = new GsonBuilder();
        gsonb.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        Gson gson = gsonb.create();

        Type res = new TypeToken<DataListResponse<Checkin>>() {
        }.getType();
        API.get(url, null, res, gson, new API.Callback<DataListResponse<Checkin>>() {
            @Override
            public void onResponse(DataListResponse<Checkin> data) {
                if (data != null && data.isSuccess()) {
                    listener.onLoadLastCheckin(data);
                }
            }
        });
    }

    /**
     * Posts the fields as CheckinForm[...] form data. type and isMe must be non-null, because they
     * are converted with toString. Coordinates are added only when location is non-null, written
     * with Double.toString, so a latitude of 55.75 goes out as "55.75".
     */
    public static void add(String comment, Integer type, Integer isMe, Location location, API.Callback<Response> callback) {
        String url = "checkins";

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("CheckinForm[type]", type.toString()));
        params.add(new BasicNameValuePair("CheckinForm[is_me]", isMe.toString()));
        params.add(new BasicNameValuePair("CheckinForm[comment]", comment));
        if (location != null) {
            params.add(new BasicNameValuePair("CheckinForm[latitude]", Double.toString(location.getLatitude())));
            params.add(new BasicNameValuePair("CheckinForm[longitude]", Double.toString(location.getLongitude())));
        }
        API.post(url, params, Response.class, callback);
    }

    /**
     * Posts a review comment together with the app's versionCode as a decimal string. If the
     * package lookup throws NameNotFoundException, a fixed text is sent as the version instead.
     */
    public static void review(Context context, String comment, API.Callback<Response> callback) {
        String url = "reviews";

        String appVer;
        try {
            appVer = Integer.toString(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appVer = "error get app version";
        }

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("ScReview[comment]", comment));
        params.add(new BasicNameValuePair("ScReview[version]", appVer));

        API.post(url, params, Response.class, callback);
    }

    /**
     * type is sent as ScLike[state_id]. commentId goes into the path, so 42 gives
     * "checkins/comment/42/like". Both must be non-null.
     */
    public static void liked(Integer type, Integer commentId, API.Callback<DataResponse<Rating>> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("ScLike[state_id]", type.toString()));

        Type res = new TypeToken<DataResponse<Rating>>() {
        }.getType();
        API.post("checkins/comment/" + commentId.toString() + "/like", params, res, callback);
    }
}
