/*
 * Holds five consent flags that Gson maps to and from the JSON keys named by @SerializedName, each
 * a boxed Boolean, so an unset flag stays null rather than false.
 */
package com.ixdario.blq.RESTClient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The privacy consents of the user.
 */
public class PrivacySettings {
    @Expose
    @SerializedName("Privacy")
    private Boolean privacy;

    @Expose
    @SerializedName("Elaboration")
    private Boolean elaboration;

    @Expose
    @SerializedName("Newsletter")
    private Boolean newsletter;

    @Expose
    @SerializedName("Promotions")
    private Boolean promotions;

    @Expose
    @SerializedName("SpecialCategories")
    private Boolean specialCategories;

    /**
     * Privacy has a setter but no getter, so once set, its value leaves this object only through
     * serialization.
     */
    public void setPrivacy(Boolean value) {
        this.privacy = value;
    }

    /**
     * Returns the boxed value, which may be null; unboxing it directly would throw.
     */
    public Boolean getElaboration() {
        return elaboration;
    }

    public void setElaboration(Boolean value) {
        this.elaboration = value;
    }

    public Boolean getNewsletter() {
        return newsletter;
    }

    public void setNewsletter(Boolean value) {
        this.newsletter = value;
    }

    public Boolean getPromotions() {
        return promotions;
    }

    public void setPromotions(Boolean value) {
        this.promotions = value;
    }

    public Boolean getSpecialCategories() {
        return specialCategories;
    }

    public void setSpecialCategories(Boolean value) {
        this.specialCategories = value;
    }
}
