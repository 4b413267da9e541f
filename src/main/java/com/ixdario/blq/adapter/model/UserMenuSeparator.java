/*
 * A menu row of kind SEPARATOR with no title and no action.
 */
package com.ixdario.blq.adapter.model;

public class UserMenuSeparator extends UserMenuGenericElement
{
    public UserMenuSeparator() {
        super (UserMenuElementType.SEPARATOR);
    }
}
