/*
 * A menu row of kind TITLE that holds a title string and has no action.
 */
package com.ixdario.blq.adapter.model;

public class UserMenuTitle extends UserMenuGenericElement
{
    private String title;

    public UserMenuTitle(String title) {
        super(UserMenuElementType.TITLE);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
