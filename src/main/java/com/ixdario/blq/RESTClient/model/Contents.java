/*
 * Forms a tree of content in which each node holds one Content and a list of child nodes of the
 * same type. Gson fills it from the Content and SubContents keys.
 */
package com.ixdario.blq.RESTClient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Contents {
    @Expose
    @SerializedName("Content")
    private Content content;

    @Expose
    @SerializedName("SubContents")
    private List<Contents> subContents;

    public void setSubContents(List<Contents> subContents) {
        this.subContents = subContents;
    }

    public List<Contents> getSubContents() {
        return subContents;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public Content getContent() {
        return content;
    }
}
