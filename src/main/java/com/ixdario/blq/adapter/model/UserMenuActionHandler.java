/*
 * Callbacks for a user menu: opening a GenericFragment, and logging out.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.fragment.GenericFragment;

public interface UserMenuActionHandler {
    void openFragment(GenericFragment fragment, String isFirstFragment);

    void logout();
}
