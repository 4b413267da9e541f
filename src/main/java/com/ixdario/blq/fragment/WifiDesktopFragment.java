/*
 * Declares a GenericFragment subclass that adds no fields, methods or overrides.
 */
package com.ixdario.blq.fragment;

public class WifiDesktopFragment extends GenericFragment {
}
