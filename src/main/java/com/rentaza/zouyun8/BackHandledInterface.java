/*
 * Lets a host be told which BaseFragment is currently selected.
 */
package com.rentaza.zouyun8;

public interface BackHandledInterface {

	public abstract void setSelectedFragment(BaseFragment backHandledFragment);

}
