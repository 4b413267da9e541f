/*
 * A menu row of kind HEADER that carries only a title and no action.
 */
package com.ixdario.blq.adapter.model;

public class UserMenuHeader extends UserMenuGenericElement
{
    private String title;

    public UserMenuHeader(String title) {
        super(UserMenuElementType.HEADER);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
