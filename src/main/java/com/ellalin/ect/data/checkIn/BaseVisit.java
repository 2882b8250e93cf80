/*
 * Holds the company and customer a visit refers to, by id and as embedded objects, plus up to
 * three photo URLs under visit-prefixed Gson names.
 */
package com.ellalin.ect.data.checkIn;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseVisit implements Serializable {
    @SerializedName("visitcorpid")
    public Integer corpId;
    @SerializedName("corporateinfo")
    public CorporateInfo corporateInfo;
    @SerializedName("visitcustid")
    public Integer customerId;
    @SerializedName("customerinfo")
    public CustomerInfo customerInfo;

    @SerializedName("visitphotourl1")
    public String photo1;
    @SerializedName("visitphotourl2")
    public String photo2;
    @SerializedName("visitphotourl3")
    public String photo3;

    /**
     * Copies at most the first three entries, in order. A shorter list leaves the remaining photo
     * fields unchanged rather than cleared, and any extra entries are ignored.
     */
    public void setPhotos(List<String> photos) {
        if(photos.size() >0 )
            this.photo1 = photos.get(0);
        if(photos.size() >1 )
            this.photo2 = photos.get(1);
        if(photos.size() >2 )
            this.photo3 = photos.get(2);
    }

    /**
     * Always returns three elements, including null slots for missing photos, so callers must skip
     * nulls rather than rely on size.
     */
    public List<String> getPhotos() {
        List<String> photos = new ArrayList<>();
        photos.add(photo1);
        photos.add(photo2);
        photos.add(photo3);
        return photos;
    }
}
