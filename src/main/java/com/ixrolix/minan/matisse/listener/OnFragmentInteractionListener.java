/*
 * Callback interface with a single no-argument click notification method.
 */
package com.ixrolix.minan.matisse.listener;

public interface OnFragmentInteractionListener {

	void onClick();

}
