/*
 * A clickable menu entry of kind ELEMENT that holds a title, an icon resource id and an optional
 * numeric badge, along with the optional action kept by the generic element. The shorter
 * constructors all delegate to the full one.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.Invoke;

public class UserMenuElement extends UserMenuGenericElement
{
    private String title;
    private int    icon;
    /**
     * A badge of -1 means none; the constructors that take no badge pass -1, and hasBadge tests
     * against it.
     */
    private int badge;

    public UserMenuElement (
        String title,
        int    icon,
        int badge,
        Invoke<Void, UserMenuActionHandler> action
    ) {
        super (UserMenuElementType.ELEMENT, action);
        this.title = title;
        this.icon  = icon;
        this.badge  = badge;
    }

    public UserMenuElement(String title, int icon) {
        this (title, icon, -1, null);
    }

    public UserMenuElement(String title, int icon, Invoke<Void, UserMenuActionHandler> action) {
        this (title, icon, -1, action);
    }

    public UserMenuElement(String title, int icon, int badge) {
        this (title, icon, badge, null);
    }

    public boolean hasBadge ()
        { return this.badge != -1; }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    /**
     * Turns the number into text by concatenation, so an unset badge comes back as "-1"; check
     * hasBadge first.
     */
    public String getBadge() {
        return badge + "";
    }
}
