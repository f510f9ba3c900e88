/*
 * Extends the Marmalade loader activity so that plugin objects can register for its lifecycle
 * callbacks. Each override runs the base behaviour first and then passes the same arguments to
 * every registered listener, in registration order. onCreate differs in that saves are restored
 * before the base creation. onBackPressed differs in that listeners are asked first, and the first
 * one to return true stops both the remaining listeners and the default handling. Each activity
 * instance keeps its own list, and a listener is added to it at most once.
 */
package com.ralvolor;

import android.content.Intent;
import android.os.Bundle;

import com.ideaworks3d.marmalade.LoaderActivity;
import com.savegame.SavesRestoring;

import java.util.ArrayList;
import java.util.List;

// -----------------------------------------------------------------------
// Custom activity to allow plugins to intercept as necessary
// -----------------------------------------------------------------------

public class CustomActivity extends LoaderActivity
{
	// -----------------------------------------------------------------------
	// Internal class of a listener to be triggered on certain events
	// -----------------------------------------------------------------------

	public static class CustomActivityListener
	{
		/**
		 * These are no-op defaults, so a listener overrides only the callbacks it needs.
		 */
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {} 
		/**
		 * Returning true consumes the press, so later listeners and the activity's default back
		 * handling are skipped; the default false leaves the event alone.
		 */
		public boolean onBackPressed() { return false; }
		public void onCreate(Bundle savedInstanceState) { }
		protected void onDestroy() { }
		protected void onPause() { }
		protected void onResume() { }
		protected void onStop() { }
	}
	
	// -----------------------------------------------------------------------
	// Members
	// -----------------------------------------------------------------------

	private List<CustomActivityListener> listeners = new ArrayList<CustomActivityListener>();

	// -----------------------------------------------------------------------
	// -----------------------------------------------------------------------

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Registering or unregistering from inside a listener callback changes the list while this
		// loop iterates it, which the ArrayList iterator rejects with
		// ConcurrentModificationException.
		for(CustomActivityListener listener : listeners){listener.onActivityResult(requestCode, resultCode, data);}
	}

	// -----------------------------------------------------------------------
	// -----------------------------------------------------------------------

	@Override
	public void onBackPressed()
	{
		// The loop stops at the first listener that consumes the press. With listeners A returning
		// false and B returning true, A then B are asked, any listener after B is not, and
		// super.onBackPressed is skipped.
		boolean intercepted = false;
		for(CustomActivityListener listener : listeners)
		{
			if(listener.onBackPressed())
			{
				intercepted = true;
				break;
			}
		}
		
		if(!intercepted)
		{
			super.onBackPressed();
		}
	}
	
	// -----------------------------------------------------------------------
	// -----------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// This runs before super.onCreate, and so before any listener receives onCreate.
		SavesRestoring.restore(this);
		
		super.onCreate(savedInstanceState);
		// A listener registered during super.onCreate is already in the list at this point and
		// receives this call.
		for(CustomActivityListener listener : listeners){listener.onCreate(savedInstanceState);}
	}

	// -----------------------------------------------------------------------
	// -----------------------------------------------------------------------

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		for(CustomActivityListener listener : listeners){listener.onDestroy();}
	}

	// -----------------------------------------------------------------------
	// -----------------------------------------------------------------------

	@Override
	protected void onPause()
	{
		super.onPause();
		for(CustomActivityListener listener : listeners){listener.onPause();}
	}
	
	// -----------------------------------------------------------------------
	// -----------------------------------------------------------------------

	@Override
	protected void onResume()
	{
		super.onResume();
		for(CustomActivityListener listener : listeners){listener.onResume();}
	}

	// -----------------------------------------------------------------------
	// -----------------------------------------------------------------------

	@Override
	protected void onStop()
	{
		super.onStop();
		for(CustomActivityListener listener : listeners){listener.onStop();}
	}
	
	// -----------------------------------------------------------------------
	// -----------------------------------------------------------------------

	public void registerListener(CustomActivityListener listener)
	{
		// contains compares with equals, so registering the same listener again changes nothing
		// and keeps its original position.
		if(!listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}
	
	// -----------------------------------------------------------------------
	// -----------------------------------------------------------------------

	public void unregisterListener(CustomActivityListener listener)
	{
		// This removes the first equal entry; passing a listener that was never registered has no
		// effect.
		listeners.remove(listener);
	}
}
