/*
 * Holds the privacy-settings response. Gson maps the JSON keys named in each SerializedName onto
 * the private fields, and plain getters and setters expose them. Besides the status and message,
 * it carries several free-text description strings, a nested PrivacySettings object and a
 * PrivacyAlert, none of which this class checks or transforms. The only logic is hasError, which
 * reads the status code; no member depends on call order or shared state.
 */
package com.ixdario.blq.RESTClient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetPrivacySettingsResult {

    /**
     * Declared as Object so Gson keeps whatever JSON value arrives here, for example a String, a
     * number or a map, instead of failing on a type mismatch. Callers must check its runtime type
     * before casting.
     */
    @SerializedName("Message")
    @Expose
    private Object message;
    /**
     * Boxed so that an absent StatusId stays null rather than defaulting to 0, which matters for
     * hasError below.
     */
    @SerializedName("StatusId")
    @Expose
    private Integer statusId;
    /**
     * The description strings are passed through as received; nothing in the class trims them or
     * replaces null.
     */
    @SerializedName("NewsletterDescription")
    @Expose
    private String newsletterDescription;
    @SerializedName("OperativeDescription")
    @Expose
    private String operativeDescription;
    @SerializedName("ElaborationDescription")
    @Expose
    private String elaborationDescription;
    @SerializedName("PrivacyDescription")
    @Expose
    private String privacyDescription;
    @SerializedName("PromotionDescription")
    @Expose
    private String promotionDescription;
    @SerializedName("SpecialCategoriesDescription")
    @Expose
    private String specialCategoriesDescription;
    /**
     * Nested objects are built by Gson from their own classes' field mappings; if the key is
     * missing, the field remains null.
     */
    @SerializedName("Settings")
    @Expose
    private PrivacySettings settings;
    @SerializedName("Alert")
    @Expose
    private PrivacyAlert alert;

    /**
     * 
     * @return
     *     The message
     */
    public Object getMessage() {
        return message;
    }

    /**
     * 
     * @param message
     *     The Message
     */
    public void setMessage(Object message) {
        this.message = message;
    }

    /**
     * 
     * @return
     *     The statusId
     */
    public Integer getStatusId() {
        return statusId;
    }

    /**
     * 
     * @param statusId
     *     The StatusId
     */
    public void setStatusId(Integer statusId) {
        this.statusId = statusId;
    }

    /**
     * 
     * @return
     *     The newsletterDescription
     */
    public String getNewsletterDescription() {
        return newsletterDescription;
    }

    /**
     * 
     * @param newsletterDescription
     *     The NewsletterDescription
     */
    public void setNewsletterDescription(String newsletterDescription) {
        this.newsletterDescription = newsletterDescription;
    }

    /**
     * 
     * @return
     *     The operativeDescription
     */
    public String getOperativeDescription() {
        return operativeDescription;
    }

    /**
     * 
     * @param operativeDescription
     *     The OperativeDescription
     */
    public void setOperativeDescription(String operativeDescription) {
        this.operativeDescription = operativeDescription;
    }

    /**
     * 
     * @return
     *     The elaborationDescription
     */
    public String getElaborationDescription() {
        return elaborationDescription;
    }

    /**
     * 
     * @param elaborationDescription
     *     The ElaborationDescription
     */
    public void setElaborationDescription(String elaborationDescription) {
        this.elaborationDescription = elaborationDescription;
    }

    /**
     * 
     * @return
     *     The privacyDescription
     */
    public String getPrivacyDescription() {
        return privacyDescription;
    }

    /**
     * 
     * @param privacyDescription
     *     The PrivacyDescription
     */
    public void setPrivacyDescription(String privacyDescription) {
        this.privacyDescription = privacyDescription;
    }

    /**
     * 
     * @return
     *     The promotionDescription
     */
    public String getPromotionDescription() {
        return promotionDescription;
    }

    /**
     * 
     * @param promotionDescription
     *     The PromotionDescription
     */
    public void setPromotionDescription(String promotionDescription) {
        this.promotionDescription = promotionDescription;
    }

    /**
     * 
     * @return
     *     The specialCategoriesDescription
     */
    public String getSpecialCategoriesDescription() {
        return specialCategoriesDescription;
    }

    /**
     * 
     * @param specialCategoriesDescription
     *     The SpecialCategoriesDescription
     */
    public void setSpecialCategoriesDescription(String specialCategoriesDescription) {
        this.specialCategoriesDescription = specialCategoriesDescription;
    }

    /**
     * 
     * @return
     *     The settings
     */
    public PrivacySettings getSettings() {
        return settings;
    }

    /**
     * 
     * @param settings
     *     The Settings
     */
    public void setSettings(PrivacySettings settings) {
        this.settings = settings;
    }

    /**
     * 
     * @return
     *     The alert
     */
    public PrivacyAlert getAlert() {
        return alert;
    }

    /**
     * 
     * @param alert
     *     The Alert
     */
    public void setAlert(PrivacyAlert alert) {
        this.alert = alert;
    }

    /**
     * Treats any status other than 0 as an error, e.g. StatusId 0 gives false and 3 gives true.
     * Because getStatusId returns a boxed Integer, the comparison unboxes it, so a response
     * without StatusId makes this throw NullPointerException. Call it only once a status is known
     * to be present.
     */
    public boolean hasError() {
        return getStatusId() != 0;
    }
}
