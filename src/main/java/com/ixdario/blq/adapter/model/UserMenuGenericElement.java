/*
 * Base for every user menu row: it records the row kind and an optional action. Subclasses pass
 * their fixed kind up through a constructor.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.Invoke;

public class UserMenuGenericElement
{
    private UserMenuElementType                         type;
    private Invoke<Void, UserMenuActionHandler> action;

    public UserMenuGenericElement (
        UserMenuElementType                         type,
        Invoke<Void, UserMenuActionHandler> action
    ) {
        this.type = type;
        this.action = action;
    }

    /**
     * Builds a row with no action, so hasAction reports false for it.
     */
    public UserMenuGenericElement (UserMenuElementType type) {
        this (
            type,
            null
        );
    }

    public UserMenuElementType getType () {
        return this.type;
    }

    public Invoke<Void, UserMenuActionHandler> getAction() {
        return action;
    }

    public boolean hasAction()
        { return this.action != null; }
}
