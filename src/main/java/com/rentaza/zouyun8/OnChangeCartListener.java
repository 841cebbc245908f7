/*
 * Callback interface whose single updata method signals a cart change.
 */
package com.rentaza.zouyun8;

public interface  OnChangeCartListener{
	public void  updata();
}
